/*
 * Builds and animates a runner figure out of textured sprite nodes. prepare textures the body,
 * light and top, hangs two mirrored feet on each of two leg nodes, and adds a tail that pivots and
 * a shine sprite. onReset sets their z values. update runs each frame: it advances the gait phase
 * runA, pulses the body scale, spreads the legs, swings the tail and turns the shine, then calls
 * the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_13 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	public final SpriteNode shine = new SpriteNode();
	public final SpriteNode tail = new SpriteNode();
	
	public float tailRot = 0f;
	
	@Override
	public void prepare() {
		petN = 13;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_13_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_13_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_13_top", texturesSizeFactor, true);
		top.setY(main.getWidth() * 0.21f);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_13_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_13_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_13_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_13_feet_b", texturesSizeFactor, true);
		
		// These offsets are fractions of main's width, so main must be textured first. fB and fD
		// mirror fA and fC about their leg node's centre.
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
		
		TexturesController.putInSpriteNode(tail, "runer_13_tail", texturesSizeFactor, true, 0.5f, 1f);
		tail.setY(-main.getWidth() * 0.3f);
		addChild(tail);
		
		TexturesController.putInSpriteNode(shine, "runer_13_top_shine", texturesSizeFactor, true);
		shine.setX(main.getWidth() * 0.125f);
		shine.setY(main.getWidth() * 0.2775f);
		addChild(shine);
	}
	
	@Override
	public void onReset() {
		// Both legs share z 3. The tail (4.9), tuning (6.4) and shine (7.5) have larger z values.
		// The tail and shine angles restart at zero.
		legA.setZPosition(3f);
		legB.setZPosition(legA.getZPosition());
		
		tail.setZPosition(4.9f);
		tail.setRadRotation(0f);
		
		shine.setZPosition(7.5f);
		shine.setRadRotation(0f);
		
		if (withTuning) {
			tuning.setZPosition(6.4f);
		}
	}
	
	@Override
	public void update() {
		if (!atFall) {
			if (atJump) {
				runA %= MathUtils.PI2;
				// While jumping, runA is reduced modulo 2π and moved halfway toward 3π/2 or π/2,
				// where |sin| is 1, so the legs settle at full spread. For example, 1.0 becomes
				// (1.0 + 1.571) / 2 ≈ 1.29.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
				tailRot = 0f;
			}
			else {
				runA += aSpeed * 4f;
				// The pulse amplitude is 2 × (0.1 − aSpeed) and is zero from aSpeed 0.1 upward. At
				// aSpeed 0.05, sx swings between 0.9 and 1.1. The scale is eased halfway toward sx
				// each frame, and Y copies X.
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
				// Averages the tail's current angle with twice the change from prevZRotation to
				// the body's rotation. A slow wag is then added, and it vanishes once aSpeed
				// reaches 0.11; at 0.01 it peaks at 0.4.
				tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation()) * 2f) * 0.5f;
				tailRot += MathUtils.cos(runA * 0.5f) * 4f * Math.max(0f, 0.11f - aSpeed);
			}
			// With main width w, legA's Y runs from 0.15w to 0.32w and legB's from −0.13w to
			// −0.28w as |sin(runA)| goes from 0 to 1.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.17f + main.getWidth() * 0.15f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.15f - main.getWidth() * 0.13f);
			// The shine turns by minus half of Vars.gameZRotation.
			shine.setRadRotation(-Vars.gameZRotation * 0.5f);
		}
		
		// This sits outside the fall check, so while falling the tail keeps easing toward the last
		// tailRot, and after a jump it eases toward 0.
		tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
		
		super.update();
	}
}
