/*
 * A stage that draws in two passes: the normal scene2d pass, then a pass over nodes queued through
 * sortedSpriteDraw, ordered by globalZ. The static sortedDraw flag switches draw and hit between
 * that mode and plain Stage behaviour. beginMask and endMask swap in a second queue for a
 * separately flushed group, and touch handling reports long drags as swipes to Index.instance.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import java.util.ArrayList;
import java.util.Comparator;

public class MyStage extends Stage {
    static public MyStage instance;
    static public boolean sortedDraw = true;
    public int goodRenderCalls;
    public int badRenderCalls;
    public FrameBuffer currentFrameBuffer = null;
    public ArrayList<Node> nodesList = new ArrayList<>(100);
    public ArrayList<Node> maskNodesList = new ArrayList<>(10);
    /**
     * Sorts by ascending globalZ, so higher values draw later and end up on top.
     */
    public final Comparator<Node> comparator = (n1, n2) -> Float.compare(n1.globalZ, n2.globalZ);
    public int lastTouchDownX = -1, lastTouchDownY = -1;
    private final Affine2 tmpAffine = new Affine2();

    public MyStage() {
        super(new ScreenViewport(), new SpriteBatch(2000));
        // Sets the static instance, so a newer stage replaces the older one there.
        instance = this;
    }

    public void sortedSpriteDraw(Node node) {
        nodesList.add(node);
    }

    private void flushSortedDraw(Batch batch) {
        Sort.qsort(nodesList, comparator);
        // The flag is off while queued nodes draw, so any draw or hit reached in that window takes
        // the plain path.
        sortedDraw = false;
        for (int i = 0; i < nodesList.size(); i++) {
            nodesList.get(i).drawSorted(batch);
        }
        sortedDraw = true;
    }

    @Override
    public void draw() {
        if (!sortedDraw) {
            super.draw();
            return;
        }

        SpriteBatch batch = (SpriteBatch) getBatch();
        // The queue is rebuilt each frame, and hit reads what the last draw left in it.
        nodesList.clear();

        // Draw the stage, then draw the collected nodes sorted by globalZ
        super.draw();
        // SpriteBatch.begin resets renderCalls, so badRenderCalls holds the stage pass's count and
        // goodRenderCalls only the sorted pass's count.
        badRenderCalls = batch.renderCalls;
        batch.begin();
        flushSortedDraw(batch);
        batch.end();
        goodRenderCalls = batch.renderCalls;
    }

    @Override
    public Actor hit(float stageX, float stageY, boolean touchable) {
        if (!sortedDraw) {
            return super.hit(stageX, stageY, touchable);
        }

        // Sorted draw requires separate hit processing.
        for (int i = nodesList.size() - 1; i >= 0; i--) {
            // Walks from the end of the sorted list, so the sprite drawn topmost is tested first.
            Node node = nodesList.get(i);
            if (node instanceof SpriteNode) {
                SpriteNode nodeInside = (SpriteNode) node;
                // A zero determinant means the transform has no inverse, as with zero scale, so
                // the node is skipped.
                if (nodeInside.anchoredAffineWorldTransform.det() != 0.0f) {
                    // A copy is inverted, so the node's own transform stays as drawn.
                    Affine2 invTransform = tmpAffine.set(nodeInside.anchoredAffineWorldTransform).inv();
                    Actor foundActor = nodeInside.hit(invTransform.m00 * stageX + invTransform.m01 * stageY + invTransform.m02, invTransform.m10 * stageX + invTransform.m11 * stageY + invTransform.m12, touchable);
                    if (foundActor != null) {
                        // Returns the sprite itself even when one of its children answered the
                        // hit.
                        return nodeInside;
                    }
                }
            }
        }

        return null;
    }

    public void beginMask() {
        // The current queue is set aside in maskNodesList while a cleared list collects the masked
        // nodes; endMask must follow.
        ArrayList<Node> tmp = nodesList;
        nodesList = maskNodesList;
        maskNodesList = tmp;
        sortedDraw = true;
        nodesList.clear();
    }

    public void endMask() {
        SpriteBatch batch = (SpriteBatch) getBatch();
        batch.begin();
        flushSortedDraw(batch);
        batch.end();
        // After the flush the lists swap back and sortedDraw ends false, leaving later draws in
        // plain mode until the flag is set again.
        ArrayList<Node> tmp = nodesList;
        nodesList = maskNodesList;
        maskNodesList = tmp;
        sortedDraw = false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        lastTouchDownX = screenX;
        lastTouchDownY = screenY;
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (lastTouchDownX != -1) {
            int dx = lastTouchDownX - screenX;
            int dy = lastTouchDownY - screenY;
            // Compares squared distances: a stage width of 1000 gives a threshold of 100, and a
            // drag of 80 by 70 gives 11300, which is over 10000, so it counts as a swipe.
            if (dx * dx + dy * dy > getWidth() * 0.1f * getWidth() * 0.1f) {
                // Swipe detected.
                if (Index.instance != null) {
                    Index.instance.onSwipe();
                }
            }
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }
}
