/*
 * Shows the popup for unlocking world index 1 and records that index in the shared
 * Vars.worldVisited list. prepare builds the layout from the top down: it sizes the plate, sets
 * the header, then places two centered labels, a tilted cup sprite and one pulsing button, each Y
 * derived from the element above it. The button is prepared with the action name
 * "CheckNewWorldUnlocked". close and update pass to the button first, then to the base popup.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_WorldB extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SpriteNode cup = new SpriteNode();
	public final SimpleButton btnGoWB = new SimpleButton();

	@Override public void prepare() {
		super.prepare();

		// The contains check keeps index 1 from being added twice if the popup is prepared again.
		if(!Vars.worldVisited.contains(1))
			Vars.worldVisited.add(1);

		AudioController.playSound("dialogue_shown");

		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.46f);
		setHeader(Locals.getText("DG_WORLDBUNLOCKED_header"));

		// Text size and text Y are multiplied by bigBtnSizeY/medBtnSizeY, so the label grows with
		// the big button, as medium button metrics do.
		btnGoWB.prepare("CheckNewWorldUnlocked", bigBtnSizeX, bigBtnSizeY, "popups_btn_w0", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_WORLDBUNLOCKED_btnCheck"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0*(bigBtnSizeY/medBtnSizeY), medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);

		cup.set("popups_worldunlocked_cup");
		cup.setWidth(Consts.SCENE_HEIGHT*0.15f);
		cup.setHeight(cup.getWidth());
		// The rotation is in radians, so -0.41887903 tilts the cup by -24 degrees.
		cup.setRadRotation(-0.41887903f);

		txtA.setText(Locals.getText("DG_WORLDBUNLOCKED_messageA_wB"));
		txtB.setText(Locals.getText("DG_WORLDBUNLOCKED_messageB"));

		txtA.setY(Math.round(height * 0.5f - textTopVSpace - textVSpace * 0));
		txtB.setY(Math.round(txtA.getY() - textVSpace));
		cup.setY(txtB.getY() - Consts.SCENE_HEIGHT*0.12f);
		// The gap below txtB includes the cup's width, which leaves room for the cup between the
		// second line of text and the button.
		btnGoWB.setY(txtB.getY() - textBottomBigButtonVSpace - textVSpace * 1.2f - cup.getWidth());
		btnGoWB.atPopUp = true;
		btnGoWB.important = true;
		btnGoWB.importantScalePower = 0.15f;
		btnGoWB.importantRotationPower = 0.2f;

		content.addChild(txtA);
		content.addChild(txtB);
		content.addChild(cup);
		content.addChild(btnGoWB);

		// Z order puts the cup (1000) under the button (1002), and puts the button label and both
		// texts (1020) on top.
		btnGoWB.setZPos(1002);
		btnGoWB.textLabel.setZPosition(1020);
		txtA.setZPosition(1020);
		txtB.setZPosition(1020);
		cup.setZPosition(1000);
	}

	@Override public void close() {
		btnGoWB.close();
		super.close();
	}

	@Override public void update() {
		btnGoWB.update();
		super.update();
	}
}
