// Stand-in for Google Mobile Ads' NativeMediationAdRequest (not served as a jar): what mediation hands a custom native event.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.formats.NativeAdOptions;

public interface NativeMediationAdRequest {
    NativeAdOptions getNativeAdOptions();
}
