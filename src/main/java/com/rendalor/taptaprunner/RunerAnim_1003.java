/*
 * Animates flying pet 1003, which has feet but no wings. prepare() builds the body, a hidden light
 * and top and a mirrored pair of feet, and onReset() clears the feather chance and places the feet
 * at depth 3. While running, update() bobs the feet and pulses the scale. Feathers drop around the
 * runner with a per-frame chance that grows with speed and with each action reported to
 * atAction(), and halves every frame the pet is not falling.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

//fly pet
public class RunerAnim_1003 extends RunerAnimBase {

    public final SpriteNode legR = new SpriteNode();
    public final SpriteNode legL = new SpriteNode();

    @Override
    public void prepare() {
        petN = 1003;
        petHaveWings = true;
        super.prepare();

        TexturesController.putInSpriteNode(main, "runer_1003_body", texturesSizeFactor, true);

        TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
        // The shared light and top textures are loaded but hidden.
        light.setHidden(true);

        TexturesController.putInSpriteNode(top, "runer_1_top", 0.0055549997f, true);
        top.setHidden(true);

        top.setY(main.getWidth() * 0.329f / 1f);

        TexturesController.putInSpriteNode(legR, "runer_1_feet", texturesSizeFactor, true);
        TexturesController.putInSpriteNode(legL, "runer_1_feet", texturesSizeFactor, true);

        legR.setX(main.getWidth() * 0.21f);
        legL.setX(-legR.getX());

        // The feet tilt by a small fixed angle, mirrored on the left.
        legR.setRadRotation(-0.31415927f);
        legL.setRadRotation(-legR.getRadRotation());

        addChild(legL);
        addChild(legR);
    }

    @Override
    public void onReset() {
        // Resets the extra feather chance so old actions do not carry into a new run.
        particlesChance = 0f;

        legL.setZPosition(3f);
        legR.setZPosition(legL.getZPosition());
    }

    /**
     * Extra percent chance per frame of a feather; +150 on a jump and +75 on any other action.
     */
    public float particlesChance = 0f;
    @Override
    public void update() {

        if (!atFall) {
            if (!atJump) {

                // The stride phase advances by four times the speed per frame, and the feet swing
                // 0.27 of the body width in opposite directions.
                runA += aSpeed * 4f;

                legR.setY(main.getWidth() * MathUtils.sin(runA) * 0.27f);
                legL.setY(-legR.getY());

                if (aSpeed > 0.075f) {
                    MathUtils.sin(runA);
                }

                // Below speed 0.1 the scale pulses around 1 at twice the stride rate, eased
                // halfway each frame and kept uniform.
                float multT = 1f + Math.max(0f, 0.1f - aSpeed) * 2f * MathUtils.sin(runA * 2f);
                setScaleX((getScaleX() + multT) * 0.5f);
                setScaleY(getScaleX());
            }

            // random(100) returns 0 to 100, so a sum of 100 or more always drops a feather.
            if (MathUtils.random(100) < aSpeed * 10f + particlesChance) {
                dropParticle();
            }
            // Not halved while falling, so the chance holds until the pet lands.
            particlesChance *= 0.5f;
        }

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
        // Only a missing game stops the drop here.
        if (Vars.game == null) {
            return;
        }

        // The feather starts on a circle of RUNER_RADIUS around the runner at a random angle, at 1
        // to 1.5 times the texture size.
        final float rot = MathUtils.random(360) * MathUtils.degreesToRadians;
        final float scaleMult = 1f + MathUtils.random(50) * 0.01f;

        SimpleParticle s = Vars.game.particles.dropParticle("runer_1003_feather", texturesSizeFactor * scaleMult);
        s.setX(Vars.game.runer.getX() + Consts.RUNER_RADIUS * MathUtils.sin(rot));
        s.setY(Vars.game.runer.getY() + Consts.RUNER_RADIUS * MathUtils.cos(rot));

        s.alphaDelay = 10;
        s.alphaHideSpeed = 0.05f;
        s.scaleSpeed = -0.001f;

        // Random start angle in radians and a spin speed of up to 0.1; about half of the feathers
        // get the spin reversed along with a mirrored sprite.
        s.setRadRotation(MathUtils.random(360) * MathUtils.degreesToRadians);
        s.rotationSpeed = -MathUtils.random(100) * 0.001f;

        if (MathUtils.random(100) > 50) {
            s.rotationSpeed = -s.rotationSpeed;
            s.setScaleX(-1f);
        }
    }
}
