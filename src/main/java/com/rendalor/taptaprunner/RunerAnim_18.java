/*
 * Builds and animates a runner figure with a body texture and shared light and top textures, both
 * hidden. Two mirrored feet hang on each of two leg nodes. onReset sets one z value for both legs.
 * update runs each frame: it advances the gait phase runA, pulses the body scale and spreads the
 * legs, then calls the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_18 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	
	@Override
	public void prepare() {
		petN = 18;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_18_body", texturesSizeFactor, true);
		// These textures are loaded but hidden at once, so only the body and feet show.
		TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
		light.setHidden(true);
		TexturesController.putInSpriteNode(top, "runer_1_top", texturesSizeFactor, true);
		top.setHidden(true);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_18_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_18_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_18_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_18_feet_b", texturesSizeFactor, true);
		
		// Both pairs sit at ±0.175 of main's width, computed after main is textured.
		fA.setX(main.getWidth() * 0.175f);
		fB.setX(-fA.getX());
		fC.setX(main.getWidth() * 0.175f);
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
				// A jump reduces runA modulo 2π and moves it halfway toward π/2 or 3π/2, where
				// |sin| is 1.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
			}
			else {
				runA += aSpeed * 4f;
				// The scale pulse is 2 × (0.1 − aSpeed) wide, so ±0.1 at aSpeed 0.05, and the
				// scale is eased halfway to it.
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
			}
			// For main width w, legA moves between 0.10w and 0.21w and legB between −0.05w and
			// −0.18w.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.11f + main.getWidth() * 0.10f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.13f - main.getWidth() * 0.05f);
		}
		
		super.update();
	}
}
