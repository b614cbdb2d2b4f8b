/*
 * Animates a tutorial hand sprite that glides into view while update is passed true and back out
 * while it is passed false, tapping in a loop once it has arrived. prepare must run first to load,
 * size and attach the sprite. update is then called every frame, and it restarts the tap pose
 * through reset each time showing begins.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class TutorialHand extends Node {

    public final float show_x = Consts.SCENE_WIDTH * 0.1f;
    public final float show_y = -Consts.SCENE_HEIGHT * 0.25f;
    public final float hide_x = Consts.SCENE_WIDTH * 0.5f;
    public final float hide_y = -Consts.SCENE_HEIGHT * 0.6f;

    public final SpriteNode handA = new SpriteNode();

    public final float handATapShift = Consts.SCENE_HEIGHT * 0.01f;

    public int counter = 0;

    public boolean prev_need_show = false;
    public float anim_counter = 0f;

    public void prepare() {

        setScale(2.24f);

        setX(hide_x);
        setY(hide_y);

        handA.set("big_hand");
        handA.setWidth(Consts.SCENE_HEIGHT * 0.1f);
        handA.setHeight(handA.getWidth());
        handA.setAnchor(0.0845f, 0.9155f);
        addChild(handA);

        handA.setZPosition(5f);

        reset();

    }

    public void close() {
        removeAllChildren();
    }

    public void reset() {

        handA.setRadRotation(0);
        handA.setX(0);
        handA.setY(0);

        counter = 0;

        updateAnim();

    }

    public void update(boolean need_show) {

        if (need_show) {

            if (!prev_need_show) reset();

            // Each frame closes 20% of the gap to the target. Moving from hide_x (0.5 scene
            // widths) toward show_x (0.1), the first step lands at 0.42.
            setX((getX() * 4f + show_x) * 0.2f);
            setY((getY() * 4f + show_y) * 0.2f);

            // The tap only plays once the hand is within 5% of a tile of its shown height.
            if (Math.abs(getY() - show_y) < Consts.TILE_WIDTH * 0.05f) {
                updateAnim();
            }

        } else {

            setX((getX() * 4f + hide_x) * 0.2f);
            setY((getY() * 4f + hide_y) * 0.2f);

        }

        prev_need_show = need_show;

    }

    private void updateAnim() {

        anim_counter = anim_counter + 0.2f;

        // anim_counter advances 0.2 radians per call and reset does not rewind it. The hand moves
        // diagonally down and right by 0 up to handATapShift and tilts between 5 and 0 degrees.
        handA.setX((1 - MathUtils.cos(anim_counter)) * 0.5f * handATapShift);
        handA.setY(-(1 - MathUtils.cos(anim_counter)) * 0.5f * handATapShift);

        handA.setRadRotation(((MathUtils.cos(anim_counter) + 1) * 0.5f * 5f) * MathUtils.degreesToRadians);

    }

}
