package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

public class LCTile {

    // параметры тайла
    public float level = 0;     // номер уровня, дробная часть - положение тайла в уровне
    public int myN = -1;        // порядковый номер тайла в уровне
    public boolean playerBest = false;      // лучший тайл игрока
    /**
     * Stays null until a friend's best falls on this tile.
     */
    public Array<String> friendsBest;

    public String action = "";      // действие на тайле: "Turn", "Jump" или пусто
    /**
     * head and tail are lateral offsets. A tile whose head differs from its tail is a turn.
     */
    public float head = 0;
    public float tail = 0;
    public float x = 0;
    public float y = 0;
    public float width = 0;
    public float height = 0;
    public boolean firstAtLevel = false;
    public boolean lastAtLevel = false;
    public boolean empty = false;
    public boolean nextEmpty = false;
    public boolean prevEmpty = false;
    public boolean small = false;
    public boolean nextSmall = false;
    public boolean prevSmall = false;
    /**
     * Size ratio of a small tile. It is 1 for normal tiles.
     */
    public float sizeR = 1;

    // скорость раннера
    public float runerSpeed = 0;

    public float sceneZoomPower = 0;
    public float sceneRotationPower = 0;
    public boolean inSafeZone = false;

    /**
     * Set only in worlds above 1; otherwise 0.
     */
    public float rand = 0;

}
