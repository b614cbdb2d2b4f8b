/*
 * Routes the game's ad requests on Android: banners, interstitials and rewarded videos go through
 * AdMobMediation, with CheetahSDKController offered as a rewarded fallback or first choice. The
 * constructor calls start, and update acts as a polling loop that re-checks video readiness and
 * hides the banner when it should not be visible. showRewardVideo stores the reward parameters in
 * fields before a mediation video plays, and the completion callback reads them back to pick and
 * grant the reward. AndroidLauncher.skipResume is set true before a full-screen ad and cleared in
 * its callbacks.
 */
package tap.jump.newgame

import com.badlogic.gdx.Gdx
import com.rendalor.taptaprunner.AdMobNativeAtFailScreen
import com.rendalor.taptaprunner.AdsController
import com.rendalor.taptaprunner.BoostersController
import com.rendalor.taptaprunner.ButtonsController
import com.rendalor.taptaprunner.CheetahSDKController
import com.rendalor.taptaprunner.Consts
import com.rendalor.taptaprunner.Debug
import com.rendalor.taptaprunner.DoubleRewardController
import com.rendalor.taptaprunner.HeyzapController
import com.rendalor.taptaprunner.Index
import com.rendalor.taptaprunner.Mate
import com.rendalor.taptaprunner.PopUp_Nointernet
import com.rendalor.taptaprunner.PopUp_RewardVideoNotReady
import com.rendalor.taptaprunner.PopUp_RewardVideoNotReadyShort
import com.rendalor.taptaprunner.RunersController
import com.rendalor.taptaprunner.Statistic
import com.rendalor.taptaprunner.SurvivalController
import com.rendalor.taptaprunner.Vars

class HeyzapControllerAndroid : HeyzapController {
    private val application: AndroidLauncher

    //Reward Vars
    private var rewardVideoSnailsNum = 0
    /**
     * Reward parameters captured only on the mediation path of showRewardVideo; they keep their
     * last values until the next mediation video is shown.
     */
    private var rewardVideoLivesReward = false
    private var rewardVideoWorldUnlock = 0
    private var rewardVideoPetId = 0
    /**
     * Counts update calls; readiness is re-checked only after more than 600 calls.
     */
    private var checkVideoAvailableCounter = 0
    private var isVideoAvailable = false

    constructor(application: AndroidLauncher) {
        this.application = application
        start()
    }

    override fun start() {
        if (disabled) return
        setupCallbacks()
    }

    override fun showDebug() {
    }

    override fun rareUpdate() {
        fetchRewardVideo()
    }

    override fun prepare() {
        if (disabled) return
        AdMobMediation.prepare()
        prepareBanner(false)
        rareUpdate()
    }

    override fun removeAds() {
        hideBanner()
        AdMobNativeAtFailScreen.instance.disable()
    }

    override fun update() {
        if (disabled) return
        checkVideoAvailableCounter++
        if (checkVideoAvailableCounter > 600 && Vars.game != null && Vars.game.gui != null && Vars.game.gui.atFail) {
            isVideoAvailable = AdMobMediation.rewardBasedVideoIsReady()
            if (!isVideoAvailable) {
                fetchRewardVideo()
            }
            checkVideoAvailableCounter = 0
        }
        // && binds tighter than ||, so the banner hides when a game exists with fewer than
        // ADS_BANNER_MIN_LEVEL levels done in world 0, or whenever onSnail is true.
        if (Vars.game != null && Vars.totalLevelsComplete() < Consts.ADS_BANNER_MIN_LEVEL && Vars.world == 0 || RunersController.onSnail) {
            hideBanner()
        }
    }

    private fun prepareBanner(immediately: Boolean) {
        if (!Consts.WITH_AD_BANNER) return
    }

    override fun showBanner() {
        if (disabled) return
        if (!Consts.WITH_AD_BANNER) return
        if (Vars.adsDisabled) return
        AdMobMediation.bannerShow()
    }

    override fun bannerShown(): Boolean {
        return !AdMobMediation.bannerIsHidden
    }

    /**
     * Returns false only when banners are off in Consts; otherwise true even if already hidden.
     */
    override fun hideBanner(): Boolean {
        if (!Consts.WITH_AD_BANNER) return false
        AdMobMediation.bannerHide()
        return true
    }

    override fun interstitialIsReady(): Boolean {
        return AdMobMediation.interstitialIsReady()
    }

