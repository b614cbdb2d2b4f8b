/*
 * Builds and animates a runner figure flagged as heavy. It uses a body texture and shared light
 * and top textures, and hides both of those. Two mirrored feet hang on each of two leg nodes.
 * update runs each frame: it advances the gait phase runA, applies a small scale pulse and a short
 * leg stroke, then calls the base update.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_16 extends RunerAnimBase {

	public final Node legA = new Node();
	public final Node legB = new Node();
	
	@Override
	public void prepare() {
		petN = 16;
		// Both petN and petHeavy are assigned before super.prepare() runs.
		petHeavy = true;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_16_body", texturesSizeFactor, true);
		// light and top still get textures but are hidden right after.
		TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
		light.setHidden(true);
		TexturesController.putInSpriteNode(top, "runer_1_top", texturesSizeFactor, true);
		top.setHidden(true);
		
		SpriteNode fA = new SpriteNode();
		SpriteNode fB = new SpriteNode();
		SpriteNode fC = new SpriteNode();
		SpriteNode fD = new SpriteNode();
		
		TexturesController.putInSpriteNode(fA, "runer_16_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fB, "runer_16_feet_a", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fC, "runer_16_feet_b", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(fD, "runer_16_feet_b", texturesSizeFactor, true);
		
		// Both pairs of feet sit at ±0.175 of main's width, which needs main's texture to be
		// loaded above.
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
				// While jumping, runA is reduced modulo 2π and halved toward π/2 or 3π/2, so the
				// legs settle at their widest.
				if (runA > MathUtils.PI) runA = (runA + MathUtils.PI + MathUtils.HALF_PI) * 0.5f;
				else runA = (runA + MathUtils.HALF_PI) * 0.5f;
			}
			else {
				runA += aSpeed * 4f;
				// The 0.5 factor gives a quarter of the pulse used with factor 2. At aSpeed 0.05,
				// sx ranges only over 0.975 to 1.025.
				float sx = 1f + MathUtils.sin(runA * 2f) * 0.5f * Math.max(0f, 0.1f - aSpeed);
				setScaleX((getScaleX() + sx) * 0.5f);
				setScaleY(getScaleX());
			}
			// For main width w, legA spans 0.15w to 0.24w and legB spans −0.13w to −0.23w, a
			// shorter stroke.
			legA.setY(main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.09f + main.getWidth() * 0.15f);
			legB.setY(-main.getWidth() * Math.abs(MathUtils.sin(runA)) * 0.10f - main.getWidth() * 0.13f);
		}
		
		super.update();
	}
}
