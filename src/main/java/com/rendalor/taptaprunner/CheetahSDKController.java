package com.rendalor.taptaprunner;

/**
 * The publisher SDK's settings card, result card and extra videos. This default has no SDK:
 * nothing shows and every call does nothing.
 */
public class CheetahSDKController {

    public static CheetahSDKController instance = new CheetahSDKController();

    /** The scene shown now: 1 worlds, 2 survival, 3 and 4 game, 5 and 6 fail screen (even: survival). */
    public static int game_scene = 0;

    public boolean resultCardNeedShow = false;
    public boolean settingsCardRedDotVisible = false;

    public int videoHitTop_version = 0;
    public int videoHitTop_played = 0;

    public void rareUpdate(boolean force) {
    }

    public void onMenuStart() {
    }

    public void onLanguageSet() {
    }

    public void onOptionsShow() {
    }

    public void onOptionsHide() {
    }

    public void tryFullScreenAd(boolean force) {
    }

    public void settingsPrepareButtonRedDot(SimpleButton button) {
    }

    public void settingsUpdateButtonRedDot(SimpleButton button, boolean visible) {
    }

    public void settingsUpdateMainButton(SimpleButton button) {
    }

    public void settingsOnButtonTap() {
    }

    public void resultOnFailStart() {
    }

    public void resultSetupButton(SimpleButton button, float size) {
    }

    public void resultUpdateButton(SimpleButton button) {
    }

    public void resultOnButtonTap() {
    }

    public boolean rewardCanShow(boolean check) {
        return false;
    }

    public boolean rewardCanShowHitTop(boolean check) {
        return false;
    }

    public void rewardShow(int snailsNum, boolean livesReward, int worldUnlock, int petId) {
    }

    public void rewardShowHitTop(int snailsNum, boolean livesReward, int worldUnlock, int petId) {
    }
}
