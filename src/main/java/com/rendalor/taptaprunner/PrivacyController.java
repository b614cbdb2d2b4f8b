/*
 * Holds static consent and region flags plus a shared singleton whose lifecycle and button hooks
 * do nothing when called.
 */
package com.rendalor.taptaprunner;

public class PrivacyController {
	static public PrivacyController instance = new PrivacyController();
	/**
	 * gdprAgreed has no initializer, so it starts false, as the other two flags do.
	 */
	static public boolean gdprAgreed, country_in_eu = false, identification_allowed = false;

	public void onAppLaunch() {

	}

	public void onBtnDontCollectYes() {

	}

	public void onGameLoaded() {
	}

	public void onBtnDeleteMyData() {

	}
}
