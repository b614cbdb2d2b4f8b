/*
 * A result panel shown after a failed run that slides vertically between showY, the centre of the
 * safe area, and hideY, which is offset by the panel height, the top panel height and the top
 * padding. show prepares the level bar and starts the slide in; hide starts the slide out, marks
 * the panel for hiding and hides the native ad. update eases the position on each call and, once
 * it has settled, either hides the panel or advances the level bar. prepare must run once before
 * any of these.
 */
package com.rendalor.taptaprunner;

public class GameGUI_FailResult extends Node {

    public final   SpriteNode                          bg = new SpriteNode();

    public final   ResultBar                           levelBar = new ResultBar();

    public final   float                               showY = Consts.SCREEN_SAFE_AREA_CENTER_Y;
    public final   float                               hideY = showY + Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT + Consts.GUI_GAME_TOPPANEL_HEIGHT + Consts.SCREEN_PADDING_TOP;

    public float                                       targetY = 0f;

    /**
     * When set, reaching the target position hides the panel through reset.
     */
    public boolean                             needHide = false;


    public void prepare() {

        setZPosition(11.1f);

        setY(hideY);
        // The panel starts at the hidden position, so the first show slides it in.
        targetY = hideY;

        bg.set("gui_dot_white");
        bg.setAnchorX(0.5f);
        // Anchored at top centre, so the background hangs from the node's Y by its own height.
        bg.setAnchorY(1f);
        bg.setWidth(Consts.SCENE_WIDTH);
        bg.setHeight(Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT);
        addChild(bg);

        // level bar
        levelBar.setY(Consts.GUI_GAME_FAILRESULTPANEL_BAR_POSY);
        addChild(levelBar);

        bg.setZPosition(50f);


        needHide = false;
    }

    // =============================================================
    // reset
    // =============================================================

    private void reset() {
        // Hiding the node makes update return at once, which stops all movement.
        setHidden(true);
        needHide = false;
    }

    // =============================================================
    // close
    // =============================================================

    public void close() {
        reset();

        // prepare must run again before the panel can be shown after this.
        removeAllChildren();
    }


    public void hideBar() {
        levelBar.setHidden(true);
    }

    public void showBar() {
        levelBar.setHidden(false);
    }


    // =============================================================
    // move to show
    // =============================================================

    public void moveToShow(boolean show) {
        targetY = show ? showY : hideY;
    }

    // =============================================================
    // show
    // =============================================================

    public void show() {
        levelBar.prepare("level");
        moveToShow(true);
        needHide = false;
        setHidden(false);
    }

    // =============================================================
    // hide
    // =============================================================

    public void hide() {
        moveToShow(false);
        needHide = true;
        AdMobNativeAtFailScreen.instance.hideAd();
    }

    // =============================================================
    // update
    // =============================================================

    public void update() {
        if(getHidden()) return;

        // The panel moves a sixth of the remaining distance on each call: from 600 away it goes to
        // 500, then 417, and gets within 1 after about 35 calls.
        setY((getY()*5f+targetY)*(1f/6f));

        if(Math.abs(getY()-targetY)<1f) {
            if(needHide) {
                reset();
            } else {
                // The level bar is updated only when the panel has settled at the shown position.
                levelBar.update();
            }
        }
    }

}
