/*
 * Pool contract that Pools uses to clear every pool and collect peaks.
 */
package com.rendalor.taptaprunner;

public interface PoolFree {
	int getPeak();
	void freeObject(Object object);
	void clear();
}
