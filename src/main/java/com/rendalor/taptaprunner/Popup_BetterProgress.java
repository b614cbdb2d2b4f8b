/*
 * Builds a game-pausing popup with three message lines, a pulsing "BetterProgressYes" button and
 * an "AnyPopUpClose" button. After the texts are set, their widest width is compared with the
 * plate width, and all three font sizes shrink by one shared ratio if needed. The line spacing
 * then shrinks by that same ratio, and the buttons stack below the last line. close and update
 * pass to both buttons before the base popup.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class Popup_BetterProgress extends SimplePopUp {
	public final SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleLabel txtC = new SimpleLabel(0x4E6AA2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
	public final SimpleButton btnYes = new SimpleButton(), btnNo = new SimpleButton();

	@Override public void prepare() {
		super.prepare();

		// Set right after super.prepare, so the base class cannot overwrite it before this popup
		// is shown.
		pauseGame = true;
		float plateWidth = Consts.SCENE_HEIGHT * 0.45f;
		setPlate(plateWidth, Consts.SCENE_HEIGHT * 0.384f);
		setHeader(Locals.getText("DG_FOUND_BETTER_PROGRESS_header"));

		// The Yes and No captions reuse localization keys of another dialog.
		btnYes.prepare("BetterProgressYes", bigBtnSizeX, bigBtnSizeY, "popups_btn_notifications", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_SHAREPERMISSION_btnYes"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0*(bigBtnSizeY/medBtnSizeY), medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);
		btnNo.prepare("AnyPopUpClose", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1.00f, Locals.getText("DG_SHAREPERMISSION_btnNo"), medBtnTSize, 0f, medBtnTPosY, 0xFFFFFF, "Helvetica", true);

		txtA.setText(Locals.getText("DG_FOUND_BETTER_PROGRESS_textA"));
		txtB.setText(Locals.getText("DG_FOUND_BETTER_PROGRESS_textB"));
		txtC.setText(Locals.getText("DG_FOUND_BETTER_PROGRESS_textC"));

		// AUTO-SCALE if text is too large
		float fontSize = txtC.slowLabel.getFontSize();
		// The widest label plus a 5% margin is divided into the plate width, capped at 1. For
		// example, a plate of 450 and a widest text of 500 give 450/522.5 ≈ 0.86, so every font
		// drops to 86%. A widest text of 300 gives above 1, which the cap turns into 1. Widths are
		// read before any font change, so this must run after setText.
		float ratio = Math.min(1.00f, plateWidth/(Math.max(Math.max(txtC.getWidth(), txtA.getWidth()), txtB.getWidth())+plateWidth*0.05f));
		txtA.slowLabel.setFontSize(fontSize*ratio);
		txtB.slowLabel.setFontSize(fontSize*ratio);
		txtC.slowLabel.setFontSize(fontSize*ratio);

		txtA.setY(Math.round(height*0.5-textTopVSpace));
		// Spacing shrinks by the same ratio as the fonts, so smaller text also sits closer
		// together.
		txtB.setY(Math.round(txtA.getY() -textVSpace*ratio ));
		txtC.setY(Math.round(txtB.getY() -textVSpace*ratio ));

		btnYes.setY(txtC.getY() -textBottomBigButtonVSpace);
		// The No button sits one big-button height plus a third of a medium height under the Yes
		// button.
		btnNo.setY(btnYes.getY() -bigBtnSizeY -medBtnSizeY*0.33f);
		btnYes.atPopUp = true;
		btnNo.atPopUp = true;
		btnYes.important = true;
		// Yes keeps only the rotation emphasis, without scaling.
		btnYes.importantWithScale = false;
		btnYes.importantRotationPower = 0.2f;

		content.addChild(txtA);
		content.addChild(txtB);
		content.addChild(txtC);
		// btnNo is added before btnYes, and both share the same Z value.
		content.addChild(btnNo);
		content.addChild(btnYes);

		btnNo.setZPos(1002);
		btnYes.setZPos(1002);
		btnNo.textLabel.setZPosition(1020);
		btnYes.textLabel.setZPosition(1020);
		txtA.setZPosition(1020);
		txtB.setZPosition(1020);
		txtC.setZPosition(1020);
	}

	@Override public void close() {
		btnYes.close();
		btnNo.close();
		super.close();
	}

	@Override public void update() {
		btnYes.update();
		btnNo.update();
		super.update();
	}
}
