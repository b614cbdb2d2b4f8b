package com.rendalor.taptaprunner;

public class ObjectsFactory {
	
	public static ObjectsFactory instance=new ObjectsFactory();

	/**
	 * A share provider that shares nothing; platforms that can share return their own.
	 */
	public Share newShareProvider() {
		return new Share();
	}
	
	public SlowLabel newSlowLabel() {
		return new SlowLabel();
	}

}
