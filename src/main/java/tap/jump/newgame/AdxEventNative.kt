/*
 * Loads AdMob unified native ads on behalf of a custom-event mediation request and hands them back
 * through the mediation listener. requestNativeAd builds the request with test devices and privacy
 * extras, then configures an AdLoader. A successful load is wrapped in Mapper, which copies the
 * ad's assets and binds the loaded ad to the shown view. A failure passes its error code through.
 */
package tap.jump.newgame

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.ads.mediation.NativeMediationAdRequest
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.mediation.customevent.CustomEventNative
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.rendalor.taptaprunner.PrivacyController

class AdxEventNative : CustomEventNative {

  override fun requestNativeAd(
      context: Context, listener: CustomEventNativeListener, adUnitId: String,
      nativeMediationAdRequest: NativeMediationAdRequest, bundle: Bundle?
  ) {
    log("requestNativeAd")

    val adRequest = AdRequest.Builder()
    // Each configured test device id is added to the request builder.
    if (AdMobMediation.TEST_DEVICES.size != 0) for (id in AdMobMediation.TEST_DEVICES) adRequest.addTestDevice(id)
    (PrivacyController.instance as PrivacyControllerAndroid?)?.registerAdMobRequestExtras(adRequest, "n")

    // The loader is built with the activity held by AdMobMediation, not the context passed in.
    val loader = AdLoader.Builder(AdMobMediation.activity, adUnitId)
    loader.forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
      override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
        log("Ad loaded")
        // The listener receives the mapper, not the ad itself, so mediation sees the copied
        // assets.
        listener.onAdLoaded(Mapper(unifiedNativeAd))
      }
    })
    loader.withNativeAdOptions(nativeMediationAdRequest.nativeAdOptions)
    loader.withAdListener(object : AdListener() {

      override fun onAdFailedToLoad(error: Int) {
        listener.onAdFailedToLoad(error)
      }

    })
    val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
    // A second options object, starting video muted, is passed after the request's own native
    // options.
    loader.withNativeAdOptions(NativeAdOptions.Builder().setVideoOptions(videoOptions).build())

    // The request is built only here, after test devices and privacy extras have been added.
    loader.build().loadAd(adRequest.build())
  }

  fun log(msg: String) {
    println("ADX NATIVE: $msg")
  }

  override fun onDestroy() {
  }

  override fun onPause() {
  }

  override fun onResume() {
  }

  /**
   * Copies every asset of the loaded ad into the mapper fields when it is constructed.
   */
  class Mapper(val ad: UnifiedNativeAd) : UnifiedNativeAdMapper() {

    init {
      this.advertiser = ad.advertiser
      headline = ad.headline
      body = ad.body
      callToAction = ad.callToAction
      icon = ad.icon
      images = ad.images
      price = ad.price
      store = ad.store
      starRating = ad.starRating
      // Both flags being true tell the mediation layer that this mapper handles clicks and
      // impressions itself.
      overrideClickHandling = true
      overrideImpressionRecording = true
    }

    /**
     * Only a UnifiedNativeAdView gets the loaded ad bound to it, letting that ad track its own
     * clicks and impressions; other views reach only the default tracking.
     */
    override fun trackViews(view: View?, clickable: Map<String, View>?, nonClickable: Map<String, View>?) {
      (view as? UnifiedNativeAdView)?.setNativeAd(ad)
      super.trackViews(view, clickable, nonClickable)
    }

  }
}
