/*
 * Shows the current level and score in the top bar, on top of the sliding background from
 * GameGUI_TopPanel_Base. prepare creates the icons and labels, mirrors the score side across the
 * centre, records the starting x positions, and then calls update. update compares Vars with the
 * cached prevScore and prevLevel and rewrites a label only when its value has changed. While doing
 * so it raises Vars.bestScore, and it swaps an icon to its "_a" texture once per run. reset and
 * manualUpdate put the caches back to -1 so that the next update redraws everything.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class GameGUI_TopPanel extends GameGUI_TopPanel_Base {

    public final SpriteNode br = new SpriteNode();
    public final SpriteNode levelImg = new SpriteNode();
    public final SimpleLabel levelTextS = new SimpleLabel(9479342, 0.5f, 16, "Helvetica");
    public final SimpleLabel levelTextD = new SimpleLabel(5139106, 1.0f * Consts.SUPER_WIDE_SCREEN_MULTIPLIER(0.9f), 16, "Helvetica Light", false);
    public final SpriteNode scoreImg = new SpriteNode();
    public final SimpleLabel scoreTextS = new SimpleLabel(9479342, 0.5f, 8, "Helvetica");
    public final SimpleLabel scoreTextD = new SimpleLabel(5139106, 1.0f * Consts.SUPER_WIDE_SCREEN_MULTIPLIER(0.9f), 8, "Helvetica Light", false);
    public final SimpleLabel worldL = new SimpleLabel(TuningController.colorsWithTuning ? Consts.TUNING_BG_COLOR_MENU : Consts.BG_COLOR_MENU, 1.2f, 1, "Helvetica");

    /**
     * These flags make sure each icon swap and its Vars.setShareImportant call happen only once
     * until reset clears them.
     */
    public boolean gotLevel = false;
    public boolean gotScore = false;

    /**
     * reset and manualUpdate set these back to -1 so that the != checks in update rewrite the
     * labels.
     */
    public int prevLevel = -1;
    public int prevScore = -1;

    public final SpriteNode petFace = new SpriteNode();
    /**
     * Set at the end of prepare; setLShift moves petFace and the level labels back to these
     * positions.
     */
    public float imgPosX = 0;
    public float txtPosX = 0;

    @Override
    public void prepare() {
        super.prepare();

        br.set("gui_dot_break");
        br.setAnchorX(0.5f);
        br.setAnchorY(1);
        br.setWidth(Consts.GUI_BREAK_WIDTH);
        br.setHeight(Consts.GUI_GAME_TOPPANEL_HEIGHT);
        br.setZPosition(130.2f);

        addChild(shadow);
        addChild(main);
        addChild(br);

        levelImg.set("gui_game_toppanel_level_p");
        scoreImg.set("gui_game_toppanel_score_p");
        levelImg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.75f);
        levelImg.setHeight(levelImg.getWidth());
        scoreImg.setWidth(levelImg.getWidth());
        scoreImg.setHeight(levelImg.getWidth());

        // The level icon sits 0.75 of its width left of centre, and the score icon is mirrored to
        // the right. For width w, the icons sit at -0.75w+0.1 and 0.75w-0.1.
        levelImg.setX(-levelImg.getWidth() * 0.75f + 0.1f);
        levelImg.setY(-Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.5f + 0.1f);
        scoreImg.setX(-levelImg.getX());
        scoreImg.setY(levelImg.getY());

        levelImg.setZPosition(150f);
        scoreImg.setZPosition(150f);

        addChild(levelImg);
        addChild(scoreImg);

        petFace.set("runer_face_2_s");
        // Same anchor point as levelImg but about 2.15 times larger; update hides it whenever the
        // level changes.
        petFace.setWidth(levelImg.getWidth() * 2.1474f);
        petFace.setHeight(petFace.getWidth());
        petFace.setX(levelImg.getX());
        petFace.setY(levelImg.getY());
        petFace.setZPosition(150f);
        addChild(petFace);

        levelTextS.setText(Locals.getText("W_level"));
        scoreTextS.setText(Locals.getText("W_score"));

        worldL.setText(Locals.getText("W_worldLetter" + Vars.worldName()));

        levelTextD.setText("1");
        scoreTextD.setText("10");

        // (x + w/2)*2 - w simplifies to 2x, so this is round(2·levelImg.x + 4.5·GUI_BREAK_WIDTH);
        // the score labels use the negated value.
        levelTextS.setX(MathUtils.round((levelImg.getX() + levelImg.getWidth() * 0.5f) * 2 - levelImg.getWidth() + Consts.GUI_BREAK_WIDTH * 4.5f));
        levelTextD.setX(levelTextS.getX());
        scoreTextS.setX(-levelTextS.getX());
        scoreTextD.setX(-levelTextS.getX());

        levelTextS.setY(MathUtils.round(-Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.3875f));
        levelTextD.setY(MathUtils.round(-Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.85f));
        scoreTextS.setY(levelTextS.getY());
        scoreTextD.setY(levelTextD.getY());

        worldL.setX(-Math.round(Consts.SCREEN_SAFE_AREA_CENTER_X - Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.5f - 0.25f));
        worldL.setY(-Math.round(Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.76f));
        // The world letter is shown only once more than one world has been visited.
        worldL.setHidden(Vars.worldVisited.size <= 1);

        levelTextS.setZPosition(133f);
        scoreTextS.setZPosition(133f);
        levelTextD.setZPosition(133f);
        scoreTextD.setZPosition(133f);
        worldL.setZPosition(133f);

        addChild(levelTextS);
        addChild(levelTextD);
        addChild(scoreTextS);
        addChild(scoreTextD);
        addChild(worldL);

        imgPosX = levelImg.getX();
        txtPosX = levelTextS.getX();

        // prevLevel and prevScore are still -1 here, so this first update fills in both value
        // labels.
        update();
    }

    @Override
    public void reset() {
        levelImg.set("gui_game_toppanel_level_p");
        scoreImg.set("gui_game_toppanel_score_p");
        gotLevel = false;
        gotScore = false;
        prevLevel = -1;
        prevScore = -1;

        // The base reset calls update, so the cleared caches redraw the labels straight away.
        super.reset();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void bestLevelReached() {
        if (gotLevel) return;
        gotLevel = true;

        levelImg.set("gui_game_toppanel_level_a");
        Vars.setShareImportant();

        super.bestLevelReached();
    }

    @Override
    public void update() {
        if (prevScore != Vars.score) {
            // Displaying the score also updates the stored best; the icon swap fires only on the
            // first time the best is beaten.
            if (Vars.score > Vars.bestScore) {
                Vars.bestScore = Vars.score;

                if (!gotScore) {
                    gotScore = true;
                    scoreImg.set("gui_game_toppanel_score_a");
                    Vars.setShareImportant();
                }
            }

            scoreTextD.setText(Mate.intToText(Vars.score));
            prevScore = Vars.score;
        }

        // The cast drops the fractional part, so progress inside a level does not trigger a
        // redraw.
        if (prevLevel != (int) Vars.levelUnderRuner) {
            int locked = RunersController.getNextLockedRuner();
            setLShift(locked);
            levelImg.setHidden(false);
            petFace.setHidden(true);
            // The last level index shows ∞; other levels show "n / total", counting from 1. With
            // TOTAL_LEVELS_CURRENT 51 and levelUnderRuner 4.6, the label reads "5 / 50". From the
            // 1000th level on, the spaces are dropped.
            if ((int) Vars.levelUnderRuner == Consts.TOTAL_LEVELS_CURRENT() - 1) {
                levelTextD.setText("∞");
            } else {
                if ((int) Vars.levelUnderRuner + 1 < 1000) {
                    levelTextD.setText(Integer.toString((int) Vars.levelUnderRuner + 1) + " / " + (Consts.TOTAL_LEVELS_CURRENT() - 1));
                } else {
                    levelTextD.setText(Integer.toString((int) Vars.levelUnderRuner + 1) + "/" + (Consts.TOTAL_LEVELS_CURRENT() - 1));
                }

            }

            levelTextS.setText(Locals.getText("W_level"));

            prevLevel = (int) Vars.levelUnderRuner;
        }

        super.update();
    }

    /**
     * Puts petFace and levelTextS back at the x positions captured in prepare; levelTextD then
     * follows levelTextS.
     */
    private void setLShift(int nextRuner) {

        petFace.setX(imgPosX);
        levelTextS.setX(txtPosX);

        levelTextD.setX(levelTextS.getX());

    }

    @Override
    public void manualUpdate() {
        prevLevel = -1;
        prevScore = -1;

        super.manualUpdate();
    }
}
