/*
 * A single parallax sprite that floats in a square of plus or minus spread around its parent and
 * moves against the runner velocity in proportion to its depth, so deeper values look nearer:
 * bigger, brighter and faster. act runs game behaviour, or updateMenu when a menu exists, and in
 * both depth eases toward targetDepth, which sets the alpha, scale and speed targets. Color and
 * alpha limit come from tables indexed by the level color id, using either the tuning tables or
 * the normal ones. prepare must run first because it loads the texture and that index, and
 * checkTexture swaps them when the level or the tuning mode changes.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class GameBgParticle extends SpriteNode {

    /**
     * Half the side of the square the particle moves in; positions wrap past plus or minus this
     * value plus the sprite width.
     */
    public final float spread = Consts.SCENE_HEIGHT*1.42f*.3333f;


    public int textureC = 0;
    public int textureN = 0;

    public final float textureSizeF = 0.4f;

    public float alphaF = 1f;

    public float depth = 0f;
    public float targetDepth = 0f;

    public float targetScale = 1f;
    public float targetAlpha = 0f;

    public final float speedX = 0f;
    public final float speedY = 0.5f;
    /**
     * random(10000) minus 5000, times 0.000002, gives a fixed spin between -0.01 and +0.01 radians
     * per frame.
     */
    public final float rotationSpeed = (MathUtils.random(10000)-5000f)*.000002f;

    public float scaleF = 1f;

    /**
     * Frames to wait before a visible particle starts fading in; hiding at level end sets it back
     * to 15.
     */
    public int showDelayCounter = 30;

    public boolean onTuning = false;
    public boolean forGame = false;


    public GameBgParticle() {
    }

    // =============================================================
    // Prepare
    // =============================================================

    public void prepare(boolean ForGame) {
        forGame = ForGame;

        setNewDepth();
        // Starts already at the target depth, so the first frames do not ease up from zero.
        depth = targetDepth;

        if(forGame) {
            textureC = Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner);
        } else {
            textureC = 1;
        }

        TexturesController.putInSpriteNode(this,getTextureName(),textureSizeF,true);


        if(TuningController.colorsWithTuning) {
            alphaF = Consts.TUNING_BG_PARTICLES_ALPHA[textureC];
            setColor(Consts.TUNING_BG_PARTICLES_COLORS[textureC]);
            onTuning = true;
        } else {
            alphaF = Consts.BG_PARTICLES_ALPHA[textureC];
            setColor(Consts.BG_PARTICLES_COLORS[textureC]);
            onTuning = false;
        }


        // MathUtils.random(int) includes both ends, so the start is a whole-number offset in about
        // [-spread, spread].
        setX(MathUtils.random((int)(spread*2f))-spread);
        setY(MathUtils.random((int)(spread*2f))-spread);
        setAlpha(0f);
        setZPosition(-50f);
        // Starts transparent and at zero size; act grows it toward its targets.
        setScale(0f);
        setRadRotation(Mate.random()*MathUtils.PI*2f);
    }


    // =============================================================
    // Texture
    // =============================================================

    private String getTextureName() {
        return TuningController.bgPartWithTuning ?
                TuningController.getBgPartTextureName() : "bg_particle_"+textureC;
    }


    // =============================================================
    // Check texture
    // =============================================================

    public void checkTexture(boolean onload) {
        if(RunersController.onSnail) {
            setVisible(false);
            return;
        } else {
            if(!isVisible()) {
                setVisible(true);
            }
        }
        // Menu particles always use color id 1, and game particles follow the level under the
        // runner.
        textureN = forGame ? Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner) : 1;
        scaleF = 1f;
        // The sprite and colors are reloaded only when the color id changed, the tuning mode
        // flipped, or onload forces it.
        if(textureN != textureC || onTuning != TuningController.colorsWithTuning || onload) {
            textureC = textureN;
            setSprite(TexturesController.getSprite(getTextureName()));

            if(TuningController.colorsWithTuning) {
                alphaF = Consts.TUNING_BG_PARTICLES_ALPHA[textureC];
                // The current alpha is kept across setColor so that the particle's fade is not
                // reset.
                float a = getAlpha();
                setColor(Consts.TUNING_BG_PARTICLES_COLORS[textureC]);
                setAlpha(a);
            } else {
                alphaF = Consts.BG_PARTICLES_ALPHA[textureC];
                float a = getAlpha();
                setColor(Consts.BG_PARTICLES_COLORS[textureC]);
                setAlpha(a);
            }

        }
    }

    // =============================================================
    // Set new depth
    // =============================================================

    public void setNewDepth() {
        // Depth is 1/(10..60), from about 0.0167 to 0.1; both branches use the same formula, and
        // it stays unchanged when neither a game nor a menu exists.
        if(Vars.game != null) targetDepth = 1f/(MathUtils.random(50)+10f);
        if(Vars.menu != null) targetDepth = 1f/(MathUtils.random(50)+10f);
    }

    // =============================================================
    // Act
    // =============================================================

    @Override
    public void act(float delta) {
        if(Vars.menu != null) {
            updateMenu();
            return;
        }

        // ----- set depth
        depth = (depth*9f+targetDepth)*0.1f;
        // Example: depth 0.1 with alphaF 0.5 gives a target alpha of 0.5; the result is capped at
        // 1.
        targetAlpha = Math.min(1f,depth*10f*alphaF);
        // Example: depth 0.1 gives a target scale of 0.025, times scaleF (which checkTexture sets
        // to 1).
        targetScale = depth*0.25f*scaleF;


        // ----- go alpha down on level complete
        if(Vars.world == 2) {
            // In world 2 particles start hiding at 80% level completion instead of 95%.
            if(Vars.levelComplete > 0.8) {
                targetAlpha = 0f;
                showDelayCounter = 15;
            }
        } else {
            if(Vars.levelComplete > 0.95f) {
                targetAlpha = 0f;
                showDelayCounter = 15;
            }
        }

        // ----- apply alpha
        if(targetAlpha == 0f) {
            // While hiding, alpha moves 10% toward 0 and scale moves three quarters of the way to
            // its target on each frame.
            setAlpha((getAlpha()*9f+targetAlpha)*0.1f);
            setScale((targetScale*3f+getScaleX())*0.25f);
        } else {
            // While showing, nothing changes until the delay counter runs out, and then alpha and
            // scale both ease 10% per frame.
            showDelayCounter--;
            if(showDelayCounter <= 0) {
                setAlpha((getAlpha()*9f+targetAlpha)*0.1f);
                setScale((targetScale+getScaleX()*9f)*0.1f);
                showDelayCounter = 0;
            }
        }

        // ----- move
        addX(-Vars.runerDX*depth*8.75f);
        // The move is 8.75 × depth per unit of runner velocity, so a particle at depth 0.1 moves
        // 0.875 for each unit.
        addY(-Vars.runerDY*depth*8.75f);

        // The z order follows the current scale, so larger particles sort above smaller ones.
        setZPosition(-200f+getScaleX());

        // ----- wrap around
        if(Math.abs(getX()) > spread+getSWidth()) {
            if(getX()>0) {
                // Wrapping places the particle half a sprite width inside the opposite limit, so
                // the same test does not fire again on the next frame.
                setX(-(spread+getSWidth()*0.5f));
            } else {
                setX(spread+getSWidth()*0.5f);
            }
        }
        if(Consts.WORLD_UPSIDE_DOWN) {
            // Upside-down worlds allow 1.5 × spread below the centre before respawning; either way
            // the particle gets a random X and its Y is mirrored to the top.
            if(getY()<-(spread*1.5f+getSWidth())) {
                setX(MathUtils.random(spread*2f)-spread);
                setY(-getY());
            }
        } else {
            if(getY()<-(spread+getSWidth())) {
                setX(MathUtils.random(spread*2f)-spread);
                setY(-getY());
            }
        }

        // ----- rotate
        setRadRotation(getRadRotation()+(RunersController.onSnail?rotationSpeed*0.33f:rotationSpeed));

    }

    // =============================================
    // Update Menu
    // =============================================

    private void updateMenu() {
        // ----- set depth
        depth = (depth*9f+targetDepth)*0.1f;

        targetAlpha = Math.min(1f,depth*10f*alphaF);

        // Menu alpha eases 25% per call and has no show delay or level-end fade.
        setAlpha((getAlpha()*3f+targetAlpha)*.25f);

        setScaleX(depth*0.25f);
        setScaleY(getScaleX());

        // ----- move
        addX(-(Vars.runerDX + speedX)*depth*8.75f);
        // The constant speedY of 0.5 keeps menu particles drifting toward negative Y even when the
        // runner is still, and the bottom wrap below sends them back to the top.
        addY(-(Vars.runerDY + speedY)*depth*8.75f);

        setZPosition(-200f);

        // ----- wrap around
        if(Math.abs(getX()) > spread+getSWidth()) {
            if(getX()>0) {
                setX(-(spread+getSWidth()*0.75f));
            } else {
                setX(spread+getSWidth()*0.75f);
            }
            // Leaving at a side also picks a new depth, so the particle comes back with a
            // different size and speed.
            setNewDepth();
        }
        if(getY()<-(spread+getSWidth())) {
            setX(MathUtils.random(spread*2f)-spread);
            setY(-getY());
        }

        setRadRotation(getRadRotation()+rotationSpeed*0.33f);

    }

}
