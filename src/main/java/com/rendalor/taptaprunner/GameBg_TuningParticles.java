/*
 * A layer of 50 flowing particles that exists only while
 * TuningController.bgHaveParticlesFlowTuning is true. When the flag turns on, update creates them;
 * while active it advances each part every call; when the flag turns off it shrinks the parts and
 * discards them once all are hidden. The active flag keeps prepare and close from running twice.
 */
package com.rendalor.taptaprunner;

import java.util.ArrayList;

public class GameBg_TuningParticles extends Node {

    public boolean                                 active = false;
    public final ArrayList<GameBg_TuningParticles_Part>   parts = new ArrayList<GameBg_TuningParticles_Part>();

    public GameBg_TuningParticles() {
    }

    private void prepare() {
        if(active) return;
        active = true;

        // A fixed count of 50 parts, each placed at random by its own prepare.
        for(int n=0; n!=50; n++) {

            GameBg_TuningParticles_Part part = new GameBg_TuningParticles_Part();
            part.prepare();
            parts.add(part);
            addChild(part);
        }

        setZPosition(-0.5f);
    }

    private void close() {
        if(!active) return;

        parts.clear();
        removeAllChildren();
        active = false;
    }

    public void update() {
        if(active) {

            for(int n=0, sz=parts.size(); n!=sz; ++n) {
                parts.get(n).update();
            }

            if(!TuningController.bgHaveParticlesFlowTuning) {
                // hide
                boolean hidden = true;
                // hidden stays true only if every part was already hidden at the start of this
                // call, so close runs one call after the last part disappears.
                for(int n=0, sz=parts.size(); n!=sz; ++n) {
                    if(!parts.get(n).getHidden()) {
                        parts.get(n).hide();
                        hidden = false;
                    }
                }
                // Once closed, the layer is rebuilt by prepare the next time the flag turns on.
                if(hidden) close();
            }

        } else {

            if(TuningController.bgHaveParticlesFlowTuning) {
                prepare();
            }
        }
    }
}
