/*
 * Pool that creates FacebookPlayerAvatar instances on demand, passing 16 to MyPool.
 */
package com.rendalor.taptaprunner;

public class FacebookPlayerAvatarPool extends MyPool<FacebookPlayerAvatar> {

	public FacebookPlayerAvatarPool() {
		super(16);
	}

	@Override
	public FacebookPlayerAvatar newObject() {
		return new FacebookPlayerAvatar();
	}

}
