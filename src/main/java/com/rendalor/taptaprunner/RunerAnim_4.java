/*
 * Animates a winged runner rig with two single-sprite legs, two mirrored wings and a key node
 * whose four child sprites are shown one at a time as a looping frame sequence. While running,
 * update advances runA, bobs the legs, eases the wings toward a speed-dependent angle and squashes
 * the body; outside a fall it may also drop a feather particle. atAction raises particlesChance,
 * which then halves every frame outside a fall. updateKey runs from prepare, onReset and every
 * update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_4 extends RunerAnimBase {
	
	public final SpriteNode legR = new SpriteNode();
	public final SpriteNode legL = new SpriteNode();
	
	public final SpriteNode wingR = new SpriteNode();
	public final SpriteNode wingL = new SpriteNode();
	
	public final Node keys = Pools.nodePool.obtain();
	public final SpriteNode key1 = new SpriteNode();
	public final SpriteNode key2 = new SpriteNode();
	public final SpriteNode key3 = new SpriteNode();
	public final SpriteNode key4 = new SpriteNode();
	/**
	 * The number of updateKey calls between key frame switches, recomputed from aSpeed while
	 * running.
	 */
	public float keyUpdateSpeed = 20;
	public float keyUpdateCounter = 0;
	public int keyState = 0;
	public float particlesChance = 0;
	
	@Override
	public void prepare() {
		petN = 4;
		petHaveWings = true;
		
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_4_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_4_light", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(top, "runer_4_top", texturesSizeFactor, true);
		top.setY(main.getWidth() * 0.329f);
		
		TexturesController.putInSpriteNode(legR, "runer_1_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(legL, "runer_1_feet", texturesSizeFactor, true);
		legR.setX(main.getWidth() * 0.21f);
		legL.setX(-legR.getX());
		legR.setRadRotation(-0.31415927f);
		legL.setRadRotation(-legR.getRadRotation());
		addChild(legL);
		addChild(legR);
		
		TexturesController.putInSpriteNode(wingR, "runer_4_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);
		TexturesController.putInSpriteNode(wingL, "runer_4_wing", texturesSizeFactor, true, 0.1111f, 0.7097f);
		wingL.setScaleX(-1.0f);
		wingR.setX(main.getWidth() * 0.28f);
		wingR.setY(main.getWidth() * 0.125f);
		wingL.setX(-wingR.getX());
		wingL.setY(wingR.getY());
		addChild(wingR);
		addChild(wingL);
		
		TexturesController.putInSpriteNode(key1, "runer_4_key1", texturesSizeFactor, true, 0.5f, 1.0f);
		TexturesController.putInSpriteNode(key2, "runer_4_key2", texturesSizeFactor, true, 0.5f, 1.0f);
		TexturesController.putInSpriteNode(key3, "runer_4_key3", texturesSizeFactor, true, 0.5f, 1.0f);
		// key4 reuses the key2 texture mirrored, so the loop runs key1, key2, key3, then mirrored
		// key2.
		TexturesController.putInSpriteNode(key4, "runer_4_key2", texturesSizeFactor, true, 0.5f, 1.0f);
		key4.setScaleX(-1.f);
		
		keys.setZPosition(4.0f);
		key1.setZPosition(4.0f);
		key2.setZPosition(4.0f);
		key3.setZPosition(4.0f);
		key4.setZPosition(4.0f);
		
		keys.addChild(key1);
		keys.addChild(key2);
		keys.addChild(key3);
		keys.addChild(key4);
		addChild(keys);
		keys.setY(-main.getWidth() * 0.33f);
		
		updateKey();
	}
	
	@Override
	public void close() {
		keys.free();
		super.close();
	}
	
	@Override
	public void onReset() {
		particlesChance = 0.0f;
		
		legL.setZPosition(3);
		legR.setZPosition(legL.getZPosition());
		wingR.setZPosition(4);
		wingL.setZPosition(wingR.getZPosition());
		wingR.setRadRotation(-0.5f * (float) Math.PI);
		wingL.setRadRotation(0.5f * (float) Math.PI);
		
		keys.setZPosition(4);
		key1.setZPosition(4);
		key2.setZPosition(4);
		key3.setZPosition(4);
		key4.setZPosition(4);
		
		keyUpdateCounter = 0;
		// With the counter at 0, the following updateKey at once advances keyState to 1, so key2
		// is the first frame shown after a reset.
		keyState = 0;
		
		updateKey();
	}
	
	
	@Override
	public void update() {
		
		float aWR = 0;
		
		if (!atFall) {
			if (!atJump) {
				
				runA += aSpeed * 4.0f;
				
				legR.setY(main.getWidth() * MathUtils.sin(runA) * 0.27f);
				legL.setY(-legR.getY());
				
				// Running wings aim at −π/2; above aSpeed 0.075 they lift by aSpeed·8 plus a small
				// flap, e.g. aSpeed 0.1 adds 0.8 ± 0.05. In a jump or fall aWR stays 0.
				aWR = -0.5f * (float) Math.PI;
				if (aSpeed > 0.075f)
					aWR += 0.5f * aSpeed * MathUtils.sin(runA) + aSpeed * 8;
				
				float aScaleX = 1.f + MathUtils.sin(runA * 2) * 2.0f * Math.max(0, 0.1f - aSpeed);
				setScaleX((getScaleX() + aScaleX) * 0.5f);
				setScaleY(getScaleX());
				
				// Faster running switches keys sooner: aSpeed 0.05 gives 15 calls per frame, and
				// below 0.025 the cap of 30 applies; at zero speed the last value is kept.
				if (aSpeed != 0) keyUpdateSpeed = Math.min(30.f, 0.75f / aSpeed);
			}
			
			// feather particles
			if (MathUtils.random(100) < aSpeed * 10 + particlesChance)
				dropParticle();
			particlesChance *= 0.5f;
		}
		
		wingR.setRadRotation((wingR.getRadRotation() * 1 + aWR) * 0.5f);
		wingL.setRadRotation(-wingR.getRadRotation());
		
		updateKey();
		
		super.update();
	}
	
	@Override
	public void atAction(final String actionName) {
		super.atAction(actionName);
		if (actionName.equals("Jump")) particlesChance += 150.0f;
		else particlesChance += 75.0f;
	}
	
	private void dropParticle() {
		if (Vars.game == null) return;
		
		// Feathers spawn only on devices not marked weak and with weakRate 0; each starts on a
		// circle of RUNER_RADIUS around the game's runner at a random angle, with a scale of 1.0
		// to 1.5 times texturesSizeFactor.
		if (!Index.instance.isWeakDevice && Index.weakRate == 0) {
			float rad = MathUtils.random(360) * MathUtils.degreesToRadians;
			float scale = MathUtils.random(50) * 0.01f + 1.0f;
			SimpleParticle p = Vars.game.particles.dropParticle("runer_4_feather", scale * texturesSizeFactor);
			p.setX(Vars.game.runer.getX() + Consts.RUNER_RADIUS * MathUtils.sin(rad));
			p.setY(Vars.game.runer.getY() + Consts.RUNER_RADIUS * MathUtils.cos(rad));
			p.alphaDelay = 10;
			p.alphaHideSpeed = 0.05f;
			p.scaleSpeed = -0.001f;
			p.setRadRotation(MathUtils.random(360) * MathUtils.degreesToRadians);
			p.rotationSpeed = -MathUtils.random(100) * 0.001f;
			// Values 51 to 100 pass, so about half the feathers spin the other way and are
			// mirrored.
			if (MathUtils.random(100) > 50) {
				p.rotationSpeed = -p.rotationSpeed;
				p.setScaleX(-1);
			}
		}
	}
	
	private void updateKey() {
		// The counter drops by one per call; only at 0 or below is it reloaded and the next of
		// four states shown, with all sprites hidden first so exactly one is visible.
		keyUpdateCounter -= 1;
		if (keyUpdateCounter > 0) return;
		keyUpdateCounter = keyUpdateSpeed;
		
		keyState = ++keyState % 4;
		
		key1.setHidden(true);
		key2.setHidden(true);
		key3.setHidden(true);
		key4.setHidden(true);
		
		if (keyState == 0) key1.setHidden(false);
		if (keyState == 1) key2.setHidden(false);
		if (keyState == 2) key3.setHidden(false);
		if (keyState == 3) key4.setHidden(false);
	}
	
}
