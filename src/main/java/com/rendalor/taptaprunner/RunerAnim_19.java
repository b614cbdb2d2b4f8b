/*
 * Builds and animates a runner figure out of textured sprite nodes. prepare textures the body,
 * light and a slightly shifted top, hangs two mirrored feet on each of two leg nodes, and adds a
 * tail that pivots. onReset sets z values and straightens the tail. update runs each frame: it
 * advances the gait phase runA, pulses the body scale, spreads the legs and swings the tail, then
 * calls the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_19 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	public final SpriteNode tail = new SpriteNode();
	
	public float tailRot = 0f;
	
	@Override
	public void prepare() {
		petN = 19;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_19_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_19_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_19_top", texturesSizeFactor, true);
		// top is moved sideways by 0.01175 of main's width.
		top.setX(main.getWidth() * 0.01175f);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_19_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_19_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_19_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_19_feet_b", texturesSizeFactor, true);
		
		// All feet sit at ±0.24 of main's width, since fC copies fA.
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
		
		TexturesController.putInSpriteNode(tail, "runer_19_tail", texturesSizeFactor, true, 0.5f, 1f);
		tail.setY(-main.getWidth() * 0.35f);
		addChild(tail);		
	}
	
	@Override
	public void onReset() {
		legA.setZPosition(3f);
		legB.setZPosition(legA.getZPosition());
		
		// Legs take z 3 and the tail 5.1, and the tail angle restarts at zero.
		tail.setZPosition(5.1f);
		tail.setRadRotation(0f);
	}
	
	@Override
	public void update() {
		if (!atFall) {
			if (atJump) {
				runA %= MathUtils.PI2;
				// Mid-jump, runA is reduced modulo 2π and halved toward π/2 or 3π/2, and the tail
				// target drops to 0.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
				tailRot = 0f;
			}
			else {
				runA += aSpeed * 4f;
				float sx = 1f + MathUtils.sin(runA * 2f) * 2f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
				// Averages the tail angle with twice the change from prevZRotation to the body's
				// rotation. The wag added next uses amplitude 2, so at aSpeed 0.01 it peaks at
				// 0.2.
				tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation()) * 2f) * 0.5f;
				tailRot += MathUtils.cos(runA * 0.5f) * 2f * Math.max(0f, 0.11f - aSpeed);
			}
			// For main width w, legA spans 0.11w to 0.27w and legB spans −0.12w to −0.28w.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.16f + main.getWidth() * 0.11f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.16f - main.getWidth() * 0.12f);		
		}
		
		// This sits outside the fall check, so the tail keeps easing toward tailRot in every
		// state.
		tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
		
		super.update();
	}
}
