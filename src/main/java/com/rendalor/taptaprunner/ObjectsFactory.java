package com.rendalor.taptaprunner;

public class ObjectsFactory {
	
	public static ObjectsFactory instance=new ObjectsFactory();

	/**
	 * Always null; callers get no share provider.
	 */
	public Share newShareProvider() {
		return null;
	}
	
	public SlowLabel newSlowLabel() {
		return new SlowLabel();
	}

}
