// Stand-in for Flurry Analytics' FlurryAgent (not served as a jar): writes what it is given to the log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "Flurry";

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static class Builder {
        public void build(Context context, String apiKey) {
            Log.i(TAG, "started with key " + apiKey);
        }
    }
}
