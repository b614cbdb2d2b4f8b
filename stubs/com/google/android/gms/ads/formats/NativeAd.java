// Stand-in for Google Mobile Ads' NativeAd (not served as a jar): only its Image type, which native ads and mappers pass on.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
    public abstract static class Image {
    }
}
