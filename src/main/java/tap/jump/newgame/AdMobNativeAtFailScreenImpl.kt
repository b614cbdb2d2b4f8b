/*
 * Loads one native ad in the background and, once it has arrived and enough levels are complete,
 * places a view with its headline just under linked_node, centred across the screen. prepare sends
 * the request on the UI thread and stores the ad when the loader hands it over; showAd needs both
 * a node and a stored ad, so calling it earlier does nothing. hideAd removes the view, drops the
 * ad and requests a new one, so each show uses a fresh ad. update hides the ad while a popup is
 * shown, and disable hides it and stops further loads and shows.
 */
package tap.jump.newgame

import android.widget.RelativeLayout
import android.widget.TextView
import com.badlogic.gdx.math.Vector2
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.rendalor.taptaprunner.AdMobNativeAtFailScreen
import com.rendalor.taptaprunner.Consts
import com.rendalor.taptaprunner.Debug
import com.rendalor.taptaprunner.Index
import com.rendalor.taptaprunner.PrivacyController
import com.rendalor.taptaprunner.Vars

/**
 * A native AdMob ad shown under linked_node on the fail screen. It hides itself while a popup
 * covers the fail screen, and a new ad is loaded after each hide.
 */
class AdMobNativeAtFailScreenImpl : AdMobNativeAtFailScreen() {

    /**
     * Written by the load listener on the UI thread and cleared by hideAd; while it is null,
     * showAd returns early.
     */
    private var ad: UnifiedNativeAd? = null
    /**
     * Built on the first show and kept; later shows only reattach it to the layout.
     */
    private var adView: UnifiedNativeAdView? = null
    /**
     * Set before the UI-thread work, so a second showAd call before the view is placed returns
     * early.
     */
    private var shown = false
    private var disabled = false

    override fun prepare() {
        if (disabled || Vars.adsDisabled) return
        val activity = AdMobMediation.activity
        activity.runOnUiThread {
            try {
                val builder = AdRequest.Builder()
                for (device in AdMobMediation.TEST_DEVICES) builder.addTestDevice(device)
                (PrivacyController.instance as PrivacyControllerAndroid).registerAdMobRequestExtras(builder, "n")
                AdLoader.Builder(activity, AdMobMediation.ID_AD_NATIVE)
                        .forUnifiedNativeAd(object : UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
                            override fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd) {
                                // Only success is handled, so after a failed load ad stays null
                                // and showAd keeps returning early.
                                ad = unifiedNativeAd
                            }
                        })
                        .build().loadAd(builder.build())
            } catch (e: Exception) {
                Debug.error("Native ad load error", e)
            }
        }
    }

    override fun showAd() {
        val node = linked_node ?: return
        val loaded = ad ?: return
        // The settings give the levels done before the ad is shown, as for the banner.
        if (disabled || Vars.adsDisabled || shown || Vars.totalLevelsComplete() < Consts.ADS_NATIVE_MIN_LEVEL) return
        shown = true
        ad_was_hidden_with_update = false

        // Stage coordinates of the button's bottom edge, then pixels from the screen's top.
        val transform = node.affineWorldTransform
        // m02 and m12 are the node's world translation; taking half the height off gives its
        // bottom edge. For example, a centre at y 300 with height 80 gives 260, which the stage
        // turns into screen pixels counted from the top.
        val pos = Index.instance.stage.stageToScreenCoordinates(Vector2(transform.m02, transform.m12 - node.height * 0.5f))
        val activity = AdMobMediation.activity
        activity.runOnUiThread {
            try {
                val view = adView ?: UnifiedNativeAdView(activity).also {
                    val text = TextView(activity)
                    text.text = loaded.headline
                    it.addView(text)
                    adView = it
                }
                view.setNativeAd(loaded)
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                // The screen y is used as the top margin in pixels, so the ad's top lines up with
                // the node's bottom edge.
                params.topMargin = pos.y.toInt()
                view.layoutParams = params
                // hideAd detaches the view, so after a hide the next show adds it to the layout
                // again.
                if (view.parent == null) activity.baseLayout.addView(view)
            } catch (e: Exception) {
                Debug.error("Native ad show error", e)
            }
        }
    }

    override fun hideAd() {
        if (!shown) return
        shown = false
        // Dropping the ad makes the next showAd wait for the ad that prepare requests below.
        ad = null
        AdMobMediation.activity.runOnUiThread {
            val view = adView
            if (view?.parent != null) AdMobMediation.activity.baseLayout.removeView(view)
        }
        prepare()
    }

    override fun update() {
        // A popup over the fail screen covers the ad's place; one that is closing no longer does.
        if (shown && Index.instance.popup?.shown == true) {
            hideAd()
            // Set after hideAd; the next showAd sets it back to false.
            ad_was_hidden_with_update = true
        }
    }

    override fun disable() {
        hideAd()
        // hideAd runs first, so one more ad is still requested before the flag blocks prepare.
        disabled = true
    }
}
