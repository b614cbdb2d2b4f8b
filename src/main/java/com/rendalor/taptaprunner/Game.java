/*
 * Runs one play session of a tap-driven runner. prepare builds a node tree: zoomer holds rotator,
 * and rotator holds shifter, which carries the tiles, actions, particles, optional shadows and the
 * runner. It puts avatars, GUI and tutorial nodes above that tree and registers a stage touch
 * listener. Each call to update eases zoom and rotation, feeds queued taps to tap, moves the
 * runner and scrolls the world; tap matches the next scripted action against the runner's tile.
 * Tile-change and fail callbacks record progress and trigger sounds, ads and popups. restart
 * resets the session in place and close tears it down; both act only while ready is true, which
 * prepare sets.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.IntArray;

import java.util.concurrent.atomic.AtomicInteger;

import net.dermetfan.utils.ArrayUtils;

public class Game extends Node {

    public static int fails_counter = 0;
    /**
     * Gate flag: close, restart and tap return at once while it is false; close and restart clear
     * it first so a second call during teardown does nothing.
     */
    public boolean ready = false;
    /**
     * Read in onFailShown: when either flag is set the session pushes scores and does a full save
     * instead of saving gems only; restart clears both.
     */
    public boolean bestTileReached = false;
    public boolean bestLevelReached = false;

    /**
     * zoomer scales the world, rotator tilts it and shifter translates it opposite the runner;
     * close returns all three to the pool and nulls them.
     */
    public Node zoomer = Pools.nodePool.obtain();
    public Node rotator = Pools.nodePool.obtain();
    public Node shifter = Pools.nodePool.obtain();

    final public Actions actions = new Actions();
    final public Runer runer = new Runer();
    final public Tiles tiles = new Tiles();
    final public ShadowCropNode shadows = new ShadowCropNode();
    public GameBg bg = null;
    final public Particles particles = new Particles();
    final public Avatars avatars = new Avatars();
    final public GameGUI gui = new GameGUI();

    /** The stage's touch listener that prepare adds; close removes it. */
    private InputListener stageListener;

    /**
     * Multiplies the runner's head value in the rotation target; each tile change sets it from the
     * tile.
     */
    public float sceneRotationPower = 1;
    /**
     * Extra zoom added to the zoom target on odd tap counts; set from each tile.
     */
    public float sceneZoomPower = 0;
    public float sceneZoomTarget = 1;
    /**
     * Scale that checkZoom eases toward while the fail screen is shown but its GUI is hidden
     * (targetAlpha 0).
     */
    final public float zoomerMinScale = 0.33f;

    /**
     * Counts tile changes since prepare or restart; zero on the first change marks initial
     * placement rather than a finished level.
     */
    public int tilesRunerChanged = 0;
    /**
     * Reset at each level start; its parity decides whether sceneZoomPower is added to the zoom
     * target.
     */
    public int tapsNum = 0;
    /**
     * update runs the one-time popup checks when it reaches 20; prepare and each level start reset
     * it.
     */
    public int frameCounter = 0;
    public boolean autoPlayNeedToDoAction = false;
    public Vector2 fromCenterToRuner = new Vector2();

    /**
     * Queue of pending taps: update performs at most one per step and decrements it; prepare and
     * restart clear it.
     */
    final public AtomicInteger tapNow = new AtomicInteger(0);

    public boolean onTutorialWait = false;
    public boolean onHandWait = false;
    public boolean withTutorial = false;

    public void prepare(int level){
        CheetahSDKController.game_scene = ( Vars.world == 1000 ? 4 : 3 );

        tapNow.set(0);
        Vars.game = this;

        Vars.levelUnderRuner = level;

        Vars.levelReset();
        RateController.levelReset();
        SurvivalController.onGameStart();

        NotificationsController.instance.catchProgress();

        LevelsController.prepareLevel(level);

        // The background is built only when the device is not weak and weakRate is below 2; update
        // fades it out later if weakRate rises above 1.
        if ( !Index.instance.isWeakDevice && Index.weakRate < 2 ) {
            bg = new GameBg();
            bg.prepare();
        }

        addChild(zoomer);
        zoomer.addChild(rotator);

        // When the world is upside down the whole tree is rotated by PI and raised by 0.6 of the
        // safe-area center.
        zoomer.setY(Consts.WORLD_UPSIDE_DOWN ? Consts.SCREEN_SAFE_AREA_CENTER_Y* 0.6f : 0);
        zoomer.setRadRotation( Consts.WORLD_UPSIDE_DOWN ? MathUtils.PI : 0);

        if ( bg != null ) rotator.addChild(bg);
        rotator.addChild(shifter);
        // Each part is prepared before it is attached under shifter.
        runer.prepare();
        tiles.prepare();
        shifter.addChild(tiles);
        actions.prepare();
        shifter.addChild(actions);
        particles.prepare();
        shifter.addChild(particles);


        // Shadows need weakRate below 1 and mask against the tiles; update detaches them as soon
        // as weakRate exceeds 0.
        if ( !Index.instance.isWeakDevice && Index.weakRate < 1 ) {
            shadows.maskNode = tiles;
            shifter.addChild(shadows);
        }
        shifter.addChild(runer);

        avatars.prepare();
        addChild(avatars);

        // Avatars sit outside zoomer so they neither zoom nor scroll, but copy its offset and
        // rotation to line up with a flipped world.
        avatars.setY(zoomer.getY());
        avatars.setRadRotation(zoomer.getRadRotation());

        gui.prepare();
        addChild(gui);
        // Needs the level prepared by LevelsController and tiles.prepare to have run, both done
        // above.
        tiles.dropInitialMazeTiles();

        Vars.score = 0;
        Vars.failReason = 0;
        Vars.avarangeFPS = 60;
        ready = true;
        onTutorialWait = false;
        onHandWait = false;

        // Tutorial only on level 0 of world 0; the "help" and "hand" names let update, restart and
        // close find these nodes.
        if ( level == 0 && Vars.world == 0 ){
            Node help = new Node();
            help.setName("help");
            SpriteNode dot = new SpriteNode();
            dot.set("gui_dot_white");
            dot.setWidth(Consts.SCENE_WIDTH);
            dot.setHeight(Consts.SCENE_HEIGHT * 0.06f);
            dot.setY(Consts.TILE_WIDTH * 0.23f);
            dot.setAlpha(0.5f);
            dot.setColor(Consts.BG_COLORS[1]);
            help.addChild(dot);
            Node textLabel = new SimpleLabel(
                    0xffffff,
                    1*Locals.textSizeF(),
                    1,
                    "Helvetica Bold",
                    Locals.getText("DG_HOWTOPLAY_messageA"));
            Node shadow = new SimpleLabel(
                    0x000000,
                    1*Locals.textSizeF(),
                    1,
                    "Helvetica Bold",
                    Locals.getText("DG_HOWTOPLAY_messageA"));
            shadow.setAlpha(0.1f);
            // The shadow label is offset by 4% of a tile width along -SHADOWS_ANGLE.
            shadow.setX(MathUtils.cos(-Consts.SHADOWS_ANGLE)*Consts.TILE_WIDTH*0.04f);
            shadow.setY(MathUtils.sin(-Consts.SHADOWS_ANGLE)*Consts.TILE_WIDTH*0.04f);
            help.addChild(textLabel);
            help.addChild(shadow);
            shadow.setZPosition(0.1f);
            textLabel.setZPosition(0.2f);

            help.setY(Consts.SCENE_HEIGHT * 0.25f);
            addChild(help);
            // Starts invisible; update fades it in while onTutorialWait is set.
            help.setAlpha(0);
            withTutorial = true;

            TutorialHand hand = new TutorialHand();
            hand.prepare();
            hand.setName("hand");
            addChild(hand);
        }


        frameCounter = 0;


        setTouchable( Touchable.enabled);

        // On Android a stage touch taps only while the fail screen is up; on other platforms every
        // touch calls tap. Returning true keeps the later events of that touch with this listener.
        if ( Gdx.app.getType() == Application.ApplicationType.Android ){
            Index.instance.stage.addListener(stageListener = new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                    if ( gui.atFail ){
                        tap();
                    }
                    return true;
                }
            });
        } else {
            Index.instance.stage.addListener(stageListener = new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    tap();
                    return true;
                }
            });
        }
        setSize(Index.instance.stage.getWidth(), Index.instance.stage.getHeight());
    }

    public void close(){
        // Guard so close runs once per prepare.
        if ( !ready ) return;
        ready = false;
        if ( bg != null ){
            bg.close();
            bg = null;
        }
        tiles.close();
        actions.clear();
        particles.close();

        avatars.close();
        gui.close();
        LevelsController.reset();

        if ( withTutorial ){
            Node help = getChildNode("help");
            if ( help != null ){
                help.removeAllChildren();
                withTutorial = false;
            }
            TutorialHand hand = (TutorialHand) getChildNode("hand");
            if ( hand != null ){
                hand.close();
            }
        }
        shadows.removeAllChildren();

        // The pooled nodes are freed before removeAllChildren detaches them, then the fields are
        // nulled.
        zoomer.free();
        rotator.free();
        shifter.free();
        removeAllChildren();

        Vars.game = null;
        zoomer = null;
        rotator = null;
        shifter = null;

        HeyzapController.instance.hideBanner();
        // Removes the listener that prepare stored in stageListener.
        Index.instance.stage.removeListener(stageListener);

        shadows.dispose();
    }

    /**
     * Resets the current session in place, keeping the node tree; the level restarted is the one
     * under the runner.
     */
    public void restart(){
        if ( !ready ) return;
        ready = false;
        CheetahSDKController.game_scene =  ( Vars.world == 1000 ? 4 : 3 );

        onTutorialWait = false;
        onHandWait = false;
        bestTileReached = false;
        bestLevelReached = false;

        tapNow.set(0);
        // Buttons stay locked until the fail screen GUI is shown again through zoomToggle.
        ButtonsController.locked = true;
        Vars.levelReset();
        NotificationsController.instance.catchProgress();
        RateController.levelReset();

        tilesRunerChanged = 0;
        tapsNum = 0;
        sceneRotationPower = 1;
        sceneZoomPower = 0;
        sceneZoomTarget = 1;

        tiles.reset();
        avatars.reset();
        actions.clear();
        particles.reset();


        shifter.setX(0);
        shifter.setY(0);

        rotator.setRotation(0);

        // Drops any fractional part of the level value, for example 3.6 becomes 3, before the
        // level is prepared again.
        Vars.levelUnderRuner = MathUtils.floor(Vars.levelUnderRuner);
        LevelsController.reset();
        LevelsController.prepareLevel(((int) Vars.levelUnderRuner));
        tiles.dropInitialMazeTiles();
        runer.reset();
        gui.hideFail();

        Vars.score = 0;
        Vars.failReason = 0;
        Vars.avarangeFPS = 60;

        if ( gui.topPanel != null ) gui.topPanel.reset();
        ready = true;

        if ( withTutorial ){
            Node help = getChildNode("help");
            if ( help != null ){
                help.setAlpha(0);
            }
            TutorialHand hand = (TutorialHand) getChildNode("hand");
            if ( hand != null ){
                hand.reset();
            }
        }

        // Undoes the hiding that onFailStart applied to the shadows and the runner animation.
        shadows.setVisible(true);
        if ( runer.anim != null ){
            runer.anim.setVisible(true);
        }
    }

    public void act(float dt){
        // While a popup that pauses the game is open, no child of this node acts.
        if (Index.instance.atPopUp && Index.instance.popup.pauseGame) {
            return;
        } else {
            super.act(dt);
        }
    }

    public void update(){

        frameCounter++;

        // Runs once, 20 steps after prepare or a level start. It shows how-to-play on the first
        // level of world 0 when the fail count is in the tutorial list and no level is beaten yet.
        // It shows the final-level popup only for a higher final level than recorded, or the
        // survival popup in world 1000.
        if (frameCounter == 20) {
            if ( Vars.levelUnderRuner < 1 && Vars.world == 0 && ArrayUtils.contains(Consts.TUTORIAL_HOWTOPLAY_FAILS, Vars.bestLevelFails, false) && Vars.bestLevel(Vars.world) == 0) {
                Vars.index.dropPopUp(new PopUp_HowToPlay());
            }
            if ( (int) Vars.levelUnderRuner >= Consts.TOTAL_LEVELS_CURRENT() - 1  ){

                if ( Vars.world == 1000 ){
                    Vars.index.dropPopUp(new PopUp_Survival_Completed());
                } else {
                    if (Vars.finalLevelReached < (int) Vars.levelUnderRuner) {
                        Vars.finalLevelReached = (int) Vars.levelUnderRuner;
                        Vars.index.dropPopUp(new PopUp_FinalLevelReached());
                    }
                }
            }
        }

        checkZoom();

        // Fixed step: downstream code reads a time scale of 1 per update.
        Vars.dT = 1f;

        if (!gui.atFail) {

            // Eases rotation 10% per step toward sceneRotationPower*head*PI/4; with head 1 and
            // power 1 the target is about 0.785 rad and the first step from 0 reaches about
            // 0.0785.
            rotator.setRadRotation( (rotator.getRadRotation() * 9f + sceneRotationPower * runer.head * MathUtils.PI * 0.25f) / 10f);
            Vars.gameZRotation = rotator.getRadRotation();

            if ( tapNow.get() > 0){
                tap();
                tapNow.decrementAndGet();
            }
            runer.update( rotator.getRadRotation() );
            actions.update();

            // Equals 0.9*x - 0.1*runnerX rounded to hundredths, so the world eases 10% per step
            // toward the runner's negated position; for example x 0 and runner x 50 give -5.0.
            shifter.setX( Math.round( (shifter.getX() * 9f - runer.getX()) * 10f) * 0.01f );
            shifter.setY( Math.round( (shifter.getY() * 9f - runer.getY()) * 10f) * 0.01f );
            tiles.update();

            particles.update();
            Vars.updateGameShadowShifts();
            checkSceneShiftReset();

        } else {
            Vars.gameZRotation = rotator.getRadRotation();
        }

        runer.UpdateFailCross();
        avatars.update();
        gui.update();

        if ( bg != null ){
            bg.update();

            // With weakRate above 1 the background loses 0.05 alpha per step, 20 steps from full,
            // then is detached and dropped.
            if (Index.weakRate > 1 ){
                if ( bg.getAlpha() > 0  ) {
                    bg.setAlpha(bg.getAlpha() - 0.05f);
                } else {
                    bg.removeFromParent();
                    bg = null;
                }
            }
        }

        if ( Index.weakRate > 0 ){
            if ( shadows.getParent() != null ) shadows.removeFromParent();
        }

        Node help = getChildNode("help");
        if ( help != null ){
            if ( onTutorialWait ){
                // While waiting for a tutorial tap the help alpha moves a sixth of the way to 1
                // each step; otherwise it decays by 25% per step.
                help.setAlpha((help.getAlpha()*5f + 1f)*0.16666667f);
            } else {
                help.setAlpha(help.getAlpha()*0.75f);
            }
        }
        TutorialHand hand = (TutorialHand) getChildNode("hand");
        if (hand != null){
            hand.update(onHandWait);
        }

    }

     /**
      * Computes the zoomer scale each step and publishes it as Vars.gameZoom. On the fail screen
      * it eases by a sixth per step toward 0.33 with the GUI hidden, or toward 0.7 with it shown,
      * and snaps within 0.001.
      */
     private void checkZoom(){

        if ( gui.atFail ) {
            if ( gui.targetAlpha == 0 ){
                if ( zoomer.getScaleX() != zoomerMinScale){
                    zoomer.setScale((5f * zoomer.getScaleX() + zoomerMinScale ) * 0.16666667f);
                    if ( Math.abs(zoomer.getScaleX() - zoomerMinScale) < 0.001f){
                        zoomer.setScale(zoomerMinScale);
                    }
                }
            } else {
                float targetScale = 0.7f;
                sceneZoomTarget = targetScale;
                if ( zoomer.getScaleX() != targetScale){
                    zoomer.setScale((5f * zoomer.getScaleX() + targetScale) * 0.16666667f);
                    if ( Math.abs(zoomer.getScaleX() - targetScale) < 0.001f){
                        zoomer.setScale(targetScale);
                    }
                }
            }
        } else {
            // While falling, the target moves halfway to the current scale each step. Otherwise it
            // is max(1.85 - speed*6, 0.75), for example speed 0.1 gives 1.25. Below a speed factor
            // of 1 the formula uses 10, which gives 0.85 for the same speed.
            if ( runer.onFall ){
                sceneZoomTarget = (zoomer.getScaleX() + sceneZoomTarget)*0.5f;
            } else {
                sceneZoomTarget = Math.max(1.85f  - runer.runSpeed*6f, 0.75f);
                if ( sceneZoomPower != 0 && tapsNum % 2 == 1 ) {
                    sceneZoomTarget += sceneZoomPower;
                }
                if ( RunersController.runerSpeedF < 1){
                    sceneZoomTarget = Math.max(1.85f  - runer.runSpeed*10f, 0.75f);
                }
            }
            // Eases the scale 5% per step toward the target.
            zoomer.setScale(0.05f * (19f * zoomer.getScaleX() + sceneZoomTarget));
        }
        Vars.gameZoom = zoomer.getScaleX();
    }

    /**
     * Once shifter drifts 2000 or more from the origin on either axis, its offset is handed to the
     * level, runner, actions, particles and tiles and shifter returns to 0.
     */
    private void checkSceneShiftReset(){
        if ( Math.abs(shifter.getY()) < 2000 && Math.abs(shifter.getX()) < 2000 ) return;
        LevelsController.shiftPos(shifter.getX(), shifter.getY());
        runer.shiftPos(shifter.getX(), shifter.getY());
        actions.shiftPos(shifter.getX(), shifter.getY());
        particles.shiftPos(shifter.getX(), shifter.getY());
        tiles.shiftPos(shifter.getX(), shifter.getY());
        shifter.setX(0);
        shifter.setY(0);
    }

    /**
     * Runs the popup and ad chain after the fail screen appears; skipped in world 1000 or without
     * an index. Most steps only run while no popup is open.
     */
    private void checkFailPopUps(){

        if ( Vars.index == null ) return;
        if ( Vars.world == 1000 ) return;

        if  ( !Vars.index.atPopUp ){
            boolean openCrate = true;
            // Removes every crate already opened from the wait list, rescanning from the start
            // after each removal because removal shifts indexes; stops after a pass removes none.
            while( openCrate ){
                openCrate = false;
                for( int i = 0; i < RunersController.crates_fail_waits.size; i++ ){
                    int c = RunersController.crates_fail_waits.get(i);
                    if ( RunersController.crateOpened(c)){
                        RunersController.crates_fail_waits.removeValue(c);
                        openCrate = true;
                        break;
                    }
                }
            }
            if ( RunersController.crates_fail_waits.size > 0 ){
                PopUp_OpenCrate openCratePopup = new PopUp_OpenCrate();
                openCratePopup.pet_id = RunersController.crates_fail_waits.first();
                Vars.index.dropPopUp(openCratePopup);
            }
        }



        if ( !Vars.index.atPopUp && Vars.playSlowShownTimes == 1){
            Vars.index.dropPopUp(new PopUp_PlaySlow_Reward());
        }

        // Needs best level 3 or more and at least one of runners 14 and 15 locked: the starter
        // pack is queued when both are locked, the update-done popup when only one is.
        if ( !Vars.index.atPopUp && Vars.bestLevel(Vars.world) >= 3 && !Consts.STARTER_PACK_OFF && ( !RunersController.runerUnlocked(14) || !RunersController.runerUnlocked(15)) ) {
            if ( !RunersController.runerUnlocked(14) && !RunersController.runerUnlocked(15) ) {
                Vars.index.addPopupToNext(new PopUp_StarterPack());
            } else {
                Vars.index.addPopupToNext(new PopUp_Update_Done());
            }
        }

        DailyRewardsController.check();

        CrossPromoController.check();

        if (!Vars.index.atPopUp && !DoubleRewardController.isActive() ) Vars.index.checkWorldsVisited();

        // The Facebook fail counter is pre-incremented only when no popup is open and readReady is
        // true, because of short-circuit evaluation.
        if ( !Vars.index.atPopUp && FacebookController.readReady() && ArrayUtils.contains(Consts.INVITEFRIENDS_POPUP_AFTER_CONNECT_FAILS, ++Vars.fbConnectedFailsNum, true)){
            Vars.index.dropPopUp(new PopUp_InviteFriendsFB());
        }

        if (!Vars.index.atPopUp && !DoubleRewardController.isActive() ) AdsController.levelFail();

        RateController.failShown();
    }


    /**
     * Called when the runner enters a new maze tile. It updates tile state, rotation and zoom
     * power, and drops the next tile. On tile 0 it handles a level finish or start, then updates
     * level progress.
     */
    public void onRunerChangedTile(MazeTile tile){
        Vars.tileUnderRuner = tile.base.myN;
        Vars.tileUnderRunerIsEmpty = tile.base.empty;
        sceneRotationPower = tile.base.sceneRotationPower;
        // On the snail, rotation powers other than 0 and 1 shrink to (1+|p|)/4 with p's sign: -1
        // becomes -0.5 and 3 becomes 1.0.
        if ( RunersController.onSnail && sceneRotationPower != 1 && sceneRotationPower != 0 ) sceneRotationPower = (1 + Math.abs(sceneRotationPower)) * 0.25f * (sceneRotationPower > 0 ? 1 : -1);

        if ( !tile.gotBonus ) Vars.gemSoundNReset();

        sceneZoomPower = tile.base.sceneZoomPower;

        tiles.dropMazeTile();

        // Tile 0 is the first tile of a level. A level above the recorded best becomes the new
        // best, resets bestLevelFails and plays the unlock, tuning or plain finish sound in that
        // priority.
        if ( Vars.tileUnderRuner == 0 ){
            if ( Vars.bestLevel( Vars.world ) < (int)Vars.levelUnderRuner ){
                bestLevelReached = true;
                boolean unlock = false;
                Vars.bestLevel( Vars.world, (int)Vars.levelUnderRuner);
                Vars.bestLevelTile( Vars.world,  0);

                if ( Vars.world != 1000 ){
                    unlock = RunersController.newLevelUnlocked(Vars.bestLevel( Vars.world  ) );
                }
                RateController.bestLevelReached();
                AdsController.newLevelUnlocked(Vars.bestLevel( Vars.world ));
                DynamicSpeedController.levelWon();

                if ( Vars.world == 1000 ){
                    SurvivalController.newLevelUnlocked(Vars.bestLevel( Vars.world ));
                }

                Vars.bestLevelFails = 0;
                Statistic.insctance.levelUnlocked(((int) Vars.levelUnderRuner) + 1 );
                DoubleRewardController.bestLevelComplete();

                if ( unlock ){
                    AudioController.playSound("hero_unlock" );
                } else if ( TuningController.soundsWithTuning) {
                    AudioController.playSound("tuning_level_finish" );
                } else {
                    AudioController.playSound("level_finish" );
                }
            } else if (tilesRunerChanged > 0 ) {
                if ( TuningController.soundsWithTuning) {
                    AudioController.playSound("tuning_level_backwin" );
                } else {
                    AudioController.playSound("level_backwin" );
                }
            }
            // Finish statistics run only when the runner arrived by running, not on initial
            // placement.
            if (tilesRunerChanged > 0)  {
                Statistic.insctance.levelFinished();
                runer.levelFinished();
            } else if ( RunersController.onSnail ){
                AudioController.playSound("start_play_snail");
            }

            tapsNum = 0;
            Statistic.insctance.LEVEL = (int) Vars.levelUnderRuner + 1 ;

            if ( bg != null  ){
                bg.levelChanged();
            }
            if ( TuningController.colorsWithTuning ) {
                Vars.index.setBGColor(Consts.TUNING_BG_COLORS[ (RunersController.onSnail ? Consts.SNAILS_BG_COLOR_ID : Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner)) ]);
            } else {
                Vars.index.setBGColor( Consts.BG_COLORS[ (RunersController.onSnail ? Consts.SNAILS_BG_COLOR_ID : Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner)) ] );
            }

            frameCounter = 0;
            if ( RunersController.onSnail || Vars.world == 1000 ) HeyzapController.instance.hideBanner();

            // x holds the level that y counts fails for; y restarts at 0 when the runner moves
            // past the stored level.
            if ( Vars.lavelFails.x < MathUtils.floor(Vars.levelUnderRuner)){
                Vars.lavelFails.x = MathUtils.floor(Vars.levelUnderRuner);
                Vars.lavelFails.y = 0;
            }
            DynamicSpeedController.levelStart();
        }

        // Progress through the level, for example tile 15 of a 60-tile level gives 0.25.
        Vars.levelComplete = (float)Vars.tileUnderRuner/(float)Consts.LEVEL_LENGTH((int)Vars.levelUnderRuner);
        tilesRunerChanged++;

        if ( Consts.ROBO_ACTION ){
            checkRoboAction();
        }

    }

    public void onFailStart(){
        onTutorialWait = false;
        onHandWait = false;

        CheetahSDKController.instance.resultOnFailStart();
        CheetahSDKController.game_scene = ( Vars.world == 1000 ? 6 : 5 );

        HeyzapController.instance.rareUpdate();
        DoubleRewardController.levelFail() ;
        DynamicSpeedController.levelFail();

        // Fails count toward bestLevelFails only at or beyond the best recorded level.
        if ( Vars.bestLevel( Vars.world )  <= (int)Vars.levelUnderRuner){
            Vars.bestLevelFails++;
        }
        gui.showFail();
        NotificationsController.instance.levelStop();
        Statistic.insctance.levelFail();
        if ( Vars.world == 1000 ){
            SurvivalController.onLevelFail();
        }


        shadows.setVisible(false);
        if ( runer.anim != null ){
            runer.anim.setVisible(false);
        }

        if ( TuningController.soundsWithTuning) {
            AudioController.playSound("tuning_level_fail" );
        } else {
            AudioController.playSound("level_fail" );
        }

        // The banner needs no pending interstitial, enough completed levels, no snail, no rate-me
        // popup and a world other than 1000.
        if ( !AdsController.interstitialWillShow() && Vars.totalLevelsComplete() >= Consts.ADS_BANNER_MIN_LEVEL && !RunersController.onSnail){
            if ( Index.instance.popup == null || !( Index.instance.popup instanceof PopUp_RateMe) ) {
                if ( Vars.world != 1000 ) HeyzapController.instance.showBanner();
            }
        }


    }

    /**
     * A new best pushes player data, score and leaderboards and does a full save; otherwise only
     * gems are saved.
     */
    public void onFailShown(){
        if ( bestTileReached || bestLevelReached ){
            FacebookController.update(false);
            Server.pushPlayer(Vars.world);
            FacebookController.pushScore();
            GameCenter.Companion.pushAll(Vars.world);
        }

        checkFailPopUps();

        SettingsLoader.update();
        Statistic.insctance.dispatch();
        if ( !bestTileReached && !bestLevelReached ){
            Saves.saveGems();
        } else {
            Saves.push();
        }
    }


    private void tap(){
        if ( !ready ) return;
        onTutorialWait = false;
        onHandWait = false;

        if ( !gui.atFail ) {

            if (!runer.onFall) {

                // A run tap needs a next action with a non-empty type belonging to the current
                // level; otherwise it does nothing.
                SimpleAction action = actions.getNextAction();
                if ( action == null ) return;
                if ( action.type.equals("") ) return;
                if ( (int) action.level != (int) Vars.levelUnderRuner ) return;


                // Without a tile the tap only records failReason 1. On a level's first tile it is
                // ignored. On the wrong tile failReason becomes 1 when the runner is past the
                // action's tile and -1 when early, and the action still runs.
                if ( runer.myMazeTile == null ) {
                    Vars.failReason = 1;
                    return;
                } else if ( runer.myMazeTile.base != null ){
                    if ( runer.myMazeTile.base.firstAtLevel ) return;
                    if (  runer.myMazeTile.base.myN != action.tileN) {
                        Vars.failReason = (runer.myMazeTile.base.myN > action.tileN ? 1 : -1);
                    }
                }


                // On the first tutorial level the action is marked done before the runner performs
                // it; elsewhere the order is reversed.
                if ( Vars.levelUnderRuner < 1 && Vars.world == 0 ){
                    actions.actionDone();
                    runer.doAction(action);
                } else {
                    runer.doAction(action);
                    actions.actionDone();
                }


                // A target of exactly 1 becomes 1 plus zoom power, for example 1.2 with power 0.2;
                // any other target resets to 1.
                sceneZoomTarget = 1 + (sceneZoomTarget == 1 ? sceneZoomPower : 0);

                tapsNum++;
            }

        } else {
            // On the fail screen a tap toggles the GUI unless a popup, pet chooser or snail shop
            // is open or about to show.
            if ( !Index.instance.atPopUp && !gui.petChoose.active && !gui.snailsShop.active && !gui.petChoose.waitForShow && !gui.snailsShop.waitForShow ){
                zoomToggle();
            }
        }
    }

    public void zoomToggle(){

        // While the fail GUI is animating in or out, the target alpha is forced to 1. Otherwise it
        // flips between 0 and 1, and buttons lock while it is 0; checkZoom then eases to 0.33 or
        // 0.7 accordingly.
        if ( gui.atFailShow || gui.atFailHide ) {

            if ( gui.targetAlpha != 1) gui.targetAlpha = 1;

        } else {

            gui.targetAlpha = gui.targetAlpha == 1 ? 0 : 1;
            ButtonsController.locked = (gui.targetAlpha == 0);
            AdMobNativeAtFailScreen.instance.hideAd();
            AudioController.playSound("wind" );

        }

    }

    /**
     * Automatic counterpart of tap, run after each tile change when ROBO_ACTION is on. It performs
     * the next action only when the runner stands on that action's tile, and never sets
     * failReason.
     */
    private void checkRoboAction(){
        if ( gui.atFail ) return;
        SimpleAction action = actions.getNextAction();
        if ( action == null ) return;
        if ( action.type.equals("") ) return;
        if ( (int) action.level != (int) Vars.levelUnderRuner ) return;

        if ( runer.myMazeTile.base.myN == action.tileN ) {
            runer.doAction(action);
            actions.actionDone();

            sceneZoomTarget = 1 + (sceneZoomTarget == 1 ? sceneZoomPower : 0);
            tapsNum++;
        }
    }

}
