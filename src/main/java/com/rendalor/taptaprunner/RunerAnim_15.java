/*
 * Builds and animates a runner figure out of textured sprite nodes. prepare textures the body,
 * light and top and puts two mirrored feet on each of two leg nodes. onReset gives both legs the
 * same z value. update runs each frame: it advances the gait phase runA, eases the body scale
 * toward a pulse and spreads the legs, then calls the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_15 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	
	@Override
	public void prepare() {
		petN = 15;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_15_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_15_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_15_top", texturesSizeFactor, true);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_15_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_15_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_15_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_15_feet_b", texturesSizeFactor, true);
		
		// These offsets are fractions of main's width, which is why main is textured first. Each
		// second foot is the mirror of the first.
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
				// In the air, runA is reduced modulo 2π and moved halfway toward the nearer of π/2
				// or 3π/2. For example, 2.0 goes to (2.0 + 1.571) / 2 ≈ 1.79, so |sin| climbs
				// toward 1.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
			}
			else {
				runA += aSpeed * 4f;
				// The pulse fades linearly as aSpeed nears 0.1, for example ±0.1 at aSpeed 0.05.
				// The scale is averaged with the previous scale each frame, and Y follows X.
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
			}
			// For main width w, legA spans 0.15w to 0.32w and legB spans −0.13w to −0.28w.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.17f + main.getWidth() * 0.15f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.15f - main.getWidth() * 0.13f);
		}
		
		super.update();
	}
}
