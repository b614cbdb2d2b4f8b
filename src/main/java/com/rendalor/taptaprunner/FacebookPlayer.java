package com.rendalor.taptaprunner;

import java.util.HashMap;

/** A Facebook player (the user or a friend) with the progress the server reported, per world. */
public class FacebookPlayer {
    public String id;
    public String name;
    public String lang;
    public int score;
    public HashMap<Integer, Integer> level = new HashMap<>();
    public HashMap<Integer, Integer> levelTile = new HashMap<>();

    /** The best level in the world, -1 when none is known. */
    public int getLevel(int world) {
        Integer l = level.get(world);
        return l == null ? -1 : l;
    }

    public void setLevel(int world, int value) {
        level.put(world, value);
    }

    /** The tile reached at the best level, 0 when none is known. */
    public int getLevelTile(int world) {
        Integer t = levelTile.get(world);
        return t == null ? 0 : t;
    }

    public void setLevelTile(int world, int value) {
        levelTile.put(world, value);
    }
}
