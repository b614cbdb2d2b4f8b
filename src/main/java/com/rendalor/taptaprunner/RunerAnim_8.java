/*
 * Builds and animates pet 8, the plainest variant: a body with light and top layers, two leg nodes
 * of mirrored feet, and a tail. onReset sets draw depths and zeroes the tail angle. update either
 * advances runA by aSpeed, adding a fading body bounce and tail swing, or during a jump eases runA
 * toward π/2 or 3π/2. The legs then swing opposite each other from sin(runA), and the tail eases
 * toward tailRot.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_8 extends RunerAnimBase{

    public final Node legA = new Node();
    public final Node legB = new Node();

    public final SpriteNode tail = new SpriteNode();
    public float tailRot = 0;

    @Override
    public void prepare() {
        petN = 8;
        // Marked heavy before super.prepare() so the base setup runs with it.
        petHeavy = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_8_body", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(light, "runer_8_light", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(top, "runer_8_top", texturesSizeFactor, true);

        SpriteNode lg1 = new SpriteNode();
        SpriteNode lg2 = new SpriteNode();
        SpriteNode lg3 = new SpriteNode();
        SpriteNode lg4 = new SpriteNode();
        TexturesController.putInSpriteNode(lg1, "runer_8_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg2, "runer_8_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg3, "runer_8_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(lg4, "runer_8_feet", texturesSizeFactor, true);
        lg1.setX(main.getWidth() * 0.21f);
        lg2.setX(-lg1.getX());
        lg3.setX(lg1.getX());
        // Feet sit mirrored at ±0.21 body widths, two per leg node.
        lg4.setX(-lg1.getX());
        legA.addChild(lg1);
        legA.addChild(lg2);
        legB.addChild(lg3);
        legB.addChild(lg4);
        addChild(legA);
        addChild(legB);

        TexturesController.putInSpriteNode(tail, "runer_8_tail", texturesSizeFactor, true, 0.5f, 1);
        tail.setY(-main.getWidth() * 0.3f);
        addChild(tail);
    }

    @Override
    public void onReset() {
        legA.setZPosition(3);
        legB.setZPosition(legA.getZPosition());

        tail.setZPosition(4.9f);
        tail.setRadRotation(0);

    }

    @Override
    public void update() {

        if(!atFall) {
            if (atJump) {

                // Each jump frame halves the distance from runA to π/2 or 3π/2, leaving sin(runA)
                // near ±1 and the legs fully apart.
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
                // No bounce from aSpeed 0.1 up; at 0.08 the scale target moves between 0.96 and
                // 1.04.
                float sm = Math.max(0, 0.1f - aSpeed);
                float scale = 1 + sm * jump;
                setScaleX((getScaleX() + scale) * 0.5f);
                setScaleY(getScaleX());

                // The tail lags the body's turn via prevZRotation and swings with cos(runA),
                // fading to nothing at aSpeed 0.11.
                tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation())*2) * 0.5f;
                tailRot+= MathUtils.cos(runA) * 8 * Math.max(0, 0.11f - aSpeed);
            }

            // Smaller leg travel than the other pets: ±0.133 body widths around a point 0.02
            // widths below centre.
            legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.133f - main.getWidth() * 0.02f);
            legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.133f - main.getWidth() * 0.02f);
        }

        // Also eases while falling, toward the last tailRot.
        tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
        super.update();
    }
}
