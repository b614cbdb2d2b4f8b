/*
 * Label that rewrites its text with the frame rate Gdx reports whenever more than a second has
 * passed since the last rewrite.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Special label to show real FPS
 */
public class FpsLabel extends SimpleLabel {

    public long startTime;

    public FpsLabel() {
        super(false);

        setPosition(10f, 64f);

        startTime = TimeUtils.nanoTime();
    }

    @Override
    public void act(float delta) {

        if (TimeUtils.nanoTime()-startTime>1000000000){ // 1 sec

            setText("fps: " + Gdx.graphics.getFramesPerSecond());

            // Timing restarts from now, so a long frame delays the next refresh instead of causing
            // catch-up.
            startTime = TimeUtils.nanoTime();
        }
    }
}
