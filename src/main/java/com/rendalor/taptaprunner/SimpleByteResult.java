/*
 * Callback whose only method, OnSuccess, receives a byte array.
 */
package com.rendalor.taptaprunner;

public interface SimpleByteResult {
    void OnSuccess(byte[] data);
}
