/*
 * The popup is built in prepare with one message and one big button under it; close and update
 * reach the button before the base popup, and unlike the connect popup it leaves waitForFBPopup
 * alone.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

/**
 * Asks a connected player to invite friends. Its button runs ConnectFB, which closes it and
 * opens the invite.
 */
public class PopUp_InviteFriendsFB extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleButton btnInvite = new SimpleButton();

	@Override public void prepare() {
		super.prepare();

		hideOnTap = true;

		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.3f);
		setHeader(Locals.getText("DG_INVITEFRIENDS_header"));

		// Each medium-button metric is scaled by bigBtnSizeY/medBtnSizeY to fit the big button.
		btnInvite.prepare("ConnectFB", bigBtnSizeX, bigBtnSizeY, "popups_btn_notifications", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_INVITEFRIENDS_btnInvite"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0, medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);

		txtA.setText(Locals.getText("DG_INVITEFRIENDS_message"));
		// Height is read after setPlate; the y is rounded to a whole unit.
		txtA.setY(Math.round(height * 0.5f - textTopVSpace));
		// Depends on txtA's y, so the message is positioned before the button.
		btnInvite.setY(txtA.getY() - textBottomBigButtonVSpace);
		btnInvite.atPopUp = true;
		btnInvite.important = true;

		content.addChild(txtA);
		content.addChild(btnInvite);

		// The button label and message at 1020 are drawn over the button at 1002.
		btnInvite.setZPos(1002);
		btnInvite.textLabel.setZPosition(1020);
		txtA.setZPosition(1020);
	}

	/**
	 * The button is closed before the base close tears down the popup.
	 */
	@Override public void close() {
		btnInvite.close();
		super.close();
	}

	@Override public void update() {
		btnInvite.update();
		super.update();
	}
}
