package com.rendalor.taptaprunner;

/**
 * Ads: banner, interstitial and reward videos. This default has no ad network, so no ad is ever
 * ready or shown.
 */
public class HeyzapController {

    public static HeyzapController instance = new HeyzapController();

    /** Banner height in pixels, set by the platform once a banner exists. */
    public static int bannerHeight = 0;

    public void start() {
    }

    public void showDebug() {
    }

    public void rareUpdate() {
    }

    public void prepare() {
    }

    public void removeAds() {
    }

    public void update() {
    }

    public void showBanner() {
    }

    public boolean bannerShown() {
        return false;
    }

    /** Returns true when a banner could have been up, so the caller shows it again later. */
    public boolean hideBanner() {
        return false;
    }

    public boolean interstitialIsReady() {
        return false;
    }

    public void showinterstitialForTag() {
    }

    public int getRewardVideoSnailsNum() {
        return 0;
    }

    public boolean rewardVideoIsReady() {
        return false;
    }

    public void fetchRewardVideo() {
    }

    public void showRewardVideo(int snailsNum, boolean livesReward, int worldUnlock, int petId) {
    }
}
