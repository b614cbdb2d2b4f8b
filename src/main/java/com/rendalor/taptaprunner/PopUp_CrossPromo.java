/*
 * Cross-promotion popup that pauses the game and shows the controller's banner texture as a large
 * button. With a banner ID set, yes and no buttons sit over the banner's lower corners; with none,
 * they are hidden and a continue button is added instead. update and close forward to the three
 * buttons before the base popup, and close also tells CrossPromoController that the banner closed.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PopUp_CrossPromo extends SimplePopUp {

	public final SimpleButton btnBANNER = new SimpleButton();
	public final SimpleButton btnYES = new SimpleButton();
	public final SimpleButton btnNO = new SimpleButton();

	public PopUp_CrossPromo() {
		super();
	}

	@Override
	public void prepare() {
		super.prepare();

		pauseGame=true;
		// The plate is the 0.5H by 0.8H banner (ratio 1:1.6) plus 0.03H on each dimension, H being
		// SCENE_HEIGHT: 0.53H by 0.83H.
		setPlate(Consts.SCENE_HEIGHT * 0.03f + Consts.SCENE_HEIGHT * 0.8f / 1.6f, 0.03f * Consts.SCENE_HEIGHT + Consts.SCENE_HEIGHT * 0.8f);

		final float oneSmallButton = Consts.BTN_M_SIZE;

		final float ONE_BUTTON_Y = 0.07f * Consts.SCENE_HEIGHT;

		if (!CrossPromoController.activeBannerID.equals("")) {
			btnBANNER.prepare("CrossPromo_Yes", Consts.SCENE_HEIGHT * 0.8f / 1.6f, Consts.SCENE_HEIGHT * 0.8f, new TextureRegion(CrossPromoController.activeBannerTexture));
			btnYES.prepare("CrossPromo_Yes", oneSmallButton, oneSmallButton, "popups_btn_yes_c", "popups_btn_yes_c_shadow", 1f);
			btnNO.prepare("CrossPromo_No", oneSmallButton, oneSmallButton, "popups_btn_no_c", "popups_btn_yes_c_shadow", 1f);

			// Insets 0.07H from the banner's right and bottom edges: with a 0.5H by 0.8H banner, x
			// = 0.25H - 0.07H = 0.18H and y = -(0.4H - 0.07H) = -0.33H; btnNO mirrors x to -0.18H.
			btnYES.setX(+btnBANNER.width * 0.5f - ONE_BUTTON_Y);
			btnYES.setY(-(btnBANNER.height * 0.5f - ONE_BUTTON_Y));

			btnNO.setX(-btnYES.getX());
			btnNO.setY(btnYES.getY());
		} else {
			// Without an ID every button, the banner included, carries the No name.
			btnBANNER.prepare("CrossPromo_No", Consts.SCENE_HEIGHT * 0.8f / 1.6f, Consts.SCENE_HEIGHT * 0.8f, new TextureRegion(CrossPromoController.activeBannerTexture));
			btnYES.prepare("CrossPromo_No", oneSmallButton, oneSmallButton, "popups_btn_yes_c", "popups_btn_yes_c_shadow", 1f);
			btnNO.prepare("CrossPromo_No", oneSmallButton, oneSmallButton, "popups_btn_no_c", "popups_btn_yes_c_shadow", 1f);
			btnYES.setVisible(false);
			btnNO.setVisible(false);
			dropContinueBtn();
		}
		// The texture is already wrapped in a region above, so the controller's reference is
		// dropped here.
		CrossPromoController.activeBannerTexture = null;

		btnBANNER.atPopUp = true;
		btnYES.atPopUp = true;
		btnNO.atPopUp = true;
		btnBANNER.lockOnTap = true;
		btnBANNER.lockOnTapLockTime = Integer.MAX_VALUE;
		btnYES.lockOnTap = true;
		btnYES.lockOnTapLockTime = Integer.MAX_VALUE;
		btnBANNER.touchScale = 0.99f;

		content.addChild(btnBANNER);
		content.addChild(btnYES);
		content.addChild(btnNO);

		// The banner at 1009 stays beneath both buttons at 1200.
		btnBANNER.setZPos(1009f);
		btnYES.setZPos(1200f);
		btnNO.setZPos(1200f);

	}

	@Override
	public void close() {

		CrossPromoController.bannerClosed();

		btnBANNER.close();
		btnYES.close();
		btnNO.close();
		super.close();
	}

	@Override
	public void update() {
		btnBANNER.update();
		btnYES.update();
		btnNO.update();
		super.update();
	}
}
