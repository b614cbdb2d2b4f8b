/*
 * Menu logo that slides vertically. prepare loads the texture and sizes it to 0.385 of the scene
 * height, widening it to scene width plus 2, with matching aspect, when narrower. It then starts
 * at showY or hideY. Each update moves y one sixth of the way to its target, e.g. 0 towards 60
 * gives 10, and hides the logo within 0.1 of hideY. close disposes the region's texture.
 */
package com.rendalor.taptaprunner;

public class MenuLogo extends SpriteNode {

	public float fCounter = 0;

	public final float showY = Consts.SCREEN_SAFE_AREA_HEIGHT * 0.25f;
	public final float hideY = Consts.SCREEN_SAFE_AREA_HEIGHT * 1.25f;

	public float prevY = hideY;

	public MenuLogo () {

	}

	public void prepare () {
		prepare(false);
	}

	public void prepare (boolean withShow) {
		setTexture(TexturesController.getFromFile("logo"));
		{
			setHeight(Consts.SCENE_HEIGHT * 0.385174418f);
			setWidth(getHeight() * originalWidth / originalHeight);

			if (getWidth() <= Consts.SCENE_WIDTH) {
				setWidth(Consts.SCENE_WIDTH + 2);
				setHeight(getWidth() * originalHeight / originalWidth);
			}
		}
		setZPosition(-100);

		setY(withShow ? showY : hideY);

		prevY = getY();

		update(withShow);
	}

	public void close () {
		removeAllChildren();

		if (textureRegion != null && textureRegion.getTexture() != null) {
			textureRegion.getTexture().dispose();
		}
	}

	public void update () {
		update(false);
	}

	public void update (boolean withShow) {

		float center = 0;

		setX(center);

		if (withShow) {
			setY((prevY * 5 + showY) * (1.0f / 6));
			if (getHidden()) {
				setHidden(false);
			}
		} else {
			setY((prevY * 5 + hideY) * (1.0f / 6));
			if (!getHidden()) if (Math.abs(getY() - hideY) < 0.1f) {
				setHidden(true);
			}
		}

		prevY = getY();
	}
}
