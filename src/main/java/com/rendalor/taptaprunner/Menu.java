/*
 * Builds and runs the game's front menu: title, worlds, map or survival, options and credits
 * screens. Each screen is reached by easing one shared horizontal slider and raising that screen's
 * own bottom bar of buttons. prepare picks the starting screen from a string and lays out every
 * node and button. update is then called repeatedly to ease the slider toward the active screen's
 * X, raise the matching bar from shifterHideY and sink the others. The show methods only switch
 * the at* flags, lock ButtonsController and nudge Vars.runerDX; update unlocks the buttons once
 * the visible bars settle. Vars.menu points here until close frees pooled nodes and nulls most
 * fields.
 */
package com.rendalor.taptaprunner;

public class Menu extends Node{
    public GameBg bg = new GameBg();
    /**
     * Flat strip across the bottom, drawn behind everything at z -40. prepare anchors its bottom
     * edge at the bottom of the safe area, so it grows upward by 20% of the scene height.
     */
    public final SpriteNode bottomBg = new SpriteNode();
    /**
     * Same size as bottomBg but anchored by its top edge at the same line, so it extends downward.
     * At z 149.5 it sits just under the shifter bars at z 150.
     */
    public final SpriteNode bottomBg2 = new SpriteNode();

    /**
     * Horizontal carrier for full-screen content. Each screen sits at a fixed X on it and the
     * slider moves the opposite way. update targets slider X 0 for title, -SCENE_WIDTH for worlds,
     * -2·SCENE_WIDTH for map or survival, +SCENE_WIDTH for options and +2·SCENE_WIDTH for credits.
     */
    public Node slider = Pools.nodePool.obtain();

    /**
     * Bottom button bars, one per screen: A title, W worlds, B map and survival, C options, D
     * credits. Each is taken from the node pool, which is why close returns it with free.
     */
    public Node shifterA = Pools.nodePool.obtain();
    public Node shifterW = Pools.nodePool.obtain();
    public Node shifterB = Pools.nodePool.obtain();
    public Node shifterC = Pools.nodePool.obtain();
    public Node shifterD = Pools.nodePool.obtain();

    /**
     * Y a bar eases to while its screen is inactive: below the safe area by 30% of its height plus
     * the bottom padding. prepare parks every bar here, so the active one rises in on the first
     * updates.
     */
    public final float shifterHideY = -Consts.SCREEN_SAFE_AREA_HEIGHT * 0.3f - Consts.SCREEN_PADDING_BOTTOM;

    //buttons
    public final MenuLogo logo = new MenuLogo();

    public SimpleButton buttonAPlay = new SimpleButton();
    public SimpleButton buttonAOptions = new SimpleButton();
    public SimpleButton buttonAGC = new SimpleButton();

    public final SimpleButton buttonWBack = new SimpleButton();
    public final SimpleButton buttonWOptions = new SimpleButton();
    public final SimpleButton buttonWGC = new SimpleButton();

    public SimpleButton buttonBBack = new SimpleButton();
    public SimpleButton buttonBPlay = new SimpleButton();
    public SimpleButton buttonBGC = new SimpleButton();

    public final SimpleLabel headerW = new SimpleLabel(0xFFFFFF, 2.0f, 1, "Helvetica");
    public final SimpleLabel headerC = new SimpleLabel(0xFFFFFF, 2.0f, 1, "Helvetica");

    public SimpleButton buttonCBack = new SimpleButton();
    public SimpleButton buttonCNotifications = new SimpleButton();
    public SimpleButton buttonCMuteSounds = new SimpleButton();
    public SimpleButton buttonCRestoreIAPs = new SimpleButton();
    public SimpleButton buttonCAbout = new SimpleButton();
    public SimpleButton buttonCLang = new SimpleButton();

    public final SimpleButton buttonCPrivacyPolicy = new SimpleButton();
    public final SimpleButton buttonCCheetahSetting = new SimpleButton();
    public final SimpleButton buttonCPrivacyCollect = new SimpleButton();
    public final SimpleButton buttonCPrivacyClear = new SimpleButton();
    public final SimpleButton buttonCPrivacyTOS = new SimpleButton();
    public final SimpleButton buttonCPrivacyADS = new SimpleButton();

    /**
     * Panels behind the large centre button of the map (B), options (C) and credits (D) bars.
     * addButtons makes the C and D panels copy B's geometry.
     */
    public final SpriteNode buttonPlayBg = new SpriteNode();
    public final SpriteNode buttonBackCBg = new SpriteNode();
    public final SpriteNode buttonBackDBg = new SpriteNode();

    public final SimpleLabel headerD = new SimpleLabel(0xFFFFFF, 2.0f, 1, "Helvetica");
    public SimpleButton buttonDBack = new SimpleButton();

    /**
     * Pooled container for the top result panel and bar shown on the map. Unlike the bottom bars,
     * it slides down from above, and easing it never moves the slider.
     */
    public final Node levelResult = Pools.nodePool.obtain();

    public ResultBar levelResultBar = new ResultBar();


    //map
    public MenuMap map = new MenuMap();
    public MenuCredits credits = new MenuCredits();
    public final MenuWorlds worlds = new MenuWorlds();
    public final MenuSurvival survival = new MenuSurvival();

    //-------------------------------------

    public boolean atTitle = false;
    /**
     * Screen flags. After prepare or any show call, at most one is true. update reads them to
     * choose which bar rises and where the slider heads, and passes them on to map, worlds,
     * survival and logo.
     */
    public boolean atWorlds = false;
    public boolean atMap = false;
    public boolean atOptions = false;
    public boolean atCredits = false;
    public boolean atSurvival = false;

    public boolean inAnim = false;

    /**
     * Value of FacebookController.readReady() at the last text refresh. update compares the
     * current value against it to detect a change.
     */
    public boolean last_fb_state = false;

