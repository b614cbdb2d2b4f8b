/*
 * Animates pet 1001, a heavy four-footed pet with a swinging tail. prepare() builds the body, a
 * hidden light and top, two leg groups and a tail, and onReset() sets depth and straightens the
 * tail. Each frame, update() drives the stride phase runA while running or eases it to a fixed
 * pose while jumping. It bobs the leg groups in opposite phase and eases the tail toward a target
 * angle built from body rotation and the stride.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_1001 extends RunerAnimBase {

    public final Node legA = new Node();
    public final Node legB = new Node();

    public final SpriteNode tail = new SpriteNode();

    @Override
    public void prepare() {
        petN = 1001;
        petHeavy = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_1001_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
        // The shared light and top textures are loaded but hidden, so the nodes exist without
        // showing.
        light.setHidden(true);

        TexturesController.putInSpriteNode(top, "runer_1_top", 0.0055549997f, true);
        top.setHidden(true);
        top.setY(main.getWidth() * 0.225f / 1f);
        top.setRadRotation(-MathUtils.HALF_PI);

        final SpriteNode legFl0 = new SpriteNode();
        final SpriteNode legFl1 = new SpriteNode();
        final SpriteNode legFl2 = new SpriteNode();
        final SpriteNode legFl3 = new SpriteNode();

        TexturesController.putInSpriteNode(legFl0, "runer_1001_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl1, "runer_1001_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl2, "runer_1001_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legFl3, "runer_1001_feet", texturesSizeFactor, true);

        legFl0.setX(main.getWidth() * 0.19f);
        legFl1.setX(-legFl0.getX());

        legFl2.setX(legFl0.getX());
        legFl3.setX(-legFl0.getX());

        legA.addChild(legFl0);
        legA.addChild(legFl1);

        legB.addChild(legFl2);
        legB.addChild(legFl3);

        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(tail, "runer_1001_tail", texturesSizeFactor, true, 0.5f, 1.0f);

        // The tail hangs below the body centre by 0.23 of the body width.
        tail.setY(-main.getWidth() * 0.23f);

        addChild(tail);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3.0f);
        legB.setZPosition(legA.getZPosition());
        // The tail goes in front of the legs at depth 4.9 and starts straight after each reset.
        tail.setZPosition(4.9f);
        tail.setRadRotation(0f);
    }

    /**
     * Target tail angle; update() eases the tail halfway toward it every frame, and it keeps its
     * last value while falling.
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

                // While jumping, the tail relaxes toward straight.
                tailRot = 0f;
            } else {
                //run
                runA += aSpeed * 4f;

                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());

                MathUtils.sin(runA * 0.5f);
                Math.max(0f, 0.12f - aSpeed);
                // Takes half the current tail angle plus the drop in body rotation since
                // prevZRotation, so the tail swings against a turn. It then adds a stride wag that
                // fades out above speed 0.11; at aSpeed 0.06 the wag is cos(runA) times 0.4.
                tailRot = (tail.getRadRotation()+(prevZRotation - getRadRotation())*2f)*0.5f + MathUtils.cos(runA) * 8f * Math.max(0f, 0.11f - aSpeed);
            }

            // Legs swing 0.125 of the body width, with legB mirroring legA.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.125f);
            legB.setY(-legA.getY());
        }

        tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);

        super.update();
    }
}
