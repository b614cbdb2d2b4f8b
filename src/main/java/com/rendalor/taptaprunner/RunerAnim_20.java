/*
 * Animates a heavy runner (petHeavy is set before the base prepare) made of a body and two legs;
 * the light and top sprites are loaded but hidden. While running, update advances runA from
 * aSpeed, squashes the body uniformly and moves the two leg nodes in opposite phase. During a
 * jump, runA is eased toward π/2 or 3π/2 instead, and during a fall nothing here moves.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnim_20 extends RunerAnimBase {
	
	public final Node legA = new Node();
	public final Node legB = new Node();
	
	@Override
	public void prepare() {
		petN = 20;
		petHeavy = true;
		super.prepare();
		
		TexturesController.putInSpriteNode(main, "runer_20_body", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(light, "runer_1_light", texturesSizeFactor, true);
		light.setHidden(true);
		TexturesController.putInSpriteNode(top, "runer_1_top", 0.0055549997f, true);
		top.setHidden(true);
		
		SpriteNode footA1 = new SpriteNode();
		SpriteNode footA2 = new SpriteNode();
		SpriteNode footB1 = new SpriteNode();
		SpriteNode footB2 = new SpriteNode();
		TexturesController.putInSpriteNode(footA1, "runer_20_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footA2, "runer_20_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB1, "runer_20_feet", texturesSizeFactor, true);
		TexturesController.putInSpriteNode(footB2, "runer_20_feet", texturesSizeFactor, true);
		// Each leg node holds a pair of feet at ±0.21 of body width; only the legs' Y changes per
		// frame.
		footA1.setX(main.getWidth() * 0.21f);
		footA2.setX(-footA1.getX());
		footB1.setX(footA1.getX());
		footB2.setX(-footA1.getX());
		
		legA.addChild(footA1);
		legA.addChild(footA2);
		legB.addChild(footB1);
		legB.addChild(footB2);
		addChild(legA);
		addChild(legB);
	}
	
	@Override
	public void onReset() {
		legA.setZPosition(3);
		legB.setZPosition(legA.getZPosition());
	}
	
	@Override
	public void update() {
		if (!atFall) {
			if (atJump) {
				runA = runA % (float) (Math.PI * 2);
				if (runA > (float) Math.PI)
					runA = (runA + (float) Math.PI + (float) (Math.PI / 2.0)) * 0.5f;
				else
					runA = (runA + (float) (Math.PI / 2.0)) * 0.5f;
			} else {
				runA += aSpeed * 4.f;
				float aScaleX = 1 + MathUtils.sin(runA * 2) * 2 * Math.max(0, 0.1f - aSpeed);
				setScaleX((getScaleX() + aScaleX) * 0.5f);
				setScaleY(getScaleX());
			}
			
			// Leg travel is ±0.12 of body width with no downward offset; e.g. at runA = π/2, legA
			// sits 0.12·width up and legB the same distance down.
			legA.setY(main.getWidth() * MathUtils.sin(runA) * 0.12f);
			legB.setY(-main.getWidth() * MathUtils.sin(runA) * 0.12f);
		}
		
		super.update();
	}
}
