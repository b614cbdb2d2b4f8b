/*
 * Turns gameplay, advertising and purchase moments into named events and routes them to pushEvent,
 * sendToMostro or appsFlyerEvent. Many level events are tagged NL when LEVEL is beyond the best
 * completed level of the current world, and OL otherwise. Level numbers are sent as three-digit
 * strings. Callers must set LEVEL before reporting level events. The static helpers go through the
 * shared instance in insctance.
 */
package com.rendalor.taptaprunner;

public class Statistic {
    public static Statistic insctance = new Statistic();
    /**
     * LEVEL is compared with Vars.bestLevel(Vars.world) + 1 to choose between NL and OL. With best
     * level 4, LEVEL 5 gives NL and LEVEL 3 gives OL.
     */
    public int LEVEL = 0;

    public String worldP = "";

    public final StringBuilder postString = new StringBuilder(64);

    public void setWorldP() {
        // World 0 gets an empty suffix. Any other world gets a dash plus its letter from
        // Consts.WORLD_LETTER.
        if (Vars.world == 0) worldP = "";
        else worldP = " – WORLD " + Consts.WORLD_LETTER.get(Vars.world);
    }

    public void start() {
    }

    public void dispatch() {
    }


    private void sendToMostro(String action) {
    }

    public void pushEvent(String type, String name, String value) {
        // The three-argument form passes onlyGA as false.
        pushEvent(type, name, value, false);
    }

    public void pushEvent(String type, String name, String value, boolean onlyGA) {
    }

    public void levelFail() {
        appsFlyerEvent("levelFail - " + Consts.WORLD_LETTER.get(Vars.world), 1);
        if (LEVEL >= Vars.bestLevel(Vars.world) + 1) {
            pushEvent("PROGRESS", "Level Failed - NL", currentLevel());
        } else {
            pushEvent("PROGRESS", "Level Failed - OL", currentLevel());
        }

        // A failure during a snail run also reports a snail failure, before the fail action is
        // sent.
        if (RunersController.onSnail) {
            snailFailed();
        }
        sendToMostro("fail");
    }

    public void levelFinished() {
        appsFlyerEvent("levelFinished - " + Consts.WORLD_LETTER.get(Vars.world), 1);
        if (LEVEL >= Vars.bestLevel(Vars.world) + 1) {
            pushEvent("PROGRESS", "Level Complete - NL", currentLevel());
        } else {
            pushEvent("PROGRESS", "Level Complete - OL", currentLevel());
        }
    }

    public void snailUsed(int usedState) { // 1-first time
        if (LEVEL >= Vars.bestLevel(Vars.world) + 1) {
            pushEvent("PROGRESS", "Snail Used - NL", currentLevel());
        } else {
            pushEvent("PROGRESS", "Snail Used - OL", currentLevel());
        }

        // A usedState of 1 adds a second event marked First on top of the regular one.
        if (usedState == 1) {
            if (LEVEL >= Vars.bestLevel(Vars.world) + 1) {
                pushEvent("PROGRESS", "Snail Used First - NL", currentLevel());
            } else {
                pushEvent("PROGRESS", "Snail Used First - OL", currentLevel());
            }
        }
        sendToMostro("snailstart");
    }

    private void snailFailed() {
        if (LEVEL >= Vars.bestLevel(Vars.world) + 1) {
            pushEvent("PROGRESS", "Snail Failed - NL", currentLevel());
        } else {
            pushEvent("PROGRESS", "Snail Failed - OL", currentLevel());
        }
        sendToMostro("snailfail");
    }

    public void skipUsed(int usedState) { // 1-first time
        // Skip events use the current level but have no NL or OL split.
        pushEvent("PROGRESS", "Skip Used", currentLevel());
        if (usedState == 1) {
            pushEvent("PROGRESS", "Skip Used First", currentLevel());
        }
        sendToMostro("skipused");
    }

    public void skipGotFromSnails(int fromLevel) {
        pushEvent("PROGRESS", "Skip Got from Snails", levelToString(fromLevel), true);
    }

    public void levelUnlocked(int level) {
        pushEvent("PROGRESS", "Level Unlocked", levelToString(level));
        int count = Vars.totalLevelsComplete();
        boolean needSend = false;
        // A count of 0 sends nothing. Otherwise milestones fall every 10 up to 100, every 50 up to
        // 500, and every 100 beyond that. For example, 60 and 150 send an event, while 120 and 550
        // do not.
        if (count > 0) {
            if (count <= 100) {if (count%10 == 0) needSend = true;}
            else if (count <= 500) {if (count%50 == 0) needSend = true;}
            else {if (count%100 == 0) needSend = true;}
            if (needSend) {
                appsFlyerEvent("levelsBeat - " + count, 1);
            }
        }

    }

    public void levelCrownGot(int level) {
        // This compares the level passed in, not LEVEL.
        if (level >= Vars.bestLevel(Vars.world) + 1) {
            pushEvent("PROGRESS", "Crown achieved - NL", levelToString(level));
        } else {
            pushEvent("PROGRESS", "Crown achieved - OL", levelToString(level));
        }

    }

    public void doubleRewardVideoPrepared() {
        pushEvent("IAP", "Double Reward Banner shown", currentLevel());
    }

    public void videoShow_CheetahHitTop() {
        pushEvent("VIDEO_SHOW", "CMPlay HitTop", "1", true);
    }

