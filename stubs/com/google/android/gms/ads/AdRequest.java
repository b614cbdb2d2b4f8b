// Stand-in for Google Mobile Ads' AdRequest (not served as a jar): a request built from test devices and network extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test devices and extras are kept only for toString in this stub; the real AdRequest also hands
 * them back, as through getNetworkExtrasBundle.
 */
public class AdRequest {
    private final List<String> testDevices;
    private final Map<String, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        testDevices = new ArrayList<>(builder.testDevices);
        networkExtras = new HashMap<>(builder.networkExtras);
    }

    @Override
    public String toString() {
        return "AdRequest{testDevices=" + testDevices + ", extras=" + networkExtras + "}";
    }

    public static class Builder {
        private final List<String> testDevices = new ArrayList<>();
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            this.networkExtras.put(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
