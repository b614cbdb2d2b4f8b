/*
 * Draws a backdrop of five nested square bars that share one texture and take their colors from
 * the colors table. The bars grow with the node's own alpha, which GameBg fades, and each pulses
 * on a sine wave with a lag per bar. prepare sets nearest filtering on that texture and creates
 * the bars only once, and GameBg calls update while the backdrop is visible.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class GameBgSnailBg extends Node {

    public final Array<SpriteNode> waveBars = new Array<>();

    public final float sizeF = Consts.TILE_WIDTH*4.5f;

    public int waveCounter = 0;

    /**
     * One packed color per bar; bar n uses entry n-1.
     */
    public final int[] colors = new int[] {0xff003a06,0xff003c06,0xff003e06,0xff004006,0xff004207,0xff004507,0xff004807};


    public void prepare() {
        // change filter
        GLTexture texture = TexturesController.getSprite("bg_snail_c1").getTexture();
        texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);

        // Bars are created only when none exist, so showing the backdrop again reuses them.
        if(waveBars.size <= 0 && getChildren().size == 0) {
            // prepare wave bars
            for(int n=1; n<=5; n++) {
                SpriteNode bar = new SpriteNode();
                bar.setSprite(TexturesController.getSprite("bg_snail_c1"));
                bar.setColor(colors[n-1]);
                // Bar 1 sits at z -250.5 and bar 5 at -252.5, so each larger bar is placed below
                // the smaller ones.
                bar.setZPosition(-250f-n*0.5f);
                waveBars.add(bar);
                addChild(bar);
            }
        }
        update();
    }

    public void close() {
        removeAllChildren();
        waveBars.clear();
    }

    public void update() {
        waveCounter++;
        for(int n=0; n<waveBars.size; n++) {
            // Bar n is (n+1) × sizeF times alpha, so all bars grow from nothing as the backdrop
            // fades in.
            double barSize = sizeF*(1+n)*getAlpha();
            // swing runs between 0.8 and 1.5, and each bar lags 12 counts behind the one before.
            double swing = 1.15f+Math.sin((waveCounter-(n*12))*0.025f)*0.35f;
            waveBars.get(n).setWidth((float)(barSize*swing));
            waveBars.get(n).setHeight((float)(barSize*swing));
        }
    }

    public void stop() {

    }
}
