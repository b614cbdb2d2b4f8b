/*
 * Concrete runner animation for pet 0: a heavy pet with its own footstep sounds, a body sprite, a
 * hidden light, two legs bobbing in opposite phase, and two eyes on one leg that drift toward
 * random angles. prepare sets petN and the sound settings before calling the base prepare, which
 * reads them, and then loads the sprites. update advances the gait and the eyes, then calls the
 * base update for rotation, shadow and light.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_0 extends RunerAnimBase
{
	public final SpriteNode legA = new SpriteNode();
	public final SpriteNode legB = new SpriteNode();
	public final SpriteNode eyeR = new SpriteNode();
	public final SpriteNode eyeL = new SpriteNode();
	
	public float eyeRRot = 0f;
	public float eyeLRot = 0f;
	public float eyeRRotSpeed = 0f;
	public float eyeLRotSpeed = 0f;
	
	//===============================================
	public RunerAnim_0()
	{
		super();
	}
	
	@Override
	public void prepare()
	{
		// Must be set before super.prepare, which uses petN for petName, the jump sound names and
		// the tuning texture.
		this.petN = 0;
		
		this.petHeavy = true;
		
		// Звуки шагов
		this.soundStepType = "0";
		this.soundStep1 = "snail_foot1_1";
		this.soundStep2 = "snail_foot1_2";
		this.soundStep3 = "snail_foot1_3";
		this.soundStep4 = "snail_foot1_4";

		//Инициализация
		super.prepare();
		
		//main
		TexturesController.putInSpriteNode(this.main, "runer_0_body", this.texturesSizeFactor, true);
		
		//light
		TexturesController.putInSpriteNode(this.light, "runer_1_light", this.texturesSizeFactor, true);
		// The light layer is loaded but hidden for this pet.
		this.light.setHidden(true);
		
		//Шляпа
		this.top.setY(this.main.getWidth() * 0.329f);
		
		//Ноги
		TexturesController.putInSpriteNode(this.legA, "runer_0_leg_a", this.texturesSizeFactor, true, .5f, 0f);
		TexturesController.putInSpriteNode(this.legB, "runer_0_leg_b", this.texturesSizeFactor, true, .5f, 1f);
		this.legA.setX(0f);
		this.legB.setX(0f);
		this.addChild(this.legA);
		this.addChild(this.legB);
		
		//Глаза
		TexturesController.putInSpriteNode(this.eyeR, "runer_0_eye_r", this.texturesSizeFactor, true, 0.425f, 0.1346f);
		TexturesController.putInSpriteNode(this.eyeL, "runer_0_eye_l", this.texturesSizeFactor, true, 0.625f, 0.1250f);
		// Eye positions are fractions of legA's width, mirrored in X. The eyes are children of
		// legA, so they bob with it.
		this.eyeR.setX(this.legA.getWidth() * 0.22f);
		this.eyeR.setY(this.legA.getWidth() * 0.675f);
		this.eyeL.setX(-this.eyeR.getX());
		this.eyeL.setY(this.eyeR.getY());
		this.legA.addChild(this.eyeR);
		this.legA.addChild(this.eyeL);
	}
	
	@Override
	public void onReset ()
	{
		// Legs get depth 3 and eyes depth 4; the base reset then puts main at 5.
		this.legA.setZPosition(3f);
		this.legB.setZPosition(this.legA.getZPosition());
		
		this.eyeR.setZPosition(4f);
		this.eyeL.setZPosition(this.eyeR.getZPosition());
		
		this.eyeR.setRotation(0);
		this.eyeL.setRotation(0);
	}
	
	@Override
	public void close()
	{
		// Clears the eyes from legA before the base clears this node's own children.
		this.legA.removeAllChildren();
		
		super.close();
	}
	
	@Override
	public void update()
	{
		// Targets stay 0 while falling or jumping, so the eyes ease back toward level.
		float deltaEyeRRot = 0f;
		float deltaEyeLRot = 0f;
		if (!this.atFall && !this.atJump)
		{
			// Phase speed is twice aSpeed. At aSpeed 0.1 the phase advances 0.2 per update, so one
			// full cycle takes about 31 updates.
			this.runA += (this.aSpeed * 2f);
			
			// The two legs move with opposite sines of amplitude 0.03 body widths, and legA is
			// raised a further 0.05 widths.
			this.legA.setY(this.main.getWidth() * MathUtils.sin(this.runA) * .03f + this.main.getWidth() * .05f);
			this.legB.setY(-this.main.getWidth() * MathUtils.sin(this.runA) * .03f);
			
			// A footstep plays once per cycle, on the update where sin(runA) turns from negative
			// to positive.
			if (MathUtils.sin(this.runA) > 0 && MathUtils.sin(this.runA - this.aSpeed * 2f) < 0)
				this.playFootStepSound();
			
			// random(100) draws 0 to 100 inclusive, so each eye picks a new target on about 7 of
			// 101 updates. The right eye aims within −55° to 5° and the left within −5° to 55°.
			if (MathUtils.random(100) < 7)
				this.eyeRRot = -(MathUtils.random(60) - 5f) * MathUtils.degreesToRadians;
			if (MathUtils.random(100) < 7)
				this.eyeLRot = (MathUtils.random(60) - 5f) * MathUtils.degreesToRadians;
			deltaEyeRRot = this.eyeRRot;
			deltaEyeLRot = this.eyeLRot;
		}
		
		this.eyeRRotSpeed = this.rotateEyeAt(this.eyeR, deltaEyeRRot, this.eyeRRotSpeed);
		// Multiplying by 0 drops the left eye's carried speed, so each update its speed comes only
		// from the pull term.
		this.eyeLRotSpeed = this.rotateEyeAt(this.eyeL, deltaEyeLRot, this.eyeLRotSpeed*0f);
		
		super.update();
	}
	
	private float rotateEyeAt (SpriteNode eyeNode, float requiredRotation, float rotationSpeed)
	{
		// The new speed is 0.95 of the previous one plus 0.005 of the angle error, clamped to
		// ±0.0075 rad per update. For a 0.5 rad error at rest it is 0.0025; errors over 1.5 rad at
		// rest hit the clamp.
		float curEyeSpeed = rotationSpeed * .95f + (requiredRotation - eyeNode.getRadRotation()) * .005f;
		if (Math.abs(curEyeSpeed) > .0075f)
			curEyeSpeed = curEyeSpeed * .0075f / Math.abs(curEyeSpeed);
		eyeNode.setRadRotation(eyeNode.getRadRotation() + curEyeSpeed);
		return curEyeSpeed;
	}
}
