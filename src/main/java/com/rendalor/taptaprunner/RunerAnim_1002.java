/*
 * Animates pet 1002, a heavy four-footed pet without extra parts. prepare() builds the body, a
 * hidden light and top, and two leg groups of mirrored feet, and onReset() places the legs at
 * depth 3. Each frame, update() advances the stride phase runA while running or eases it toward a
 * fixed pose while jumping. It then bobs the leg groups in opposite phase before the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_1002 extends RunerAnimBase {

    public final Node legA = new Node();
    public final Node legB = new Node();

    @Override
    public void prepare() {
        petN = 1002;
        petHeavy = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_1002_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
        // Light and top are loaded but hidden.
        light.setHidden(true);

        TexturesController.putInSpriteNode(top, "runer_1_top", 0.0055549997f, true);
        top.setHidden(true);

        final SpriteNode legFl0 = new SpriteNode();
        final SpriteNode legFl1 = new SpriteNode();
        final SpriteNode legFl2 = new SpriteNode();
        final SpriteNode legFl3 = new SpriteNode();

        TexturesController.putInSpriteNode(legFl0, "runer_1002_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl1, "runer_1002_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl2, "runer_1002_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl3, "runer_1002_feet", texturesSizeFactor, true);

        legFl0.setX(main.getWidth() * 0.200f);
        legFl1.setX(-legFl0.getX());

        legFl2.setX(legFl0.getX());
        legFl3.setX(-legFl0.getX());

        // Each group holds a left and a right foot at the same x as the other group's feet.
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
                // Wrapping to 0..2π lets the test choose a pose: above π the phase moves halfway
                // to 3π/2, otherwise halfway to π/2, so for example 4.0 becomes about 4.36.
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

                // Below speed 0.1 the scale pulses about 1, eased halfway each frame, with y kept
                // equal to x.
                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());
            }

            // The groups move 0.115 of the body width in opposite directions; nothing moves while
            // falling.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.115f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.115f);
        }

        super.update();
    }
}
