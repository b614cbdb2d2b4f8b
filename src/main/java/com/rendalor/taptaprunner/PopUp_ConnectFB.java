/*
 * The popup is built in prepare: plate, header, message, then one big button placed under the
 * message; close and update pass to the button before the base popup.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

/**
 * Asks the player to connect to Facebook. Shown once: after it, ConnectFB logs in directly. Its
 * button runs ConnectFB, which closes it and logs in.
 */
public class PopUp_ConnectFB extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleButton btnConnect = new SimpleButton();

	@Override public void prepare() {
		super.prepare();

		// Cleared as soon as the popup is built, so the flag no longer asks for it.
		Vars.waitForFBPopup = false;
		hideOnTap = true;

		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.3f);
		setHeader(Locals.getText("DG_CONNECTFB_header"));

		// Shadow factor, text size and text y are medium-button values scaled by the big-to-medium
		// height ratio, so the label keeps its proportions on the bigger button.
		btnConnect.prepare("ConnectFB", bigBtnSizeX, bigBtnSizeY, "popups_btn_notifications", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_CONNECTFB_btnConnect"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0, medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);

		txtA.setText(Locals.getText("DG_CONNECTFB_message"));
		// Reads height after setPlate; the message goes textTopVSpace below half of it, rounded to
		// a whole unit.
		txtA.setY(Math.round(height * 0.5f - textTopVSpace));
		// Placed from the message's y, so the message must be positioned first.
		btnConnect.setY(txtA.getY() - textBottomBigButtonVSpace);
		btnConnect.atPopUp = true;
		btnConnect.important = true;

		content.addChild(txtA);
		content.addChild(btnConnect);

		// The texts at 1020 sit above the button at 1002.
		btnConnect.setZPos(1002);
		btnConnect.textLabel.setZPosition(1020);
		txtA.setZPosition(1020);
	}

	@Override public void close() {
		btnConnect.close();
		super.close();
	}

	@Override public void update() {
		btnConnect.update();
		super.update();
	}
}