    /**
     * Builds the whole menu for the given start screen, and the order of steps matters. The flags
     * and slider X must be set from screen before map.prepare and logo.prepare read them. Shifters
     * must be parked at shifterHideY before prepareLevelResult reads shifterB's Y. bottomBg must
     * be sized before addButtons derives spacing from its height. A string matching none of the
     * four names leaves every flag false and the slider at 0; a null screen throws.
     */
    public void prepare(String screen)
    {
        CheetahSDKController.game_scene = 1;

        SurvivalController.check_day();

        // Registered early; close clears it again.
        Vars.menu = this;

        // Captured here so the first update does not see a false change and rebuild texts
        // needlessly.
        last_fb_state = FacebookController.readReady();

        bg.prepare();
        addChild(bg);

        bottomBg.setSprite(TexturesController.getSprite("gui_art_menu_bottom"));
        bottomBg.setAnchorX(0.5f);
        bottomBg.setAnchorY(0);
        bottomBg.setWidth(Consts.SCENE_WIDTH);
        bottomBg.setHeight(Consts.SCENE_HEIGHT * 0.2f);
        bottomBg.setY(- Consts.SCREEN_SAFE_AREA_CENTER_Y);
        bottomBg.setZPosition(-40f);
        addChild(bottomBg);

        bottomBg2.setAnchorX(0.5f);
        bottomBg2.setAnchorY(1);
        bottomBg2.setWidth(Consts.SCENE_WIDTH);
        bottomBg2.setHeight(Consts.SCENE_HEIGHT * 0.2f);
        bottomBg2.setY(- Consts.SCREEN_SAFE_AREA_CENTER_Y);
        bottomBg2.setZPosition(149.5F);
        addChild(bottomBg2);

        // Both strips take the tuning panel colour when TuningController.colorsWithTuning is set.
        // The same choice is repeated for each button panel in addButtons.
        bottomBg2.setColor(TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);
        bottomBg.setColor(TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);

        // Slider starts at the title position and moves below only for map, options or worlds. Y
        // is reset too, because update only eases it toward 0 and never sets it outright.
        slider.setX(0);
        slider.setY(0);

        addChild(slider);
        addChild(shifterA);
        addChild(shifterW);
        addChild(shifterB);
        addChild(shifterC);
        addChild(shifterD);

        shifterA.setY(shifterHideY);
        shifterW.setY(shifterHideY);
        shifterB.setY(shifterHideY);
        shifterC.setY(shifterHideY);
        shifterD.setY(shifterHideY);

        //Map prepare
        if(screen.equals("map"))
        {
            // Map and survival share slider X -2·SCENE_WIDTH. World 1000 selects survival instead
            // of the level map, and setBPlayBtn checks the same value.
            slider.setX(-Consts.SCENE_WIDTH * 2);

            if(Vars.world == 1000){
                atSurvival = true;
                CheetahSDKController.game_scene = 2;
            }else{
                atMap = true;
            }
        }

        //Title prepare
        if(screen.equals("title"))
        {
            atTitle = true;
        }

        //Options prepare
        if(screen.equals("options"))
        {
            slider.setX(Consts.SCENE_WIDTH);
            atOptions = true;
        }

        if(screen.equals("worlds"))
        {
            slider.setX(-Consts.SCENE_WIDTH);
            atWorlds = true;
        }

        prepareLevelResult();
        addChild(levelResult);

        // map receives atMap, which stays false for a survival start or any other start screen.
        map.prepare(atMap);
        addChild(map);

        //headers prepare
        headerW.setX(Consts.SCENE_WIDTH);
        // Each header sits on the slider at the negative of its screen's slider target: worlds at
        // +SCENE_WIDTH, options at -SCENE_WIDTH, credits at -2·SCENE_WIDTH. The header lands at
        // centre when the slider arrives.
        headerC.setX(-Consts.SCENE_WIDTH);
        headerD.setX(-Consts.SCENE_WIDTH * 2);
        headerW.setY(MenuWorlds.HEADER_POS_Y);
        headerC.setY(Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.6f * 1.2f);
        headerD.setY(Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.8f);

        credits.prepare();
        // Placed where slider X +2·SCENE_WIDTH brings it to the centre of the screen.
        credits.setX(-Consts.SCENE_WIDTH * 2);
        slider.addChild(credits);

        //worlds prepare
        worlds.prepare();
        // Placed where slider X -SCENE_WIDTH brings it to the centre of the screen.
        worlds.setX(Consts.SCENE_WIDTH);
        slider.addChild(worlds);


        slider.addChild(headerW);
        slider.addChild(headerC);
        slider.addChild(headerD);

        //buttons prepare
        addButtons();

        //prepare menu logo
        logo.prepare(atTitle);
        addChild(logo);

        DailyRewardsController.check();

        setZPosition(0f);
        slider.setZPosition(0f);
        // Bars get z 150 so they draw over the slider content and over the 149.5 bottom strip.
        shifterA.setZPosition(150f);
        shifterW.setZPosition(150f);
        shifterB.setZPosition(150f);
        shifterC.setZPosition(150f);
        shifterD.setZPosition(150f);
    }

