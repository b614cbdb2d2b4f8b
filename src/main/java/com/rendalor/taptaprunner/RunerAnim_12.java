/*
 * Animates pet 12, a four-footed pet with a tail and different front and back feet. prepare()
 * builds the body, light and top, two leg groups and the tail, and onReset() sets depth and
 * straightens the tail. Each frame, update() drives the stride phase runA or eases it to a fixed
 * pose while jumping. It hops the leg groups apart and swings the tail from the body's rotation
 * and the stride.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_12 extends RunerAnimBase {

    public final Node legA = new Node();
    public final Node legB = new Node();

    public final SpriteNode tail = new SpriteNode();

    @Override
    public void prepare() {
        petN = 12;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_12_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_12_light", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(top, "runer_12_top", texturesSizeFactor, true);

        final SpriteNode legFl0 = new SpriteNode();
        final SpriteNode legFl1 = new SpriteNode();
        final SpriteNode legFl2 = new SpriteNode();
        final SpriteNode legFl3 = new SpriteNode();

        TexturesController.putInSpriteNode(legFl0, "runer_12_feet_a", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl1, "runer_12_feet_a", texturesSizeFactor, true);
        // The second group uses a different foot texture and sits wider, at 0.24 of the body
        // width.
        TexturesController.putInSpriteNode(legFl2, "runer_12_feet_b", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl3, "runer_12_feet_b", texturesSizeFactor, true);

        legFl0.setX(main.getWidth() * 0.200f);
        legFl1.setX(-legFl0.getX());

        legFl2.setX(main.getWidth() * 0.240f);
        legFl3.setX(-legFl2.getX());

        legA.addChild(legFl0);
        legA.addChild(legFl1);

        legB.addChild(legFl2);
        legB.addChild(legFl3);

        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(tail, "runer_12_tail", texturesSizeFactor, true, 0.5f, 1.0f);

        // The tail hangs 0.3 of the body width below centre.
        tail.setY(-main.getWidth() * 0.30f);

        addChild(tail);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3.0f);
        legB.setZPosition(legA.getZPosition());
        tail.setZPosition(4.9f);
        tail.setRadRotation(0f);
    }


    /**
     * Target tail angle, eased toward each frame; while falling it keeps its last value.
     */
    public float tailRot = 0f;

    @Override
    public void update() {



        if (!atFall) {

            if (atJump) {
                runA = runA % MathUtils.PI2;
                if (runA > MathUtils.PI) {
                    //fall
                    runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
                } else {
                    //lift
                    runA = (runA + MathUtils.HALF_PI) * 0.5f;
                }
                tailRot = 0f;
            } else {
                //run
                runA += aSpeed * 4f;

                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());

                // Half the tail angle plus the drop in body rotation since prevZRotation, so the
                // tail lags behind a turn.
                tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation()) * 2f) * 0.5f;
                // Adds a slow wag at half the stride rate that fades out at speed 0.11; at aSpeed
                // 0.06 it reaches ±0.05.
                tailRot += MathUtils.cos(runA * 0.5f) * 1f * Math.max(0f, 0.11f - aSpeed);
            }

            // abs keeps each group on its own side: legA ranges from 0.13 to 0.28 of the body
            // width above centre and legB from 0.08 to 0.26 below, both at full stretch when sin
            // is ±1.
            legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.150f + main.getWidth() * 0.130f);
            legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.180f - main.getWidth() * 0.08f);
        }

        // The tail moves halfway to the target each frame, and toward 0 while jumping.
        tail.setRadRotation((tail.getRadRotation()+tailRot)*0.5f);

        super.update();
    }
}
