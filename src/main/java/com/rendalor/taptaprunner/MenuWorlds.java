/*
 * Lays out one popup per key of Consts.TOTAL_LEVELS_KEYS at fixed vertical slots and forwards
 * update, text and check calls to all of them. Static entry points act only while Vars.menu exists
 * and shows the worlds screen, and reach the popups through Vars.menu.worlds.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;

public class MenuWorlds extends Node {
    public static float HEADER_POS_Y = Math.round(Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.725f);
    public static float W_POS_Y_SPACE = Math.round(Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.24f);
    public static float W_POS_Y_SHIFT = Math.round(Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.05f);

    /**
     * Keys 0 to 3 and 1000 are stacked top to bottom, one W_POS_Y_SPACE apart around
     * W_POS_Y_SHIFT; the spacing fields sit above this map so they are already set when its
     * initializer runs.
     */
    public static final IntMap<Vector2> W_POS = new IntMap<Vector2>() {{
        put(0, new Vector2(0, W_POS_Y_SHIFT + W_POS_Y_SPACE * 2));
        put(1, new Vector2(0, W_POS_Y_SHIFT + W_POS_Y_SPACE));
        put(2, new Vector2(0, W_POS_Y_SHIFT));
        put(3, new Vector2(0, W_POS_Y_SHIFT - W_POS_Y_SPACE));
        put(1000, new Vector2(0, W_POS_Y_SHIFT - W_POS_Y_SPACE * 2));
    }};

    public final IntMap<MenuWorlds_Popup> popups = new IntMap<>();

    public static void staticCheck() {
        if (Vars.menu == null) return;
        if (!Vars.menu.atWorlds) return;

        Vars.menu.worlds.check();
    }

    public void prepare() {
        haveImportant = false;
        MenuWorlds_Popup popup;
        // Each key here needs an entry in W_POS to get its position.
        for (int i : Consts.TOTAL_LEVELS_KEYS) {
            popup = new MenuWorlds_Popup();
            popup.prepare(i);
            popup.setPosition(W_POS.get(i));
            addChild(popup);
            popups.put(i, popup);
        }
    }

    public void close() {
        for (MenuWorlds_Popup popup : popups.values()) {
            popup.close();
        }
        popups.clear();
        removeAllChildren();
    }

    public static void push_button(int worldID) {
        push_button(worldID, false);
    }

    public static void push_button(int worldID, boolean isPlay) {
        if (Vars.menu == null) return;
        if (!Vars.menu.atWorlds) return;

        // worldID must be a key in popups. Otherwise get returns null and this throws
        // NullPointerException.
        Vars.menu.worlds.popups.get(worldID).push(isPlay);
    }

    public static boolean haveImportant = false;

    public void updateTexts() {
        for (MenuWorlds_Popup popup : popups.values()) {
            popup.updateTexts();
        }
    }

    public void update() {
        update(false);
    }

    public void update(boolean refresh) {
        for (MenuWorlds_Popup popup : popups.values()) {
            popup.update(refresh);
        }
        // haveImportant is cleared only after every popup has been updated.
        if (refresh) {
            haveImportant = false;
        }
        // The flag is cleared before the rebuild, so one request triggers one text update and
        // check.
        if (Vars.forceWorldsReset) {
            Vars.forceWorldsReset = false;
            updateTexts();
            check();
        }
    }

    private void check() {
        for (MenuWorlds_Popup popup : popups.values()) {
            popup.check();
        }
    }
}
