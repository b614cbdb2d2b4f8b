/*
 * Builds and refreshes one row of the survival ladder, placed at a height of height times its
 * level. prepare lays out the plates, cup, percent label, reward and tick groups and the
 * player-count label once, then calls check. check recolors the plates by comparing the row's
 * level with the player's best level, chooses which reward group shows, refreshes the player count
 * and rebuilds the avatar strip. The avatars list is shared by check, prepareAvatars and close,
 * and each rebuild closes and detaches the old avatars before adding new ones.
 */
package com.rendalor.taptaprunner;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuSurvival_InfoLine extends Node {
    /**
     * check picks keys ending in 0 or 1 by level % 2, so neighbouring rows alternate shades; bga_1
     * to bga_3 belong to the three highest levels.
     */
    public static final HashMap<String, Integer> colors = new HashMap<String, Integer>() {{
        put("bga_1", 0xFFD200);
        put("bga_2", 0x8CC0D7);
        put("bga_3", 0xD88C4F);
        put("bga_g0", 0x848484);
        put("bga_g1", 0x808080);
        put("bga_c", 0x30BFFF);
        put("bga_p0", 0x7ACF46);
        put("bga_p1", 0x77C944);
        put("bgb_a", 0xAEE6FF);
        put("bgb_g0", 0xFFFFFF);
        put("bgb_g1", 0xF7F7F7);
    }};

    /**
     * The three highest level indices of the 1000 track, e.g. 49, 48 and 47 when
     * TOTAL_LEVELS(1000) is 50; rows at or above pos_1_level show the cup.
     */
    public static final int pos_1_level = Consts.TOTAL_LEVELS(1000) - 1;
    public static final int pos_2_level = Consts.TOTAL_LEVELS(1000) - 2;
    public static final int pos_3_level = Consts.TOTAL_LEVELS(1000) - 3;

    public int level = 0;

    /**
     * Rounded so that rows stacked at height * level land on whole units.
     */
    public static final float height = Math.round(Consts.SIZED_FLOAT(70));
    public static final float bg_a_width = Consts.SIZED_FLOAT(100);
    public static final float cup_size = Consts.SIZED_FLOAT(60);
    public static final float text_p_pos_y = Consts.SIZED_FLOAT(20);
    public static final float reward_size = Consts.SIZED_FLOAT(60);

    public final SpriteNode bg_a = new SpriteNode(TexturesController.get("popups_plate_main"));
    public final SpriteNode bg_b = new SpriteNode(TexturesController.get("popups_plate_main"));
    public SimpleLabel pnum_txt = new SimpleLabel(174580, 0.94f, 8, "Helvetica Light", "-");

    public final Node reward_a = new Node();
    public final Node reward_b = new Node();

    /**
     * Meant for a fresh instance, because each call adds new children without removing earlier
     * ones; level must index both Consts.SURVIVAL_REWARDS and MenuSurvival.players_num.
     */
    public void prepare(int level) {
        this.level = level;

        setY(height * level);
        bg_a.setAnchorX(0); bg_a.setAnchorY(0);
        bg_b.setAnchorX(0); bg_b.setAnchorY(0);
        bg_a.setWidth(bg_a_width); bg_a.setHeight(height);
        bg_b.setWidth(MenuSurvival.plate_width); bg_b.setHeight(height);
        // bg_b spans the full plate under bg_a, the narrow left block that carries the cup and
        // percent.
        bg_b.setZPosition(0);
        bg_a.setZPosition(1);
        addChild(bg_b); addChild(bg_a);

        // cup
        if (level >= pos_1_level) {
            SpriteNode cup = new SpriteNode(TexturesController.get("popups_survival_cup"));
            cup.setWidth(cup_size); cup.setHeight(cup_size);
            cup.setX(bg_a_width * 0.5f); cup.setY(height * 0.5f);
            cup.setZPosition(1.1f);
            cup.setAlpha(0.15f);
            addChild(cup);
        }

        // percent
        SimpleLabel percent = new SimpleLabel((int)Math.floor(level * 100 / (Consts.TOTAL_LEVELS_CURRENT() - 1)) + "%", 0xffffff, 0.8f, "Helvetica");
        percent.setZPosition(2);
        percent.setX(bg_a_width * 0.5f); percent.setY(text_p_pos_y);
        addChild(percent);

        // rewards
        reward_a.setZPosition(2); reward_b.setZPosition(2);
        addChild(reward_a); addChild(reward_b);

        // An empty reward name leaves reward_a empty, while reward_b still gets its tick icon
        // below.
        NameValue reward = Consts.SURVIVAL_REWARDS[level];
        if (!reward.name.equals("")) {
            // reward icon
            SpriteNode point = new SpriteNode(TexturesController.get("popups_survival_rew_" + reward.name));
            point.setWidth(reward_size * 1.35f); point.setHeight(reward_size * 1.35f);
            point.setX(MenuSurvival.plate_width * 0.915f); point.setY(height * 0.5f);
            reward_a.addChild(point);
            // badge
            SpriteNode badge = new SpriteNode(TexturesController.get("popups_survival_rew_badge"));
            badge.setWidth(reward_size * 0.5f); badge.setHeight(reward_size * 0.5f);
            badge.setX(MenuSurvival.plate_width * 0.88f); badge.setY(height * 0.5f + reward_size * 0.24f);
            badge.setZPosition(1);
            reward_a.addChild(badge);
            // text
            SimpleLabel value = new SimpleLabel(Integer.toString(reward.value), 0xffffff, 0.4f, "Helvetica Bold");
            // The count is centered on the badge, nudged slightly left and lowered by a fixed
            // sized offset, with Y rounded to a whole unit.
            value.setX(badge.getX() - reward_size * 0.01f); value.setY(Math.round(badge.getY() - Consts.SIZED_FLOAT(6.6f)));
            value.setZPosition(1.1f);
            reward_a.addChild(value);
        }
        // ok
        SpriteNode ok = new SpriteNode(TexturesController.get("popups_survival_rew_ok"));
        ok.setWidth(reward_size * 1.2f); ok.setHeight(reward_size * 1.2f);
        ok.setX(MenuSurvival.plate_width * 0.915f); ok.setY(height * 0.5f);
        reward_b.addChild(ok);

        // players icon & number
        SpriteNode ico_players = new SpriteNode(TexturesController.get("popups_survival_ico_people"));
        ico_players.setWidth(height * 0.44f); ico_players.setHeight(ico_players.getWidth());
        ico_players.setX(bg_a_width + ico_players.getWidth());
        ico_players.setY(height * 0.48f);
        addChild(ico_players);
        // numbers of players
        pnum_txt = new SimpleLabel(174580, 0.94f, 8, "Helvetica Light", "-");
        pnum_txt.setX(ico_players.getX() + ico_players.getWidth() * 0.75f);
        pnum_txt.setY(Math.round(height * 0.25f));
        addChild(pnum_txt);

        ico_players.setZPosition(2);
        pnum_txt.setZPosition(2);

        check();
    }

    /**
     * Can run again whenever the best level or player counts change, since it only recolors and
     * toggles existing nodes and rebuilds the avatars.
     */
    public void check() {
        int best_level = Vars.bestLevel(1000);
        // Reached rows hide the reward and show the tick, except level 0, where neither group is
        // visible.
        if (level == best_level) {
            bg_a.setColor(colors.get("bga_c")); // main color
            bg_b.setColor(colors.get("bgb_a")); // plate color
            reward_a.setHidden(true);
            reward_b.setHidden(level == 0);
        } else {
            if (level < best_level) {
                // Level 4 uses bga_p0 and bgb_g0, level 5 uses bga_p1 and bgb_g1.
                bg_a.setColor(colors.get("bga_p" + level % 2)); // main color
                bg_b.setColor(colors.get("bgb_g" + level % 2)); // plate color
                reward_a.setHidden(true);
                reward_b.setHidden(level == 0);
            } else {
                // Unreached rows: the three top levels get their own main color, the rest
                // alternate grey; the reward shows and the tick is hidden.
                if (level == pos_1_level) {
                    bg_a.setColor(colors.get("bga_1")); // main color
                } else if (level == pos_2_level) {
                    bg_a.setColor(colors.get("bga_2")); // main color
                } else if (level == pos_3_level) {
                    bg_a.setColor(colors.get("bga_3")); // main color
                } else {
                    bg_a.setColor(colors.get("bga_g" + level % 2)); // main color
                }
                bg_b.setColor(colors.get("bgb_g" + level % 2)); // plate color
                reward_a.setHidden(false);
                reward_b.setHidden(true);
            }
        }
        if (MenuSurvival.players_num[level] == 0) {
            pnum_txt.setText("-");
        } else {
            pnum_txt.setText(Mate.intToText(MenuSurvival.players_num[level]));
        }

        removeAvatars();
        prepareAvatars();
    }

    public void close() {
        removeAvatars();
        Mate.removeAllNodes(this);
    }

    // avatars
    public final ArrayList<FacebookPlayerAvatar> avatars = new ArrayList<>();

    /**
     * Closes every avatar first, then detaches those still attached, and empties the list so the
     * next prepareAvatars starts with none.
     */
    private void removeAvatars() {
        for (FacebookPlayerAvatar a : avatars) {
            a.close();
        }
        for (FacebookPlayerAvatar a : avatars) {
            if (a.getParent() != null) {
                a.removeFromParent();
            }
        }
        avatars.clear();
    }
    private void prepareAvatars() {
        float size = Consts.AVATAR_SIZE_MAP * 0.7f;

        if (Vars.bestLevel(1000) == level) {
            FacebookPlayerAvatar my = new FacebookPlayerAvatar();
            my.prepare(FacebookController.readReady() ? FacebookController.playerID() : "nofb");

            my.setSize(size);
            my.paramInt = Vars.bestLevel(1000);
            avatars.add(my);
        }
        // friends
        if (FacebookController.readReady()) {
            for (int i = 0; i < FacebookController.friendsList.size(); i++) {
                FacebookPlayer f = FacebookController.friendsList.get(i);
                // On level 0 a friend also needs a non-zero level tile, so level-0 friends with
                // tile 0 are skipped.
                if ((f.getLevel(1000) == level) && ((level != 0) || (f.getLevelTile(1000) != 0))) {
                    FacebookPlayerAvatar fb = new FacebookPlayerAvatar();
                    fb.prepare(f.id);
                    fb.setSize(size);
                    fb.paramInt = f.getLevelTile(1000);
                    fb.paramFloat = 0;
                    avatars.add(fb);
                }
            }
        }
        // order rank of each avatar
        if (avatars.size() > 1) {
            for (int ii = 0; ii < avatars.size(); ii++) {
                FacebookPlayerAvatar fba = avatars.get(ii);
                for (int jj = 0; jj < avatars.size(); jj++) {
                    FacebookPlayerAvatar fbb = avatars.get(jj);
                    if (fba.paramInt > fbb.paramInt) {
                        fba.paramFloat++;
                    } else if (fba.paramInt == fbb.paramInt) {
                        if (fba.fbID.compareTo(fbb.fbID) > 0) {
                            fba.paramFloat++;
                        } else if (fba.fbID.compareTo(fbb.fbID) == 0) {
                            if (ii > jj) {
                                fba.paramFloat++;
                            }
                        }
                    }
                }
            }
        }
        // positioning
        float rightX = MenuSurvival.br2 - size * 0.6f;
        float leftX = MenuSurvival.br1 + size * 0.6f;
        float step = 0;
        if (avatars.size() > 1) {
            step = (rightX - leftX) / (avatars.size() - 1);
        }
        for (FacebookPlayerAvatar fb : avatars) {
            fb.setY(height * 0.5f);
            fb.setX(leftX + fb.paramFloat * step);
            // The player's avatar is drawn above the friends, whose Z grows by 0.001 per rank.
            if (fb.isPlayer) {
                fb.setZPosition(23);
            } else {
                fb.setZPosition(20 + fb.paramFloat * 0.001f);
            }
            addChild(fb);
        }
    }
}
