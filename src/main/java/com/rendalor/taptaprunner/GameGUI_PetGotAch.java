/*
 * A small popup that shows a pet face on a background tile with an OK tick. It slides in from
 * hideX to showX, stays for showTime updates, grows the tick in from showTimeOK onward, then
 * slides back and asks Vars.game.gui to remove it with remPetAch. On the fail screen it is centred
 * at the choose-pet button's height and plays an unlock sound, and on the way out it plays the
 * pet's jump sound and calls setChoosePetBtn once. prepare must run before update, and close stops
 * further updates.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class GameGUI_PetGotAch extends Node {

    public float                   showX = -Consts.SCREEN_SAFE_AREA_CENTER_X+Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f;
    /**
     * hideX is four top-panel heights left of the default showX, which is far enough to slide the
     * popup off the safe area.
     */
    public float                   hideX = -Consts.SCREEN_SAFE_AREA_CENTER_X-Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;
    public float                   Y = Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;

    public int                         showCounter = 0;
    /**
     * Both times count update calls: the tick appears at 45 and the slide out starts at 120.
     */
    public final int                         showTime = 120;
    public final int                         showTimeOK = 45;

    public boolean closed = false;

    public final SpriteNode            pFace = new SpriteNode();
    public final SpriteNode            pFaceBg = new SpriteNode();
    public final SpriteNode            sOK = new SpriteNode();

    public int                         pn = 1;

    public boolean                     on_fail_screen = false;

    public GameGUI_PetGotAch() {
    }

    // =============================================================
    // prepare
    // =============================================================

    public void prepare(int petN,boolean showDefaultFace,boolean on_fail_screen_) {
        pn = petN;

        on_fail_screen = on_fail_screen_;

        if(on_fail_screen) {
            showX = 0;

            // Reached through Vars.index.game, so a game must exist when the popup is prepared for
            // the fail screen.
            SimpleButton btnChoosePet = Vars.index.game.gui.btnChoosePet;
            if(btnChoosePet != null) {
                Y = btnChoosePet.showPosY;
            }
        } else {
            // Elsewhere it takes the top-left spot again, after a use on the fail screen.
            showX = -Consts.SCREEN_SAFE_AREA_CENTER_X+Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f;
            Y = Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;
        }

        showCounter = 0;
        closed = false;
        // Always starts at hideX, so each prepare gives a fresh slide in.
        setX(hideX);
        setY(Y);

        // pet face bg
        pFaceBg.set("gui_btn_level");
        pFaceBg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT*2f);
        pFaceBg.setHeight(pFaceBg.getWidth());
        addChild(pFaceBg);

        // pet face
        if(showDefaultFace) {
            pFace.set("runer_face_x_b");
        } else {
            pFace.set("runer_face_"+petN+"_b");
        }
        // The face is 1.725 times the background tile, so it reaches past the tile's edges.
        pFace.setWidth(pFaceBg.getWidth()*1.725f);
        pFace.setHeight(pFace.getWidth());
        addChild(pFace);

        // ok icon
        sOK.set("gui_game_ok");
        sOK.setWidth(pFaceBg.getWidth()*.6f);
        sOK.setHeight(sOK.getWidth());
        // The tick is offset by 0.45 of its width toward +x and −y from the face centre.
        sOK.setX(sOK.getWidth()*.45f);
        sOK.setY(-sOK.getWidth()*.45f);
        addChild(sOK);
        sOK.setHidden(true);
        // Starts at one tenth of its size; update doubles it back up as it closes half the gap to
        // 1 on each call (0.1, 0.55, 0.775, ...).
        sOK.setScaleX(0.1f);
        sOK.setScaleY(0.1f);

        pFaceBg.setZPosition(300f);
        pFace.setZPosition(301f);
        sOK.setZPosition(302f);

        Vars.setShareImportant();

    }

    // =============================================================
    // close
    // =============================================================

    public void close() {
        removeAllChildren();
        closed = true;
    }

    // =============================================================
    // update
    // =============================================================

    public void update() {
        if(closed) {
            return;
        }

        // show sOK
        ++showCounter;
        if(showCounter >= showTimeOK) {
            sOK.setHidden(false);
            sOK.setScaleX((sOK.getScaleX()+1f)*0.5f);
            sOK.setScaleY(sOK.getScaleX());
        }

        // The int counter equals 50 on a single update, so the unlock sound plays once, five
        // updates after the tick appears.
        if(on_fail_screen && showCounter == 50f) {
            AudioController.playSound("hero_unlock");
        }


        if(showCounter < showTime) {
            // Both slides cover a sixth of the remaining distance on each update.
            setX((getX()*5f+showX)*(1f/6f));
        } else {
            setX((getX()*5f+hideX)*(1f/6f));
            // Fires when the popup, on its way out from the centre, passes one panel height inside
            // the left safe edge; clearing on_fail_screen keeps the sound and the button call from
            // repeating.
            if(on_fail_screen && getX() < -Consts.SCREEN_SAFE_AREA_CENTER_X+Consts.GUI_GAME_TOPPANEL_HEIGHT) {
                on_fail_screen = false;
                AudioController.playSound(Consts.RUNER_NAME.get(pn)+"_jump"+ MathUtils.floor(Mate.random()*3f+1f));
                Vars.game.gui.setChoosePetBtn();
            }
            // The removal request is made only after the popup is within 1 unit of hideX, so it is
            // fully off to the side.
            if(Math.abs(getX()-hideX) < 1f) {
                // remove
                if(Vars.game != null) {
                    Vars.game.gui.remPetAch();
                }
            }
        }
    }
}
