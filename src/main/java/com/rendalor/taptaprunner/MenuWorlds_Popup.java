/*
 * Builds and drives one plate on the world-selection menu, showing a world in one of three states:
 * unlocked with a progress bar, waiting on reward videos, or locked with a requirement counter.
 * prepare lays out a separate container for each state and ends by calling check. check picks the
 * visible container through isUnlocked and then refreshes labels through updateTexts; isUnlocked
 * also fills lock_value and lock_target, which those labels print. update runs each frame once
 * this_ready is set, animating the push bounce, the important flag and, for world 1000, a cycle
 * between the progress text and a lives heart. After close sets this_closed, check, updateTexts
 * and update do nothing.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class MenuWorlds_Popup extends SimpleButton {

    public static final float bar_p_size_x = Consts.SIZED_FLOAT(234);
    public static final float bar_p_size_y = Consts.SIZED_FLOAT(5);
    public static final float bar_a_size_x = Consts.SIZED_FLOAT(236);
    public static final float bar_a_size_y = Consts.SIZED_FLOAT(7);
    public static final float header_pos_u = Math.round(Consts.SIZED_FLOAT(15));
    public static final float header_pos_l = Math.round(Consts.SIZED_FLOAT(5));
    public static final float header_pos_v = Math.round(Consts.SIZED_FLOAT(15));
    public static final float img_lu_size_x = Consts.SIZED_FLOAT(127);
    public static final float img_lu_size_y = Consts.SIZED_FLOAT(130);
    public static final float img_lu_pos_x = Consts.SIZED_FLOAT(256);
    public static float p_pos_x = Consts.SIZED_FLOAT(-164);
    public static final float plate_full_size_x = Consts.SIZED_FLOAT(678);
    public static final float plate_full_size_y = Consts.SIZED_FLOAT(130);
    public static float tlx_shift = Consts.SIZED_FLOAT(3);
    /**
     * Index used for every Consts and Vars lookup below; the value 1000 selects the survival
     * layout.
     */
    public int world = 0;
    /**
     * Filled by isUnlocked as a side effect and printed as "value / target" in text_lx and
     * text_vx; the target also replaces "$" in text_l.
     */
    public int lock_value = 0;
    public int lock_target = 0;
    public final Node cont_l = new Node();
    public final Node cont_u = new Node();
    public final Node cont_v = new Node();
    public final SpriteNode img_l = new SpriteNode();
    public final SpriteNode img_u = new SpriteNode();
    public final SpriteNode img_v = new SpriteNode();
    public final SimpleLabel header = new SimpleLabel("World A", 0x4E6AA2, 1.0f, "Helvetica");
    public final SimpleLabel text_l = new SimpleLabel("Collect 1000 gems", 0x4E6AA2, 0.66f, "Helvetica");
    public final SimpleLabel text_u = new SimpleLabel("Progress: 10 / 1000", 0x4E6AA2, 0.66f, "Helvetica");
    public final SimpleLabel text_v1 = new SimpleLabel("Progress: 10 / 1000", 0x4E6AA2, 0.66f, "Helvetica");
    public final SimpleLabel text_v2 = new SimpleLabel("Progress: 10 / 1000", 0x4E6AA2, 0.66f, "Helvetica");
    public final SimpleLabel text_lx = new SimpleLabel("13 / 10000", 0x4E6AA2, 0.43f, "Helvetica");
    public final SimpleLabel text_vx = new SimpleLabel("13 / 10000", 0x4E6AA2, 0.43f, "Helvetica");
    public final Node cont_heart = new Node();
    public final Node heart = new Node();
    /**
     * Pale background track of the progress bar; bar_a is the green fill, two units larger on each
     * axis and drawn above it.
     */
    public final SpriteNode bar_p = new SpriteNode();
    public final SpriteNode bar_a = new SpriteNode();
    public String id_header = "";
    public String id_text_l = "";
    public int total_levels = 0;
    public boolean this_closed = false;
    public boolean this_ready = false;
    /**
     * Both start at -1, so the first survival update always refreshes the lives label.
     */
    public int prev_lives = -1;
    public int prev_level = -1;
    public int anim_counter = 0;
    /**
     * Per-frame scale change for the push bounce; set positive by push and reduced by 0.004 on
     * each update.
     */
    public float scale_speed = 0;

    public void prepare(int _world) {
        world = _world;

        id_header = "W_world" + Consts.WORLD_LETTER.get(world);
        // World 0 gets no locked-text key, so its text_l is looked up with an empty id.
        id_text_l = world > 0 ? ("DG_WORLDS_tLocked" + Consts.WORLD_LETTER.get(world)) : "";
        // Stores one less than the table's level count: a count of 31 gives 30, which caps both
        // the progress label and the bar ratio.
        total_levels = Consts.TOTAL_LEVELS.get(world, 0) - 1;

        super.prepare("MenuWorldsPlay", plate_full_size_x, plate_full_size_y, "gui_worlds_plate_w" + world, "gui_worlds_plate_shadow", true);

        addon.addChild(cont_l);
        addon.addChild(cont_u);
        addon.addChild(cont_v);

        img_l.set("gui_worlds_plate_l");
        img_u.set("gui_worlds_plate_u");
        img_v.set("gui_worlds_plate_v");

        img_l.setSize(img_lu_size_x, img_lu_size_y);
        img_u.setSize(img_lu_size_x, img_lu_size_y);
        img_v.setSize(img_lu_size_x, img_lu_size_y);

        img_l.setX(img_lu_pos_x);
        img_u.setX(img_lu_pos_x);
        img_v.setX(img_lu_pos_x);

        cont_l.addChild(img_l);
        cont_u.addChild(img_u);
        cont_v.addChild(img_v);

        header.setY(Math.round(Consts.SIZED_FLOAT(15)));

        addon.addChild(header);

        text_u.setY(Math.round(Consts.SIZED_FLOAT(-35)));

        cont_u.addChild(text_u);

        // Locked and video labels reuse text_u's Y, so each state's text sits on the same baseline
        // when containers are swapped.
        text_l.setY(text_u.getY());

        cont_l.addChild(text_l);

        // The x of 256 matches img_lu_pos_x, placing the counter under the state image.
        text_lx.setX(Math.round(Consts.SIZED_FLOAT(256)));
        text_lx.setY(Math.round(Consts.SIZED_FLOAT(-47)));

        cont_l.addChild(text_lx);

        text_v1.setY(text_u.getY());

        cont_v.addChild(text_v1);

        text_v2.setY(text_u.getY());

        cont_v.addChild(text_v2);

        text_vx.setX(Math.round(Consts.SIZED_FLOAT(256)));
        text_vx.setY(Math.round(Consts.SIZED_FLOAT(-47)));

        cont_v.addChild(text_vx);

        bar_p.set("gui_dot_white");
        bar_a.set("gui_dot_white");

        bar_p.setColor(0xD0F1C1);
        bar_a.setColor(0x71D544);

        bar_p.setSize(bar_p_size_x, bar_p_size_y);
        bar_a.setSize(bar_a_size_x, bar_a_size_y);

        // A left anchor with X at minus half the width centres each bar, while setScaleX on bar_a
        // grows the fill from the left edge only.
        bar_p.setAnchorX(0.0f);
        bar_a.setAnchorX(0.0f);

        bar_p.setX(-bar_p_size_x * 0.5f);
        bar_a.setX(-bar_a_size_x * 0.5f);

        cont_u.addChild(bar_p);
        cont_u.addChild(bar_a);

        // Survival world
        if (world == 1000) {
            // The survival world adds a heart icon with the current life count inside cont_u, at
            // 70% of text_u's height, in the spot the progress text fades out of.
            cont_u.addChild(cont_heart);
            cont_heart.addChild(heart);

            cont_heart.setY(Math.round(text_u.getY() * 0.7f));

            float heart_size = Consts.SIZED_FLOAT(64);

            SpriteNode heart_img = new SpriteNode(TexturesController.get("popups_survival_heart_ss"));
            heart_img.setWidth(heart_size * 0.7f);
            heart_img.setHeight(heart_img.getWidth());
            heart_img.setX(heart_size * 0.5f);

            SimpleLabel heart_label = new SimpleLabel(0xFF4444, 0.9f, Align.left, "Helvetica Bold", Integer.toString(SurvivalController.lives));
            heart_label.setX(heart_img.getX() + heart_img.getWidth() * 0.60f);
            heart_label.setY(Math.round(-heart_size * 0.25f));
            // The name lets update find this label with getChildNode("txt") when the life count
            // changes.
            heart_label.setName("txt");

            heart.addChild(heart_img);
            heart.addChild(heart_label);

            heart.setZPosition(1.5f);

            anim_counter = 0;
            // The heart starts transparent; the cycle in update fades it in.
            heart.setAlpha(0.0f);
        }

        // cont_u at 2 draws above the other containers and cont_v at 1.01 above cont_l, so
        // overlapping containers stack in a fixed order.
        cont_l.setZPosition(1);
        cont_v.setZPosition(1.01f);
        cont_u.setZPosition(2);

        img_l.setZPosition(1);
        img_v.setZPosition(1);
        img_u.setZPosition(1);
        header.setZPosition(1);
        text_l.setZPosition(1);
        text_lx.setZPosition(1);
        text_v1.setZPosition(1);
        text_v2.setZPosition(1);
        text_vx.setZPosition(1);
        text_u.setZPosition(1);
        bar_p.setZPosition(1.1f);
        bar_a.setZPosition(1.2f);

        paramInt = world;

        importantScalePower = 0.15f;
        importantRotationPower = 0.125f;
        importantWithSound = false;

        setZPos(10);

        if (Consts.SUPER_WIDE_SCREEN) {
            setScale(Consts.SUPER_WIDE_SCREEN_MULTIPLIER(1));
        }

        // check runs before this_ready is set, so update never animates a plate whose state and
        // labels are not yet chosen.
        check();

        this_ready = true;
    }

    public void push(boolean sound) {
        // Starts the bounce that update plays out; the sound flag is not read here.
        scale_speed = 0.05f;
    }

    public void check() {
        if (this_closed)
            return;

        if (isUnlocked()) {
            cont_l.setHidden(true);
            cont_v.setHidden(true);
            cont_u.setHidden(false);

            header.setY(header_pos_u);

            // The fill is min(total, best) / total: a total of 30 and a best of 12 give 0.4, and a
            // best past the total stays at 1.
            bar_a.setScaleX((float) Math.min(total_levels, Vars.bestLevel(world)) / (float) total_levels);

            // A best level and best tile of both 0 mean the world has no recorded play, so this
            // plate and the menu-wide MenuWorlds.haveImportant flag are raised.
            if (Vars.bestLevel(world) == 0 && Vars.bestLevelTile(world) == 0) {
                MenuWorlds.haveImportant = true;
                important = true;
                importantScalePower = 0.15f;
            } else
                important = false;

            setLock(false);
        } else if (Consts.WORLD_UNLOCK_VIDEOS.get(world, 0) > 0) {
            // A still-locked world with a video requirement shows the video container; important
            // follows reward-video readiness, with a weaker pulse power of 0.05.
            cont_v.setHidden(false);
            cont_l.setHidden(true);
            cont_u.setHidden(true);

            important = HeyzapController.instance.rewardVideoIsReady();

            setLock(false);

            importantScalePower = 0.05f;
        } else {
            cont_l.setHidden(false);
            cont_u.setHidden(true);
            cont_v.setHidden(true);

            // In the fully locked state the requirement text shows and the header drops to
            // header_pos_l.
            header.setY(header_pos_l);

            important = false;

            setLock(true);
        }

        // Labels refresh after the container choice because updateTexts reads cont_v's hidden
        // state.
        updateTexts();
    }

    private boolean isUnlocked() {
        // The video requirement is checked first, so it overrides the world-specific rules below;
        // the lock fields then count videos watched against videos needed.
        if (Consts.WORLD_UNLOCK_VIDEOS.get(world, 0) > 0) {
            lock_value = Vars.worldUnlockVideosCounter.get(world, 0);
            lock_target = Consts.WORLD_UNLOCK_VIDEOS.get(world, 0);
        } else if (world == 1) {
            lock_value = Vars.totalLevelsComplete();
            lock_target = Consts.WORLD_B_UNLOCK_LEVEL;

            return Vars.world_unlocked(world);
        } else if (world == 2) {
            // More than a million gems returns true before lock_value and lock_target are set.
            if (Vars.gemsGot > 1000000) {
                return true;
            }

            lock_value = Vars.gemsGot;
            lock_target = Consts.WORLD_C_UNLOCK_GEMS;

            return Vars.world_unlocked(world);
        } else if (world == 3) {
            lock_value = Vars.totalLevelsComplete();
            lock_target = Consts.WORLD_D_UNLOCK_LEVEL;
        }

        // Each branch ends in Vars.world_unlocked; the branches only choose which counters the
        // locked labels show.
        return Vars.world_unlocked(world);
    }

    public void close() {
        if (this_closed)
            return;

        // Children are cleared container by container before the plate's own, and this_closed is
        // set before super.close, so later calls return at once and a second close is ignored.
        cont_u.removeAllChildren();
        cont_l.removeAllChildren();
        cont_v.removeAllChildren();

        this.removeAllChildren();

        this_closed = true;

        super.close();
    }

    public void updateTexts() {
        if (this_closed)
            return;

        header.setText(Locals.getText(id_header));
        text_l.setText(Locals.getText(id_text_l).replace("$", Integer.toString(lock_target)));

        if (world == 1000) {
            // prev_level keeps the best level shown so update can spot a change and refresh.
            prev_level = Vars.bestLevel(world);

            text_u.setText(Locals.getText("DG_WORLDS_tRewards").replace("$", Integer.toString(Math.min(total_levels, prev_level)) + " / " + Integer.toString(total_levels)));
        } else {
            // Shows the next level, capped: a best of 12 out of 30 reads "13 / 30", and a best of
            // 30 reads "30 / 30".
            text_u.setText(Locals.getText("DG_WORLDS_tProgress").replace("$", Integer.toString(Math.min(total_levels, Vars.bestLevel(world) + 1)) + " / " + Integer.toString(total_levels)));
        }

        text_lx.setText(Integer.toString(lock_value) + " / " + Integer.toString(lock_target));

        // Video labels are filled only while the video container is visible.
        if (cont_v.getHidden())
            return;

        // Exactly one required video picks the singular strings; any other count picks the plural
        // ones, with the count replacing "$".
        if (Consts.WORLD_UNLOCK_VIDEOS.get(world, 0) == 1) {
            text_v1.setText(Locals.getText("DG_WORLDS_tVideoA_single").replace("$", Integer.toString(Consts.WORLD_UNLOCK_VIDEOS.get(world, 0))));
            text_v2.setText(Locals.getText("DG_WORLDS_tVideoB_single").replace("$", Integer.toString(Consts.WORLD_UNLOCK_VIDEOS.get(world, 0))));
        } else {
            text_v1.setText(Locals.getText("DG_WORLDS_tVideoA_plural").replace("$", Integer.toString(Consts.WORLD_UNLOCK_VIDEOS.get(world, 0))));
            text_v2.setText(Locals.getText("DG_WORLDS_tVideoB_plural").replace("$", Integer.toString(Consts.WORLD_UNLOCK_VIDEOS.get(world, 0))));
        }

        // An empty second line after localisation puts one line on text_u's baseline with the
        // header low; otherwise the two lines stack at -21.5 and -48.5 with the header high.
        if (text_v2.getText().isEmpty()) {
            header.setY(header_pos_l);

            text_v1.setY(text_u.getY());
            text_v2.setY(text_u.getY());
        } else {
            header.setY(header_pos_u);

            text_v1.setY(Math.round(Consts.SIZED_FLOAT(-21.5f)));
            text_v2.setY(Math.round(Consts.SIZED_FLOAT(-48.5f)));
        }

        text_vx.setText(Integer.toString(lock_value) + " / " + Integer.toString(lock_target));
    }

    public void update(boolean allow_anim) {
        if (this_closed)
            return;

        if (!this_ready)
            return;

        // After push the speed falls from 0.05 by 0.004 a frame and stays positive for 12 frames,
        // lifting scale to about 1.288. It then shrinks until the next value is at most 1.01,
        // where scale snaps to 1 and speed to 0. Any scale above 1 also decays this way.
        if (getScaleX() > 1.0f || scale_speed > 0.0f) {
            scale_speed -= 0.004f;

            float scale_new = getScaleX() + scale_speed;

            if (scale_new > 1.01f || scale_speed > 0.0f) {
                setScale(scale_new);
            } else {
                setScale(1.0f);

                scale_speed = 0.0f;
            }
        }

        // The base button update runs only while the locked container is hidden, so only in the
        // unlocked and video states.
        if (!cont_l.isVisible()) {
            super.update();

            // An unlocked world is added to worldVisited once, and only while animation is
            // allowed.
            if (allow_anim && cont_u.isVisible() && !Vars.worldVisited.contains(world)) {
                Vars.worldVisited.add(world);
            }
        }

        // Here important can only switch on, when a video becomes ready; check recomputes it
        // otherwise.
        if (cont_v.isVisible() && !important && HeyzapController.instance.rewardVideoIsReady()) {
            important = true;
        }

        if (world == 1000) {
            if (allow_anim) {
                SurvivalController.update_time();
            }

            int lives_n = SurvivalController.lives;

            // On a change in lives the label text is replaced, the heart is recentred by half its
            // total frame width, and important is raised when lives reach Consts.SURVIVAL_LIVES.
            if (prev_lives != lives_n) {
                prev_lives = lives_n;

                Node n = heart.getChildNode("txt");

                SimpleLabel lbl = null;

                if (n instanceof SimpleLabel) {
                    lbl = (SimpleLabel) n;
                }

                if (lbl != null) {
                    lbl.setText(Integer.toString(prev_lives));
                }

                heart.setX(-heart.calculateAccumulatedFrame().width * 0.5f);

                important = prev_lives >= Consts.SURVIVAL_LIVES;
            }

            // A new best level refreshes the rewards label and the bar fill.
            if (prev_level != Vars.bestLevel(world)) {
                updateTexts();

                bar_a.setScaleX((float) Math.min(total_levels, Vars.bestLevel(world)) / (float) total_levels);
            }

            // While lives remain the counter runs from 1 to 360 and then wraps to 0; with no lives
            // it stays at 0, so the progress text stays in view.
            if (prev_lives > 0) {
                anim_counter++;
                if (anim_counter > 360) {
                    anim_counter = 0;
                }
            } else {
                anim_counter = 0;
            }

            // Counter values 241 to 360 show the heart and all others the text. Alpha moves by 0.1
            // a frame, so a fade takes 10 frames, and each scale moves 10% of the way to its
            // target per frame: 0.8 heading for 1.0 becomes 0.82.
            if (anim_counter > 240) {
                heart.setAlpha(Math.min(1.0f, heart.getAlpha() + 0.1f));
                text_u.setAlpha(Math.max(0.0f, text_u.getAlpha() - 0.1f));

                cont_heart.setScale((cont_heart.getScaleX() * 9.0f + 1.0f) * 0.1f);
                text_u.setScale((text_u.getScaleX() * 9.0f + 0.8f) * 0.1f);
            } else {
                heart.setAlpha(Math.max(0.0f, heart.getAlpha() - 0.1f));
                text_u.setAlpha(Math.min(1.0f, text_u.getAlpha() + 0.1f));

                cont_heart.setScale((cont_heart.getScaleX() * 9.0f + 0.8f) * 0.1f);
                text_u.setScale((text_u.getScaleX() * 9.0f + 1.0f) * 0.1f);
            }
        }
    }
}
