/*
 * Default platform answers: internet present, no Wi-Fi, write permission granted, 60 Hz refresh,
 * language en, empty version and country, no top padding and no low memory; the open and show
 * actions do nothing.
 */
package com.rendalor.taptaprunner;

public class PlatformUtils {

	public static PlatformUtils instance=new PlatformUtils();

	public String appVersion() {
		return "";
	}

	public boolean isInternet() {
		return true;
	}
	
	public float getScreenTopPadding() {
		return 0;
	}
	
	/**
	 * Neither runnable is invoked.
	 */
	public void requestWriteExternalPermission(Runnable resolveCode, Runnable rejectCode) {
	}
	
	public boolean hasWriteExternalPermissions() {
		return true;
	}
	
	public boolean isWifi() {
		return false;
	}
	
	public void openRating() {
		
	}
	
	public void openStore(String packageName) {
		
	}

	
	public void openLink(String link) {
		
		
	}

	public void showWebView(String url) {
	}

	public boolean isLowMemory() {
		return false;
	}

	public String getDefaultLanguageCode() {
		return "en";
	}
	
	public String getDefaultLanguageCountry() {
		return "";
	}

	public float getRefreshRate() {
		return 60f;
	}
}
