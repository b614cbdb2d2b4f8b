/*
 * Animates a runner rig with two leg nodes of paired feet and two mirrored ears. While running,
 * update advances runA, squashes the body, bobs the legs in opposite phase and works out an ear
 * angle from the squash and the speed. Every frame the right ear moves halfway toward that angle
 * and the left ear copies its negation. In a jump the ears are pulled toward zero and runA is
 * eased toward π/2 or 3π/2.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_3 extends RunerAnimBase {
	
	/**
	 * Pooled nodes, returned to Pools.nodePool in close before the base close.
	 */
	public final Node legA = Pools.nodePool.obtain();
	public final Node legB = Pools.nodePool.obtain();
	
	public final SpriteNode earR = new SpriteNode();
	public final SpriteNode earL = new SpriteNode();
	public final float earMRot = 0.6981317f;
	
	@Override
	public void prepare() {
		petN = 3;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_3_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_3_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_3_top", 0.0055275f, true);
		top.setX(-main.getWidth() * 0.0115f);
		top.setY(-main.getWidth() * 0.005f);
		
		SpriteNode footA1 = new SpriteNode();
		SpriteNode footA2 = new SpriteNode();
		SpriteNode footB1 = new SpriteNode();
		SpriteNode footB2 = new SpriteNode();
		TexturesController.putInSpriteNode(footA1, "runer_3_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footA2, "runer_3_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB1, "runer_3_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB2, "runer_3_feet", texturesSizeFactor, true);
		footA1.setX(main.getWidth() * 0.1f);
		footA2.setX(-footA1.getX());
		footB1.setX(footA1.getX());
		footB2.setX(-footA1.getX());
		
		legA.addChild(footA1);
		legA.addChild(footA2);
		legB.addChild(footB1);
		legB.addChild(footB2);
		addChild(legA);
		addChild(legB);
		
		TexturesController.putInSpriteNode(earR, "runer_3_ear", texturesSizeFactor, true, 0.0f, 1f);
		TexturesController.putInSpriteNode(earL, "runer_3_ear", texturesSizeFactor, true, 0.0f, 1f);
		earL.setScaleX(-1);
		earR.setX(main.getWidth() * 0.045f);
		earR.setY(main.getWidth() * 0.1075f);
		earL.setX(-earR.getX());
		earL.setY(earR.getY());
		earR.setRadRotation(earMRot);
		earL.setRadRotation(-earR.getRadRotation());
		addChild(earR);
		addChild(earL);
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
		
		if (withTuning)
			tuning.setZPosition(8);
	}
	
	
	@Override
	public void update() {
		float earRot = earMRot;
		
		if (!atFall) {
			if (atJump) {
				runA = runA % (float) (Math.PI * 2);
				if (runA > (float) Math.PI)
					runA = (runA + (float) Math.PI + (float) (Math.PI / 2.0)) * 0.5f;
				else
					runA = (runA + (float) (Math.PI / 2.0)) * 0.5f;
				
				// A target angle of 0 folds the ears in while airborne; during a fall earRot stays
				// at earMRot.
				earRot = 0;
			} else {
				runA += aSpeed * 4.f;
				float aScaleX = 1 + MathUtils.sin(runA * 2) * 2.5f * Math.max(0, 0.12f - aSpeed);
				setScaleX((getScaleX() + aScaleX) * 0.5f);
				setScaleY(getScaleX());
				
				// The ears flap with the squash and lean in with speed, clamped at zero: at aSpeed
				// 0.1 the angle is about 0.698 − 0.5 = 0.198 ± 0.03, and from aSpeed ≈ 0.14 the
				// speed term alone drives it to 0.
				earRot = (1 - aScaleX) * 30 * Math.max(0, 0.12f - aSpeed) + earMRot - aSpeed * 5f;
				earRot = Math.max(earRot, 0);
			}
			
			// The legs move ±0.26 of body width, shifted down by 0.02 of width, in opposite phase.
			legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.26f - main.getWidth() * 0.02f);
			legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.26f - main.getWidth() * 0.02f);
		}
		
		earR.setRadRotation((earR.getRadRotation() + earRot) * 0.5f);
		earL.setRadRotation(-earR.getRadRotation());
		
		super.update();
	}
}
