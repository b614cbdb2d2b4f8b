/*
 * Wraps the Google Mobile Ads SDK for one activity, keeping a banner, an interstitial and a
 * rewarded video in a singleton whose mutable flags are shared by every method and listener.
 * configure must run first because it sets the lateinit activity that every other method reads,
 * and prepare then creates all three formats. Public methods may be called from any thread: they
 * set guard flags on the calling thread and post SDK work through runOnUiThread. The SDK listeners
 * update the loaded flags, run the stored one-shot callbacks and request the next ad after a
 * close, while isShowingAd is true from a show until its close. The lifecycle methods forward
 * pause, resume and destroy to the banner and the rewarded ad.
 */
package tap.jump.newgame

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.rendalor.taptaprunner.AdMobNativeAtFailScreen
import com.rendalor.taptaprunner.Consts
import com.rendalor.taptaprunner.Debug
import com.rendalor.taptaprunner.HeyzapController
import com.rendalor.taptaprunner.PlatformUtils
import com.rendalor.taptaprunner.PrivacyController

object AdMobMediation {

    /**
     * Reading this before configure has run throws UninitializedPropertyAccessException, so
     * configure must come first.
     */
    internal lateinit var activity: AndroidLauncher

    /**
     * Stays null until the UI block in bannerPrepare creates it; onDestroy sets it back to null,
     * so the next bannerShow prepares a new banner instead of showing one.
     */
    internal var banner: AdView? = null

    internal var interstitial: InterstitialAd? = null
    /**
     * Set only when a load fails and cleared by each new request; interstitialCheck reads it to
     * decide whether to retry.
     */
    internal var interstitialNeedToLoad: Boolean = false
    /**
     * Tracks listener results: true from onAdLoaded until the next request or a failure.
     */
    internal var interstitialIsLoaded: Boolean = false
    /**
     * Set before the UI block that creates the ad runs, so a second interstitialPrepare call
     * returns at once even if the first block has not run yet.
     */
    internal var insterstitial_prepared: Boolean = false
    /**
     * One-shot callback: interstitialShow stores it only when the ad is actually shown, and
     * onAdClosed invokes it and then clears it.
     */
    internal var interstitial_callOnClose: (()->Unit)? = null

    internal var rewardedVideoAd: RewardedVideoAd? = null
    /**
     * True from loadRewardedVideoAd until the loaded or failed callback arrives.
     */
    internal var rewardedOnLoading: Boolean = false
    internal var rewardBasedVideoIsLoaded: Boolean = false
    /**
     * Set before the UI block runs; onDestroy clears it with the ad, so that a new activity in the
     * same process prepares its own.
     */
    internal var rewardBasedVideoIsPrepared: Boolean = false
    /**
     * Invoked and cleared on close, before the incomplete check; rewardBasedVideoShow sets it to
     * null at the start of each show.
     */
    internal var rewardBasedVideo_callOnClose: (()->Unit)? = null
    /**
     * Cleared right after it runs, so a second onRewarded during the same show does not run it
     * again.
     */
    internal var rewardBasedVideo_callOnReward: (()->Unit)? = null
    /**
     * Runs on close only when no reward arrived during that show, and is cleared after it runs.
     */
    internal var rewardBasedVideo_callOnIncomplete: (()->Unit)? = null
    /**
     * Reset by every show and set by onRewarded; the close handler reads it to choose between the
     * reward and incomplete paths.
     */
    internal var rewardBasedVideo_rewardReceived: Boolean = false

    /**
     * Wall-clock milliseconds of the last banner request. For example, with a refresh time of 60,
     * a show at 61000 ms after the load sends a new request, but a show at 30000 ms does not.
     */
    private var lastBannerLoadTime: Long = 0
    /**
     * Set just before an interstitial or rewarded ad is shown and cleared in its close listener;
     * rewardBasedVideoCheck does nothing while it is true.
     */
    internal var isShowingAd: Boolean = false

