/*
 * Base top panel: a white bar with a faint black shadow that slides between a shown and a hidden y
 * position. Subclasses add their own content and call these methods through super.
 */
package com.rendalor.taptaprunner;

public class GameGUI_TopPanel_Base extends Node {

    public final SpriteNode shadow = new SpriteNode();
    public final SpriteNode main = new SpriteNode();

    public boolean shown = true;
    public final float showPosY = Consts.SCREEN_SAFE_AREA_CENTER_Y;
    /**
     * Lies above showPosY by 1.5 panel heights plus twice the top padding.
     */
    public final float hidePosY = showPosY + Consts.GUI_GAME_TOPPANEL_HEIGHT * 1.5f + Consts.SCREEN_PADDING_TOP * 2f;

    public GameGUI_TopPanel_Base() {

    }

    public void prepare() {
        setZPosition(100f);
        setY(showPosY);

        shadow.set("gui_dot_black");
        main.set("gui_dot_white");

        shadow.setAnchor(0.5f, 0.0f);
        main.setAnchor(0.5f, 0.0f);

        main.setWidth(Consts.SCENE_WIDTH);
        main.setHeight(Consts.GUI_GAME_TOPPANEL_HEIGHT + Consts.SCREEN_PADDING_TOP);
        shadow.setWidth(main.getWidth());
        shadow.setHeight(main.getHeight());
        // With a bottom anchor, the bar spans from one panel height below the node's origin up
        // past it by the top padding.
        main.setY(-Consts.GUI_GAME_TOPPANEL_HEIGHT);
        shadow.setY(main.getY() + Consts.GUI_SHADOW_SHIFT.y);

        shadow.setAlpha(0.1f);
        shadow.setZPosition(130f);
        main.setZPosition(130.1f);

        addChild(shadow);
        addChild(main);
    }

    public void reset() {
        update();
    }

    public void close() {
        Mate.removeAllNodes(this);
    }

    public void bestLevelReached() {
        Vars.setShareImportant();
    }

    // Slides the panel towards its shown or hidden position
    public void update() {
        // Each call moves one sixth of the remaining distance. For example, y 0 with a target of
        // 60 becomes 10, then about 18.3.
        setY((getY() * 5f + (shown ? showPosY : hidePosY)) * 0.16666667f);
    }

    public void manualUpdate(){
        update();
    }
}
