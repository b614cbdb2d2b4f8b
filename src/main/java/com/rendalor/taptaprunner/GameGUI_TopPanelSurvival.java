/*
 * Survival version of the top panel: a header label plus three bars laid along the same line.
 * bar_p is the full-width track, bar_a shows progress through the current run and bar_b shows the
 * best progress so far. Both progress bars fill from the left through scaleX, where 1 means the
 * last level. Each update call eases their scales toward the targets.
 */
package com.rendalor.taptaprunner;

public class GameGUI_TopPanelSurvival extends GameGUI_TopPanel_Base {

    public final SimpleLabel worldL = new SimpleLabel(TuningController.colorsWithTuning ? Consts.TUNING_BG_COLOR_MENU : Consts.BG_COLOR_MENU, 0.8f, 1, "Helvetica");

    public static final CGSize bar_p_size = new CGSize(Consts.SCENE_WIDTH * 0.7f, Consts.SIZED_FLOAT(5f));
    /**
     * The progress bars are slightly wider and taller than the track, so they overhang it when
     * full.
     */
    public static final CGSize bar_a_size = new CGSize(bar_p_size.width + Consts.SIZED_FLOAT(2f), Consts.SIZED_FLOAT(7f));
    public static final CGSize bar_b_size = new CGSize(bar_p_size.width + Consts.SIZED_FLOAT(0.5f), Consts.SIZED_FLOAT(5.5f));

    public final SpriteNode bar_p = new SpriteNode(TexturesController.get("gui_dot_white"));
    public final SpriteNode bar_a = new SpriteNode(TexturesController.get("gui_dot_white"));
    public final SpriteNode bar_b = new SpriteNode(TexturesController.get("gui_dot_white"));

    public float bar_b_target_scale = 0f;

    @Override
    public void prepare() {
        super.prepare();

        worldL.setText(Locals.getText("HEADER_dailySurvival"));
        worldL.setY(-Math.round(Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.55f));
        worldL.setHidden(Vars.worldVisited.size <= 1);

        worldL.setZPosition(133f);
        addChild(worldL);

        bar_p.setColor(13693377);
        bar_a.setColor(7460164);
        bar_b.setColor(4502997);

        bar_p.setSize(bar_p_size);
        bar_a.setSize(bar_a_size);
        bar_b.setSize(bar_b_size);

        bar_p.setAnchorX(0);
        bar_a.setAnchorX(0);
        bar_b.setAnchorX(0);

        // With anchor 0, an x of minus half the width centres a full bar, and scaling grows it
        // rightward from the left edge.
        bar_p.setX(-bar_p_size.width * 0.5f);
        bar_a.setX(-bar_a_size.width * 0.5f);
        bar_b.setX(-bar_b_size.width * 0.5f);

        bar_p.setY(-Consts.GUI_GAME_TOPPANEL_HEIGHT * 0.75f);
        bar_a.setY(bar_p.getY());
        bar_b.setY(bar_p.getY());

        bar_a.setScaleX(0f);
        bar_b.setScaleX(0f);

        addChild(bar_p);
        addChild(bar_a);
        addChild(bar_b);

        // Current progress (bar_a) is drawn over best progress (bar_b), and both are drawn over
        // the track.
        bar_p.setZPosition(133.1f);
        bar_a.setZPosition(133.2f);
        bar_b.setZPosition(133.15f);

        // The best level plus the fraction of its tiles reached, divided by the last level index.
        // For example, bestLevel 3, tile 50, length 100 and total 11 give 3.5 / 10 = 0.35.
        bar_b_target_scale = (Vars.bestLevel(Vars.world) + (float) Vars.bestLevelTile(Vars.world) / Consts.SURVIVAL_LEVEL_LENGTH) / (Consts.TOTAL_LEVELS_CURRENT() - 1);

        update();
    }

    @Override
    public void reset() {
        bar_b_target_scale = (Vars.bestLevel(Vars.world) + (float) Vars.bestLevelTile(Vars.world) / Consts.SURVIVAL_LEVEL_LENGTH) / (Consts.TOTAL_LEVELS_CURRENT() - 1);

        super.reset();
    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void bestLevelReached() {
        super.bestLevelReached();
    }

    @Override
    public void update() {
        updateBars();

        super.update();
    }

    // Eases both bars towards their target fill
    private void updateBars() {
        float target_scale = Vars.levelUnderRuner / (Consts.TOTAL_LEVELS_CURRENT() - 1);

        // Each call covers 10% of the remaining gap. From 0 toward a target of 0.5, the scale goes
        // 0.05, then 0.095, and so on.
        bar_a.setScaleX((bar_a.getScaleX() * 9f + target_scale) * 0.1f);
        bar_b.setScaleX((bar_b.getScaleX() * 9f + bar_b_target_scale) * 0.1f);
    }

    @Override
    public void manualUpdate() {
        super.manualUpdate();
    }
}
