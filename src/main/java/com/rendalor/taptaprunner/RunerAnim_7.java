/*
 * Builds and animates pet 7, a variant with two mirrored ears in place of extra parts. prepare
 * loads the textures and adds two leg nodes with mirrored feet, the ears and a tail. onReset sets
 * draw depths and clears the tail angle. Each update either advances runA by aSpeed or, during a
 * jump, eases it toward a rest phase, then sets the legs, the ear squash and the tail from it.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_7 extends RunerAnimBase{

    public final Node legA = new Node();
    public final Node legB = new Node();
    public final SpriteNode earR = new SpriteNode();
    public final SpriteNode earL = new SpriteNode();
    public final SpriteNode tail = new SpriteNode();
    public float tailRot = 0;

    @Override
    public void prepare() {
        petN = 7;
        petHeavy = true;
        // petN and petHeavy are in place before the base setup runs.
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_7_body", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(light, "runer_7_light", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(top, "runer_7_top", texturesSizeFactor, true);

        SpriteNode lg1 = new SpriteNode();
        SpriteNode lg2 = new SpriteNode();
        SpriteNode lg3 = new SpriteNode();
        SpriteNode lg4 = new SpriteNode();
        TexturesController.putInSpriteNode(lg1, "runer_7_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg2, "runer_7_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg3, "runer_7_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg4, "runer_7_feet", texturesSizeFactor, true);
        lg1.setX(main.getWidth() * 0.21f);
        lg2.setX(-lg1.getX());
        lg3.setX(lg1.getX());
        lg4.setX(-lg1.getX());
        legA.addChild(lg1);
        legA.addChild(lg2);
        legB.addChild(lg3);
        legB.addChild(lg4);
        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(earR, "runer_7_ear", texturesSizeFactor, true, 1, 0.5f);
        TexturesController.putInSpriteNode(earL, "runer_7_ear", texturesSizeFactor, true, 1, 0.5f);
        // A negative X scale mirrors the shared ear texture; update keeps earR at the negated
        // scale of earL, so the mirror holds.
        earR.setScaleX(-1);
        earR.setX(main.getWidth()*0.25f);
        earL.setX(-earR.getX());
        addChild(earR);
        addChild(earL);

        TexturesController.putInSpriteNode(tail, "runer_7_tail", texturesSizeFactor, true, 0.5f, 1);
        tail.setY(-main.getWidth() * 0.3f);
        addChild(tail);

    }

    @Override
    public void onReset() {
        legA.setZPosition(3);
        legB.setZPosition(legA.getZPosition());

        earR.setZPosition(4.9f);
        earL.setZPosition(earR.getZPosition());

        tail.setZPosition(4.9f);
        tail.setRadRotation(0);
    }

    @Override
    public void update() {
        // Default ear width while jumping or falling, so the ears ease back to full size.
        float earLTarget = 1;
        if(!atFall) {
            if (atJump) {

                // Eases runA halfway toward π/2 or 3π/2 per frame, so the legs settle at full
                // spread during the jump.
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
                // Bounce amplitude shrinks as aSpeed rises and is gone at 0.1; scale eases halfway
                // to its target each frame.
                float sm = Math.max(0, 0.1f - aSpeed);
                float scale = 1 + sm * jump;
                setScaleX((getScaleX() + scale) * 0.5f);
                setScaleY(getScaleX());
                // Ears narrow in step with the body bounce; at aSpeed 0.045 the target runs from 1
                // down to 0.3, and it stays 1 from aSpeed 0.095 up.
                earLTarget = 1 - (MathUtils.sin(runA * 2)+1) * 7 * Math.max(0, 0.095f -aSpeed);
                // The tail counters the doubled rotation change since prevZRotation and adds a
                // swing that vanishes at aSpeed 0.11.
                tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation())*2) * 0.5f;
                tailRot+= MathUtils.cos(runA) * 8 * Math.max(0, 0.11f - aSpeed);
            }

            // The legs move opposite each other by 0.2 body widths around a point 0.015 widths
            // below centre.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.2f - main.getWidth() * 0.015f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.2f - main.getWidth() * 0.015f);
        }
        // Runs even while falling, easing the ears halfway toward earLTarget.
        earL.setScaleX((earL.getScaleX()+earLTarget)*0.5f);
        earR.setScaleX(-earL.getScaleX());

        tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
        super.update();
    }
}
