/*
 * Pool creating plain MazeTile instances, with 50 passed as its initial count.
 */
package com.rendalor.taptaprunner;

public class MazeTilePool extends MyPool<MazeTile> {

	public MazeTilePool () {
		super(50); // init num
	}

	@Override
	public MazeTile newObject () {
		return new MazeTile();
	}

}
