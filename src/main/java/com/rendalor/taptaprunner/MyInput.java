package com.rendalor.taptaprunner;

/** Input state kept by Index. Touches reach the game through the stage (Index.createMain). */
public class MyInput {
}
