/*
 * Builds the popup for unlocking world index 2 and adds that index to the shared Vars.worldVisited
 * list. prepare sets the plate and header, then stacks two centered labels, a tilted cup and one
 * emphasized button, each Y measured from the element above it. The button sends
 * "CheckNewWorldUnlocked" and reuses the big button size with text metrics scaled up from the
 * medium button. close and update forward to the button before the base popup, so the button
 * shares the popup's lifetime.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_WorldC extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SpriteNode cup = new SpriteNode();
	public final SimpleButton btnGoWB = new SimpleButton();

	@Override public void prepare() {
		super.prepare();

		// The membership test means repeated calls leave only one entry for index 2.
		if(!Vars.worldVisited.contains(2))
			Vars.worldVisited.add(2);

		AudioController.playSound("dialogue_shown");

		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.46f);
		setHeader(Locals.getText("DG_WORLDBUNLOCKED_header"));

		btnGoWB.prepare("CheckNewWorldUnlocked", bigBtnSizeX, bigBtnSizeY, "popups_btn_w0", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_WORLDBUNLOCKED_btnCheck"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0*(bigBtnSizeY/medBtnSizeY), medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);

		cup.set("popups_worldunlocked_cup");
		cup.setWidth(Consts.SCENE_HEIGHT*0.15f);
		cup.setHeight(cup.getWidth());
		// The angle is -0.41887903 radians, which is -24 degrees.
		cup.setRadRotation(-0.41887903f);

		txtA.setText(Locals.getText("DG_WORLDBUNLOCKED_messageA_wC"));
		txtB.setText(Locals.getText("DG_WORLDBUNLOCKED_messageB"));

		// textVSpace * 0 leaves the first line exactly textTopVSpace below the top half of the
		// plate.
		txtA.setY(Math.round(height * 0.5f - textTopVSpace - textVSpace * 0));
		txtB.setY(Math.round(txtA.getY() - textVSpace));
		// The cup sits a fixed 0.12 of scene height below txtB, independent of text spacing.
		cup.setY(txtB.getY() - Consts.SCENE_HEIGHT*0.12f);
		// The button goes below the cup, because the cup's width is subtracted along with the text
		// gaps.
		btnGoWB.setY(txtB.getY() - textBottomBigButtonVSpace - textVSpace * 1.2f - cup.getWidth());
		btnGoWB.atPopUp = true;
		btnGoWB.important = true;
		btnGoWB.importantScalePower = 0.15f;
		btnGoWB.importantRotationPower = 0.2f;

		content.addChild(txtA);
		content.addChild(txtB);
		content.addChild(cup);
		content.addChild(btnGoWB);

		// The texts and the button label use 1020 so they draw above the button (1002) and the cup
		// (1000).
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
