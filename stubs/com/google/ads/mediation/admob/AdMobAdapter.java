// Stand-in for Google Mobile Ads' AdMobAdapter (not served as a jar): only named as the key of an ad request's extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
