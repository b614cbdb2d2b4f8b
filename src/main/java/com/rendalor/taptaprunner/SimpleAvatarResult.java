/*
 * Callback whose only method, OnSuccess, receives a byte array.
 */
package com.rendalor.taptaprunner;

public interface SimpleAvatarResult {
    void OnSuccess(byte[] data);
}
