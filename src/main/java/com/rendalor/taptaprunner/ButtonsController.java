/*
 * Routes every button press, identified by a string name, to the matching game, menu, popup, ad,
 * purchase or social action, and plays the shared click sound afterwards. Callers pass extra data
 * through the static fields, mainly paramInt and paramBool, which must be set before doAction runs
 * because many cases read them as a level index, world id, pet id or reward amount. Input can be
 * blocked by the locked flag or by a tick-based time lock: lockForTime starts or lengthens it, and
 * update must be called once per tick to count it down. Some cases call doAction again with
 * another name, mostly "VA_RestartScene" or "AnyPopUpClose", which pass the lock check regardless
 * of the flags.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;

import kotlin.Unit;

public class ButtonsController {
    /**
     * When true, presses go through even while locked or timeLocked, so popup buttons keep working
     * over a blocked scene.
     */
    public static boolean btnAtPopUp;
    /**
     * Manual lock, set outside this class; while true only popup presses and the two
     * always-allowed names reach the switch.
     */
    public static boolean locked;

    public static String paramString = "";
    /**
     * Shared argument for the next doAction call; each case gives it its own meaning, e.g. a level
     * index for "LevelButton" or a pet id for "FailPetChooseBtn".
     */
    public static int paramInt;
    /**
     * Shared argument read only by "FailPetChooseBtn" here, where it chooses between the crate
     * path and the purchase path.
     */
    public static boolean paramBool;
    public static float btnX;
    public static float btnY;
    public static int tmpCounter;

    /**
     * Raised by lockForTime and cleared by update once timeLockedCounter reaches zero.
     */
    public static boolean timeLocked;
    /**
     * Ticks left on the time lock; update only lowers it while timeLocked is set, and it stops at
     * zero.
     */
    public static int timeLockedCounter;


    /**
     * With ticks = 0 this starts no new lock; it only re-raises timeLocked if a counter is still
     * running.
     */
    public static void lockForTime() {
        lockForTime(0);
    }

    /**
     * Counts the time lock down by one tick per call. After lockForTime(40), the 40th call brings
     * the counter to 0 and clears timeLocked, so presses are blocked for exactly 40 calls.
     */
    public static void update() {
        if (timeLocked) {
            // Pre-decrement: the counter is lowered before the test, so a counter of 1 unlocks on
            // this call.
            if (--timeLockedCounter <= 0) {
                timeLocked = false;
            }
        }
    }

    /**
     * Only ever lengthens a lock: a smaller or zero ticks leaves the counter alone, and timeLocked is
     * set whenever the counter is still positive.
     */
    public static void lockForTime(int ticks) {
        if (timeLockedCounter < ticks) {
            timeLockedCounter = ticks;
        }
        if (timeLockedCounter > 0) {
            timeLocked = true;
        }
    }

    /**
     * Runs the action named by btnName if the lock check passes. Unknown names fall to the default
     * case and still play the click sound, because actionHappened starts true. A "break" inside a
     * case only leaves the switch, so early exits also end with the click sound unless the case
     * cleared actionHappened first.
     */
    public static void doAction(String btnName) {


        // && binds tighter than ||, so this reads as (!locked && !timeLocked) or any of the three
        // bypasses. Restart and popup-close must always get through, or the nested calls from the
        // debug and cross-promo cases would be dropped while a lock is active.
        if (!locked && !timeLocked
                || btnAtPopUp
                || btnName.equals("VA_RestartScene")
                || btnName.equals("AnyPopUpClose")) {
            // Cases that play their own sound, or that only delegate to another doAction call, set
            // this to false to avoid a second click.
            boolean actionHappened = true;
            switch (btnName) {
                case "GameCenter": {
                    // Logs in when the service is not ready. Otherwise it reconnects if needed
                    // and, on success, opens the Google Play popup.
                    if (!GameCenter.Companion.getInstance().ready()) {
                        GameCenter.Companion.getInstance().login();
                    } else {
                        GameCenter.Companion.getInstance().reconnectIfNeeded(
                                () -> {
                                    // The callbacks are Kotlin function types, so the success one
                                    // returns Unit.INSTANCE to meet that signature.
                                    Index.instance.dropPopUp(new PopUp_GooglePlay());
                                    return Unit.INSTANCE;
                                }, () -> {
                                    return null;
                                }
                        );
                    }
                }
                break;
                case "Achievements": {
                    GameCenter.Companion.getInstance().showAchs();
                }
                break;
                case "Leaderboards": {
                    GameCenter.Companion.getInstance().showLeaderboears();
                }
                break;
                case "Logout": {
                    GameCenter.Companion.getInstance().logout();
                    // The logout button lives on a popup, so the popup is removed once the session
                    // ends.
                    Index.instance.removePopUp();
                }
                break;
                case "Debug_RoboAction": {
                    Consts.ROBO_ACTION = !Consts.ROBO_ACTION;
                }
                break;
                case "BetterProgressYes": {
                    // Only acts outside the menu: it tears down the running game and opens the
                    // worlds menu.
                    if (!Index.instance.atMenu) {
                        Vars.index.removePopUp();
                        Vars.index.stopGame();
                        Vars.index.startMenu("worlds");
                    }
                }
                break;
                case "Debug_GetBoosters": {
                    BoostersController.addSnail(50, false, false);
                    BoostersController.addSkipLevel(20);
                }
                break;
                case "Debug_UnlockAll": {
                    // No click here because the nested "VA_RestartScene" call below does the
                    // visible work.
                    actionHappened = false;
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    // Sets every world's best level to its total level count and its best tile to
                    // 10, then sets a nonzero best score. That score later makes "VA_RestartScene"
                    // pick a menu scene other than title.
                    for (int worldId : Consts.TOTAL_LEVELS_KEYS) {
                        Vars.bestLevel(worldId, Consts.TOTAL_LEVELS(worldId));
                        Vars.bestLevelTile(worldId, 10);
                    }
                    Vars.bestScore = 100;
                    BoostersController.snailsUnlocked = true;
                    // Saves are pushed before the restart so the rebuilt scene reads the unlocked
                    // progress.
                    Saves.push();
                    ButtonsController.doAction("VA_RestartScene");
                }
                break;
                case "Debug_ClearSaves": {
                    actionHappened = false;
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    // Both paid and free booster counters are zeroed in memory before the local
                    // and server saves are cleared, so the restarted scene starts from empty.
                    BoostersController.paidSnails = 0;
                    BoostersController.freeSnails = 0;
                    BoostersController.paidSkipLevel = 0;
                    BoostersController.freeSkipLevel = 0;
                    Saves.debugClearSaves();
                    Server.debugClearSaves();
                    FacebookController.logOut();
                    ButtonsController.doAction("VA_RestartScene");
                }
                break;
                case "Debug_AdsPanel": {
                    HeyzapController.instance.showinterstitialForTag();
                }
                break;
                case "CrossPromo_No": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        // Delegates to "AnyPopUpClose", which also empties the queued popups and
                        // calls rareUpdate.
                        ButtonsController.doAction("AnyPopUpClose");
                    }
                }
                break;
                case "CrossPromo_Yes": {
                    // An empty active banner id means no banner is shown, so nothing is opened.
                    if (!CrossPromoController.activeBannerID.equals("")) {
                        PlatformUtils.instance.openStore(CrossPromoController.activeBannerID);
                        // The close is posted to run later on the render thread, after the store
                        // has been opened, instead of inside this call.
                        Gdx.app.postRunnable(() -> {
                            ButtonsController.doAction("AnyPopUpClose");
                        });
                    }
                }
                break;
                case "OptionsCheetahSetting": {
                    CheetahSDKController.instance.settingsOnButtonTap();
                }
                break;
                case "OptionsPrivacyCollect": {
                    Vars.index.dropPopUp(new PopUp_Privacy_DontCollect());
                }
                break;
                case "PrivacyDontCollectPopup_Yes": {
                    // The sound is played explicitly before the hide, and actionHappened is
                    // cleared so the common click is not played a second time.
                    actionHappened = false;
                    AudioController.playSound("press_button");
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    PrivacyController.instance.onBtnDontCollectYes();
                }
                break;
                case "PrivacyDontCollectPopup_No":
                    // Same sound handling as the "Yes" case: one click, played before the popup is
                    // hidden.
                    actionHappened = false;
                    AudioController.playSound("press_button");
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    break;

                case "OptionsPrivacyClear": {
                    PrivacyController.instance.onBtnDeleteMyData();
                }
                break;
                case "OptionsPrivacyTOS": {
                    Mate.openURL("http://www.publisher.example/protocol/site/tos.html");
                }
                break;
                case "OptionsPrivacyADS": {
                    Mate.openURL("http://www.publisher.example/protocol/site/ad-choice.html");
                }
                break;
                case "OptionsRestoreIAPs": {
                    Billing.instance.restore();
                }
                break;
                case "OptionsPrivacyPolicy": {
                    PlatformUtils.instance.showWebView("http://www.publisher.example/protocol/site/privacy.html");
                }
                break;
                case "OptionsFacebook": {
                    // Toggles the Facebook session from the options screen. When read permission
                    // is already granted, it logs out and rebuilds the options menu so the buttons
                    // reflect the new state.
                    if (Vars.menu != null) {
                        if (FacebookController.readReady()) {
                            FacebookController.logOut();

                            Vars.index.stopMenu();
                            Vars.index.startMenu("options");
                        } else {
                            // With no network, a no-internet popup is queued to show next.
                            // Otherwise either the connect popup is shown first, when
                            // Vars.waitForFBPopup is set, or a read login starts directly.
                            if (Mate.isConnectedToNetwork()) {
                                if (Vars.waitForFBPopup) {
                                    Vars.index.dropPopUp(new PopUp_ConnectFB());
                                } else {
                                    FacebookController.logInRead();
                                }
                            } else {
                                Vars.index.addPopupToNext(new PopUp_Nointernet());
                            }
                        }
                    }
                }
                break;
                case "OptionsNotifications": {
                    if (Vars.menu != null) {
                        NotificationsController.instance.OnOff();
                        // The options buttons are refreshed after each toggle so their on/off look
                        // matches the new setting.
                        Vars.menu.updateOptionsButtonsStates();
                    }
                }
                break;
                case "OptionsAbout": {
                    if (Vars.menu != null) {
                        Vars.menu.showCredits();
                    }
                }
                break;
                case "OptionsLang": {
                    if (Vars.menu != null) {
                        // Switches to the next language, then re-renders all menu texts before
                        // refreshing the option buttons.
                        Locals.setNextLang();
                        Vars.menu.updateTexts();
                        Vars.menu.updateOptionsButtonsStates();
                    }
                }
                break;
                case "OptionsMuteSounds": {
                    if (Vars.menu != null) {
                        Vars.sfxDisabled = !Vars.sfxDisabled;
                        Vars.menu.updateOptionsButtonsStates();
                    }
                }
                break;
                case "OptionsMuteMusic": {
                    Vars.index.dropPopUp(new PopUp_DebugMenu());
                }
                break;
                case "MenuOptions": {
                    if (Vars.menu != null) {
                        Vars.menu.showOptions();
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                }
                break;
                case "MenuMapNextPage": {
                    // Moves one page forward and clamps at MENU_MAP_TOTAL_LEVELS_PAGES. The runner
                    // offset moves by 5% of the scene width only when the page really changed; at
                    // the last page the increment is undone and runerDX stays the same.
                    Vars.menuMapLevelButtonsPage += 1;
                    if (Vars.menuMapLevelButtonsPage > Consts.MENU_MAP_TOTAL_LEVELS_PAGES) {
                        Vars.menuMapLevelButtonsPage = Consts.MENU_MAP_TOTAL_LEVELS_PAGES;
                    } else {
                        Vars.runerDX += Consts.SCENE_WIDTH * 0.05f;
                    }
                }
                break;
                case "MenuMapPrevPage": {
                    // Mirror of next page with 0 as the lower bound: a press on page 0 sets it to
                    // -1, clamps it back to 0 and leaves runerDX alone.
                    Vars.menuMapLevelButtonsPage -= 1;
                    if (Vars.menuMapLevelButtonsPage < 0) {
                        Vars.menuMapLevelButtonsPage = 0;
                    } else {
                        Vars.runerDX -= Consts.SCENE_WIDTH * 0.05f;
                    }
                }
                break;
                case "MenuBackToTitle": {
                    if (Vars.index != null && Vars.menu != null) {
                        // Saves are pushed only when leaving the options screen, where settings
                        // can have changed.
                        if (Vars.menu.atOptions) {
                            Saves.push();
                        }
                        Vars.menu.showTitle();
                        CheetahSDKController.instance.tryFullScreenAd(false);
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                }
                break;
                case "LevelButton": {
                    if (Vars.index != null && Vars.menu != null) {
                        // Statistic.insctance.LEVEL is one-based while paramInt is a zero-based
                        // level index, e.g. paramInt 4 records level 5.
                        Statistic.insctance.LEVEL = paramInt + 1;
                        // From the title, a player who already has a score goes to the map instead
                        // of straight into a level.
                        if (Vars.menu.atTitle && Vars.bestScore != 0) {
                            Vars.menu.showMap();
                        } else {
                            Vars.index.stopMenu();
                            Vars.index.startGame(paramInt);
                        }
                    }
                }
                break;
                case "MenuMap_ChangeWorld": {
                    // Blocks ordinary presses for 40 update ticks while the scenes are rebuilt.
                    lockForTime(40);
                    // Toggles between worlds 0 and 1; any world other than 0 switches to 0.
                    if (Vars.world == 0) {
                        Consts.SET_WORLD(1);
                    } else {
                        Consts.SET_WORLD(0);
                    }
                    // Tears down the popup, the menu and the game, whichever exist, before
                    // starting the map menu, so only one scene is active.
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    if (Vars.menu != null) {
                        Vars.index.stopMenu();
                    }
                    if (Vars.game != null) {
                        Vars.index.stopGame();
                    }
                    Vars.index.startMenu("map");
                    CheetahSDKController.instance.tryFullScreenAd(false);
                    CheetahSDKController.instance.rareUpdate(true);
                }
                break;
                case "CheckNewWorldUnlocked": {
                    // Same teardown as the world change, but it keeps the current world and opens
                    // the worlds menu.
                    lockForTime(40);
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    if (Vars.menu != null) {
                        Vars.index.stopMenu();
                    }
                    if (Vars.game != null) {
                        Vars.index.stopGame();
                    }
                    Vars.index.startMenu("worlds");
                }
                break;
                case "MenuWorldsPlay": {
                    // Needs both the menu and the index. The break leaves the switch early, and
                    // the click still plays.
                    if (Vars.menu == null || Vars.index == null) {
                        break;
                    }
                    lockForTime(40);
                    // World id 1000 opens the survival screen. Other unlocked worlds open their
                    // map, and the world is switched first if needed: a switch sets the reset
                    // flags and recolours the menu, and this must happen before showMap so the map
                    // is built for the new world.
                    if (Vars.world_unlocked(paramInt)) {
                        if (paramInt == 1000) {
                            if (Vars.world != paramInt) {
                                Consts.SET_WORLD(paramInt);
                                Vars.index.updateMenuColors();
                            }
                            Vars.menu.showSurvival();
                        } else {
                            if (Vars.world == paramInt) {
                                Vars.menu.showMap();
                            } else {
                                Consts.SET_WORLD(paramInt);
                                Vars.forceResultBarReset = true;
                                Vars.forceMenuMapReset = true;
                                Vars.index.updateMenuColors();
                                Vars.menu.setBPlayBtn();
                                Vars.menu.showMap();
                            }
                            CheetahSDKController.instance.tryFullScreenAd(false);
                            CheetahSDKController.instance.rareUpdate(true);
                        }
                    } else {
                        // A locked world offers a reward video instead; paramInt is passed as the
                        // third argument, the world being unlocked.
                        HeyzapController.instance.showRewardVideo(0, false, paramInt, 0);
                    }
                }
                break;
                case "MenuMoveToWorlds": {
                    if (Vars.menu != null) {
                        // Returning to the worlds list always resets to world 0. When coming from
                        // another world, the same reset flags and recolouring as a world switch
                        // are applied.
                        if (Vars.world != 0) {
                            Consts.SET_WORLD(0);
                            Vars.forceResultBarReset = true;
                            Vars.forceMenuMapReset = true;
                            Vars.index.updateMenuColors();
                            Vars.menu.setBPlayBtn();
                        }
                        Vars.menu.showWorlds();
                        CheetahSDKController.instance.tryFullScreenAd(false);
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                }
                break;
                case "MenuDisconnectFB": {
                    if (Vars.menu != null) {
                        // When read permission is held, it logs out and restarts the menu at the
                        // title scene. When publish permission is held, it logs out again.
                        if (FacebookController.readReady()) {
                            FacebookController.logOut();
                            Vars.index.stopMenu();
                            Vars.index.startMenu("title");
                        }
                        if (FacebookController.publishReady()) {
                            FacebookController.logOut();
                        }
                    }
                }
                break;
                case "MenuPlay": {
                    // Uses the same one-based LEVEL recording and title-to-worlds rule as
                    // "LevelButton".
                    if (Vars.index == null || Vars.menu == null) {
                        break;
                    }
                    Statistic.insctance.LEVEL = paramInt + 1;
                    if (Vars.menu.atTitle && Vars.bestScore != 0) {
                        Vars.menu.showWorlds();
                        CheetahSDKController.instance.tryFullScreenAd(false);
                        CheetahSDKController.instance.rareUpdate(true);
                    } else if (Vars.world == 1000) {
                        if (SurvivalController.use_life()) {
                            Vars.index.stopMenu();
                            Vars.index.startGame(paramInt);
                        }
                    } else {
                        Vars.index.stopMenu();
                        Vars.index.startGame(paramInt);
                    }
                }
                break;
                case "ConnectFB": {
                    // With no network, a no-internet popup is queued and the case stops. The
                    // banner is hidden during a game and any open popup is closed before the login
                    // or invite starts.
                    if (!Mate.isConnectedToNetwork()) {
                        Vars.index.addPopupToNext(new PopUp_Nointernet());
                        break;
                    }
                    if (Vars.game != null) {
                        HeyzapController.instance.hideBanner();
                    }
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    // Not logged in: show the connect popup or start a read login, using the same
                    // Vars.waitForFBPopup rule as the options button. Logged in: open the friend
                    // invite.
                    if (FacebookController.readReady() == false) {
                        if (Vars.waitForFBPopup) {
                            Vars.index.dropPopUp(new PopUp_ConnectFB());
                        } else {
                            FacebookController.logInRead();
                        }
                    } else {
                        FacebookController.inviteFriends();
                    }
                }
                break;
                case "ConnectFB_LB": {
                    // Identical flow to "ConnectFB"; this name belongs to the leaderboard button
                    // on the fail screen.
                    if (!Mate.isConnectedToNetwork()) {
                        Vars.index.addPopupToNext(new PopUp_Nointernet());
                        break;
                    }
                    if (Vars.game != null) {
                        HeyzapController.instance.hideBanner();
                    }
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    if (FacebookController.readReady() == false) {
                        if (Vars.waitForFBPopup) {
                            Vars.index.dropPopUp(new PopUp_ConnectFB());
                        } else {
                            FacebookController.logInRead();
                        }
                    } else {
                        FacebookController.inviteFriends();
                    }
                }
                break;
                case "FBNotification_Yes": {
                    NotificationsController.instance.remoteStart();
                    if (Vars.index != null && Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                }
                break;
                case "VideoAgain_Yes": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    Statistic.videoAgain(true);
                    // paramInt is passed as the first argument, the reward amount offered by the
                    // popup.
                    HeyzapController.instance.showRewardVideo(paramInt, false, 0, 0);
                }
                break;
                case "VideoAgain_No": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                    if (Vars.game != null) {
                        // Declining closes the snail shop and resets the in-a-row video counter
                        // used by GameGUI_SnailGotAch.
                        Vars.game.gui.snailsShop.hide(true);
                        GameGUI_SnailGotAch.shownFromVideoInARow = 0;
                    }
                    Statistic.videoAgain(false);
                }
                break;
                case "RateMe_Rate": {
                    // Acts only while a popup is open. It delays the next cross-promo by 10
                    // minutes, then marks the app as rated and locks RateController, and it resets
                    // the interstitial timer after sending the player to the rating page.
                    if (Vars.index == null || Vars.index.popup == null) {
                        break;
                    }
                    CrossPromoController.addMinutesToFireTime(10);
                    Statistic.insctance.rateUs();
                    Vars.index.popup.hide();
                    RateController.rated = true;
                    RateController.locked = true;
                    PlatformUtils.instance.openRating();
                    AdsController.resetinterstitialTimer();
                }
                break;
                case "RateMe_Later": {
                    if (Vars.index != null && Vars.index.popup != null) {
                        Vars.index.popup.hide();
                    }
                }
                break;
                case "RateMe_Never": {
                    if (Vars.index != null && Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        // Locking here, without setting rated, stops further rate prompts; "Later"
                        // only hides the popup.
                        RateController.locked = true;
                    }
                }
                break;
                case "FailChoosePet": {
                    if (Vars.game != null) {
                        Vars.game.gui.showPetChoose();
                    }
                }
                break;
                case "SurvLives": {
                    if (Vars.index != null) {
                        Vars.index.addPopupToNext(new PopUp_GetMoreLives());
                    }
                }
                break;
                case "SurvLivesWatchVideo": {
                    // Closes the popup and drops queued popups so nothing appears over the video.
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        Vars.index.nextPopups.clear();
                    }
                    // On desktop the reward is granted at once through
                    // SurvivalController.video_watched instead of showing a video.
                    if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                        SurvivalController.video_watched();
                    } else {
                        HeyzapController.instance.showRewardVideo(0, true, 0, 0);
                    }
                }
                break;
                case "VA_RestartScene": {
                    // scene restarts play no click sound
                    actionHappened = false;
                    if (Vars.index == null) {
                        break;
                    }

                    if (Vars.menu != null) {
                        // atMap is read before stopMenu so it describes the scene being left.
                        boolean atMap = Vars.menu.atMap;
                        Vars.index.stopMenu();
                        String scene_name = "worlds";
                        // Scene choice: a player with progress restarts on "map" if they were on
                        // the map, otherwise on "worlds". A player with no best score and no best
                        // level in the current world gets "title".
                        if (Vars.bestScore > 0 || Vars.bestLevel(Vars.world) > 0) {
                            if (atMap) {
                                scene_name = "map";
                            }
                        } else {
                            scene_name = "title";
                        }
                        Vars.index.startMenu(scene_name);
                    }

                    if (Vars.game != null) {
                        RunersController.resetSnail();
                        Vars.index.stopGame();
                        // levelUnderRuner is truncated to an int level index, e.g. 3.7 restarts
                        // level 3.
                        Vars.index.startGame((int) Vars.levelUnderRuner);
                    }
                }
                break;
                case "OpenCrateWatchVideo": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        Vars.index.nextPopups.clear();
                    }

                    HeyzapController.instance.showRewardVideo(0, false, 0, paramInt);
                }
                break;
                case "AnyPopUpClose": {
                    actionHappened = false;
                    // Besides hiding the current popup, it empties the nextPopups queue so no
                    // queued popup opens afterwards.
                    if (Vars.index != null && Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        Index.instance.nextPopups.clear();
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                }
                break;
                case "FailMenuPop_rate": {
                    // Same rate flow as the fail-screen rate button, with a 5-minute cross-promo
                    // delay and no interstitial timer reset.
                    CrossPromoController.addMinutesToFireTime(5);
                    RateController.rated = true;
                    RateController.locked = true;
                    PlatformUtils.instance.openRating();
                }
                break;
                case "FailMenuPop_noads": {
                    if (Vars.index.popup != null) {
                        // The queue is cleared before removePopUp so no queued popup takes the
                        // place of this one. The fail buttons come back before the purchase flow
                        // starts.
                        Vars.index.nextPopups.clear();
                        Vars.index.removePopUp();
                    }
                    if (Vars.game != null) {
                        Vars.game.gui.showFailBtns();
                    }
                    Billing.instance.buyNoAds();
                }
                break;
                case "FailMenuPop_share": {
                    // Shares the text from Vars.getShareText under the title "TapTapDash"; the
                    // third argument is null.
                    ObjectsFactory.instance.newShareProvider().Share("TapTapDash", Vars.getShareText(), null);
                }
                break;
                case "FailMenuPop_map": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        Vars.index.nextPopups.clear();
                    }
                    // Leaves the game for the map, then hides the native ad shown on the fail
                    // screen.
                    if (Vars.index != null && Vars.game != null) {
                        Vars.index.stopGame();
                        Vars.index.startMenu("map");
                        CheetahSDKController.instance.tryFullScreenAd(false);
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                    AdMobNativeAtFailScreen.instance.hideAd();
                }
                break;
                case "FailMenuPop_back": {
                    if (Vars.index.popup != null) {
                        Vars.index.popup.hide();
                        Vars.index.nextPopups.clear();
                    }
                    if (Vars.game != null) {
                        Vars.game.gui.showFailBtns();
                    }
                    // The native ad is shown again only if AdMobNativeAtFailScreen recorded that
                    // it was hidden by an update.
                    if (AdMobNativeAtFailScreen.instance.ad_was_hidden_with_update) {
                        AdMobNativeAtFailScreen.instance.showAd();
                    }
                }
                break;
                case "FailMenu": {
                    // In survival (world 1000) the fail menu goes straight back to the map. Other
                    // worlds open the fail popup and hide the two named fail buttons behind it.
                    if (Vars.world == 1000) {
                        if (Vars.game != null) {
                            Vars.index.stopGame();
                            Vars.index.startMenu("map");
                            CheetahSDKController.instance.tryFullScreenAd(false);
                            CheetahSDKController.instance.rareUpdate(true);
                        }
                    } else {
                        Vars.index.dropPopUp(new PopUp_FailMenu());
                        Vars.game.gui.hideFailBtns(new String[]{"ConnectFB_LB", "GameCenter"});
                    }
                }
                break;
                case "FailRetry": {
                    if (Vars.game == null) {
                        break;
                    }
                    // A survival retry costs a life and restarts from level 0, which is prepared
                    // before the game restarts. Other worlds restart the current level for free.
                    if (Vars.world == 1000) {
                        if (SurvivalController.use_life()) {
                            Vars.levelUnderRuner = 0;
                            LevelsController.prepareLevel((int) Vars.levelUnderRuner);
                            Vars.game.restart();
                        }
                    } else {
                        Vars.game.restart();
                    }
                }
                break;
                case "FailGC": {
                    GameCenter.Companion.show();
                }
                break;
                case "FailShare": {
                    ObjectsFactory.instance.newShareProvider().Share("TapTapDash", Vars.getShareText(), null);
                }
                break;
                case "FailRate": {
                    CrossPromoController.addMinutesToFireTime(5);
                    RateController.rated = true;
                    RateController.locked = true;
                    PlatformUtils.instance.openRating();
                }
                break;
                case "FailRemAds": {
                    Billing.instance.buyNoAds();
                }
                break;

                case "FailMap": {
                    if (Vars.index != null && Vars.game != null) {
                        Vars.index.stopGame();
                        Vars.index.startMenu("map");
                        CheetahSDKController.instance.tryFullScreenAd(false);
                        CheetahSDKController.instance.rareUpdate(true);
                    }
                }
                break;
                case "FailPlaySlow": {
                    if (Vars.game != null) {
                        // cutSnail consumes a snail booster when one is available. On success the
                        // runner waits for the snail, the level restarts and the double reward is
                        // reset. Otherwise the snail shop opens.
                        if (BoostersController.cutSnail()) {
                            RunersController.waitForSnail = true;
                            Vars.game.restart();
                            RateController.boosterUsed();
                            DoubleRewardController.reset();
                        } else {
                            Vars.game.gui.showSnailsShop(false);
                        }
                    }
                }
                break;
                case "FailSnailsShopClose": {
                    if (Vars.game != null) {
                        // A non-null snailAch means the snail achievement overlay is up, and the
                        // shop buttons ignore presses while it shows.
                        if (Vars.game.gui.snailAch == null) {
                            Vars.game.gui.snailsShop.hide(false);
                        }
                    }
                }
                break;
                case "FailSnailsShopGetFree": {
                    if (Vars.game != null) {
                        if (Vars.game.gui.snailAch == null) {
                            GameGUI_SnailGotAch.shownFromVideoInARow = 0;
                            // The video reward is Consts.SHOP_SNAILS_FREE, doubled while
                            // DoubleRewardController is active; e.g. a base of 3 becomes 6.
                            if (DoubleRewardController.isActive()) {
                                HeyzapController.instance.showRewardVideo(Consts.SHOP_SNAILS_FREE * 2, false, 0, 0);
                            } else {
                                HeyzapController.instance.showRewardVideo(Consts.SHOP_SNAILS_FREE, false, 0, 0);
                            }
                        }

                        // On desktop 3 snails are added directly. This check sits outside the
                        // snailAch test, so it runs even while the overlay is up.
                        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
                            BoostersController.addSnail(3);
                        }
                    }
                }
                break;
                case "FailSnailsShopGetPaid1": {
                    if (Vars.game != null && Vars.game.gui.snailAch == null) {
                        Billing.instance.buyGetSnails1();
                    }
                }
                break;
                case "FailSnailsShopGetPaid2": {
                    if (Vars.game != null && Vars.game.gui.snailAch == null) {
                        Billing.instance.buyGetSnails2();
                    }
                }
                break;
                case "FailDoubleReward": {
                    if (Vars.game != null && Vars.game.gui.snailAch == null) {
                        GameGUI_SnailGotAch.shownFromVideoInARow = 0;
                        // Always offers the doubled reward, then shows the shop with true as its
                        // argument.
                        HeyzapController.instance.showRewardVideo(Consts.SHOP_SNAILS_FREE * 2, false, 0, 0);
                        Vars.game.gui.showSnailsShop(true);
                    }
                }
                break;
                case "FailSkipLevel": {
                    if (Vars.game != null) {
                        // cutSkipLevel consumes a skip booster when one is available; otherwise
                        // the skip is offered for purchase.
                        if (BoostersController.cutSkipLevel()) {
                            RunersController.resetSnail();
                            // In world 0 the crown for the skipped level is set before the level
                            // index moves on.
                            if (Vars.world == 0) {
                                Vars.levelCrowns.get(Vars.world).set((int) Vars.levelUnderRuner, true);
                            }
                            // Advances to the next whole level, capped at the world's last index.
                            // With 50 levels: 12.4 becomes 13, and 49.0 stays at 49.
                            Vars.levelUnderRuner = Math.min(Consts.TOTAL_LEVELS(Vars.world) - 1, MathUtils.floor(Vars.levelUnderRuner) + 1);

                            // Records the new level as best with tile 0 and announces the unlock
                            // before the restart. Saves are pushed last so they include the
                            // change.
                            Vars.bestLevel(Vars.world, (int) Vars.levelUnderRuner);
                            Vars.bestLevelTile(Vars.world, 0);
                            RunersController.newLevelUnlocked((int) Vars.levelUnderRuner);
                            Vars.game.restart();
                            RateController.boosterUsed();
                            Saves.push();
                        } else {
                            Billing.instance.buySkipLevel();
                        }
                    }
                }
                break;
                case "FailCheetahResultCard": {
                    CheetahSDKController.instance.resultOnButtonTap();
                }
                break;
                case "FailPetChooseBtn": {
                    if (Vars.game == null) {
                        break;
                    }
                    // sounds for this button are handled here, not by the common click sound
                    actionHappened = false;

                    // When paramBool is true and the pet's crate is open, the pet is toggled in
                    // the active set. Adding plays one of three jump sounds, picked by
                    // MathUtils.random(1, 3), which includes both ends; removing plays a click.
                    // The pet panel and choose button are then refreshed.
                    if (paramBool == true) {
                        if (RunersController.crateOpened(paramInt)) {

                            if (RunersController.addOrRemActiveRuner(paramInt)) {
                                AudioController.playSound(Consts.RUNER_NAME.get(paramInt) + "_jump" + MathUtils.random(1, 3));
                            } else {
                                AudioController.playSound("press_button");
                            }

                            Vars.game.gui.petChoose.updatePetsStatus();
                            Vars.game.gui.setChoosePetBtn();
                        } else {
                            // The crate is still closed, so the open-crate popup is shown for this
                            // pet id.
                            PopUp_OpenCrate openCratePopup = new PopUp_OpenCrate();
                            openCratePopup.pet_id = paramInt;
                            Vars.index.dropPopUp(openCratePopup);
                        }
                    } else {
                        // When paramBool is false, pet id 9 is obtained by connecting Facebook,
                        // through the "ConnectFB" action and only if not yet connected. Any other
                        // id goes to purchase.
                        if (paramInt == 9) {
                            if (!FacebookController.readReady()) {
                                doAction("ConnectFB");
                            }
                        } else {
                            Billing.instance.buyPet(paramInt);
                        }
                    }
                }
                break;
                case "FailPetChooseClose": {
                    if (Vars.game != null) {
                        Vars.game.gui.hidePetChoose();
                        // After the pet panel closes, RunersController.checkSavePush is called to
                        // save any change to the chosen pets.
                        RunersController.checkSavePush();
                    }
                }
                break;
                default:
                    break;
            }
            // The shared click sound plays for every case that left this flag true, including the
            // default case for unknown names.
            if (actionHappened) {
                AudioController.playSound("press_button");
            }
        } else {
            // The press was rejected by the lock check; it is only logged.
            Debug.log("Buttons locked");
        }
    }
}
