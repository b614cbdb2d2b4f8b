package com.rendalor.taptaprunner;

/**
 * A native ad under a button of the fail screen. This default has no ad network, so nothing
 * shows.
 */
public class AdMobNativeAtFailScreen {

    public static AdMobNativeAtFailScreen instance = new AdMobNativeAtFailScreen();

    /** The button the ad is placed under. */
    public SimpleButton linked_node;

    /** Set when update() hid a shown ad, so it can be shown again. */
    public boolean ad_was_hidden_with_update = false;

    public void prepare() {
    }

    public void showAd() {
    }

    public void hideAd() {
    }

    public void update() {
    }

    public void disable() {
    }
}
