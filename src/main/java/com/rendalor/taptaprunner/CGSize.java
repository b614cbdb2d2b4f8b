/*
 * A mutable width and height pair, stored as given without checks.
 */
package com.rendalor.taptaprunner;

public class CGSize {
    public float width;
    public float height;

    public CGSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
