/*
 * Builds and animates a runner figure out of textured sprite nodes. prepare textures the body,
 * light and top, hangs two mirrored feet on each of two leg nodes, and adds a tail that pivots.
 * onReset sets z values and straightens the tail. update runs each frame: it advances the gait
 * phase runA, pulses the body scale, spreads the legs and swings the tail, then calls the base
 * update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_17 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	public final SpriteNode tail = new SpriteNode();
	
	public float tailRot = 0f;
	
	@Override
	public void prepare() {
		petN = 17;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_17_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_17_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_17_top", texturesSizeFactor, true);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_17_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_17_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_17_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_17_feet_b", texturesSizeFactor, true);
		
		// All four feet sit at ±0.24 of main's width, because fC copies fA.
		fA.setX(main.getWidth() * 0.24f);
		fB.setX(-fA.getX());
		fC.setX(fA.getX());
		fD.setX(-fC.getX());
		
		legA.addChild(fA);
		legA.addChild(fB);
		
		legB.addChild(fC);
		legB.addChild(fD);
		
		addChild(legA);
		addChild(legB);
		
		TexturesController.putInSpriteNode(tail, "runer_17_tail", texturesSizeFactor, true, 0.5f, 1f);
		tail.setY(-main.getWidth() * 0.36f);
		addChild(tail);
	}
	
	@Override
	public void onReset() {
		// Both legs share z 3. The tail gets 4.9 and a zero angle.
		legA.setZPosition(3f);
		legB.setZPosition(legA.getZPosition());
		
		tail.setZPosition(4.9f);
		tail.setRadRotation(0f);
	}
	
	@Override
	public void update() {
		if (!atFall) {
			if (atJump) {
				runA %= MathUtils.PI2;
				// On a jump, runA is reduced modulo 2π and eased halfway toward π/2 or 3π/2, and
				// tailRot is zeroed so the tail settles straight.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
				tailRot = 0f;
			}
			else {
				runA += aSpeed * 4f;
				// At aSpeed 0.05, the pulse gives sx between 0.9 and 1.1. It disappears from
				// aSpeed 0.1 upward.
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
				// The swing target mixes the tail's current angle with twice the change from
				// prevZRotation to the body's rotation. A wag is added, with amplitude 4 × (0.11 −
				// aSpeed).
				tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation()) * 2f) * 0.5f;
				tailRot += MathUtils.cos(runA * 0.5f) * 4f * Math.max(0f, 0.11f - aSpeed);
			}
			// For main width w, legA spans 0.11w to 0.28w and legB spans −0.13w to −0.28w.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.17f + main.getWidth() * 0.11f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.15f - main.getWidth() * 0.13f);
		}
		
		// This runs even while falling, so the tail keeps easing halfway toward tailRot every
		// frame.
		tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
		
		super.update();
	}
}
