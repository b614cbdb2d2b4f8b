/*
 * Extends a scene2d Group into a scene-graph node with fractional anchors, a z value and a cached
 * world transform. Anchors are stored as fractions of the size and turned into the actor origin
 * whenever they or the size change. Each draw first rebuilds affineWorldTransform and globalZ from
 * the parent Node's values, which the parent computed in its own draw just before drawing its
 * children, so the chain is only current during a top-down draw. Nodes made by a pool carry it in
 * pool, are reset through resetFromPool and go back to it through free.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class Node extends Group implements MyPool.Poolable
{
	public static int numNodes;
	/**
	 * Set by NodePoolBase when the node is created; null for nodes built with new, which free then
	 * leaves alone.
	 */
	public PoolFree pool;
	/**
	 * Fraction of the width used as the origin; 0.5 with width 200 gives originX 100.
	 */
	public float anchorX;
	public float anchorY;
	/**
	 * Own z offset; globalZ adds it to the z of every Node ancestor.
	 */
	public float zPosition;
	public final Affine2 affineWorldTransform = new Affine2();
	public float globalZ;

	public Node()
	{
	}
	
	public void free() {
		if(pool!=null) {
			pool.freeObject(this);
		}
	}
	
	public Node getParentNode()
	{
		if(this.getParent() instanceof Node) {
			return (Node) this.getParent();
		}
		return null;
	}

	public void addChild(Node node)
	{
		if (node == null)
			return;
		super.addActor(node);
	}

	/**
	 * Depth-first walk that records each actor reached, seeding the list with the root; reaching
	 * an actor already recorded (compared by identity) hands off to Debug.breakNow instead of
	 * descending again.
	 */
	private void debugFindCycle(Group node, Array<Actor> visited) {
		if (visited.size == 0) visited.add(node);
		for (int i = 0; i < node.getChildren().size; i++) {
			Actor actor = node.getChildren().get(i);
			int index = visited.indexOf(actor, true);
			if (index != -1) {
				Debug.breakNow();
			} else {
				visited.add(actor);
				if (actor instanceof Group) {
					debugFindCycle((Group) actor, visited);
				}
			}
		}
	}

	public void removeAllChildren()
	{
		clearChildren();
	}

	public boolean hidden() {
		return !this.isVisible();
	}

	public boolean getHidden() {
		return !this.isVisible();
	}

	public void setHidden(boolean hidden) {
		this.setVisible(!hidden);
	}

	public void setAlpha(float alpha) {
		// Keeps r, g and b and replaces only the alpha.
		this.setColor(getColor().r, getColor().g, getColor().b, alpha);
	}

	public float getAlpha() {
		return this.getColor().a;
	}

	/**
	 * Returns a fresh Vector2 each call, so changing it does not move the node.
	 */
	public Vector2 getPosition() {
		return new Vector2(getX(), getY());
	}

	public float getRadRotation() {
		// Degrees to radians: 90 gives about 1.5708.
		return this.getRotation() * ((float) Math.PI / 180f);
	}

	public void setRadRotation(float radRotation) {
		this.setRotation(radRotation * (180f / (float) Math.PI));
	}

	public void setAnchorX(float anchorX) {
		this.anchorX = anchorX;
		// Uses the current width, so on a zero-size node the origin stays 0 until sizeChanged
		// recomputes it.
		this.setOriginX(anchorX * this.getWidth());
	}

	public void setAnchorY(float anchorY) {
		this.anchorY = anchorY;
		this.setOriginY(anchorY * this.getHeight());
	}

	public void setAnchor(float anchorX, float anchorY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.setOrigin(anchorX * this.getWidth(), anchorY * this.getHeight());
	}

	public float getAnchorX() {
		return anchorX;
	}

	public float getAnchorY() {
		return anchorY;
	}

	public void addX(float val) {
		this.setX(this.getX() + val);
	}

	public void addY(float val) {
		this.setY(this.getY() + val);
	}

	/**
	 * Recomputes the origin from the stored anchors so the anchor holds across resizes: anchorY
	 * 0.5 and a new height of 80 give originY 40.
	 */
	public void sizeChanged() {
		this.setOrigin(this.getWidth() * this.anchorX, this.getHeight() * this.anchorY);
		super.sizeChanged();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Must run before drawChildren so the children read this node's fresh transform and
		// globalZ; unlike Group.draw, no batch transform is applied.
		calcWorldTransform();
		this.drawChildren(batch, parentAlpha);
	}

	public void calcWorldTransform() {
		// Local transform from position, rotation in degrees and scale, before the parent's
		// transform is pre-multiplied on.
		affineWorldTransform.setToTrnRotScl(getX(), getY(), getRotation(), getScaleX(), getScaleY());
		if (this.getParentNode() != null) {
			affineWorldTransform.preMul(this.getParentNode().affineWorldTransform);
			// Example: a parent globalZ of 1000 and a zPosition of 2 give 1002.
			globalZ=zPosition+this.getParentNode().globalZ;
		}else{
			// A root, or a child of a non-Node group, starts its own chain.
			globalZ=zPosition;
		}
	}

	public void setSize(CGSize size) {
		setSize(size.width, size.height);
	}

	public float getSWidth() {
		// Width after scale: 100 at scaleX 0.5 gives 50.
		return this.getWidth() * this.getScaleX();
	}

		public float getSHeight() {
		return this.getHeight() * this.getScaleY();
	}

	public void setColor(int c) {
		// Writes the packed 0xRRGGBB value into the existing Color in place; alpha is left as it
		// was.
		Color.rgb888ToColor(this.getColor(), c);
	}

	public void removeFromParent() {
		// Does nothing when the node has no parent.
		if (getParent() != null)
			getParent().removeActor(this);
	}
	
	public void setZPosition(float pos) {
		this.zPosition=pos;
	}
	
	public float getZPosition() {
		return this.zPosition;
	}

	public void setPosition(Vector2 pos) {
		this.setPosition(pos.x,pos.y);
	}

	public void drawSorted(Batch batch) {
	}

	@Override
	public void resetFromPool() {
		// Group.clear drops children, actions and listeners before the fields are reset.
		super.clear();
		setPosition(0f, 0f);
		this.zPosition = 0f;
		// Anchors are zeroed before setSize, so the sizeChanged it triggers sets the origin to
		// 0,0.
		this.anchorX = 0f;
		this.anchorY = 0f;
		setColor(Color.WHITE);
		setRotation(0f);
		setVisible(true);
		setSize(0f, 0f);
		setScale(1f);
		setName("");
	}

	/**
	 * Returns the first child with this name only if it is a Node; a non-Node child with the name
	 * is skipped. name must not be null.
	 */
	public Node getChildNode(String name) {
		Array<Actor> children=getChildren();
		// Only direct children are searched.
		for (int i=0,c=children.size;i<c;i++) {
			Actor child=children.get(i);
			if (name.equals(child.getName())) {
				if (child instanceof Node)
					return (Node)child;						
			}
		}		
		return null;
	}
	
	/**
	 * The union of the Node children's frames; null when there are none. A child without a frame
	 * (a plain Node with none below it) is skipped. The first child's rectangle becomes the
	 * accumulator and is grown in place by merge. This node's own size is not included.
	 */
	public Rectangle calculateAccumulatedFrame() {
		Rectangle result=null;
		Array<Actor> children=getChildren();
		for (int i=0,c=children.size;i<c;i++) {
			Actor child=children.get(i);
			if (child instanceof Node) {
				Rectangle rect=((Node)child).calculateAccumulatedFrame();
				// If the first Node child yields null, result stays null and the next non-null
				// frame takes its place.
				if(result==null) {
					result=rect;
				} else if (rect!=null) {
					result.merge(rect);
				}
			}
		}
		return result;
	}
	
}
