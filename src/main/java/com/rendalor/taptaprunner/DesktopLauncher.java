package com.rendalor.taptaprunner;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/** The desktop start: the game in a window of a portrait phone's shape. Run it from the assets folder. */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Tap Tap Runner");
        config.setWindowedMode(450, 800);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Index(), config);
    }
}
