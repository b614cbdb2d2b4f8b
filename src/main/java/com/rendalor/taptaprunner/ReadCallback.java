/*
 * Single-method callback interface that passes one String to run.
 */
package com.rendalor.taptaprunner;

public interface ReadCallback {
	public void run(String letters);
}
