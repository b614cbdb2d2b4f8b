/*
 * Holds pooled SimpleParticle children: dropParticle takes one from Pools.particles, resets it,
 * turns it into a centred sprite and adds it, and update returns finished ones to the pool.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

public class Particles extends Node {

	public Particles() {
	}
	
	public void prepare() {
		setZPosition(4f);
	}

	public void prepare(float zPosition) {
		setZPosition(zPosition);
	}
	
	public void clear() {
		removeAllChildren();
	}

	
	public void close() {
		clear();
	}
	
	public SimpleParticle dropParticle(String tName, float height) {
		SimpleParticle newP=Pools.particles.obtain();
		newP.reset();
		TexturesController.putInSpriteNode(newP, tName, height, true,0.5f,0.5f);
		this.addChild(newP);
		return newP;
	}
	
	/**
	 * Checks only the first child and recycles at most one per call, so particles leave in the
	 * order they were added.
	 */
	public void update() {
		// an invisible particle is finished and goes back to the pool
		if (getChildren().size>0 && !getChildren().first().isVisible()) {
			Pools.particles.free(((SimpleParticle)getChildren().first()));
			removeActor(getChildren().first());
		}
	}

	public void reset() {
		
	}
	
	public void shiftPos(float x, float y) {
		Array<Actor> children=getChildren();
		for (int i=0,c=children.size;i<c;i++) {
			Actor node=children.get(i);
			node.setX(node.getX()+x); 
			node.setY(node.getY()+y); 
		}
	}
}
