package com.rendalor.taptaprunner;

/** The layer for in-game notification alerts, kept above the scenes in gameRoot. */
public class NotificationAlert extends Node {

    public void prepare() {
    }

    public void update() {
    }
}