    /**
     * Loaded last in bannerPrepare's UI block, so it stays null if that block throws first;
     * bannerShow plays it only when it is set.
     */
    private var scaleUpAnim: Animation? = null

    internal var ID_APP: String = "ca-app-pub-0000000000000000~0000000000"

    internal var ID_AD_INTERSTITIAL: String = "123"

    internal var ID_AD_BANNER: String = "ca-app-pub-0000000000000000/1111111111"
    internal var ID_AD_REWARDVIDEO: String = "ca-app-pub-0000000000000000/2222222222"
    internal var ID_AD_NATIVE: String = "ca-app-pub-0000000000000000/3333333333"

    internal var ID_AD_INTERSTITIAL_TEST: String = "ca-app-pub-0000000000000000/4444444444"
    internal var ID_AD_BANNER_TEST: String = "ca-app-pub-0000000000000000/1111111111"
    internal var ID_AD_REWARDVIDEO_TEST: String = "ca-app-pub-0000000000000000/2222222222"
    internal var ID_AD_NATIVE_TEST: String = "ca-app-pub-0000000000000000/3333333333"

    internal var ID_AD_REWARDVIDEO_ADCOLONY: String = "ca-app-pub-0000000000000000/4444444444"
    internal var ID_AD_REWARDVIDEO_APPLOVIN: String = "ca-app-pub-0000000000000000/3333333333"
    internal var ID_AD_REWARDVIDEO_MOBVISTA: String = "ca-app-pub-0000000000000000/3333333333"
    internal var ID_AD_REWARDVIDEO_UNITY: String = "ca-app-pub-0000000000000000/3333333333"
    internal var ID_AD_REWARDVIDEO_VK: String = "ca-app-pub-0000000000000000/3333333333"
    internal var ID_AD_REWARDVIDEO_VUNGLE: String = "ca-app-pub-0000000000000000/3333333333"
    internal var ID_AD_REWARDVIDEO_ADMOB: String = "ca-app-pub-0000000000000000/3333333333"

    internal var ID_AD_BANNER_BATMOBI: String = "ca-app-pub-0000000000000000/1111111111"
    internal var ID_AD_STATIC_BATMOBI: String = "ca-app-pub-0000000000000000/4444444444"

    /**
     * Each entry is added with addTestDevice to the banner, interstitial and rewarded requests
     * built in this object; an empty array adds none.
     */
    internal var TEST_DEVICES = arrayOf<String>()

    /**
     * Starts true; onPause and onResume pause or resume the banner only while it is false.
     */
    internal var bannerIsHidden: Boolean = true

    public val vunglePlacements = arrayOf("VUNGLE_PLACEMENT_ID")

    /**
     * Stores the activity and starts the SDK with ID_APP. An init exception is logged and not
     * rethrown, so later prepare calls still run.
     */
    fun configure(activity: AndroidLauncher) {
        this.activity = activity

        try {
            MobileAds.initialize(activity.applicationContext, ID_APP)
        } catch(e: Exception) {
            Debug.error("Mediation init error", e)
        }
    }

    /**
     * Prepares the rewarded video first, then the native fail-screen ad (only when memory is not
     * low), then the banner and interstitial. It then publishes the smart banner's pixel height
     * for this activity to HeyzapController.
     */
    internal fun prepare() {
        rewardBasedVideoPrepare()
        if (!PlatformUtils.instance.isLowMemory())
        {
            AdMobNativeAtFailScreen.instance = AdMobNativeAtFailScreenImpl()
            AdMobNativeAtFailScreen.instance.prepare()
        }
        bannerPrepare()
        interstitialPrepare()
        HeyzapController.bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(activity)
    }

    fun onDestroy() {
        // The banner sits in this activity's layout, so the next activity prepares its own.
        banner?.destroy()
        banner = null
        // The rewarded ad is destroyed with this activity, and its prepared flag is cleared so
        // that rewardBasedVideoPrepare builds a new one. The interstitial is left untouched.
        if (rewardedVideoAd != null) {
            try {
                rewardedVideoAd!!.destroy(activity)
            }
            catch(e: Exception) {
                Debug.error("Ads: onDestroy", e)
            }
            rewardedVideoAd = null
            rewardBasedVideoIsPrepared = false
        }
    }

