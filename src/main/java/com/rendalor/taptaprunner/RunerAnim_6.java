/*
 * Builds and animates pet 6 on top of RunerAnimBase. prepare loads the body, light and top
 * textures, hangs two mirrored pairs of feet on leg nodes, and adds g1, g2 and a tail. onReset
 * fixes their draw depths, and update poses everything each frame from the run phase runA. While
 * running, runA advances with aSpeed and drives a body bounce, opposite leg swings, a g1 sway that
 * g2 copies, and a tail swing. While jumping, runA is eased to a rest phase instead, and while
 * falling the legs hold still but g1 and the tail keep easing.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_6 extends RunerAnimBase{

    public final Node legA = new Node();
    public final Node legB = new Node();
    public final SpriteNode g1 = new SpriteNode();
    public final SpriteNode g2 = new SpriteNode();
    /**
     * Constant angle in radians that g2 is kept ahead of g1, so g2 rests slightly turned and
     * follows every g1 movement.
     */
    public final float g2BaseRot = 0.2f;
    public final SpriteNode tail = new SpriteNode();
    public float tailRot = 0;

    @Override
    public void prepare() {
        // Set before super.prepare(), so the base setup runs with these values already in place.
        petN = 6;
        petHeavy = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_6_body", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(light, "runer_6_light", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(top, "runer_6_top", texturesSizeFactor, true);
        top.setY(main.getWidth() * 0.225f);
        top.setRadRotation((float)Math.PI * (-0.5f));

        SpriteNode lg1 = new SpriteNode();
        SpriteNode lg2 = new SpriteNode();
        SpriteNode lg3 = new SpriteNode();
        SpriteNode lg4 = new SpriteNode();
        TexturesController.putInSpriteNode(lg1, "runer_6_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg2, "runer_6_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg3, "runer_6_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg4, "runer_6_feet", texturesSizeFactor, true);
        lg1.setX(main.getWidth() * 0.21f);
        // Each leg node holds a mirrored pair of feet at plus and minus 0.21 body widths, so
        // moving the node moves both feet together.
        lg2.setX(-lg1.getX());
        lg3.setX(lg1.getX());
        lg4.setX(-lg1.getX());
        legA.addChild(lg1);
        legA.addChild(lg2);
        legB.addChild(lg3);
        legB.addChild(lg4);

        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(g1, "runer_6_g1", texturesSizeFactor, true, 0, 1);
        TexturesController.putInSpriteNode(g2, "runer_6_g2", texturesSizeFactor, true, 1, 1);
        g1.setX(main.getWidth() * 0.25f);
        g1.setY(main.getWidth() * 0.165f);
        g2.setX(-main.getWidth() * 0.39f);
        g2.setY(main.getWidth() * 0.15f);
        g2.setRadRotation(g2BaseRot);
        addChild(g1);
        addChild(g2);

        TexturesController.putInSpriteNode(tail, "runer_6_tail", texturesSizeFactor, true, 0.5f, 1);
        tail.setY(-main.getWidth() * 0.3f);
        addChild(tail);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3);
        legB.setZPosition(legA.getZPosition());

        g1.setZPosition(6.5f);
        g2.setZPosition(g1.getZPosition());

        tail.setZPosition(4.9f);
        tail.setRadRotation(0);

        if(withTuning) {
            tuning.setZPosition(6.4f);
        }
    }

    @Override
    public void update() {
        float g1Target = 0;
        if(!atFall) {
            if (atJump) {

                // Jumping: runA is wrapped to one turn, then moved halfway toward π/2 or 3π/2 each
                // frame, depending on its half, so sin(runA) settles at ±1 and the legs hold full
                // spread; from 0 it goes π/4, then 3π/8, toward π/2.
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
                // Bounce size fades with speed and is zero from aSpeed 0.1 up; at aSpeed 0.05 the
                // target scale swings between 0.9 and 1.1, twice per leg cycle.
                float sm = Math.max(0, 0.1f - aSpeed);
                float scale = 1 + sm * jump;
                // Averaging with the current scale eases halfway to the target each frame, and Y
                // copies X so the scale stays uniform.
                setScaleX((getScaleX() + scale) * 0.5f);
                setScaleY(getScaleX());

                // Sway at half the leg rate; at aSpeed 0.02 it reaches ±0.4 rad, and there is none
                // from 0.12 up.
                g1Target = -MathUtils.sin(runA * 0.5f) * Math.max(0, 0.12f - aSpeed) *4;

                // The tail leans against the doubled difference between prevZRotation and the
                // current rotation, plus a swing that fades out at aSpeed 0.11.
                tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation())*2) * 0.5f;
                tailRot+= MathUtils.cos(runA) * 8 * Math.max(0, 0.11f - aSpeed);
            }

            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.25f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.25f);
        }

        // Also runs while falling, when g1Target stays 0 and g1 eases back to rest.
        g1.setRadRotation((g1.getRadRotation() + g1Target) * 0.5f);
        g2.setRadRotation(g1.getRadRotation() + g2BaseRot);

        // While falling, tailRot keeps its last value, so the tail keeps easing toward it.
        tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);

        // Runs after this frame's pet-specific pose is set.
        super.update();
    }
}
