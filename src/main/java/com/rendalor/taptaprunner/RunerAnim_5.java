/*
 * Animates a winged runner rig with two single-sprite legs and two mirrored wings. While running,
 * update advances runA, bobs the legs in opposite phase, squashes the body and aims the wings at a
 * speed-dependent angle. In a jump or fall, runA is left unchanged and the wings ease toward angle
 * 0. The left wing always copies the negated right wing angle.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_5 extends RunerAnimBase {
	
	public final SpriteNode legR = new SpriteNode();
	public final SpriteNode legL = new SpriteNode();
	
	public final SpriteNode wingR = new SpriteNode();
	public final SpriteNode wingL = new SpriteNode();
	
	@Override
	public void prepare() {
		petN = 5;
		
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_5_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_5_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_5_top", texturesSizeFactor, true);
		top.setY(main.getWidth() * 0.39f);
		
		TexturesController.putInSpriteNode(legR, "runer_5_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(legL, "runer_5_feet", texturesSizeFactor, true);
		legR.setX(main.getWidth() * 0.26f);
		legL.setX(-legR.getX());
		legR.setRadRotation(-0.31415927f);
		legL.setRadRotation(-legR.getRadRotation());
		addChild(legL);
		addChild(legR);
		
		TexturesController.putInSpriteNode(wingR, "runer_5_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);
		TexturesController.putInSpriteNode(wingL, "runer_5_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);
		wingL.setScaleX(-1.0f);
		wingR.setX(main.getWidth() * 0.28f);
		wingR.setY(main.getWidth() * 0.125f);
		wingL.setX(-wingR.getX());
		wingL.setY(wingR.getY());
		addChild(wingL);
		addChild(wingR);
	}
	
	@Override
	public void onReset() {
		legL.setZPosition(3);
		legR.setZPosition(legL.getZPosition());
		wingR.setZPosition(4);
		wingL.setZPosition(wingR.getZPosition());
		// Reset puts the wings straight at the running rest angles instead of easing them in from
		// their previous pose.
		wingR.setRadRotation(-0.5f * (float) Math.PI);
		wingL.setRadRotation(0.5f * (float) Math.PI);
	}
	
	@Override
	public void update() {
		float aWR = 0;
		
		if (!atFall && !atJump) {
			runA += aSpeed * 3.9f;
			
			legR.setY(main.getWidth() * MathUtils.sin(runA) * 0.28f);
			legL.setY(-legR.getY());
			
			aWR = -0.5f * (float) Math.PI;
			// Above aSpeed 0.075 the wings lift by aSpeed·8 plus a flap of 0.5·aSpeed·sin(runA);
			// e.g. aSpeed 0.1 adds 0.8 ± 0.05.
			if (aSpeed > 0.075f)
				aWR += 0.5f * aSpeed * MathUtils.sin(runA) + aSpeed * 8;
			
			// The squash amplitude 2.5·(0.12 − aSpeed) vanishes from aSpeed 0.12; at aSpeed 0.08
			// the target scale swings between 0.9 and 1.1.
			float aScaleX = 1.f + MathUtils.sin(runA * 2) * 2.5f * Math.max(0, 0.12f - aSpeed);
			setScaleX((getScaleX() + aScaleX) * 0.5f);
			setScaleY(getScaleX());
		}
		
		// The gap halves each frame: easing from −π/2 toward 0, the angle goes −π/4, then −π/8,
		// and so on.
		wingR.setRadRotation((wingR.getRadRotation() * 1 + aWR) * 0.5f);
		wingL.setRadRotation(-wingR.getRadRotation());
		
		super.update();
	}
}
