/*
 * Callback that receives the root of a parsed JSON answer.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.JsonValue;

public interface SimpleResult {
    void onSuccess(JsonValue root);
}
