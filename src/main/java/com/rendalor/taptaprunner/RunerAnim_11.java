/*
 * Animates pet 11, a four-footed pet. prepare() builds the body, light and top and two leg groups
 * of mirrored feet, and onReset() puts the legs at depth 3. Each frame, update() advances the
 * stride phase runA while running or eases it toward a fixed pose while jumping. It then moves the
 * two leg groups in opposite phase and leaves everything still while falling.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_11 extends RunerAnimBase {

    public final Node legA = new Node();
    public final Node legB = new Node();

    @Override
    public void prepare() {
        petN = 11;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_11_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_11_light", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(top, "runer_11_top", 0.0055549997f, true);

        // The top sits slightly right of centre and 0.2 of the body width up.
        top.setX(main.getWidth() * 0.02f / 1f);
        top.setY(main.getWidth() * 0.20f / 1f);

        final SpriteNode legFl0 = new SpriteNode();
        final SpriteNode legFl1 = new SpriteNode();
        final SpriteNode legFl2 = new SpriteNode();
        final SpriteNode legFl3 = new SpriteNode();

        TexturesController.putInSpriteNode(legFl0, "runer_11_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl1, "runer_11_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl2, "runer_11_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl3, "runer_11_feet", texturesSizeFactor, true);

        // Feet sit 0.25 of the body width out on each side, the same for both groups.
        legFl0.setX(main.getWidth() * 0.250f);
        legFl1.setX(-legFl0.getX());

        legFl2.setX(legFl0.getX());
        legFl3.setX(-legFl0.getX());

        legA.addChild(legFl0);
        legA.addChild(legFl1);

        legB.addChild(legFl2);
        legB.addChild(legFl3);

        addChild(legA);
        addChild(legB);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3.0f);
        legB.setZPosition(legA.getZPosition());
    }

    @Override
    public void update() {

        if (!atFall) {

            if (atJump) {
                // After wrapping to 0..2π, the phase eases halfway toward 3π/2 in the upper half
                // or toward π/2 in the lower half, holding the legs at full spread in the air.
                runA = runA % MathUtils.PI2;
                if (runA > MathUtils.PI) {
                    //fall
                    runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
                } else {
                    //lift
                    runA = (runA + MathUtils.HALF_PI) * 0.5f;
                }
            } else {
                //run
                runA += aSpeed * 4f;

                // Below speed 0.1 the body pulses by up to 2·(0.1−aSpeed) around scale 1; for
                // example aSpeed 0.04 gives 0.88 to 1.12, approached halfway each frame.
                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());
            }

            // The swing is 0.15 of the body width, with both groups shifted 0.011 of it downward.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.150f - main.getWidth() * 0.011f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.150f - main.getWidth() * 0.011f);
        }

        super.update();
    }
}
