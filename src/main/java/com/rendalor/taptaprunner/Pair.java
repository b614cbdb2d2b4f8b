/*
 * A mutable two-value holder; its public fields take any value, null included.
 */
package com.rendalor.taptaprunner;

public class Pair<A, B> {
    public A first;
    public B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
