/*
 * Particle sprite whose act, called each frame, grows its scale and spins it by fixed amounts per
 * call, then after alphaDelay calls fades alpha by alphaHideSpeed until it hides itself; reset
 * restores the constructor defaults for reuse.
 */
package com.rendalor.taptaprunner;

public class SimpleParticle extends SpriteNode{

    public int alphaDelay;
    public float alphaHideSpeed;
    public float rotationSpeed;
    public float scaleSpeed;

    public SimpleParticle() {
        this.alphaDelay = 0;
        this.alphaHideSpeed = 0.05f;
        this.rotationSpeed = 0;
        this.scaleSpeed = 0;
    }

    public void reset(){
        this.alphaDelay = 0;
        this.alphaHideSpeed = 0.05f;
        this.rotationSpeed = 0;
        this.scaleSpeed = 0;
    }

    @Override
    public void act(float delta) {

        if (getHidden()) return;

        setScale(getScaleX() + scaleSpeed);
        setRotation(getRotation() + rotationSpeed);

        // With delay 2 and speed 0.05, fading starts on the third call and takes about twenty
        // calls from alpha 1.
        if (getAlpha() > 0) {
            --alphaDelay;
            if (alphaDelay < 0) {
                setAlpha(Math.max(0, getAlpha() - alphaHideSpeed));
            }
            if (getAlpha() <= 0) {
                setHidden(true);
            }
        }
    }

    public void removeFromPool() {

    }
}
