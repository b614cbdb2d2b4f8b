// Stand-in for Google Mobile Ads' CustomEventNativeListener (not served as a jar): how a custom native event reports back.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper;

public interface CustomEventNativeListener {
    void onAdLoaded(UnifiedNativeAdMapper mapper);

    void onAdFailedToLoad(int errorCode);
}
