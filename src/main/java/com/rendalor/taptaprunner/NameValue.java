/*
 * A mutable name and integer count, as used by the survival reward table.
 */
package com.rendalor.taptaprunner;

public class NameValue {
    public String name;
    public int value;

    public NameValue(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
