/*
 * Builds and animates a runner rig. prepare loads the body, light and top textures, hangs two feet
 * on each of two leg nodes, and adds two mirrored ears and a tail. update runs once per frame: it
 * advances the run phase runA from aSpeed, squashes the body, bobs the legs in opposite phase and
 * eases the ears and tail toward target angles before the base update. The ears and tail keep
 * their rotation between frames, so each target is reached by halving the gap every frame.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_2 extends RunerAnimBase {
	
	/**
	 * Both leg nodes come from Pools.nodePool, so close returns them with free before the base
	 * close.
	 */
	public final Node legA = Pools.nodePool.obtain();
	public final Node legB = Pools.nodePool.obtain();
	
	public final SpriteNode earR = new SpriteNode();
	public final SpriteNode earL = new SpriteNode();
	public final float earMRot = 0.43633232f;
	
	public final SpriteNode tail = new SpriteNode();
	public float tailRot = 0;
	
	@Override
	public void prepare() {
		petN = 2;
		
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_2_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_2_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_2_top", texturesSizeFactor, true);
		top.setY(main.getWidth() * 0.31f);
		
		SpriteNode footA1 = new SpriteNode();
		SpriteNode footA2 = new SpriteNode();
		SpriteNode footB1 = new SpriteNode();
		SpriteNode footB2 = new SpriteNode();
		TexturesController.putInSpriteNode(footA1, "runer_2_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footA2, "runer_2_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB1, "runer_2_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB2, "runer_2_feet", texturesSizeFactor, true);
		footA1.setX(main.getWidth() * 0.21f);
		// Each leg carries a pair of feet at ±0.21 of body width, so the legs share the same
		// spread and differ only in Y.
		footA2.setX(-footA1.getX());
		footB1.setX(footA1.getX());
		footB2.setX(-footA1.getX());
		
		legA.addChild(footA1);
		legA.addChild(footA2);
		legB.addChild(footB1);
		legB.addChild(footB2);
		addChild(legA);
		addChild(legB);
		
		TexturesController.putInSpriteNode(earR, "runer_2_ear", texturesSizeFactor, true, 0.5f, 0.954545f);
		TexturesController.putInSpriteNode(earL, "runer_2_ear", texturesSizeFactor, true, 0.5f, 0.954545f);
		// A scale X of -1 mirrors the left ear, and its angle is always set to the negation of the
		// right ear's.
		earL.setScaleX(-1);
		earR.setX(main.getWidth() * 0.15f);
		earR.setY(main.getWidth() * 0.17f);
		earL.setX(-earR.getX());
		earL.setY(earR.getY());
		earR.setRadRotation(earMRot);
		earL.setRadRotation(-earR.getRadRotation());
		addChild(earR);
		addChild(earL);
		
		TexturesController.putInSpriteNode(tail, "runer_2_tail", texturesSizeFactor, true, 0.5f, 1f);
		tail.setY(-main.getWidth() * 0.3f);
		addChild(tail);
	}
	
	@Override
	public void close() {
		legA.free();
		legB.free();
		super.close();
	}
	
	
	@Override
	public void onReset() {
		legA.setZPosition(3);
		legB.setZPosition(legA.getZPosition());
		
		earR.setZPosition(8.1f);
		earL.setZPosition(earR.getZPosition());
		
		tail.setZPosition(4.9f);
		tail.setRotation(0);
		if (withTuning)
			tuning.setZPosition(8.3f);
	}
	
	
	@Override
	public void update() {
		// During a fall this rest angle stays the target, so the ears drift back to earMRot.
		float earRot = earMRot;
		
		if (!atFall) {
			if (atJump) {
				// While jumping, runA is wrapped into one turn and moved halfway toward π/2 or
				// 3π/2 each frame, where sin is ±1, so the legs settle at full stretch; e.g. runA
				// = π takes the else branch and becomes 3π/4, then 5π/8.
				runA = runA % (float) (Math.PI * 2);
				if (runA > (float) Math.PI)
					runA = (runA + (float) Math.PI + (float) (Math.PI / 2.0)) * 0.5f;
				else
					runA = (runA + (float) (Math.PI / 2.0)) * 0.5f;
				
				tailRot = 0;
			} else {
				runA += aSpeed * 4.f;
				// The squash amplitude is 2·(0.1 − aSpeed), zero from aSpeed 0.1; at aSpeed 0.05
				// the target swings from 0.9 to 1.1 twice per runA cycle, and averaging with the
				// current scale smooths it.
				float aScaleX = 1 + MathUtils.sin(runA * 2) * 2 * Math.max(0, 0.1f - aSpeed);
				setScaleX((getScaleX() + aScaleX) * 0.5f);
				setScaleY(getScaleX());
				
				earRot = earMRot - (1 - aScaleX);
				
				// The tail target follows the body's rotation change since the previous frame,
				// doubled and averaged with the tail's current angle, plus a cosine wobble that
				// fades out once aSpeed reaches 0.11.
				tailRot = (tail.getRadRotation() + (prevZRotation - getRadRotation()) * 2) * 0.5f;
				tailRot += MathUtils.cos(runA) * 8 * Math.max(0, 0.11f - aSpeed);
			}
			
			legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.25f - main.getWidth() * 0.02f);
			legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.25f - main.getWidth() * 0.02f);
		}
		
		earR.setRadRotation((earR.getRadRotation() + earRot) * 0.5f);
		earL.setRadRotation(-earR.getRadRotation());
		
		tail.setRadRotation((tail.getRadRotation() + tailRot) * 0.5f);
		
		super.update();
	}
	
}
