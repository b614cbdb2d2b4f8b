/*
 * A debug label placed near the stage origin that updates, at most once per second of drawing,
 * with the stage's good and bad render-call counts.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.TimeUtils;

public class DrawcallsLabel extends SimpleLabel {

    public long startTime;

    public DrawcallsLabel() {
        super(false);
        setPosition(10, 14f);
        startTime = TimeUtils.nanoTime();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (TimeUtils.nanoTime()-startTime > 1000000000){
            setText("Drawcalls: "+MyStage.instance.goodRenderCalls + " : "+MyStage.instance.badRenderCalls);

            startTime = TimeUtils.nanoTime();
        }
    }
}
