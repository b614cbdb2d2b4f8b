package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Fixed ring of pooled tiles. dropMazeTile reuses them in order instead of allocating new ones
 * during a run.
 */
public class Tiles extends Node {

    public final Array<MazeTile> mazeTiles = new Array<>();
    public int tCounter = 0;
    public int runerTile = 0;

    public int startShift = 30;

    public void prepare() {

        if (!Index.instance.isWeakDevice) startShift = 35;

        // Pool size is the prebuilt count for the current level plus startShift, so startShift
        // extra tiles stay hidden until later drops.
        for (int i = 0; i < Consts.PREBUILDED_TILES_NUM((int)Vars.levelUnderRuner) + startShift; i++) {

            MazeTile tile = Pools.mazeTilePool.obtain();

            addChild(tile);
            tile.setHidden(true);
            mazeTiles.add(tile);

        }

    }

    public void reset() {
        // Tiles go back to the pool before prepare obtains new ones, so the pool can hand the same
        // instances out again. The new ring is walked and searched from its first tile.
        close();
        tCounter = 0;
        runerTile = 0;
        prepare();
    }

    public void close() {

        for (int i = 0; i < mazeTiles.size; i++) {
            MazeTile t = mazeTiles.get(i);
            t.close();
            t.setHidden(true);
            Pools.mazeTilePool.free(t);
        }

        mazeTiles.clear();

        removeAllChildren();
    }

    public void dropInitialMazeTiles() {

        // Prepares all but the last startShift children. For example, 100 children with a shift of
        // 35 gives 65 visible tiles at start.
        for (int i = 0; i < (getChildren().size - startShift); i++) {
            dropMazeTile();
        }

    }

    public void dropMazeTile() {

        // tCounter walks mazeTiles in a circle and wraps at the child count, so each drop overwrites the
        // oldest tile.
        mazeTiles.get(tCounter).prepare(LevelsController.getNextTile());

        Vars.tilesDrawn++;

        tCounter++;
        if (tCounter >= getChildren().size) tCounter = 0;

    }

    public void shiftPos(float dX, float dY) {
        Array<Actor> childs = getChildren();

        int l = childs.size;
        for (int i = 0; i < l; i++) {
            Actor actor = childs.get(i);

            actor.setX(actor.getX() + dX);
            actor.setY(actor.getY() + dY);
        }
    }

    public void update() {

    }

    public MazeTile getRunerMazeTile(Runer runer) {

        MazeTile tile = null;

        // search from the last known tile first, then wrap around
        for (int i = runerTile; i < mazeTiles.size; i++) {
            tile = mazeTiles.get(i);

            if (!tile.getHidden()) {

                // The 0.501 factor is slightly over half a tile, so a runner exactly on a shared
                // edge still matches one tile.
                if (Math.abs(runer.getX() - tile.getX()) <= tile.width * 0.501f && Math.abs(runer.getY() - tile.getY()) <= tile.height * 0.501f ) {
                    runerTile = i;
                    return tile;
                }
            }
        }

        // The second pass covers the indices before runerTile. If no visible tile holds the
        // runner, the result is null.
        for (int i = 0; i < runerTile; i++) {
            tile = mazeTiles.get(i);

            if (!tile.getHidden()) {

                if (Math.abs(runer.getX() - tile.getX()) <= tile.width * 0.501f && Math.abs(runer.getY() - tile.getY()) <= tile.height * 0.501f ) {
                    runerTile = i;
                    return tile;
                }
            }
        }

        return null;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        super.draw(batch, parentAlpha);

    }

}
