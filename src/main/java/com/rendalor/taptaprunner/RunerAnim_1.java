/*
 * Animates the flying pet number 1 as a child of the runner. prepare() textures the body, light
 * and top, and places a mirrored pair of feet and a mirrored pair of wings. onReset() restores
 * draw order and folds the wings. update() runs each frame: while running it advances the shared
 * phase runA by the speed, bobs the feet in opposite directions, flaps the wings and pulses the
 * scale, and in the air the wings spread. Feather particles drop around the runner with a chance
 * that atAction() raises and update() halves each frame the pet is not falling.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

//fly pet
public class RunerAnim_1 extends RunerAnimBase {

    /**
     * Feet; legL is kept as the mirror of legR in x, rotation and bobbing height.
     */
    public final SpriteNode legR = new SpriteNode();
    public final SpriteNode legL = new SpriteNode();

    /**
     * Wings; wingL mirrors wingR in x and rotation and is flipped by a negative x scale.
     */
    public final SpriteNode wingR = new SpriteNode();
    public final SpriteNode wingL = new SpriteNode();

    @Override
    public void prepare() {
        // Assigned before super.prepare() so anything the base setup reads from these fields is
        // already set.
        petN = 1;
        petHaveWings = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_1_body", texturesSizeFactor, true, 0.5f, 0.5f);

        TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true, 0.5f, 0.5f);

        TexturesController.putInSpriteNode(top, "runer_1_top", texturesSizeFactor, true, 0.5f, 0.5f);

        // Lifts the top by about a third of the body width, for example 32.9 units for a body 100
        // units wide.
        top.setY(main.getWidth() * 0.329f / 1f);

        TexturesController.putInSpriteNode(legR, "runer_1_feet", texturesSizeFactor, true, 0.5f, 0.5f);
        TexturesController.putInSpriteNode(legL, "runer_1_feet", texturesSizeFactor, true, 0.5f, 0.5f);

        legR.setX(main.getWidth() * 0.21f);
        legL.setX(-legR.getX());

        legR.setRadRotation(-0.31415927f);
        legL.setRadRotation(-legR.getRadRotation());

        // The parent check keeps a repeated prepare() from adding the feet a second time.
        if (legL.getParent() == null) {
            addChild(legL);
            addChild(legR);
        }

        TexturesController.putInSpriteNode(wingR, "runer_1_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);
        TexturesController.putInSpriteNode(wingL, "runer_1_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);

        wingL.setScaleX(-1f);

        wingR.setX(main.getWidth() * 0.28f * 1f);
        wingR.setY(main.getWidth() * 0.125f * 1f);

        wingL.setX(-wingR.getX());
        wingL.setY(wingR.getY());

        if (wingR.getParent() == null) {
            addChild(wingR);
            addChild(wingL);
        }
    }

    @Override
    public void onReset() {
        // Clears leftover particle chance so a reset starts with only the speed-based rate.
        particlesChance = 0f;
        // Uses the left foot as the marker for the whole set and re-attaches all four limbs if it
        // has no parent.
        if (legL.getParent() == null) {
            addChild(wingR);
            addChild(wingL);
            addChild(legL);
            addChild(legR);
        }

        legL.setZIndex(3);
        legR.setZIndex(3);

        wingR.setZIndex(4);
        wingL.setZIndex(4);

        // Starts the wings folded at a mirrored quarter turn, the same angle update() targets at
        // low speed.
        wingR.setRadRotation(-MathUtils.HALF_PI);
        wingL.setRadRotation(MathUtils.HALF_PI);
    }

    /**
     * Extra percent chance of a feather per frame, added by atAction() and halved each frame the
     * pet is not falling.
     */
    public float particlesChance = 0f;
    @Override
    public void update() {

        // Stays 0 while falling or jumping, so the wings spread in the air.
        float targetWingR = 0f;

        if (!atFall) {
            if (!atJump) {

                // Phase of the stride in radians; a faster pet advances it more per frame, for
                // example aSpeed 0.1 adds 0.4.
                runA += aSpeed * 4f;

                legR.setY(main.getWidth() * MathUtils.sin(runA) * 0.27f);
                legL.setY(-legR.getY());

                // Above speed 0.075 the wings open from the folded -HALF_PI and flap with the
                // stride; at aSpeed 0.1 the target is about -0.77 plus or minus 0.05 radians.
                if (aSpeed > 0.075f) {
                    targetWingR = -MathUtils.HALF_PI + (8f * aSpeed + 0.5f * aSpeed * MathUtils.sin(runA));
                } else {
                    targetWingR = -MathUtils.HALF_PI;
                }

                // The breathing pulse exists only below speed 0.1. At aSpeed 0.05 the target scale
                // swings between 0.9 and 1.1 at twice the stride rate, and at 0.1 or more it is
                // exactly 1.
                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                // Moves the scale halfway to the target each frame so the pulse stays smooth.
                setScale((getScaleX() + multT) * 0.5f);
            }

            // random(100) gives 0 to 100, so the sum acts as a percent; after a jump adds 150, a
            // feather is certain on the next frame.
            if (MathUtils.random(100) < aSpeed * 10f + particlesChance) {
                dropParticle();
            }
            // Halving takes a 150 boost to 75, then 37.5 and so on; it does not decay while
            // falling.
            particlesChance *= 0.5f;
        }

        // Eases the right wing halfway to its target each frame, including in the air where the
        // target is 0; the left wing copies it mirrored.
        wingR.setRadRotation((wingR.getRadRotation() * 1f + targetWingR) * 0.5f);
        wingL.setRadRotation(-wingR.getRadRotation());

        super.update();
    }

    @Override
    public void atAction(String action) {
        super.atAction(action);

        //pet particles
        if (action.equals("Jump")) {
            particlesChance += 150f;
        } else {
            particlesChance += 75f;
        }

    }


    private void dropParticle() {
        // Skips feathers when no game exists, on a weak device, or when the weak rate is nonzero.
        if (Vars.game == null || Index.instance.isWeakDevice || Index.weakRate != 0) {
            return;
        }

        // Random angle around the runner; sin for x and cos for y place the feather on a circle of
        // RUNER_RADIUS.
        final float rot = MathUtils.random(360) * MathUtils.degreesToRadians;
        // Size multiplier from 1.0 to 1.5 in steps of 0.01.
        final float scaleMult = 1f + MathUtils.random(50) * 0.01f;

        SimpleParticle s = Vars.game.particles.dropParticle("runer_1_feather", texturesSizeFactor * scaleMult);
        s.setX(Vars.game.runer.getX() + Consts.RUNER_RADIUS * MathUtils.sin(rot));
        s.setY(Vars.game.runer.getY() + Consts.RUNER_RADIUS * MathUtils.cos(rot));

        s.alphaDelay = 10;
        s.alphaHideSpeed = 0.05f;
        s.scaleSpeed = -0.001f;

        s.setRotation(MathUtils.random(360));
        s.rotationSpeed = -MathUtils.random(100) * 0.001f;

        // About half of the feathers spin the other way and are mirrored.
        if (MathUtils.random(100) > 50) {
            s.rotationSpeed = -s.rotationSpeed;
            s.setScaleX(-1f);
        }
    }
}
