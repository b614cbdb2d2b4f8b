/*
 * Sends log and error messages to the libGDX application logger under one fixed tag, and does
 * nothing while no application exists.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;

public class Debug {
    public static final String tag = "taptapdash";
    public static boolean isDebug = false;

    public static void log(String s){
        if (Gdx.app != null) Gdx.app.log(tag, s);
    }

    public static void log(Object o){
        if (Gdx.app != null) Gdx.app.log(tag, o.toString());
    }

    public static void error(String s, Throwable exception) {
        if (Gdx.app != null) Gdx.app.error(tag, s, exception);
    }

    public static void breakNow(){
    }
}
