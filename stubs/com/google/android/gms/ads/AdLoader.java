// Stand-in for Google Mobile Ads' AdLoader (not served as a jar): a native ad loads at once and goes to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        unifiedListener = builder.unifiedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        Log.d("Ads", "native " + adUnitId + " load " + request);
        if (unifiedListener != null) {
            // The listener is called before loadAd returns, with a fixed ad; the real AdLoader
            // fetches an ad over the network and calls back later.
            unifiedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Stand-in ad", "An ad shown by the ad stand-in.", "Open", "Stand-in advertiser"));
        } else if (adListener != null) {
            // No format asked for: nothing can be loaded.
            adListener.onAdFailedToLoad(0);
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            // The options are dropped here, while the real builder sends them with each request.
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
