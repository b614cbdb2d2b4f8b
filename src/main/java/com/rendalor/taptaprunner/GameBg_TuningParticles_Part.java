/*
 * A single tuning-flow particle that moves in a square of plus or minus max_pos. It drifts against
 * the runner velocity plus a constant speed toward negative Y, sways on a sine wave, spins, and
 * wraps at the edges. size_f scales both its size and its speed, so smaller particles move more
 * slowly, and hide shrinks it out over many calls.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class GameBg_TuningParticles_Part extends SpriteNode {

    public final static float    max_pos  = Consts.SCREEN_DIAGONAL * 0.6f;
    public final static float    speed_y  = Consts.SCENE_HEIGHT*0.0015f;

    public float   anim_counter = 0f;
    public float   rotation_speed = 0f;

    public float   size_f = 0f;

    public GameBg_TuningParticles_Part() {

    }

    // =============================================================
    // on_start
    // =============================================================

    public void prepare() {
        // Size factor between 0.4 and 1.0, applied to both the width and the movement.
        size_f = MathUtils.random()*0.6f+0.4f;
        set("tuning_bg_partflow_1");
        setWidth(Consts.SIZED_FLOAT(20f)*size_f);
        setHeight(getWidth());
        setX((MathUtils.random()-0.5f)*max_pos*2f);
        setY((MathUtils.random()-0.5f)*max_pos*2f);
        // A random starting phase, so the particles do not sway in step.
        anim_counter = MathUtils.random()*MathUtils.PI*2f;
        // Spins 0.03 radians per update, clockwise or counter-clockwise at random.
        rotation_speed = (MathUtils.random() > 0.5f ? 1 : -1) * 0.03f;
    }

    // =============================================================
    // hide
    // =============================================================

    public void hide() {
        // Scale keeps 95% per call and alpha is min(1, 2 × scale), so from scale 1 the particle
        // stays opaque until scale 0.5 and hides below 0.01, after about 90 calls.
        setScale(getScaleX()*0.95f);
        setAlpha(Math.min(1,getScaleX()*2f));
        if(getAlpha() < 0.02f) {
            setHidden(true);
        }
    }

    // =============================================================
    // update
    // =============================================================

    public void update() {

        anim_counter += 0.033f;

        // The sine term makes the sway amplitude equal to speed_y, scaled by size_f like the
        // drift.
        setX(getX() - (Vars.runerDX-MathUtils.sin(anim_counter)*speed_y)*1f * size_f);
        setY(getY() - (Vars.runerDY + speed_y) * size_f);


        setRadRotation(getRadRotation() + rotation_speed);


        // wrap around

        if(getY() < -max_pos) {
            // Wrapping shifts by the full width 2 × max_pos, so the overshoot past one edge is
            // kept at the other.
            setY(getY()+max_pos*2f);
        } else if(getY() > +max_pos) {
            setY(getY()-max_pos*2f);
        }

        if(getX() < -max_pos) {
            setX(getX()+max_pos*2f);
        } else if(getX() > +max_pos) {
            setX(getX()-max_pos*2f);
        }

    }
}
