/*
 * Animates pet number 10, a four-footed runner with two ears. prepare() builds the body, light and
 * top, two leg groups of mirrored feet and a mirrored pair of ears, and onReset() sets their
 * depth. Each frame, update() advances the stride phase runA while running or eases it toward a
 * fixed pose while jumping. It then moves the two leg groups in opposite phase and eases the ears
 * toward a resting or lowered angle before handing on to the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_10 extends RunerAnimBase {

    /**
     * Each group carries a left and a right foot so they move together; legA and legB bob in
     * opposite phase.
     */
    public final Node legA = new Node();
    public final Node legB = new Node();

    public final SpriteNode earR = new SpriteNode();
    public final SpriteNode earL = new SpriteNode();

    /**
     * Resting ear angle in radians; earL always takes its negative.
     */
    public final float earMRot = 0.9599311f;
    @Override
    public void prepare() {
        petN = 10;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_10_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_10_light", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(top, "runer_10_top", 0.0055275f, true);

        top.setX(main.getWidth() * 0.005f / 1f);
        top.setY(main.getWidth() * 0.330f / 1f);

        final SpriteNode legFl0 = new SpriteNode();
        final SpriteNode legFl1 = new SpriteNode();
        final SpriteNode legFl2 = new SpriteNode();
        final SpriteNode legFl3 = new SpriteNode();

        TexturesController.putInSpriteNode(legFl0, "runer_10_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl1, "runer_10_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl2, "runer_10_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl3, "runer_10_feet", texturesSizeFactor, true);

        legFl0.setX(main.getWidth() * 0.200f);
        legFl1.setX(-legFl0.getX());

        legFl2.setX(legFl0.getX());
        legFl3.setX(-legFl0.getX());

        // legA and legB get feet at the same x, so only their y offsets tell them apart.
        legA.addChild(legFl0);
        legA.addChild(legFl1);

        legB.addChild(legFl2);
        legB.addChild(legFl3);

        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(earR, "runer_10_ear", texturesSizeFactor, true, 0f, 1f);
        TexturesController.putInSpriteNode(earL, "runer_10_ear", texturesSizeFactor, true, 0f, 1f);

        earL.setScaleX(-1f);

        earR.setX(main.getWidth() * 0.035f * 1f);
        earR.setY(main.getWidth() * 0.1075f * 1f);

        earL.setX(-earR.getX());
        earL.setY(earR.getY());

        earR.setRadRotation(earMRot);
        earL.setRadRotation(-earR.getRadRotation());

        addChild(earR);
        addChild(earL);
    }

    @Override
    public void onReset() {
        // Legs sit at depth 3 and ears at 8.1; legB and earL copy their partner's value.
        legA.setZPosition(3.0f);
        legB.setZPosition(legA.getZPosition());
        earR.setZPosition(8.10f);
        earL.setZPosition(earR.getZPosition());
    }

    @Override
    public void update() {
        float targetEarAngle = earMRot;

        if (!atFall) {

            if (atJump) {
                // Wraps the phase into 0 to 2π first so the halfway test below picks the right
                // pose.
                runA = runA % MathUtils.PI2;
                // In the second half of the cycle the phase eases halfway toward 3π/2, otherwise
                // toward π/2; for example 1.0 becomes about 1.29. At π/2 legA is fully up and legB
                // fully down, and at 3π/2 it is the reverse.
                if (runA > MathUtils.PI) {
                    //fall
                    runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
                } else {
                    //lift
                    runA = (runA + MathUtils.HALF_PI) * 0.5f;
                }
                // Ears lower to three quarters of the resting angle while jumping.
                targetEarAngle = earMRot * 0.75f;
            } else {
                //run
                runA += aSpeed * 4f;

                // Below speed 0.1 the body pulses by up to 2·(0.1−aSpeed) around 1; the scale
                // moves halfway there and y copies x so the scale stays uniform.
                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());

            }

            // Both groups share a downward offset of 0.011 of the body width, and each swings 0.19
            // of it in mirror.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.19f - main.getWidth() * 0.011f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.19f - main.getWidth() * 0.011f);
        }

        // Eases the ear halfway to its target each frame, so it also settles while falling.
        earR.setRadRotation((earR.getRadRotation() + targetEarAngle) * 0.5f);
        earL.setRadRotation(-earR.getRadRotation());

        super.update();
    }
}
