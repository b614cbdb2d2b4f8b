/*
 * Builds and animates a runner figure out of textured sprite nodes. prepare textures the body,
 * light and top and hangs two mirrored feet on each of two leg nodes. onReset gives both legs the
 * same z value. update runs each frame: it advances the gait phase runA, pulses the body scale and
 * spreads the legs, then calls the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_14 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	
	@Override
	public void prepare() {
		petN = 14;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_14_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_14_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_14_top", texturesSizeFactor, true);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_14_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_14_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_14_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_14_feet_b", texturesSizeFactor, true);
		
		// Foot offsets are fractions of main's width, so main must be textured above. fB and fD
		// take the negated X of fA and fC.
		fA.setX(main.getWidth() * 0.175f);
		fB.setX(-fA.getX());
		fC.setX(main.getWidth() * 0.21f);
		fD.setX(-fC.getX());
		
		legA.addChild(fA);
		legA.addChild(fB);
		
		legB.addChild(fC);
		legB.addChild(fD);
		
		addChild(legA);
		addChild(legB);
	}
	
	@Override
	public void onReset() {
		legA.setZPosition(3f);
		legB.setZPosition(legA.getZPosition());
	}
	
	@Override
	public void update() {
		if (!atFall) {
			if (atJump) {
				runA %= MathUtils.PI2;
				// During a jump, runA is reduced modulo 2π and halved toward π/2 or 3π/2, where
				// the legs are at full spread. For example, 4.0 becomes (4.0 + 4.712) / 2 ≈ 4.36.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
			}
			else {
				runA += aSpeed * 4f;
				// The squash amplitude is 2 × (0.1 − aSpeed), so at aSpeed 0.05 sx ranges over 0.9
				// to 1.1, and it is flat from 0.1 up.
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
			}
			// For main width 100, legA moves between 15 and 32 and legB between −13 and −28.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.17f + main.getWidth() * 0.15f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.15f - main.getWidth() * 0.13f);
		}
		
		super.update();
	}
}
