/*
 * Holds two sharing methods whose bodies are empty, so calls do nothing.
 */
package com.rendalor.taptaprunner;

public class Share {

    public void Share(final String urlStr, final String msgStr, final String imgName) {

    }

    public void Share2(final String addStr1, final String addStr2, final int[] addValues) {

    }

}