    /**
     * Fills levelResult with a white backing panel and the level ResultBar, then parks it above
     * the screen. The panel starts at the top panel height minus the fail-result panel height. Its
     * height is that difference reversed, plus the top padding. The final Y is half the scene
     * height minus shifterB's Y. prepare has already set shifterB to shifterHideY, so levelResult
     * begins the hide distance above the top.
     */
    private void prepareLevelResult() {
        SpriteNode topBG = new SpriteNode();
        topBG.setSprite(TexturesController.getSprite("gui_dot_white"));
        topBG.setAnchorX(0.5f);
        topBG.setAnchorY(0);

        topBG.setY(Consts.GUI_GAME_TOPPANEL_HEIGHT - Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT);
        topBG.setWidth(Consts.SCENE_WIDTH);
        topBG.setHeight(Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT - Consts.GUI_GAME_TOPPANEL_HEIGHT + Consts.SCREEN_PADDING_TOP);

        topBG.setZPosition(-30f);

        levelResult.addChild(topBG);

        levelResultBar.prepare("level");
        levelResultBar.setName("bar");
        levelResultBar.setY(Consts.GUI_GAME_FAILRESULTPANEL_BAR_POSY + Consts.GUI_GAME_TOPPANEL_HEIGHT);
        levelResult.addChild(levelResultBar);

        levelResult.setY(Consts.SCENE_HEIGHT * 0.5f - shifterB.getY());
    }

    /**
     * Clears every screen flag before a show call sets the new one. Leaving options is reported to
     * CheetahSDKController first, so that check has to run before atOptions is cleared.
     */
    private void resetBools()
    {
        if(atOptions){
            CheetahSDKController.instance.onOptionsHide();
        }

        atTitle = false;
        atMap = false;
        atOptions = false;
        atCredits = false;
        atWorlds = false;
        atSurvival = false;
    }

