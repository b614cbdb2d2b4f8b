/*
 * Callback that Server.simpleRequest calls on the app thread with the response text after a 2xx
 * status.
 */
package com.rendalor.taptaprunner;

public interface SimpleHttpResult {
    void OnSuccess(String data);
}
