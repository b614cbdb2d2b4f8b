/*
 * Shows the level map as two sliding pages of level buttons with next and previous arrows, and
 * slides the whole map up or down. prepare sets the start position and page, builds both pages and
 * the arrows, then runs one update. After that, update must be called each frame to ease the map's
 * y and the fractional page toward their targets. The target page is read from the shared
 * Vars.menuMapLevelButtonsPage, so the map follows any change made to it elsewhere.
 * Vars.forceMenuMapReset asks the map to rebuild the pages' avatars.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;

public class MenuMap extends Node {

    public MenuMapBtnsPage pageA = new MenuMapBtnsPage();
    public MenuMapBtnsPage pageB = new MenuMapBtnsPage();
    public final SimpleButton btnNextPage = new SimpleButton();
    public final SimpleButton btnPrevPage = new SimpleButton();

    /**
     * Fractional page on screen; its integer part picks pageA's page, and its fraction is how far
     * the view has scrolled toward pageB.
     */
    public float currentPage = 0;
    /**
     * Counts update calls made while Vars.forceMenuMapReset is set.
     */
    public int lifeCounter = 0;

    public final boolean withWorldButton;
    public final SimpleButton worldButton;
    public float yShift;

    public MenuMap(){
        this.yShift = 0;
        this.withWorldButton = false;
        this.worldButton = new SimpleButton();
    }

    public void prepare(){
        prepare(false);
    }
    public void prepare(boolean mapShift){
        Vars.forceMenuMapReset = false;
        if (mapShift) this.setY(yShift);
        else this.setY(-Consts.SCENE_HEIGHT);
        resetPage();

        pageA.prepare(false);
        pageB.prepare(false);

        this.addChild(pageA);
        this.addChild(pageB);

        preparePageButtons();
        lifeCounter = 0;
        this.update(true);
    }

    public void resetPage(){
        // Jumps to the page holding the best level, at 12 levels per page, so best 25 gives page
        // 2. Once the last level is reached the stored page is kept instead. Either way the page
        // is clamped to TOTAL/12.
        if (Vars.bestLevel(Vars.world) < Consts.TOTAL_LEVELS_CURRENT()-1){
            Vars.menuMapLevelButtonsPage = MathUtils.floor(Vars.bestLevel(Vars.world) / 12.0f);
        }
        Vars.menuMapLevelButtonsPage = Math.min(Consts.TOTAL_LEVELS_CURRENT()/12, Vars.menuMapLevelButtonsPage);
        currentPage = Vars.menuMapLevelButtonsPage;
    }

    private void preparePageButtons(){
        Sprite sp = TexturesController.getSprite("gui_btn_nextpage");
        float btnSizeX = Consts.BTN_M_SIZE*0.45f*1.21875f;
        // Height keeps the arrow sprite's aspect ratio.
        float btnSizeY = btnSizeX*sp.getHeight()/sp.getWidth();
        btnNextPage.prepare("MenuMapNextPage",
                btnSizeX,
                btnSizeY,
                "gui_btn_nextpage",
                "gui_btn_nextpage_shadow",
                1);
        btnPrevPage.prepare("MenuMapPrevPage",
                btnSizeX,
                btnSizeY,
                "gui_btn_nextpage",
                "gui_btn_nextpage_shadow",
                1);
        if (btnPrevPage.imgM != null && btnPrevPage.imgS != null){
            // Mirrors the shared arrow sprite so it points left; this is done only when both
            // images exist.
            btnPrevPage.setScaleX(-1);
        }
        btnNextPage.setX(Consts.SCREEN_SAFE_AREA_CENTER_X*0.88f);
        btnPrevPage.setX(-btnNextPage.getX());

        this.addChild(btnNextPage);
        this.addChild(btnPrevPage);

        // Z 30 keeps the arrows above the level buttons, which use 20.
        btnNextPage.setZPos(30);
        btnPrevPage.setZPos(30);
    }

    public void close() {
        pageA.close();
        pageB.close();
        // Both page fields are null afterwards, so prepare or update must not run on this instance
        // again.
        pageA = null;
        pageB = null;
    }

    public void update(boolean mapShift) {

        if (mapShift){
            // Moves a sixth of the way to yShift on each call: from -600 toward 0 it goes to -500,
            // then -416.7, and so on.
            this.setY((this.getY()*5 + yShift)*0.16666667f);
        }else{
            this.setY((this.getY()*5 - Consts.SCENE_HEIGHT)*0.16666667f);

        }
        if(Vars.forceMenuMapReset){
            this.lifeCounter++;
            // On the fourth call with the flag set, the page avatars are rebuilt and the rest of
            // this frame's update is skipped.
            if (this.lifeCounter > 3) {
                Vars.forceMenuMapReset = false;
                this.lifeCounter = 0;
                pageA.reset();
                pageB.reset();
                return;
            }
        }

        // Eases the page the same way, so a page change scrolls smoothly instead of jumping.
        this.currentPage = (this.currentPage * 5 + Vars.menuMapLevelButtonsPage) * 0.16666667f;

        pageA.setP( MathUtils.floor(this.currentPage), false);
        pageB.setP( MathUtils.floor(this.currentPage) + 1, false);

        // At page 1.25 the fraction is 0.25, which puts pageA (page 1) at -0.25 scene widths and
        // pageB (page 2) at 0.75.
        float offset = this.currentPage - MathUtils.floor(this.currentPage);

        pageA.setX(-offset * Consts.SCENE_WIDTH);
        pageB.setX((1 - offset) * Consts.SCENE_WIDTH);

        pageA.update();
        pageB.update();

        updatePageButtons();
    }

    private void updatePageButtons() {
        btnNextPage.update();
        btnPrevPage.update();

        btnNextPage.setHidden(Vars.menuMapLevelButtonsPage >= Consts.MENU_MAP_TOTAL_LEVELS_PAGES);
        btnPrevPage.setHidden(Vars.menuMapLevelButtonsPage <= 0);
    }
}
