/*
 * Pooled tap-action marker: prepare places it in its idle look, update eases it towards full size
 * and opacity once highlighted, and fades it back to the pool after hide. update also reports
 * completion to the game's actions once the runner passes the marker's tile.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class SimpleAction extends Node {

    public boolean done = false;
    public boolean onHide = false;
    public final SpriteNode img_a_main = new SpriteNode();
    public final SpriteNode img_p = new SpriteNode();
    public boolean highLighted = false;
    public boolean closed = false;
    public String type = "";
    public float dir = 0;
    public float level = -1;
    public int tileN = -1;

    public SimpleAction() {

        img_a_main.setSprite(TexturesController.getSprite("action_a_main"));
        img_a_main.setWidth(Consts.ACTION_WIDTH);
        img_a_main.setHeight(img_a_main.getWidth());
        img_a_main.setZPosition(0);

        img_p.setSprite(TexturesController.getSprite("action_p"));
        img_p.setWidth(img_a_main.getWidth());
        img_p.setHeight(img_a_main.getWidth());
        img_p.setZPosition(0);

        addChild(img_p);
        addChild(img_a_main);

    }

    @Override
    public void resetFromPool() {

    }

    /**
     * Reuse starts here rather than in resetFromPool. dir counts quarter turns, e.g. dir 1 gives
     * rotation -π/2.
     */
    public void prepare(float level, int tileN, String type, float dir) {

        closed = false;
        highLighted = false;
        onHide = false;
        done = false;

        this.type = type;
        this.dir = dir;
        this.level = level;
        this.tileN = tileN;

        img_a_main.setHidden(true);
        img_a_main.setAlpha(0.0f);

        img_p.setHidden(false);
        img_p.setAlpha(1.0f);

        img_a_main.setRadRotation(-dir*MathUtils.PI*0.5f);
        img_p.setRadRotation(img_a_main.getRadRotation());

        setScaleX(0.8f);
        setScaleY(getScaleX());
        setAlpha(0.7f);

    }

    public void highLight() {

        highLighted = true;

    }

    public void hide() {

        done = true;

        onHide = true;

        highLighted = false;

    }

    public void update() {

        if(highLighted) {

            if(img_a_main.getHidden()) {
                img_a_main.setHidden(false);
            }

            // Each frame moves a value 10% of the way to 1, e.g. scale 0.8, 0.82, 0.838; img_p
            // takes the complementary alpha.
            img_a_main.setAlpha((img_a_main.getAlpha()*9+1.0f)*0.1f);

            img_p.setAlpha(1.0f - img_a_main.getAlpha());

            setScaleX((getScaleX()*9+1.0f)*0.1f);
            setScaleY(getScaleX());

            setAlpha((getAlpha()*9+1.0f)*0.1f);

        }

        if(onHide) {

            // Alpha shrinks by 0.7 each frame, so from 1 it falls below 0.02 after 11 frames. The
            // node is then freed to the pool and detached.
            setAlpha(0.7f*getAlpha());

            if(getAlpha() < 0.02f) {

                Pools.simpleActionPool.free(this);

                removeFromParent();

            }

        }

        // Fires every frame while done is false, the integer levels match and the runner's tile
        // index is past tileN on a non-empty tile.
        if(!done && (int)Vars.levelUnderRuner == (int)level && !Vars.tileUnderRunerIsEmpty && Vars.tileUnderRuner > tileN) {

            Index.instance.game.actions.actionDone();

        }

    }

}
