/*
 * Notifications stub whose methods do nothing and whose queries report false, so callers of the
 * shared instance see notifications as unavailable and unregistered.
 */
package com.rendalor.taptaprunner;

public class NotificationsController {

	public static NotificationsController instance = new NotificationsController();
	
	public boolean getAvailable() {
		return false;
	}
	
	/**
	 * The argument is ignored; getAvailable stays false.
	 */
	public void setAvailable(boolean available) {
	}
	


	public void remoteRefresh() {
	}

	public void remoteStart() {		
	}
	
	public void remoteSendToChannel(String text, String title, int channelID) {
	}
	
	public void remoteSendToAnyChannel(String text, String title) {
	}
	
	public void OnOff() {
	}

	public void levelStop() {
	}

	public void catchProgress() {
	}
	

	
	public void localPrepare(int id, int secondsLater, String msg, String title)
	{
		
	}
	
	public void localRegister() {
	}

	public void localClearAll() {
	}
	
	public boolean registeredLocal() {
		return false;
	}

}