    public void videoShow_CheetahNormal() {
        pushEvent("VIDEO_SHOW", "CMPlay Normal", "1", true);
    }

    public void videoWatched(int snails, boolean gotLives, int worldUnlock, int crate) {
        // The ANY event is always pushed first. Then one event is pushed for each reward that is
        // positive or true.
        pushEvent("VIDEO_WATCHED", "ANY", "1", true);
        if (snails > 0) pushEvent("VIDEO_WATCHED", "Snail", levelToString(snails), true);
        if (gotLives) pushEvent("VIDEO_WATCHED", "Lives", "1", true);
        if (crate > 0) pushEvent("VIDEO_WATCHED", "Opened Crate", levelToString(crate), true);
        if (worldUnlock > 0) pushEvent("VIDEO_WATCHED", "World Unlock", levelToString(worldUnlock), true);

        // When Vars.world is 1000, the event is labelled Lives. Otherwise the label carries the
        // reward video's snail count and the in-a-row counter from GameGUI_SnailGotAch.
        if (Vars.world == 1000) pushEvent("IAP", "VIDEO - Lives", currentLevel());
        else pushEvent("IAP", "VIDEO - Snail " + HeyzapController.instance.getRewardVideoSnailsNum() + " - p " + GameGUI_SnailGotAch.shownFromVideoInARow, currentLevel());

        afVideoWatched();
    }

    public void interstitialShown() {
        afInterstitialShown();
    }


    public void iapSnail1() {
        pushEvent("IAP", "IAP - Snail S", currentLevel());
    }

    public void iapSnail2() {
        pushEvent("IAP", "IAP - Snail M", currentLevel());
    }

    public void iapSkipLevel() {
        pushEvent("IAP", "IAP - Skip level", currentLevel());
    }

    public void iapRemoveAds() {
        pushEvent("IAP", "IAP - Remove Ads", levelToString(Vars.bestLevel(Vars.world) + 1));
    }

    public void idleSnail() {
        pushEvent("IAP", "IDLE - Snail", levelToString(Vars.bestLevel(Vars.world) + 1));
    }

    public void idleSkipLevel() {
        pushEvent("IAP", "IDLE - Skip Level", levelToString(Vars.bestLevel(Vars.world) + 1));
    }

    public void tutorSnails() {
        pushEvent("IAP", "Got Tutorial Snails", currentLevel());
    }

    public void friendsSnails(int count) {
        pushEvent("IAP", "Got Friends Snails", Integer.toString(count));
    }

    public void facebookConnected() {
        pushEvent("SOCIAL", "Facebook Connected", levelToString(Vars.bestLevel(Vars.world) + 1));
    }

    public void inviteFriends() {
        pushEvent("SOCIAL", "Invite Friends Pressed", levelToString(Vars.bestLevel(Vars.world) + 1));
    }

    public void rateUs() {
        // Before the first rating, an extra First event is pushed ahead of the regular one.
        if (!RateController.rated) pushEvent("SOCIAL", "Rate Us Pressed First", currentLevel());
        pushEvent("SOCIAL", "Rate Us Pressed", currentLevel());
    }

    /**
     * These counters are static, so every instance shares them. The first call of each helper also
     * sends a first-time event.
     */
    public static int afVideoWatched_Num = 0;
    public static int afInterstitialShown_Num = 0;

    public static void afVideoWatched() {
        insctance.appsFlyerEvent("watchVideo", 1);
        if (afVideoWatched_Num == 0) {
            insctance.appsFlyerEvent("firstWatchVideo", 1);
        }
        afVideoWatched_Num++;
    }

    public static void afInterstitialShown() {
        insctance.appsFlyerEvent("viewInterstitial", 1);
        if (afInterstitialShown_Num == 0) {
            insctance.appsFlyerEvent("firstViewInterstitial", 1);
        }
        afInterstitialShown_Num++;
    }

    public static void videoAgain(boolean accepted) {
        // The label carries the in-a-row counter and the world number, ending in YES or NO.
        if (accepted) insctance.pushEvent("POPUP", "VIDEO AGAIN P-" + GameGUI_SnailGotAch.shownFromVideoInARow + " W-" + Vars.world + " - YES", insctance.currentLevel());
        else insctance.pushEvent("POPUP", "VIDEO AGAIN P-" + GameGUI_SnailGotAch.shownFromVideoInARow + " W-" + Vars.world + " - NO", insctance.currentLevel());
    }

    public static int adxLoadedCounter = 0;

    public void adxBannerLoaded() {
        // The counter is post-incremented, so the first loaded banner reports "0".
        pushEvent("ADS", "ADX BANNER LOADED", Integer.toString(adxLoadedCounter++));
    }

    public void adxBannerLoadFailed() {
        pushEvent("ADS", "ADX LOAD FAILED", "");
    }

    // zero-padded to three digits
    private String levelToString(int lvl) {
        // For example, 7 gives 007, 42 gives 042, and 123 or larger is returned unpadded. For -5,
        // both divisions give 0, so the result is 00-5.
        if (lvl / 100 == 0) {
            if (lvl / 10 == 0) {
                return "00" + Integer.toString(lvl);
            } else {
                return "0" + Integer.toString(lvl);
            }
        } else {
            return Integer.toString(lvl);
        }
    }

    private String currentLevel() {
        // This depends on LEVEL being set for the level being reported.
        return levelToString(LEVEL);
    }

    public void appsFlyerEvent(String eventName, Object value) {

    }

}