    override fun showinterstitialForTag() {
        if (disabled) return
        // An interstitial is shown only while ads are enabled and no banner is visible.
        if (!Vars.adsDisabled && !bannerShown()) {
            // Cleared again inside the callback once the interstitial finishes.
            AndroidLauncher.skipResume = true
            AdMobMediation.interstitialShow {
                Index.instance.removePleaseWait()
                AdsController.resetinterstitialTimer("any")
                Statistic.insctance.interstitialShown()
                AndroidLauncher.skipResume = false
            }
        }
    }

    override fun getRewardVideoSnailsNum(): Int {
        return rewardVideoSnailsNum
    }

    override fun rewardVideoIsReady(): Boolean {
        return AdMobMediation.rewardBasedVideoIsReady()
    }

    override fun fetchRewardVideo() {
        if (disabled) return
        AdMobMediation.rewardBasedVideoCheck()
    }

    override fun showRewardVideo(snailsNum: Int, livesReward: Boolean, worldUnlock: Int, petId: Int) {
        if (disabled) return
        Debug.log("Ads Controller: showRewardVideo")
        if (livesReward) ButtonsController.doAction("AnyPopUpClose")

        //two video system
        if (CheetahSDKController.instance.rewardCanShowHitTop(true)) {
            // Still requests a mediation video so one can be ready for the next request.
            if (!rewardVideoIsReady()) fetchRewardVideo()
            ButtonsController.lockForTime(40)
            CheetahSDKController.instance.rewardShowHitTop(snailsNum, livesReward, worldUnlock, petId)
        } else {
            if (AdMobMediation.rewardBasedVideoIsReady()) {
                // Stored before showing because the completion callback takes its reward from
                // these fields.
                rewardVideoSnailsNum = snailsNum
                rewardVideoLivesReward = livesReward
                rewardVideoWorldUnlock = worldUnlock
                rewardVideoPetId = petId
                AndroidLauncher.skipResume = true
                Debug.log("Ads Controller: video is ready. Showing...")
                // The first lambda runs on completion, the second when the video is not completed.
                AdMobMediation.rewardBasedVideoShow({ onRewardedVideoCompleted() }) { onRewardedVideoIncomplete() }
            } else {
                fetchRewardVideo()
                if (CheetahSDKController.instance.rewardCanShow(true)) {
                    Debug.log("Ads Controller: show cross promo")
                    ButtonsController.lockForTime(40)
                    CheetahSDKController.instance.rewardShow(snailsNum, livesReward, worldUnlock, petId)
                } else if (Vars.index != null) {
                    if (Mate.isConnectedToNetwork()) {
                        // The full popup is for plain snail rewards only; lives, world or pet
                        // rewards get the short one.
                        if (!livesReward && worldUnlock <= 0 && petId <= 0) Vars.index.addPopupToNext(PopUp_RewardVideoNotReady()) else Vars.index.addPopupToNext(PopUp_RewardVideoNotReadyShort())
                    } else {
                        Vars.index.addPopupToNext(PopUp_Nointernet())
                    }
                }
            }
        }
    }

    private fun onRewardedVideoCompleted() {
        Debug.log("Ads Controller: onRewardedVideoCompleted")
        // postRunnable moves the work onto the libGDX application thread.
        if (Consts.ADS_INTERSTITIAL_GOODEVENT_C_REWARDVIDEO) Gdx.app.postRunnable {
            AdsController.resetinterstitialTimer("good_event")
        }
        Gdx.app.postRunnable {
            // One reward only, by priority: world unlock, lives, pet, then snails; e.g.
            // worldUnlock 2 with livesReward true gives only the world unlock.
            if (rewardVideoWorldUnlock > 0) Vars.giveWorldUnlockVideoReward(rewardVideoWorldUnlock) else if (rewardVideoLivesReward) SurvivalController.video_watched() else if (rewardVideoPetId > 0) RunersController.onCrateOpen(rewardVideoPetId) else {
                BoostersController.addSnail(rewardVideoSnailsNum, true, true)
                DoubleRewardController.reset()
            }
            Vars.hideFailFailedText = true
            Statistic.insctance.videoWatched(rewardVideoSnailsNum, rewardVideoLivesReward, rewardVideoWorldUnlock, rewardVideoPetId)
        }
        // Runs right away, before the posted reward code executes.
        AndroidLauncher.skipResume = false
    }

    private fun onRewardedVideoIncomplete() {
        Debug.log("Ads Controller: onRewardedVideoIncomplete")
        Gdx.app.postRunnable {
            val game = Index.instance.game
            // Hides the snail shop only when both game and gui are non-null.
            game?.gui?.let { it.snailsShop.hide(false) }
        }
        AndroidLauncher.skipResume = false
    }

    private fun setupCallbacks() {

    }

    companion object {
        const val disabled = false
    }

}
