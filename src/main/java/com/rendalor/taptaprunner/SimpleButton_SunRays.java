/*
 * Animated ray overlay attached to a SimpleButton: prepare builds three sprites once, and update
 * grows, pulses and spins them while the button is active and shown, dimming its imgS. Otherwise
 * it shrinks them and eases imgS back towards 0.1. close removes the sprites and clears ready, so
 * the next prepare rebuilds them.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class SimpleButton_SunRays extends Node {

    public static final float sizeX = Consts.SCENE_HEIGHT*0.2398f;
    public static final float sizeY = Consts.SCENE_HEIGHT*0.2398f;
    public boolean ready = false;
    public Node cont = new Node();
    public boolean active = false;

    public float anim_counter = 0;

    /**
     * Builds only once; later calls just rerun reset.
     */
    public void prepare(SimpleButton btn) {

        if(ready) {
            reset(btn);
            return;
        }
        ready = true;

        addChild(cont);

        SpriteNode s1 = new SpriteNode();
        s1.set("gui_btn_impshine_s1");
        SpriteNode s2 = new SpriteNode();
        s2.set("gui_btn_impshine_s2");
        SpriteNode gl = new SpriteNode();
        gl.set("gui_btn_impshine_c");

        s1.setSize(sizeX, sizeY);
        s2.setSize(sizeX, sizeY);
        gl.setSize(sizeX, sizeY);

        cont.addChild(s1);
        cont.addChild(s2);
        cont.addChild(gl);

        s1.setName("s1");
        s2.setName("s2");
        gl.setName("gl");

        setZPosition(btn.zPos + 0.8f);

        btn.addChild(this);

        active = true;

        reset(btn);

    }

    public void reset(SimpleButton btn) {

        if(!ready) return;

        if(btn.imgS != null) btn.imgS.setAlpha(0.1f);

    }

    public void close() {

        if(!ready) return;

        cont.removeAllChildren();
        removeAllChildren();

        ready = false;

    }

    public void update(SimpleButton btn) {

        if(!ready) return;

        // Hidden state: the container shrinks 20% per frame and imgS alpha eases towards 0.1,
        // since (5x+0.1)/6 settles there.
        if(!active || !btn.nearShowPos || !btn.shown) {
            cont.setScale(cont.getScaleX()*0.8f);
            if(btn.imgS != null) btn.imgS.setAlpha((btn.imgS.getAlpha()*5+0.1f)*0.16666666666f);
            return;
        }

        // Eases scale towards 1, e.g. 0 to 0.167 to 0.306, while imgS fades by 0.8 per frame.
        cont.setScale((cont.getScaleX()*5+1)*0.16666666666f);

        if(btn.imgS != null) btn.imgS.setAlpha(btn.imgS.getAlpha()*0.8f);

        Actor s1 = cont.findActor("s1");
        Actor s2 = cont.findActor("s2");
        Actor gl = cont.findActor("gl");

        if(s1 == null || s2 == null || gl == null) return;

        anim_counter += 0.015f;

        // s1 and s2 pulse in opposite phase between scale 0.3 and 1.1, the glow alpha swings
        // between 0.6 and 1.0, and the container turns 0.002 rad per frame.
        s1.setScale(0.4f*MathUtils.sin(anim_counter)+0.7f);
        s2.setScale(0.4f*MathUtils.sin(-anim_counter)+0.7f);

        ((Node) gl).setAlpha(0.2f*MathUtils.sin(0.7756f*anim_counter)+0.8f);

        cont.setRadRotation(cont.getRadRotation() - 0.002f);

    }

}
