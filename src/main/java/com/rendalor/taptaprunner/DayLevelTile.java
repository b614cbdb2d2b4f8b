package com.rendalor.taptaprunner;

/** A survival result read from the server: the day, and the level and tile reached. Null when unreadable. */
public class DayLevelTile {
    public Integer day;
    public Integer level;
    public Integer tile;

    public DayLevelTile(Integer day, Integer level, Integer tile) {
        this.day = day;
        this.level = level;
        this.tile = tile;
    }
}
