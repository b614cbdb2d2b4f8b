/*
 * Builds and animates pet 9, whose front and back leg pairs use different feet textures and stay
 * on opposite sides of the body. prepare loads the body, light and top, turns and raises the top,
 * and adds the two leg nodes and a tail. onReset sets draw depths and puts the tuning layer
 * highest. update advances or, when jumping, eases runA, then bounces the body, swings the tail at
 * half the leg rate and pushes both leg pairs outward with |sin(runA)|.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_9 extends RunerAnimBase{

    public final Node legA = new Node();
    public final Node legB = new Node();

    public final SpriteNode tail = new SpriteNode();
    public float tailRot = 0;

    @Override
    public void prepare() {
        petN = 9;
        // petHeavy is not set here, unlike the other pets.
        super.prepare();
        TexturesController.putInSpriteNode(main, "runer_9_body", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(light, "runer_9_light", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(top, "runer_9_top", texturesSizeFactor, true);
        top.setY(main.getWidth() * 0.24f);
        top.setRadRotation((float)Math.PI * (-0.5f));

        SpriteNode lg1 = new SpriteNode();
        SpriteNode lg2 = new SpriteNode();
        SpriteNode lg3 = new SpriteNode();
        SpriteNode lg4 = new SpriteNode();
        TexturesController.putInSpriteNode(lg1, "runer_9_feet_a", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg2, "runer_9_feet_a", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg3, "runer_9_feet_b", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg4, "runer_9_feet_b", texturesSizeFactor, true);
        lg1.setX(main.getWidth() * 0.175f);
        lg2.setX(-lg1.getX());
        lg3.setX(main.getWidth() * 0.21f);
        // Front feet sit at ±0.175 body widths and back feet at ±0.21, each pair mirrored on its
        // own node.
        lg4.setX(-lg3.getX());
        legA.addChild(lg1);
        legA.addChild(lg2);
        legB.addChild(lg3);
        legB.addChild(lg4);
        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(tail, "runer_9_tail", texturesSizeFactor, true, 0.5f, 1);
        tail.setY(-main.getWidth() * 0.3f);
        addChild(tail);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3);
        legB.setZPosition(legA.getZPosition());

        tail.setZPosition(4.9f);
        tail.setRadRotation(0);

        if(withTuning) {
            // Tuning goes above every other part placed here.
            tuning.setZPosition(8f);
        }

    }

    @Override
    public void update() {

        if(!atFall) {
            if (atJump) {

                // While jumping, runA eases halfway toward π/2 or 3π/2 each frame, where |sin| is
                // 1, so both leg pairs end fully extended.
                runA = runA % MathUtils.PI2;
                if(runA>MathUtils.PI){
                    runA = (runA+MathUtils.PI+MathUtils.HALF_PI)*0.5f;
                }
                else{
                    runA = (runA+MathUtils.HALF_PI)*0.5f;
                }
                tailRot = 0;

            } else {
                runA += aSpeed * 4;
                float jump = MathUtils.sin(runA * 2) * 2;
                // Bounce fades as aSpeed rises and stops at 0.1, with the scale eased halfway per
                // frame.
                float sm = Math.max(0, 0.1f - aSpeed);
                float scale = 1 + sm * jump;
                setScaleX((getScaleX() + scale) * 0.5f);
                setScaleY(getScaleX());

                tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation())*2) * 0.5f;
                // A slower, smaller swing than the other pets: cos at half the run phase, scaled
                // by 4, fading out at aSpeed 0.11.
                tailRot+= MathUtils.cos(runA *0.5f) * 4 * Math.max(0, 0.11f - aSpeed);
            }

            // Because of abs, legA stays between 0.18 and 0.313 body widths and legB between -0.15
            // and -0.283, both reaching full extension twice per turn of runA.
            legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.133f + main.getWidth() * 0.18f);
            legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.133f - main.getWidth() * 0.15f);
        }

        // Still eases while falling, toward the last tailRot.
        tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
        super.update();
    }
}