    fun onPause() {
        // Both calls share one try, so an exception from the banner also skips the rewarded pause.
        try {
            if (banner != null) {
                if (!bannerIsHidden) {
                    banner!!.pause()
                }
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd!!.pause(activity)
            }
        }
        catch(e: Exception) {
            Debug.error("Ads: onPause error", e)
        }
    }

    fun onResume() {
        // Mirrors onPause: the banner resumes only while shown, and an exception from it also
        // skips the rewarded resume.
        try {
            if (banner != null) {
                if (!bannerIsHidden) {
                    banner!!.resume()
                }
            }
            if (rewardedVideoAd != null) {
                rewardedVideoAd!!.resume(activity)
            }
        }
        catch(e: Exception) {
            Debug.error("Ads: onResume error", e)
        }
    }

    /**
     * Always returns false, reporting that the back press was not handled here.
     */
    public fun onBackPressed(): Boolean { return false }

    public fun onStart() {}

    public fun onStop() {
    }

    //--------------------------------------------------------------
    //Banner
    //--------------------------------------------------------------
    internal fun bannerPrepare() {
        activity.runOnUiThread({
            try {
                if (banner != null) {
                    return@runOnUiThread
                }
                banner = AdView(activity)

                if (banner == null) {
                    return@runOnUiThread
                }

                val banneradView = banner!!

                banneradView.adSize = AdSize.SMART_BANNER

                banneradView.adUnitId = ID_AD_BANNER

                val builder = AdRequest.Builder()

                for (device in TEST_DEVICES)
                {
                    builder.addTestDevice(device)
                }

                (PrivacyController.instance as PrivacyControllerAndroid).registerAdMobRequestExtras(builder, "b")

                banneradView.loadAd(builder.build())

                // Taken after the first load, so the refresh interval in bannerShow counts from
                // this request.
                lastBannerLoadTime = System.currentTimeMillis()

                // Pin the banner to the bottom centre of the parent layout.
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                banneradView.layoutParams = layoutParams

                // The banner listener only logs; no loaded state is kept for the banner.
                banneradView.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        super.onAdClosed()
                        Debug.log("Ads: Banner closed")
                    }

                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Debug.log("Ads: Banner failed to load: "+errorCode.toString())
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Debug.log("Ads: Banner loaded")
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                        Debug.log("Ads: Banner opened")
                    }

                    override fun onAdLeftApplication() {
                        super.onAdLeftApplication()
                        Debug.log("Ads: Banner left applicatin")
                    }
                }

                scaleUpAnim = AnimationUtils.loadAnimation(activity.applicationContext, R.anim.scale_up);
            }
            catch (e: Exception)
            {
                Debug.error("Load banner error", e)
            }
        })
    }

    /**
     * If no banner exists yet, this call only prepares one and returns without showing it, so a
     * later call is needed to show it. bannerIsHidden is set on the calling thread right after the
     * UI block is posted.
     */
    internal fun bannerShow() {
        if (banner == null) {
            bannerPrepare()
            return
        }
        activity.runOnUiThread({
            try {
                if (banner == null) {
                    return@runOnUiThread
                }
                // Adding a view that already has a parent throws IllegalStateException in Android,
                // so the banner is added only when detached.
                if (banner!!.parent == null) {
                    activity.baseLayout.addView(banner)
                }

                // Consts.ADS_BANNER_REFRESH_TIME is in seconds, since it is multiplied by 1000 to
                // compare with milliseconds.
                if (System.currentTimeMillis() - lastBannerLoadTime > Consts.ADS_BANNER_REFRESH_TIME * 1000) {
                    lastBannerLoadTime = System.currentTimeMillis()
                    banner!!.loadAd(AdRequest.Builder().build())
                    Debug.log("Banner load request")
                }

                if (scaleUpAnim != null) {
                    banner!!.startAnimation(scaleUpAnim)
                    return@runOnUiThread
                }
            }
            catch (e: Exception)
            {
                Debug.error("Banner show error", e)
            }
        })
        bannerIsHidden = false
    }

    /**
     * Detaches the banner but keeps the AdView and its loaded ad, so the next bannerShow can add
     * it back without creating a new one.
     */
    internal fun bannerHide() {
        if (banner == null) { return }
        activity.runOnUiThread({
            try {
                if (banner == null) {
                    return@runOnUiThread
                }
                if (banner!!.parent != null) {
                    activity.baseLayout.removeView(banner)
                }
            }
            catch (e: Exception)
            {
                Debug.error("Banner hide error", e)
            }
        })
        bannerIsHidden = true
    }

    //--------------------------------------------------------------
    //Interstitial
    //--------------------------------------------------------------
    internal fun interstitialIsReady(): Boolean {
        if (interstitial == null) {
            return false
        }
        return interstitialIsLoaded
    }

    internal fun interstitialPrepare() {
        if (insterstitial_prepared) {
            return
        }
        insterstitial_prepared = true
        activity.runOnUiThread({
            try {
                interstitial = InterstitialAd(activity)
                if (interstitial == null) {
                    return@runOnUiThread
                }
                interstitial!!.adUnitId = ID_AD_INTERSTITIAL
                interstitial!!.adListener = object : AdListener() {
                    // The next ad is requested before the caller's callback runs, and isShowingAd
                    // is cleared last, so it is still true inside the callback.
                    override fun onAdClosed() {
                        super.onAdClosed()
                        requestNewInterstitial()
                        interstitial_callOnClose?.invoke()
                        interstitial_callOnClose = null
                        isShowingAd = false
                    }

                    // No retry happens here; the failure only flags the ad so that the next
                    // interstitialCheck or interstitialShow sends a new request.
                    override fun onAdFailedToLoad(errorCode: Int) {
                        super.onAdFailedToLoad(errorCode)
                        Debug.log("Ads: Interstitial error to load: " + errorCode.toString())
                        interstitialNeedToLoad = true
                        interstitialIsLoaded = false
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        Debug.log("Ads: Interstitial loaded")
                        interstitialIsLoaded = true
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                        Debug.log("Ads: Interstitial opened")
                    }

                    override fun onAdLeftApplication() {
                        super.onAdLeftApplication()
                        Debug.log("Ads: Interstitial left applicatin")
                    }
                }
                // Sends the first load request once the listener is in place, so the first result
                // is caught.
                requestNewInterstitial()
            }
            catch (e: Exception)
            {
                Debug.error("Interstitial prepare error", e)
            }
        })
        Debug.log("Ads: STATIC : PREPARE")
    }

    /**
     * The flags are cleared on the calling thread before the request is posted, so
     * interstitialIsReady returns false at once. Before interstitialPrepare has run, this returns
     * without sending a request.
     */
    private fun requestNewInterstitial() {
        Debug.log("Ads: STATIC : loading request")
        interstitialNeedToLoad = false
        interstitialIsLoaded = false
        if (!insterstitial_prepared) {
            return
        }
        activity.runOnUiThread({
            try {
                val builder = AdRequest.Builder()

                for (device in TEST_DEVICES)
                {
                    builder.addTestDevice(device)
                }

                (PrivacyController.instance as PrivacyControllerAndroid).registerAdMobRequestExtras(builder, "i")

                if (interstitial == null) {
                    return@runOnUiThread
                }
                interstitial!!.loadAd(builder.build())
            }
            catch (e: Exception)
            {
                Debug.error("Load interstitial error", e)
            }
        })
    }

    /**
     * When not yet prepared, it posts a task that calls interstitialPrepare only if no ad exists;
     * that call posts its own UI block. Otherwise it retries only after a failed load, so a load
     * still in progress is not sent again.
     */
    internal fun interstitialCheck() {
        Debug.log("Ads: STATIC : CHECK")
        if (!insterstitial_prepared) {
            activity.runOnUiThread {
                if (interstitial == null) {
                    interstitialPrepare()
                }
            }
            return
        }
        if (interstitialNeedToLoad) {
            requestNewInterstitial()
            return
        }
    }

    /**
     * The SDK's isLoaded decides the branch, not interstitialIsLoaded. callOnClose is stored only
     * when the ad is shown; if it is not loaded and not already loading, a new request is sent
     * instead.
     */
    internal fun interstitialShow(callOnClose: () -> Unit) {
        interstitialCheck()
        if (!insterstitial_prepared) {
            return
        }
        activity.runOnUiThread({
            try {
                if (interstitial == null) {
                    return@runOnUiThread
                }
                if (interstitial!!.isLoaded) {
                    Debug.log("Ads: STATIC : SHOW - DONE")
                    interstitial_callOnClose = callOnClose
                    // The native fail-screen ad is hidden before the interstitial opens.
                    AdMobNativeAtFailScreen.instance.hideAd()
                    isShowingAd = true
                    interstitial!!.show()
                }
                else {
                    Debug.log("Ads: STATIC : SHOW - NOT READY - WTF")
                    if (!interstitial!!.isLoading) {
                        requestNewInterstitial()
                    }
                }
            }
            catch (e: Exception) {
                Debug.error("Interstitial show error", e)
            }
        })
    }

    //--------------------------------------------------------------
    //Rewarded Video
    //--------------------------------------------------------------
    internal fun rewardBasedVideoIsReady(): Boolean {
        if (rewardedVideoAd == null) { return false }
        return (rewardBasedVideoIsPrepared && rewardBasedVideoIsLoaded)
    }

    /**
     * The flag is set on the calling thread and the instance is created on the UI thread. An
     * existing instance makes the block return, so the listener and the first load are set up only
     * once.
     */
    internal fun rewardBasedVideoPrepare() {
        if (rewardBasedVideoIsPrepared) {
            return
        }
        rewardBasedVideoIsPrepared = true
        activity.runOnUiThread({
            try {
                if (rewardedVideoAd != null) {
                    return@runOnUiThread
                }
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
                if (rewardedVideoAd == null) {
                    return@runOnUiThread
                }

                rewardedVideoAd!!.rewardedVideoAdListener = object : RewardedVideoAdListener {
                    override fun onRewardedVideoAdLeftApplication() {
                        Debug.log("Ads: Rewarded left application")
                    }

                    override fun onRewardedVideoAdLoaded() {
                        Debug.log("Ads: Rewarded ad loaded")
                        rewardedOnLoading = false
                        rewardBasedVideoIsLoaded = true
                    }

                    override fun onRewardedVideoAdOpened() {
                        Debug.log("Ads: Rewarded opened")
                    }

                    override fun onRewarded(reward: RewardItem) {
                        Debug.log("Ads: Rewarded success")
                        rewardBasedVideo_rewardReceived = true
                        rewardBasedVideo_callOnReward?.invoke()
                        rewardBasedVideo_callOnReward = null
                    }

                    override fun onRewardedVideoStarted() {
                        Debug.log("Ads: Rewarded started")
                    }

                    override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                        Debug.log("Ads: Rewarded failed to load " + errorCode.toString())
                        rewardedOnLoading = false
                        rewardBasedVideoIsLoaded = false
                    }

                    override fun onRewardedVideoCompleted() {
                        Debug.log("Ads: Rewarded video completed")
                    }

                    // Order on close: the close callback, then the incomplete callback if no
                    // reward arrived, then the next load, then isShowingAd is cleared.
                    override fun onRewardedVideoAdClosed() {
                        Debug.log("Ads: Rewarded closed")
                        rewardBasedVideo_callOnClose?.invoke()
                        rewardBasedVideo_callOnClose = null

                        if (!rewardBasedVideo_rewardReceived) {
                            rewardBasedVideo_callOnIncomplete?.invoke()
                            rewardBasedVideo_callOnIncomplete = null
                        }

                        if (rewardedVideoAd != null) {
                            loadRewardedVideoAd()
                        }
                        isShowingAd = false
                    }
                }

                // Called directly rather than through loadRewardedVideoAd because this block
                // already runs on the UI thread; the loading flags are not set for this first
                // request.
                loadRewardedVideoUI()
            }
            catch (e: Exception)
            {
                Debug.error("Rewarded prepare error", e)
            }
        })
        Debug.log("Ads: REWARD VIDEO : PREPARE")
    }

    /**
     * The flags change on the calling thread before the load is posted, so rewardBasedVideoIsReady
     * returns false right away.
     */
    private fun loadRewardedVideoAd() {
        rewardedOnLoading = true
        rewardBasedVideoIsLoaded = false
        activity.runOnUiThread({
            loadRewardedVideoUI()
        })
    }

    /**
     * Must run on the UI thread; both callers make sure of this.
     */
    private fun loadRewardedVideoUI() {
        try {
            val builder = AdRequest.Builder()
            for (device in TEST_DEVICES)
            {
                builder.addTestDevice(device)
            }

            (PrivacyController.instance as PrivacyControllerAndroid).registerAdMobRequestExtras(builder, "r")

            if (rewardedVideoAd == null) {
                return
            }
            rewardedVideoAd!!.loadAd(ID_AD_REWARDVIDEO, builder.build())
        }
        catch (e: Exception)
        {
            Debug.error("Rewarded load error", e)
        }
    }

    /**
     * Does nothing while any ad is showing. If not yet prepared it only prepares; otherwise it
     * starts a load whenever the SDK reports the ad as not loaded.
     */
    internal fun rewardBasedVideoCheck() {
        if (isShowingAd) {
            Debug.log("#AdMobMediation: REWARD VIDEO : CHECK :: AD IS SHOWING - BAN")
            return
        }
        Debug.log("Ads: REWARD VIDEO : CHECK")
        if (!rewardBasedVideoIsPrepared) {
            rewardBasedVideoPrepare()
            return
        }
        activity.runOnUiThread({
            if (rewardedVideoAd != null) {
                if (!rewardedVideoAd!!.isLoaded) {
                    loadRewardedVideoAd()
                }
            }
        })
    }

    /**
     * Returns true only when the show has been posted. For example, if the ad is unprepared it
     * prepares it, runs callOnIncomplete at once on the caller's thread and returns false. If
     * prepared but not loaded, it starts a load, runs callOnIncomplete and returns false. If
     * loaded, it stores the callbacks and returns true, and callOnIncomplete then runs only on
     * close without a reward.
     */
    internal fun rewardBasedVideoShow(callOnReward: () -> Unit, callOnIncomplete: (() -> Unit)?): Boolean {
        if (!rewardBasedVideoIsPrepared || rewardedVideoAd == null) {
            rewardBasedVideoPrepare()
            if (callOnIncomplete != null) {
                callOnIncomplete.invoke()
            }
            return false
        }
        if (!rewardBasedVideoIsLoaded) {
            loadRewardedVideoAd()
            if (callOnIncomplete != null) {
                callOnIncomplete.invoke()
            }
            return false
        }
        Debug.log("Ads: REWARD VIDEO : SHOW - DONE")
        rewardBasedVideo_callOnReward = callOnReward
        rewardBasedVideo_callOnClose = null
        rewardBasedVideo_callOnIncomplete = callOnIncomplete

        // Resets the flag so that a reward from an earlier show does not suppress callOnIncomplete
        // for this one.
        rewardBasedVideo_rewardReceived = false

        // Set before the UI block runs, so rewardBasedVideoCheck stops at once even though show()
        // has not been called yet.
        isShowingAd = true

        activity.runOnUiThread({
            try {
                rewardedVideoAd!!.show()
            }
            catch (e: Exception)
            {
                Debug.error("Rewarded show error", e)
            }
        })
        return true
    }
}
