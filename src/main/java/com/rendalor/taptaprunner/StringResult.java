package com.rendalor.taptaprunner;

/** A text answer from a url. */
public interface StringResult extends SimpleHttpResult {
}
