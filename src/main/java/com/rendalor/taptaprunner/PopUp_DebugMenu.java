/*
 * Developer popup with a continue button and five labelled buttons stacked down the plate. prepare
 * names and lays out each button, and update and close forward to all five before the base popup.
 */
package com.rendalor.taptaprunner;

public class PopUp_DebugMenu extends SimplePopUp {


	public final SimpleButton btnAdsPanel = new SimpleButton();
	public final SimpleButton btnClearSaves = new SimpleButton();
	public final SimpleButton btnUnlockAll = new SimpleButton();
	public final SimpleButton btnGetBoosts = new SimpleButton();
	public final SimpleButton btnRoboAction = new SimpleButton();



	public PopUp_DebugMenu() {
		super();
	}

	@Override
	public void prepare() {
		super.prepare();


		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.75f);
		setHeader("DEV MENU");

		dropContinueBtn();

		// All five buttons share the same size, art and label style; only the name and caption
		// differ.
		btnAdsPanel.prepare("Debug_AdsPanel", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, "Open HeyZap", medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		btnClearSaves.prepare("Debug_ClearSaves", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, "Clear Saves", medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		btnUnlockAll.prepare("Debug_UnlockAll", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, "Unlock All", medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		btnGetBoosts.prepare("Debug_GetBoosters", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, "Get Boosters", medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		btnRoboAction.prepare("Debug_RoboAction", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, "Robo On/Off", medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);

		// The stack starts 1.33 button heights below textTopVSpace from the plate top, and each
		// next button steps 1.33 heights lower, so the fifth sits at height/2 - textTopVSpace -
		// 6.65 medBtnSizeY.
		btnAdsPanel.setY(height * 0.5f -textTopVSpace-medBtnSizeY*1.33f);
		btnClearSaves.setY(btnAdsPanel.getY() - medBtnSizeY*1.33f);
		btnUnlockAll.setY(btnClearSaves.getY() - medBtnSizeY*1.33f);
		btnGetBoosts.setY(btnUnlockAll.getY() - medBtnSizeY*1.33f);
		btnRoboAction.setY(btnGetBoosts.getY() - medBtnSizeY*1.33f);
		btnAdsPanel.atPopUp=true;
		btnClearSaves.atPopUp=true;
		btnUnlockAll.atPopUp=true;
		btnGetBoosts.atPopUp=true;
		btnRoboAction.atPopUp=true;

		// The add order differs from the on-screen order; positions come only from the setY calls
		// above.
		content.addChild(btnUnlockAll);
		content.addChild(btnClearSaves);
		content.addChild(btnAdsPanel);
		content.addChild(btnGetBoosts);
		content.addChild(btnRoboAction);

		// Every button's z lies between 1002 and 1003 and every label's is 1200 or above, so by z
		// each label is above every button.
		btnUnlockAll.setZPos(1002.1346f);
		btnClearSaves.setZPos(1002.7951f);
		btnAdsPanel.setZPos(1002.65497f);

		btnGetBoosts.setZPos(1002.65424f);
		btnRoboAction.setZPos(1002.65424f);

		btnUnlockAll.textLabel.setZPosition(1200.0004f);
		btnClearSaves.textLabel.setZPosition(1200.001f);
		btnAdsPanel.textLabel.setZPosition(1200.002f);
		btnGetBoosts.textLabel.setZPosition(1200.005f);
		btnRoboAction.textLabel.setZPosition(1200.006f);

	}




	@Override
	public void close() {

		btnAdsPanel.close();
		btnClearSaves.close();
		btnUnlockAll.close();
		btnGetBoosts.close();
		btnRoboAction.close();


		super.close();
	}

	@Override
	public void update() {
		btnAdsPanel.update();
		btnClearSaves.update();
		btnUnlockAll.update();
		btnGetBoosts.update();
		btnRoboAction.update();

		super.update();
	}

}
