/*
 * Draws a layered background: a snail backdrop, a container of 30 drifting particles and a layer
 * of tuning particles. prepare adds the three layers and runs one update, and update is then
 * called repeatedly to fade the snail backdrop in or out following RunersController.onSnail and to
 * scale the whole node by the game zoom. levelChanged gives every particle a new depth and
 * texture, and it reads partCont, which close returns to its pool and sets to null, so it must be
 * called between prepare and close.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class GameBg extends Node {

    public final GameBgSnailBg snailBg = new GameBgSnailBg();

    /**
     * Taken from Pools.nodePool; close gives it back with free() and clears the field.
     */
    public Node partCont = Pools.nodePool.obtain();

    public final GameBg_TuningParticles      tuning_particles = new GameBg_TuningParticles();


    public GameBg() {
    }

    // =============================================================
    // Prepare
    // =============================================================

    public void prepare() {
        setZPosition(-100f);

        // prepare snail bg
        addChild(snailBg);
        snailBg.setHidden(true);

        // create particles
        addChild(partCont);
        for(int n=0; n<30; n++) {
            GameBgParticle particle = new GameBgParticle();
            // Particles use the level color when a game is running, and menu color 1 otherwise.
            particle.prepare(Vars.game != null);
            partCont.addChild(particle);
        }

        addChild(tuning_particles);

        update();
    }

    public void close() {
        snailBg.close();
        partCont.free();
        partCont = null;
        removeAllChildren();
    }

    // =============================================================
    // update
    // =============================================================

    public void update() {
        tuning_particles.update();

        if(Vars.game != null) {
            // Scale is (3/zoom + 1) / 4, so zoom 1 gives 1.0 and zoom 3 gives 0.5: the background
            // shrinks as the zoom grows.
            setScaleX((3f/Vars.gameZoom+1f)*.25f);
            setScaleY(getScaleX());

            if(RunersController.onSnail) {
                if(snailBg.getHidden()) {
                    snailBg.prepare();
                    snailBg.setHidden(false);
                    snailBg.setAlpha(0f);
                }
                if(snailBg.getAlpha() != 1f) {
                    // Alpha moves a sixth of the way to 1 on each call (0, 0.167, 0.306, ...) and
                    // snaps to 1 within 0.005, so this branch stops running once the fade is done.
                    snailBg.setAlpha((snailBg.getAlpha()*5f+1f)*(1f/6f));
                    if(1-snailBg.getAlpha() < .005f) {
                        snailBg.setAlpha(1f);
                    }
                }
            } else {
                if(!snailBg.getHidden()) {
                    // Alpha keeps 5/6 of its value on each call, and below 0.005 the backdrop is
                    // stopped and hidden, so the next snail phase builds it again through prepare.
                    snailBg.setAlpha((snailBg.getAlpha()*5f+0f)*(1f/6f));
                    if(snailBg.getAlpha() < .005f) {
                        snailBg.setAlpha(0f);
                        snailBg.stop();
                        snailBg.setHidden(true);
                    }
                }
            }
            if(!snailBg.getHidden()) {
                snailBg.update();
            }
        }

        if(Vars.menu != null) {
            // In the menu the runner velocity loses 5% on each call, so the parallax drift of the
            // menu particles dies away.
            Vars.runerDX *= .95f;
            Vars.runerDY *= .95f;
        }
    }

    // =============================================================
    // Level changed
    // =============================================================

    public void levelChanged() {
        levelChanged(false,false);
    }

    public void levelChanged(boolean booltrue,boolean onload) {
        // set new depth and texture
        Array<Actor> actors = partCont.getChildren();
        for(Actor actor: actors) {
            if(actor instanceof GameBgParticle) {
                ((GameBgParticle)actor).setNewDepth();
                ((GameBgParticle)actor).checkTexture(onload);
            }
        }
    }
}