    /**
     * Creates and positions every bar button and options button, and is called from prepare after
     * bottomBg is sized. The local py is reused: first for the title Play button, then for the
     * bottom row shared by all bars, then for the options grid row step. It ends by applying
     * localized texts and the notification and sound icons.
     */
    private void addButtons()
    {
        //TITLE--------------------------------

        float py = -Consts.SCREEN_SAFE_AREA_HEIGHT * 0.106f; //play

        // The large title Play button lives on the slider at X 0, so it slides away with the title
        // screen instead of sinking with bar A.
        buttonAPlay.prepare("MenuPlay", Consts.BTN_B_SIZE, Consts.BTN_B_SIZE,
                "gui_btn_play",
                "gui_btn_restart_shadow",
                Consts.BTN_B_SHADOW_SHIFTF,
                "Play",
                Consts.BTN_B_TSIZE,
                Consts.BTN_B_TPOS.x, Consts.BTN_B_TPOS.y,
                Consts.BTN_B_TFONT
        );
        buttonAPlay.setPosition(0, py);
        buttonAPlay.setZPos(0f);
        slider.addChild(buttonAPlay);

        // paramInt stores the level index chosen by getDirectPlayLevel.
        buttonAPlay.paramInt = getDirectPlayLevel();

        // Bottom bar row, 83.75% of the way from centre to the bottom of the safe area. Every bar
        // button below reuses this py until the options grid redefines it.
        py = -Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.8375f; //options

        buttonAOptions.prepare("MenuOptions", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_options",
                "gui_btn_menu_shadow", 1f,
                "Options",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        // The two title-bar buttons sit half the usual gap either side of centre, while the worlds
        // and map bars use the full BTN_M_POS_X.
        buttonAOptions.setX(-Consts.BTN_M_POS_X/2);
        buttonAOptions.setY(py);
        buttonAOptions.setZPos(0f);
        shifterA.addChild(buttonAOptions);
        // Red-dot badge set up here is refreshed on every update.
        CheetahSDKController.instance.settingsPrepareButtonRedDot(buttonAOptions);

        buttonAGC.prepare("GameCenter", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_gc",
                "gui_btn_menu_shadow", 1f,
                "Google Play",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonAGC.setX(Consts.BTN_M_POS_X/2);
        buttonAGC.setY(py);
        buttonAGC.setZPos(0f);
        shifterA.addChild(buttonAGC);

        //WORLDS--------------------------------

        buttonWBack.prepare("MenuBackToTitle", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_menu",
                "gui_btn_menu_shadow", 1f,
                "Menu",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                Consts.BTN_M_TFONT
        );
        buttonWBack.setX(0);
        buttonWBack.setY(py);
        buttonWBack.setZPos(0f);
        shifterW.addChild(buttonWBack);
        CheetahSDKController.instance.settingsPrepareButtonRedDot(buttonWBack);

        buttonWOptions.prepare("MenuOptions", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_options",
                "gui_btn_menu_shadow", 1f,
                "Options",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonWOptions.setX(-Consts.BTN_M_POS_X);
        buttonWOptions.setY(py);
        buttonWOptions.setZPos(0f);
        shifterW.addChild(buttonWOptions);

        //GC
        buttonWGC.prepare("GameCenter", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_gc",
                "gui_btn_menu_shadow", 1f,
                "Game Center",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                Consts.BTN_M_TFONT
        );
        buttonWGC.setX(Consts.BTN_M_POS_X);
        buttonWGC.setY(py);
        buttonWGC.setZPos(0f);
        shifterW.addChild(buttonWGC);

        //MAP--------------------------------

        buttonBBack.prepare("MenuMoveToWorlds", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_worlds",
                "gui_btn_menu_shadow", 1f,
                "Worlds",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonBBack.setX(-Consts.BTN_M_POS_X);
        buttonBBack.setY(py);
        buttonBBack.setZPos(0f);
        shifterB.addChild(buttonBBack);
        CheetahSDKController.instance.settingsPrepareButtonRedDot(buttonBBack);

        //GC
        buttonBGC.prepare("GameCenter", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_gc",
                "gui_btn_menu_shadow", 1f,
                "Google Play",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonBGC.setX(Consts.BTN_M_POS_X);
        buttonBGC.setY(py);
        buttonBGC.setZPos(0f);
        shifterB.addChild(buttonBGC);


        // Big map Play button uses the L size. It is raised by 30% of the M size above the row,
        // and its label is lowered by the same amount.
        buttonBPlay.prepare("MenuPlay", Consts.BTN_L_SIZE, Consts.BTN_L_SIZE,
                "gui_btn_play_m",
                "gui_btn_restart_shadow",
                Consts.BTN_L_SHADOW_SHIFTF,
                "Play level X",
                Consts.BTN_M_TSIZE,
                0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE * 0.3f,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonBPlay.setX(0);
        buttonBPlay.setY(py + Consts.BTN_M_SIZE * 0.3f);
        buttonBPlay.setZPos(0f);
        // Provisional value; updateTexts at the end of this method calls setBPlayBtn, which
        // replaces it.
        buttonBPlay.paramInt = Vars.bestLevel(Vars.world);

        //panel for button
        buttonPlayBg.setSprite(TexturesController.getSprite("gui_art_menu_playbg"));
        buttonPlayBg.setAnchorX(0.5f);
        buttonPlayBg.setAnchorY(0);
        buttonPlayBg.setWidth(Consts.SCENE_HEIGHT * 0.163f);
        // Width is 16.3% of the scene height and height follows the texture's aspect ratio. For
        // example, a 100×60 image at width 130 gives height 78.
        buttonPlayBg.setHeight(buttonPlayBg.getWidth() * buttonPlayBg.image.getHeight() / buttonPlayBg.image.getWidth());
        buttonPlayBg.setY(-Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.8f);
        buttonPlayBg.setZPosition(-40f);
        buttonPlayBg.setColor(TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);
        shifterB.addChild(buttonPlayBg);

        shifterB.addChild(buttonBPlay);


        //CONFIG--------------------------------

        buttonCBack.prepare("MenuBackToTitle", Consts.BTN_L_SIZE, Consts.BTN_L_SIZE,
                "gui_btn_back_m",
                "gui_btn_restart_shadow",
                Consts.BTN_L_SHADOW_SHIFTF,
                "Back",
                Consts.BTN_M_TSIZE,
                0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE * 0.3f,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonCBack.setX(0);
        // Copies buttonBPlay's raised Y, so this line must stay after buttonBPlay is positioned.
        buttonCBack.setY(buttonBPlay.getY());
        buttonCBack.setZPos(0f);

        //panel for button
        buttonBackCBg.setSprite(TexturesController.getSprite("gui_art_menu_playbg"));
        // Copies buttonPlayBg's anchors, size, Y and z so the options panel matches it exactly.
        // This relies on buttonPlayBg being fully set up above.
        buttonBackCBg.setAnchorX(buttonPlayBg.getAnchorX());
        buttonBackCBg.setAnchorY(buttonPlayBg.getAnchorY());
        buttonBackCBg.setWidth(buttonPlayBg.getWidth());
        buttonBackCBg.setHeight(buttonPlayBg.getHeight());
        buttonBackCBg.setY(buttonPlayBg.getY());
        buttonBackCBg.setZPosition(buttonPlayBg.getZPosition());
        buttonBackCBg.setColor(TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);
        shifterC.addChild(buttonBackCBg);

        shifterC.addChild(buttonCBack);


        // Options grid spacing. ppx is the column step and ppy a base row step from 35% of the
        // safe-area centre Y. ppz is a tenth of bottomBg's height, which prepare set to 20% of the
        // scene height before this call.
        final float ppx = Consts.BTN_M_POS_X;
        final float ppy = Consts.SCREEN_SAFE_AREA_CENTER_Y * 0.35f;
        final float ppz = bottomBg.getHeight() * 0.1f;

        // Row step rounded to whole units. Rows then sit at py + 5·ppz, 5·ppz, 5·ppz - py and
        // 5·ppz - 2·py. With py 90 and ppz 20, that gives 190, 100, 10 and -80.
        py = Math.round(ppy * 0.9f);

        buttonCNotifications.prepare("OptionsNotifications", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_level",
                "gui_btn_menu_shadow", 1.0F,
                "Notifications",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        // Options buttons go straight on the slider around -SCENE_WIDTH, the options screen's
        // centre column, with neighbours at ±ppx.
        buttonCNotifications.setX(-Consts.SCENE_WIDTH);
        buttonCNotifications.setY(1 * py + ppz * 5);
        buttonCNotifications.setZPos(0f);
        slider.addChild(buttonCNotifications);

        buttonCMuteSounds.prepare("OptionsMuteSounds", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_sounds",
                "gui_btn_menu_shadow", 1.0F,
                "Sounds",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCMuteSounds.setX(-Consts.SCENE_WIDTH - ppx);
        buttonCMuteSounds.setY(1 * py + ppz * 5);
        buttonCMuteSounds.setZPos(0f);
        slider.addChild(buttonCMuteSounds);

        buttonCLang.prepare("OptionsLang", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_lang",
                "gui_btn_menu_shadow", 1.0F,
                "Language",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCLang.setX(-Consts.SCENE_WIDTH + ppx);
        buttonCLang.setY(1 * py + ppz * 5);
        buttonCLang.setZPos(0f);
        slider.addChild(buttonCLang);

        buttonCRestoreIAPs.prepare("OptionsRestoreIAPs", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_restore_iaps",
                "gui_btn_menu_shadow", 1.0F,
                "Restore IAPs",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, true, "", true);
        buttonCRestoreIAPs.setX(-Consts.SCENE_WIDTH + ppx);
        buttonCRestoreIAPs.setY(0 * py + ppz * 5);
        buttonCRestoreIAPs.setZPos(0f);
        slider.addChild(buttonCRestoreIAPs);
        // Besides lockOnTap, update locks this button whenever Vars.adsDisabled is true.
        buttonCRestoreIAPs.lockOnTap = true;

        buttonCAbout.prepare("OptionsAbout", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_about",
                "gui_btn_menu_shadow", 1.0F,
                "About",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonCAbout.setX(-Consts.SCENE_WIDTH);
        buttonCAbout.setY(0 * py + ppz * 5);
        buttonCAbout.setZPos(0f);
        slider.addChild(buttonCAbout);

        buttonCPrivacyPolicy.prepare("OptionsPrivacyPolicy", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_privacypolicy",
                "gui_btn_menu_shadow", 1.0F,
                "Privacy Policy",
                Consts.BTN_M_TSIZE * 0.8f,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCPrivacyPolicy.setX(-Consts.SCENE_WIDTH - ppx);
        // 0 * py keeps this button on the second row, beside About and Restore.
        buttonCPrivacyPolicy.setY(ppz * 5 - 0 * py);
        buttonCPrivacyPolicy.setZPos(0f);
        slider.addChild(buttonCPrivacyPolicy);

        buttonCPrivacyTOS.prepare("OptionsPrivacyTOS", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_terms_of_service",
                "gui_btn_menu_shadow", 1.0F,
                "Privacy Policy",
                Consts.BTN_M_TSIZE * 0.8f,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                Consts.BTN_M_TFONT
        );
        // TOS and ADS share the third row, half a column either side of centre. The EU branch
        // below shifts both right by another half column.
        buttonCPrivacyTOS.setX(-Consts.SCENE_WIDTH - ppx * 0.5f);
        buttonCPrivacyTOS.setY(ppz * 5 - 1 * py);
        buttonCPrivacyTOS.setZPos(0f);
        slider.addChild(buttonCPrivacyTOS);

        buttonCPrivacyADS.prepare("OptionsPrivacyADS", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_AD",
                "gui_btn_menu_shadow", 1.0F,
                "Privacy Policy",
                Consts.BTN_M_TSIZE * 0.8f,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                Consts.BTN_M_TFONT
        );
        buttonCPrivacyADS.setX(-Consts.SCENE_WIDTH + ppx * 0.5f);
        buttonCPrivacyADS.setY(ppz * 5 - 1 * py);
        buttonCPrivacyADS.setZPos(0f);
        slider.addChild(buttonCPrivacyADS);


        buttonCPrivacyClear.prepare("OptionsPrivacyClear", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_clear_privacy",
                "gui_btn_menu_shadow", 1.0F,
                "Privacy Policy",
                Consts.BTN_M_TSIZE * 0.8f,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCPrivacyClear.setX(-Consts.SCENE_WIDTH - ppx);
        buttonCPrivacyClear.setY(ppz * 5 - 2 * py);
        // Clear and Collect are configured here, but only the EU branch below adds them to the
        // slider. Outside it they stay out of the scene, though update and close still call them.
        buttonCPrivacyClear.setZPos(0f);

        buttonCPrivacyCollect.prepare("OptionsPrivacyCollect", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_dont_collect",
                "gui_btn_menu_shadow", 1.0F,
                "Privacy Policy",
                Consts.BTN_M_TSIZE * 0.8f,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCPrivacyCollect.setX(-Consts.SCENE_WIDTH + ppx);
        buttonCPrivacyCollect.setY(ppz * 5 - 2 * py);
        buttonCPrivacyCollect.setZPos(0f);

        buttonCCheetahSetting.prepare("OptionsCheetahSetting", Consts.BTN_M_SIZE, Consts.BTN_M_SIZE,
                "gui_btn_level",
                "gui_btn_menu_shadow", 1.0F,
                "GAME NAME",
                Consts.BTN_M_TSIZE,
                Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y,
                -1,
                Consts.BTN_M_TFONT, false, false, "", true);
        buttonCCheetahSetting.setX(-Consts.SCENE_WIDTH - ppx);
        buttonCCheetahSetting.setY(ppz * 5 - 2 * py);
        buttonCCheetahSetting.zPos = 0f;
        slider.addChild(buttonCCheetahSetting);
        // Starts hidden in the fourth row's left column. Every update passes it to
        // settingsUpdateMainButton.
        buttonCCheetahSetting.setHidden(true);

        //privacy controls are only shown inside the EU
        if(PrivacyController.country_in_eu)
        {
            // In the EU, ADS moves to +ppx and TOS to the centre. Clear moves to the centre of the
            // fourth row, so Clear and Collect fill the centre and right beside the hidden
            // settings button on the left.
            buttonCPrivacyADS.addX(ppx * 0.5f);
            buttonCPrivacyTOS.addX(ppx * 0.5f);
            buttonCCheetahSetting.setX(-Consts.SCENE_WIDTH - ppx);
            buttonCPrivacyClear.setX(-Consts.SCENE_WIDTH);
            slider.addChild(buttonCPrivacyClear);
            slider.addChild(buttonCPrivacyCollect);
        }

        buttonDBack.prepare("MenuOptions", Consts.BTN_L_SIZE, Consts.BTN_L_SIZE,
                "gui_btn_back_m",
                "gui_btn_restart_shadow",
                Consts.BTN_L_SHADOW_SHIFTF,
                "Back",
                Consts.BTN_M_TSIZE,
                0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE * 0.3f,
                -1,
                Consts.BTN_M_TFONT, false, false, "", false);
        buttonDBack.setX(0);
        // Copies buttonBPlay's Y like the options back button, so it too must follow buttonBPlay's
        // positioning.
        buttonDBack.setY(buttonBPlay.getY());
        buttonDBack.setZPos(0f);

        //panel for button
        buttonBackDBg.setSprite(TexturesController.getSprite("gui_art_menu_playbg"));
        buttonBackDBg.setAnchorX(buttonPlayBg.getAnchorX());
        buttonBackDBg.setAnchorY(buttonPlayBg.getAnchorY());
        buttonBackDBg.setWidth(buttonPlayBg.getWidth());
        buttonBackDBg.setHeight(buttonPlayBg.getHeight());
        buttonBackDBg.setY(buttonPlayBg.getY());
        buttonBackDBg.setZPosition(buttonPlayBg.getZPosition());
        buttonBackDBg.setColor(TuningController.colorsWithTuning ? Consts.TUNING_PANEL_COLOR_MENU : Consts.PANEL_COLOR_MENU);
        shifterD.addChild(buttonBackDBg);

        shifterD.addChild(buttonDBack);

        // Texts and option icons come last because they touch buttons prepared throughout this
        // method.
        updateTexts();
        updateOptionsButtonsStates();
    }

    /**
     * Picks the level a Play button starts. It returns the current world's best level while that
     * is below the last index, and otherwise defers to Vars.levelWithoutCrown(). With
     * TOTAL_LEVELS_CURRENT() at 50, a best of 12 returns 12 and a best of 49 returns
     * levelWithoutCrown.
     */
    private int getDirectPlayLevel(){
        if(Vars.bestLevel(Vars.world) < Consts.TOTAL_LEVELS_CURRENT() - 1)
            return Vars.bestLevel(Vars.world);
        else
            return Vars.levelWithoutCrown();
    }

    /**
     * Tears the menu down: closes buttons and sub-screens, returns pooled nodes with free, nulls
     * most fields and detaches all children. Afterwards update, the show methods and updateTexts
     * would reach null fields, so none of them may run on this instance again.
     */
    public void close()
    {
        // Cleared first so Vars no longer points at a menu that is being torn down.
        Vars.menu = null;

        bg.close();

        buttonAPlay.close();
        buttonAOptions.close();
        buttonAGC.close();

        buttonBBack.close();
        buttonBPlay.close();
        buttonBGC.close();

        buttonWBack.close();
        buttonWOptions.close();
        buttonWGC.close();

        buttonCPrivacyCollect.close();
        buttonCPrivacyClear.close();
        buttonCPrivacyPolicy.close();
        buttonCCheetahSetting.close();

        levelResultBar.close();
        levelResult.removeAllChildren();

        map.close();
        credits.close();
        worlds.close();
        survival.close();

        buttonCBack.close();
        buttonCNotifications.close();
        buttonCMuteSounds.close();
        buttonCRestoreIAPs.close();
        buttonCAbout.close();
        buttonCLang.close();

        buttonCPrivacyADS.close();
        buttonCPrivacyTOS.close();

        buttonDBack.close();

        logo.close();

        // Pooled nodes are freed before their fields are nulled. levelResult is emptied and freed
        // further down, but its final field stays set.
        slider.free();

        shifterA.free();
        shifterW.free();
        shifterB.free();
        shifterC.free();
        shifterD.free();

        slider = null;

        shifterA = null;
        shifterW = null;
        shifterB = null;
        shifterC = null;
        shifterD = null;

        buttonDBack = null;

        bg = null;
        buttonAPlay = null;
        buttonAOptions = null;
        buttonAGC = null;
        buttonBBack = null;
        buttonBPlay = null;
        buttonBGC = null;
        levelResultBar = null;
        levelResult.removeAllChildren();
        levelResult.free();
        map = null;
        credits = null;
        buttonCBack = null;
        buttonCNotifications = null;
        buttonCMuteSounds = null;
        buttonCRestoreIAPs = null;
        buttonCAbout = null;
        buttonCLang = null;
        buttonDBack = null;

        removeAllChildren();
    }

    /**
     * Switches to the title; update then does the moving. runerDX is nudged by a tenth of the
     * scene width: added when the slider is on the positive side (options or credits) and
     * subtracted otherwise.
     */
    public void showTitle()
    {
        // Buttons stay locked until update sees the active bar settle near its resting Y.
        ButtonsController.locked = true;
        resetBools();
        atTitle = true;

        if(slider.getX() > 0)
            Vars.runerDX += Consts.SCENE_WIDTH * 0.1f;
        else
            Vars.runerDX -= Consts.SCENE_WIDTH * 0.1f;
    }

    /**
     * Compares the slider with the worlds target -SCENE_WIDTH. Arriving from title or options (X
     * above the target), runerDX grows; from the map side it shrinks. game_scene returns to 1,
     * replacing survival's 2.
     */
    public void showWorlds()
    {
        CheetahSDKController.game_scene = 1;
        ButtonsController.locked = true;
        resetBools();
        atWorlds = true;

        if(slider.getX() > -Consts.SCENE_WIDTH)
            Vars.runerDX += Consts.SCENE_WIDTH * 0.1f;
        else
            Vars.runerDX -= Consts.SCENE_WIDTH * 0.1f;
    }

    /**
     * Unlike the other show methods, this one leaves runerDX alone. It calls map.resetPage before
     * raising the flag.
     */
    public void showMap()
    {
        ButtonsController.locked = true;

        resetBools();

        map.resetPage();

        atMap = true;
    }

    /**
     * Shares bar B and the slider target with the map. game_scene is set to 2, and setBPlayBtn
     * refreshes the Play text and level from Vars.world.
     */
    public void showSurvival()
    {
        CheetahSDKController.game_scene = 2;

        ButtonsController.locked = true;

        resetBools();

        atSurvival = true;

        setBPlayBtn();

    }

    /**
     * Within half a screen of the title (|X| < SCENE_WIDTH/2), runerDX shrinks; otherwise it
     * grows. onOptionsShow runs after resetBools, which has just sent onOptionsHide if options was
     * already active.
     */
    public void showOptions()
    {
        ButtonsController.locked = true;
        resetBools();
        atOptions = true;

        if(Math.abs(slider.getX()) < Consts.SCENE_WIDTH * 0.5f)
            Vars.runerDX -= Consts.SCENE_WIDTH * 0.1f;
        else
            Vars.runerDX += Consts.SCENE_WIDTH * 0.1f;

        CheetahSDKController.instance.onOptionsShow();
    }

    /**
     * runerDX always shrinks here, whatever the slider's current position.
     */
    public void showCredits()
    {
        ButtonsController.locked = true;
        resetBools();
        atCredits = true;

        Vars.runerDX -= Consts.SCENE_WIDTH * 0.1f;
    }

    /**
     * Detects a Facebook readiness change, updates every widget, eases the bars and slider,
     * unlocks buttons once things settle and refreshes the settings badges. Sub-screens receive
     * their own flag so they can follow the active screen.
     */
    public void update()
    {
        boolean fb_state = FacebookController.readReady();

        // A change re-runs updateTexts, which also stores the new state, and sets the Vars
        // force-reset flags for the result bar, map and worlds.
        if(last_fb_state != fb_state){
            updateTexts();

            Vars.forceResultBarReset = true;
            Vars.forceMenuMapReset = true;
            Vars.forceWorldsReset = true;
        }

        bg.update();

        buttonAPlay.update();
        buttonAOptions.update();
        buttonAGC.update();

        buttonWBack.update();
        buttonWOptions.update();
        buttonWGC.update();

        buttonBBack.update();
        buttonBPlay.update();
        buttonBGC.update();

        map.update(atMap);

        worlds.update(atWorlds);
        survival.update(atSurvival);

        buttonCBack.update();
        buttonCNotifications.update();
        buttonCMuteSounds.update();
        buttonCRestoreIAPs.update();
        if(Vars.adsDisabled)
        {
            buttonCRestoreIAPs.setLock(true);
        }
        else {
            buttonCRestoreIAPs.setLock(false);
        }
        buttonCAbout.update();
        buttonCLang.update();

        buttonCPrivacyPolicy.update();
        buttonCPrivacyCollect.update();
        buttonCPrivacyClear.update();
        buttonCPrivacyTOS.update();
        buttonCPrivacyADS.update();

        buttonDBack.update();

        levelResultBar.update();

        logo.update(atTitle);

        //slide the panels; buttons unlock once the movement has settled
        float moveSpeed = Float.MAX_VALUE;

        // Each shown node reports its distance from Y 0 and each hidden one reports
        // Float.MAX_VALUE, so the minimum is the smallest distance among shown nodes. With every
        // flag false it stays at Float.MAX_VALUE and the buttons remain locked.
        moveSpeed = Math.min(moveSpeed, updateNodes(shifterA, atTitle, 0));
        moveSpeed = Math.min(moveSpeed, updateNodes(shifterW, atWorlds, -Consts.SCENE_WIDTH));
        // Map and survival both raise bar B and send the slider to -2·SCENE_WIDTH.
        moveSpeed = Math.min(moveSpeed, updateNodes(shifterB, atMap || atSurvival, -Consts.SCENE_WIDTH * 2));
        // With multiplier -1 and menuY -SCREEN_SAFE_AREA_CENTER_Y, levelResult eases toward
        // +SCREEN_SAFE_AREA_CENTER_Y when shown. The true flag keeps the slider untouched, so the
        // destination X has no effect here.
        moveSpeed = Math.min(moveSpeed, updateNodes(levelResult, atMap, -Consts.SCREEN_SAFE_AREA_CENTER_X, -Consts.SCREEN_SAFE_AREA_CENTER_Y, -1, true));
        moveSpeed = Math.min(moveSpeed, updateNodes(shifterC, atOptions, Consts.SCENE_WIDTH));
        moveSpeed = Math.min(moveSpeed, updateNodes(shifterD, atCredits, Consts.SCENE_WIDTH * 2));

        // Unlocks once the nearest shown node is within a tenth of a tile of Y 0.
        if(ButtonsController.locked && moveSpeed < Consts.TILE_WIDTH * 0.1f)
            ButtonsController.locked = false;

        CheetahSDKController.instance.settingsUpdateButtonRedDot(buttonAOptions, CheetahSDKController.instance.settingsCardRedDotVisible);
        CheetahSDKController.instance.settingsUpdateButtonRedDot(buttonWBack, CheetahSDKController.instance.settingsCardRedDotVisible);
        // The map bar's back-to-worlds badge also lights while MenuWorlds.haveImportant is set.
        CheetahSDKController.instance.settingsUpdateButtonRedDot(buttonBBack, CheetahSDKController.instance.settingsCardRedDotVisible || MenuWorlds.haveImportant);
        CheetahSDKController.instance.settingsUpdateMainButton(buttonCCheetahSetting);

    }

    /**
     * Plain form for the bottom bars: target Y 0 when shown and shifterHideY when hidden, with the
     * slider following.
     */
    private float updateNodes(Node node, boolean cond, float destination_x)
    {
        return updateNodes(node, cond, destination_x, 0, 1, false);
    }

    //eases the node to its shown or hidden Y; when shown, also eases the slider towards destination_x unless excludeOptionsOnly is set
    private float updateNodes(Node node, boolean cond, float destination_x, float menuY, float menuYmultiplier, boolean excludeOptionsOnly)
    {
        // Each call covers one sixth of the remaining distance: new = (5·old + target)/6. From Y
        // -60 toward 0 that gives -50, then about -41.7, so the node approaches the target without
        // ever exactly reaching it.
        if(cond)
        {
            node.setY((node.getY() * 5 +   (menuYmultiplier * menuY)   ) * 0.16666667f);
            if(excludeOptionsOnly == false)
            {
                slider.setX((slider.getX() * 5 + destination_x) * 0.16666667f);
                // Slider Y decays toward 0 by the same one-sixth step.
                slider.setY(slider.getY() * 5 * 0.16666667f);
            }
            // Distance from Y 0, not from the shown target; for the bottom bars, whose target is
            // 0, the two are the same.
            return Math.abs(node.getY());
        }
        else
        {
            // Hidden target is menuYmultiplier·(shifterHideY + menuY). For the bars that is
            // shifterHideY, below the screen. For levelResult, with -1 and -CENTER_Y, it is
            // CENTER_Y minus shifterHideY, above the screen.
            node.setY((node.getY() * 5 +   menuYmultiplier * (shifterHideY + menuY)) * 0.16666667f);
            return Float.MAX_VALUE;
        }
    }

    /**
     * Swaps the notifications and sound icons between their on and off sprites and sets the red
     * cross to match. A button whose imgM is null is skipped.
     */
    public void updateOptionsButtonsStates()
    {
        if(buttonCNotifications.imgM != null)
        {
            if (NotificationsController.instance.getAvailable())
                buttonCNotifications.imgM.setSprite(TexturesController.getSprite("gui_btn_notifications"));
            else
                buttonCNotifications.imgM.setSprite(TexturesController.getSprite("gui_btn_notifications_off"));

            checkRedCrossForBtn(buttonCNotifications, !NotificationsController.instance.getAvailable());
        }

        if(buttonCMuteSounds.imgM != null)
        {
            if (Vars.sfxDisabled)
                buttonCMuteSounds.imgM.setSprite(TexturesController.getSprite("gui_btn_sounds_off"));
            else
                buttonCMuteSounds.imgM.setSprite(TexturesController.getSprite("gui_btn_sounds"));

            checkRedCrossForBtn(buttonCMuteSounds, Vars.sfxDisabled);
        }


    }

    /**
     * When cond is true, adds a new cross sprite to the button's addon: 45% of BTN_M_SIZE square,
     * offset 32% of BTN_M_SIZE right and up, at z 40. Each true call adds another cross. When cond
     * is false, every child of addon is removed.
     */
    private void checkRedCrossForBtn(SimpleButton buttonX, boolean cond)
    {
        if(cond == true)
        {
            SpriteNode red_cross = new SpriteNode();

            red_cross.setSprite(TexturesController.getSprite("gui_btn_offcross"));

            red_cross.setWidth(Consts.BTN_M_SIZE * 0.45f);

            red_cross.setHeight(red_cross.getWidth());

            red_cross.setX(Consts.BTN_M_SIZE * 0.32f);
            red_cross.setY(red_cross.getX());

            red_cross.setZPosition(40f);

            buttonX.addon.addChild(red_cross);
        }
        else
        {
            buttonX.addon.removeAllChildren();
        }
    }

    /**
     * Sets the map Play button's text and level. In survival (world 1000) it shows the survival
     * label with level 0. Otherwise the '#' in the localized label becomes idx + 1, or '∞' when
     * idx is the last index. With 50 levels, idx 4 shows 5 and idx 49 shows ∞.
     */
    public void setBPlayBtn() {
        if (Vars.world == 1000) {
            buttonBPlay.setText(Locals.getText("BTN_playSurvival"));
            buttonBPlay.paramInt = 0;
        } else {
            int idx = getDirectPlayLevel();

            String playText = Locals.getText("BTN_playLevel");

            if(idx == Consts.TOTAL_LEVELS_CURRENT() - 1){ //last is infinite
                playText = playText.replace("#", "\u221e");
            }else
                playText = playText.replace("#", Integer.toString(idx + 1));

            buttonBPlay.setText(playText);

            buttonBPlay.paramInt = idx;
        }
    }

    /**
     * Reapplies every localized label and records the current Facebook state, so update stops
     * reporting a change. The title Play button reads start while Vars.bestScore is 0 and continue
     * otherwise.
     */
    public void updateTexts()
    {
        last_fb_state = FacebookController.readReady();

        if(Vars.bestScore == 0)
            buttonAPlay.setText(Locals.getText("BTN_startPlay"));
        else
            buttonAPlay.setText(Locals.getText("BTN_continue"));

        buttonAOptions.setText(Locals.getText("BTN_options"));
        buttonAGC.setText("Google Play");

        //worlds
        buttonWGC.setText("Google Play");
        buttonWOptions.setText(Locals.getText("BTN_options"));
        buttonWBack.setText(Locals.getText("BTN_menu"));
        headerW.setText(Locals.getText("HEADER_worlds"));

        //map selector
        setBPlayBtn();
        buttonBBack.setText(Locals.getText("BTN_worlds"));
        buttonBGC.setText("Google Play");

        //config
        headerC.setText(Locals.getText("HEADER_options"));
        buttonCBack.setText(Locals.getText("BTN_back"));
        buttonCNotifications.setText(Locals.getText("BTN_notifications"));
        buttonCMuteSounds.setText(Locals.getText("BTN_sound"));
        buttonCRestoreIAPs.setText(Locals.getText("BTN_restorePurchase"), Locals.getText("BTN_restorePurchaseDone"));
        buttonCAbout.setText(Locals.getText("BTN_credits"));
        buttonCLang.setText(Locals.getText("LANG_NAME"));
        buttonCPrivacyPolicy.setText(Locals.getText("BTN_privacyPolicy"));
        buttonCPrivacyCollect.setText(Locals.getText("BTN_privacyCollect"));
        buttonCPrivacyClear.setText(Locals.getText("BTN_privacyClear"));
        buttonCPrivacyTOS.setText(Locals.getText("BTN_privacyTOS"));
        buttonCPrivacyADS.setText(Locals.getText("BTN_privacyADS"));

        headerD.setText(Locals.getText("HEADER_about"));

        levelResultBar.setText();
        buttonDBack.setText(Locals.getText("BTN_back"));

        credits.updateTexts();
        worlds.updateTexts();

        // World 0 labels the map's world button with BTN_worldB; any other world gets BTN_worldA.
        if(Vars.world == 0)
            map.worldButton.setText(Locals.getText("BTN_worldB"));
        else
            map.worldButton.setText(Locals.getText("BTN_worldA"));
    }
}
