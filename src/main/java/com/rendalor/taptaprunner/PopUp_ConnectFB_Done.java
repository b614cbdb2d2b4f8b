/*
 * A message-only popup with a shorter plate and no continue button.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

/** Tells the player that Facebook is connected. */
public class PopUp_ConnectFB_Done extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");

	@Override public void prepare() {
		super.prepare();

		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.25f);
		setHeader(Locals.getText("DG_CONNECTFB_DONE_header"));
		// Without the continue button only the message and header remain.
		dropContinueBtn();

		txtA.setText(Locals.getText("DG_CONNECTFB_DONE_message"));
		// The message is placed after setPlate, textTopVSpace below half the height and rounded to
		// a whole unit.
		txtA.setY(Math.round(height * 0.5f - textTopVSpace));
		content.addChild(txtA);
		txtA.setZPosition(1020);
	}
}
