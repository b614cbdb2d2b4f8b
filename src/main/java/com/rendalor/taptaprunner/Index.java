/*
 * Acts as the libGDX application object: it keeps a static reference to itself, builds the Scene2D
 * stage in create(), and puts off the heavy game setup until the first render() call. Each frame,
 * render() runs the per-frame controllers and the active menu, game or popup through update(),
 * advances the stage, steps the background color fade, then clears and draws. The menu, the game
 * and the current popup are nodes under gameRoot, and the atMenu, atGame and atPopUp flags track
 * which of them is active. Only one popup is shown at a time; later ones wait in nextPopups, and
 * the world-visit and pause checks add their popups through this same queue.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.utils.IntIntMap;

import java.util.ArrayList;

public class Index extends ApplicationAdapter{
    /**
     * Assigned in the constructor, so it is set as soon as the application object exists, before
     * create() runs.
     */
    public static Index instance = null;
    public Index() {
        instance = this;
    }



    //--------------------------------------------------------------------------------------------------------------------------

    /** лейбел для отладочного текста */
    public SimpleLabel debugLabel;

    public static int weakRate = 0;

    /** корневая нода игры */
    public final Node gameRoot = new Node();

    /** корневая нода для служебных объектов типо fps и тд */
    public final Node debugLayer = new Node();

    /** Stage Scene2D */
    public MyStage stage;

    /** для проверки на слабосильное устройство */
    public boolean isWeakDevice;

    public MyInput input = new MyInput();

    /**
     * Stays false until createMain() finishes; render() relies on it to run the one-time setup on
     * the first frame.
     */
    public boolean ready = false;


    @Override
    public void create() {
        // Only the stage and gameRoot are built here; all other setup waits for the first
        // render(), so initManagersCallback can run before it.
        stage = new MyStage();
        stage.addActor(gameRoot);
    }

    /**
     * Order matters here: Vars.index is assigned before Vars.init(), and the saves are loaded
     * before startMenu reads Vars.bestScore and bestLevel to choose the first screen.
     */
    private void createMain() {

        isWeakDevice = false;

        TuningController.check();
        SettingsLoader.update();

        // The stage becomes the input processor so its actors receive touches; its size goes to
        // Consts before gameRoot is placed using Consts safe-area values.
        Gdx.input.setInputProcessor(stage);
        Consts.PUSH_SCENE_SIZE(stage.getWidth(), stage.getHeight());

        gameRoot.setPosition(Consts.SCREEN_SAFE_AREA_CENTER_X, Consts.SCREEN_SAFE_AREA_CENTER_Y + Consts.SCREEN_PADDING_BOTTOM);

        // ----------------
        Vars.index = this;
        Vars.init();
        RunersController.prepare();
        Saves.init();
        Saves.loadWorld();

        Vars.appOpenedTimes++;

        FacebookController.prepare();
        AudioController.prepare();
        Locals.prepare();
        new Fonts();
        DifficultyController.prepare();
        LevelsController.prepare();
        TexturesController.prepare();
        CropNode.init();
        CropNode.init();
        Mate.prepare();
        Vars.checkAppVersion();
        HeyzapController.instance.prepare();
        Billing.instance.prepare();
        DoubleRewardController.prepare();
        SurvivalController.prepare();
        CrossPromoController.start();

        GameCenter.Companion.getInstance().prepare();
        notificationAlert = new NotificationAlert();
        notificationAlert.prepare();
        gameRoot.addChild(notificationAlert);

        FacebookController.update(true);
        NotificationsController.instance.remoteRefresh();

        // A player with a best score or a best level above zero in the current world opens on
        // "worlds"; a fresh player, with both at 0, gets "title".
        startMenu( (Vars.bestScore > 0 || (Vars.bestLevel(Vars.world) > 0)) ? "worlds" : "title");

        debugLabel = new SimpleLabel(false);

        debugLayer.addChild(new FpsLabel());
        debugLayer.addChild(new DrawcallsLabel());
        debugLayer.addChild(debugLabel);
        // debugLayer is not attached to gameRoot here; update() refreshes debugLabel only while
        // debugLayer has a parent.
        debugLayer.setZPosition(20000);
        debugLabel.setPosition(10, 220);
        debugLayer.addY(100);

        DailyRewardsController.start();

        Vars.fpsSpeedFactor = 1;

        ready = true;

        // Depth testing is switched off once setup is done; drawFrame clears only the color
        // buffer.
        Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
        weakRate = 0;

        PrivacyController.instance.onGameLoaded();

    }

    /**
     * Sets splashShown, which gates update() and stage.act() in render(). Drawing goes on either
     * way.
     */
    public void onSplashShown() {
        CheetahSDKController.instance.rareUpdate(false);
        HeyzapController.instance.rareUpdate();
        CheetahSDKController.instance.onMenuStart();
        splashShown = true;
    }

    /** нода для игры */
    public Game game;

    /** нода для меню */
    public Menu menu;
    /** нода для сцены */
    public Node scene;
    /** нода для текущего попу */
    public SimplePopUp popup = null;

    /** true, когда заставка показана */
    public boolean splashShown = true;

    /** сигнал для паузы, обрабатывается в update() */
    public boolean pauseNow = false;

    public NotificationAlert notificationAlert;

    /** очередь следующих попу */
    public final ArrayList<SimplePopUp> nextPopups = new ArrayList<>(3);

    /** текущий цвет фона */
    public final Color clearColor = new Color(0);

    /**
     * Target of the background fade; clearColor moves toward it in updateBgColor().
     */
    public Color newClearColor = new Color();

    /** количество итераций для плавной смены цветов */
    public final int bgColorChangingIterations = 10;

    /** счетчик для смены фона */
    public int colorChangingCounter = 0;

    /** дельта для смены цвета фона */
    public final Color colorDelta = new Color();

    /**
     * Runs at most once, on the first frame just before createMain(), and is then cleared.
     */
    public Runnable initManagersCallback = null;

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void render() {
        if (!ready) {
            if (initManagersCallback != null) {
                initManagersCallback.run();
                initManagersCallback = null;
            }
            createMain();
        }

        // While splashShown is false, nothing updates or acts, but the background fade and the
        // drawing still run each frame.
        if (splashShown) {
            if (ready) {
                update();
            }
            stage.act(Gdx.graphics.getDeltaTime()); // позиции и действия actors
        }
        // The fade advances one step per rendered frame, so a color change takes
        // bgColorChangingIterations frames (10).
        updateBgColor();
        drawFrame();

        ready = true;
    }

    public void drawFrame() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // draw render nodes
        stage.draw();
    }

    public String debugText = "";

    private void update() {
        // The debug text is rebuilt only while the debug layer is attached, so nothing is spent on
        // it otherwise.
        if (debugLabel != null && debugLayer.getParent() != null) {
            debugText = Pools.toPeaksString();
            debugLabel.setText(debugText);
        }

        AudioController.update();
        ButtonsController.update();
        HeyzapController.instance.update();
        AdsController.update();
        notificationAlert.update();
        FacebookController.updateFrame();
        DoubleRewardController.update();
        DailyRewardsController.update();

        // The popup updates first. The game keeps updating under a popup unless that popup has
        // pauseGame set, so a non-pausing popup leaves play running.
        if (ready) {
            if (atPopUp && popup != null) {
                popup.update();
            }
            if (atGame && game != null) {
                if (!atPopUp || popup == null || !this.popup.pauseGame)
                    this.game.update();
            }
            if (atMenu && menu != null) {
                menu.update();
                CrossPromoController.check();
            }
        }
        // A pause request is handled at the end of the frame, after the game has updated. The flag
        // is cleared even when gameInterrupted() does nothing.
        if (pauseNow) {
            gameInterrupted();
            pauseNow = false;
        }


        AdMobNativeAtFailScreen.instance.update();
    }

    @Override
    public void dispose() {
        AudioController.dispose();
        stage.dispose();
    }

    /** заcтартовать игру */
    public void startGame(int needLevel) {
        // Does not stop the menu or clear atMenu; the caller has to call stopMenu() for that.
        TuningController.check();
        // запускаю класс GAME и связываю его с классом нод(сцена)
        game = new Game();
        game.prepare(needLevel);
        gameRoot.addChild(game);
        scene = game;
        scene.setZIndex(0);

        atGame = true;

        CheetahSDKController.instance.onMenuStart();
    }

    /** остановить игру */
    public void stopGame() {
        // Safe to call with no game running. It clears atGame, game and scene together so update()
        // skips the game from the next frame.
        if (game == null) {
            return;
        }
        atGame = false;
        game.removeFromParent();
        game.close();
        game = null;
        scene = null;
    }

    /** запустить меню */
    public void startMenu(String screen) {
        TuningController.check();
        // Starts a fade to the menu background; the tuned or default color depends on
        // TuningController.colorsWithTuning.
        setBGColor(TuningController.colorsWithTuning ? Consts.TUNING_BG_COLOR_MENU : Consts.BG_COLOR_MENU);
        // запускаю класс меню и связываю его с классом нод(сцена)
        menu = new Menu();
        menu.prepare(screen);
        gameRoot.addChild(menu);
        scene = menu;
        scene.setZIndex(0);
        atMenu = true;
        RunersController.resetSnail();
    }

    /** остановить меню */
    public void stopMenu() {
        if (menu == null) {
            return;
        }
        atMenu = false;
        menu.close();
        menu.removeFromParent();
        menu = null;
        HeyzapController.instance.rareUpdate();
    }

    /**
     * Converts an RGB888 int into newClearColor. If clearColor is still all zero bits, as it is
     * before the first call, the color jumps straight to the target. Otherwise the counter resets
     * and each channel gets delta = (target - current) / 10. Example: red 0.2 to 0.7 gives 0.05
     * per frame over 10 frames.
     */
    public void setBGColor(int color) {
        Color.rgb888ToColor(newClearColor, color);
        if (clearColor.toIntBits() == 0) {
            clearColor.set(newClearColor);
            return;
        }

        colorChangingCounter = 0;
        colorDelta.a = (newClearColor.a - clearColor.a) / bgColorChangingIterations;
        colorDelta.r = (newClearColor.r - clearColor.r) / bgColorChangingIterations;
        colorDelta.g = (newClearColor.g - clearColor.g) / bgColorChangingIterations;
        colorDelta.b = (newClearColor.b - clearColor.b) / bgColorChangingIterations;

    }

    public void setBGColor(Color color){
        // Color.rgb888 packs only the red, green and blue channels, so this overload ignores the
        // alpha of the argument.
        setBGColor(Color.rgb888(color));
    }

    /**
     * Adds the delta until the counter reaches 10, then snaps to newClearColor exactly so float
     * rounding leaves no drift. When idle the counter stays at 10 and nothing changes.
     */
    private void updateBgColor() {
        if (colorChangingCounter < bgColorChangingIterations) {
            clearColor.add(colorDelta);
            ++colorChangingCounter;
            if (colorChangingCounter == bgColorChangingIterations) {
                clearColor.set(newClearColor);
            }
        }
    }

    /**
     * The background fades as in setBGColor; the menu panels and button backgrounds tween over
     * 0.25 s to the panel color, with alpha forced to 1.
     */
    public void updateMenuColors() {
        setBGColor(TuningController.colorsWithTuning ? Consts.TUNING_BG_COLOR_MENU : Consts.BG_COLOR_MENU);
        if (menu != null) {
            menu.bg.levelChanged(true, true);

            Color color = new Color();
            Color.rgb888ToColor(color, TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);
            color.a = 1;

            ColorAction action;

            action = new ColorAction();
            action.setDuration(0.25f);
            action.setEndColor(color);
            menu.bottomBg.addAction(action);

            action = new ColorAction();
            action.setDuration(0.25f);
            action.setEndColor(color);
            menu.bottomBg2.addAction(action);

            action = new ColorAction();
            action.setDuration(0.25f);
            action.setEndColor(color);
            menu.buttonPlayBg.addAction(action);

            action = new ColorAction();
            action.setDuration(0.25f);
            action.setEndColor(color);
            menu.buttonBackCBg.addAction(action);

            action = new ColorAction();
            action.setDuration(0.25f);
            action.setEndColor(color);
            menu.buttonBackDBg.addAction(action);
        }
    }

    public boolean atGame = false;
    public boolean atMenu = false;
    public boolean atPopUp = false;


    /** запустить попу. */
    public boolean dropPopUp(final SimplePopUp pu) {
        if (popup != null) {
            return false;
        }
        popup = pu;
        popup.prepare();
        gameRoot.addChild(popup);
        atPopUp = true;
        return true;
    }

    /** удаление окна ожидания */
    public void removePleaseWait() {
        // Closes the current popup only if it is a PopUp_PleaseWait; any other popup is left
        // alone.
        if(popup == null) {
            return;
        }
        if(popup instanceof PopUp_PleaseWait)
            removePopUp();
    }

    /** закрыть текущее попу */
    public void removePopUp() {
        if (popup == null) {
            return;
        }
        // After closing, the oldest queued popup is shown at once, so the queue drains first-in,
        // first-out.
        atPopUp = false;
        popup.close();
        popup.removeFromParent();
        popup = null;

        if (nextPopups.size() > 0) {
            dropPopUp(nextPopups.get(0));
            nextPopups.remove(0);
        }

        HeyzapController.instance.rareUpdate();

        Statistic.insctance.dispatch();
    }

    /** закрыть указанное попу */
    public void removePopUp(final SimplePopUp pu) {
        if(pu == null) {
            return;
        }
        // A popup that is not the current one is closed and detached without touching popup,
        // atPopUp or nextPopups.
        if (pu == popup) {
            removePopUp();
            return;
        }
        pu.close();
        pu.removeFromParent();
    }

    /** показать попу сразу или поставить в очередь */
    public void addPopupToNext(final SimplePopUp pu) {
        if (popup == null) {
            dropPopUp(pu);
        }
        else {
            nextPopups.add(pu);
        }
    }

    public void checkWorldsVisited() {
        // The checks run in the order B, C, D and stop at the first one that queues an intro
        // popup, so each call queues at most one of those.
        if(atPopUp) {
            return;
        }
        if (!checkWorldBVisited())
            if (!checkWorldCVisited())
                checkWorldDVisited();

        if (!Vars.worldOthersChecked) {
            if (popup == null) {
                if (!atPopUp) {
                    if (Vars.totalLevelsComplete() >= Consts.WORLD_CHECK_OTHERS_LEVELS) {
                        int totalVideos = 0;
                        // Adds up the unlock-video counts of all worlds. The popup appears only if
                        // the total is positive, but worldOthersChecked is set either way, so this
                        // runs once the level threshold is reached.
                        for(IntIntMap.Entry entry: Consts.WORLD_UNLOCK_VIDEOS) {
                            totalVideos += entry.value;
                        }
                        if (totalVideos > 0) {
                            addPopupToNext(new PopUp_OtherWorlds());
                        }
                        Vars.worldOthersChecked = true;
                    }
                }
            }
        }
    }

    /**
     * World index 1: a best level above 0 marks it visited. Otherwise, if it is unlocked and not
     * the current world, its intro popup is queued and true is returned without marking it
     * visited.
     */
    private boolean checkWorldBVisited() {
        if (!Vars.worldVisited.contains(1)) {
            if (Vars.world != 1) {
                if (Vars.bestLevel(1) > 0) {
                    Vars.worldVisited.add(1);
                }
                else {
                    if (Vars.world_unlocked(1)) {
                        addPopupToNext(new PopUp_WorldB());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule as checkWorldBVisited, for world index 2.
     */
    private boolean checkWorldCVisited() {
        if (!Vars.worldVisited.contains(2)) {
            if (Vars.world != 2) {
                if (Vars.bestLevel(2) > 0) {
                    Vars.worldVisited.add(2);
                }
                else {
                    if (Vars.world_unlocked(2)) {
                        addPopupToNext(new PopUp_WorldC());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same rule as checkWorldBVisited, for world index 3.
     */
    private boolean checkWorldDVisited() {
        if (!Vars.worldVisited.contains(3)) {
            if (Vars.world != 3) {
                if (Vars.bestLevel(3) > 0) {
                    Vars.worldVisited.add(3);
                }
                else {
                    if (Vars.world_unlocked(3)) {
                        addPopupToNext(new PopUp_WorldD());
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** отработка паузы */
    private void gameInterrupted() {
        // Opens the tap-to-continue popup only while a game exists, no popup is showing and the
        // game is not on its fail screen.
        if(game == null) {
          return;
        }
        if (popup != null) {
            return;
        }
        if(!game.gui.atFail) {
            dropPopUp(new PopUp_TapToContinue());
        }
    }

    public boolean isPaused() {
        // Paused means a popup is active and that popup has pauseGame set; with no popup the
        // result is false.
        if(atPopUp) {
            if(popup!= null) {
                return popup.pauseGame;
            }
        }
        return false;
    }

    /** предупреждение о свайпе на первом уровне */
    public void onSwipe() {
        // Shows the no-swipe warning only in world 0, while the runner is on level 1 and the best
        // level there is at most 1, and not after a fail.
        if(Vars.game != null) {
            if(Vars.game.gui != null) {
                if(!Vars.game.gui.atFail) {
                    if(Vars.world == 0) {
                        if((int) Vars.levelUnderRuner == 1) {
                            if(Vars.bestLevel(0) <=  1) {
                                dropPopUp(new PopUp_DoNotSwipe());
                            }
                        }
                    }
                }
            }
        }
    }
}
