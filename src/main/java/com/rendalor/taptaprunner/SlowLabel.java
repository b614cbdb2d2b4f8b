package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

/**
 * Sprite node offering the text methods SimpleLabel calls on its slow backing, with a vertical
 * alignment that defaults to bottom.
 */
public class SlowLabel extends SpriteNode{
    public int vAlign = Align.bottom;

    public void setText(String text) {}

    public float getFontSize() { return 0; }

    public void setFontSize(float fontSize) {}

    public void prepare(Color color, float size, int align, String fontId) {}

    public String getText() {        return "";    }
}
