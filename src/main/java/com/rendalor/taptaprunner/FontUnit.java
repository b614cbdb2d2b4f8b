package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.IntMap;

/** One font face: its generated bitmap fonts keyed by pixel size, sizes in the order made. */
public class FontUnit {
    public final IntMap<BitmapFont> map = new IntMap<>();
    public final IntArray sizes = new IntArray();
}
