/*
 * Builds a repeatable seed table for the current world's levels, keeps a current level and a
 * pre-built next level, and hands out tiles placed next to the previous tile. prepare seeds
 * PseudoRandom with fixed per-world values, draws four numbers per level into levelsRandomSeeds,
 * then calls reset. getNewLevel reseeds PseudoRandom from that table (or from SurvivalController
 * in survival) before generating, so the same level number gives the same layout. getNextTile
 * moves on to the next level when the current one runs out. shiftPos moves the stored tile
 * position together with both levels.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

public class LevelsController {
    /**
     * One four-value seed array per level index. getNewLevel reads entry n, so prepare must run
     * before any non-survival level is built.
     */
    public static final Array<long[]> levelsRandomSeeds = new Array();

    public static LCLevel currentLevel = new LCLevel();
    public static LCLevel nextLevel = new LCLevel();

    /**
     * Position and size of the last tile handed out. getNextTile places each new tile against
     * these values.
     */
    public static boolean firstTileGone = false;
    public static float prevTileX = 0;
    public static float prevTileY = 0;
    public static float prevTileWidth = 0;
    public static float prevTileHeight = 0;

    public static void prepare() {

        // Fixed starting seeds make the seed table identical on every run for that world. Other
        // world values keep whatever state PseudoRandom already had.
        if (Vars.world == 0) PseudoRandom.writeSeeds(new long[]{456829375, 581338441, 457882012, 582710340});
        if (Vars.world == 1) PseudoRandom.writeSeeds(new long[]{535742311, 344613782, 105549873, 724094689});
        if (Vars.world == 2) PseudoRandom.writeSeeds(new long[]{183650521, 563121774, 468432156, 982163254});
        if (Vars.world == 3) PseudoRandom.writeSeeds(new long[]{351194433, 127796543, 553413482, 793541621});

        levelsRandomSeeds.clear();
        for (int i=0;i<Consts.TOTAL_LEVELS_CURRENT();i++) {
            levelsRandomSeeds.add(new long[] {PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint(), PseudoRandom.getint()});
        }
        reset();
    }

    public static void reset() {
        // Both old levels are closed before new empty ones replace them.
        currentLevel.close();
        nextLevel.close();

        currentLevel = new LCLevel();
        nextLevel = new LCLevel();
        firstTileGone = false;
        prevTileX = 0;
        prevTileY = 0;
        prevTileWidth = 0;
        prevTileHeight = 0;
    }

    public static void prepareLevel(int n) {
        if (n>=Consts.TOTAL_LEVELS_CURRENT()) return;
        // Example: current is 3 and next is 4. prepareLevel(4) promotes the pre-built level 4 and
        // builds 5, while prepareLevel(3) does nothing.
        if (n==currentLevel.myN) return;

        if (n!=currentLevel.myN) {
            if (n==nextLevel.myN) {
                currentLevel = nextLevel;
                // The last level index gets no new next level.
                if (n<Consts.TOTAL_LEVELS_CURRENT()-1) nextLevel = getNewLevel(n+1);
            } else {
                currentLevel = getNewLevel(n);
                if (n<Consts.TOTAL_LEVELS_CURRENT()-1) nextLevel = getNewLevel(n+1);
            }
        }
    }

    public static LCLevel getNewLevel(int n) {
        LCLevel newLevel = new LCLevel();

        // world 1000 is survival mode
        if (Vars.world==1000) {
            PseudoRandom.writeSeeds(SurvivalController.getSeedsFor(n));
        } else {
            PseudoRandom.writeSeeds(levelsRandomSeeds.get(n));
        }

        // For the last level, writeRandomSeeds replaces the seeds just written from the table.
        if (n==Consts.TOTAL_LEVELS_CURRENT()-1) PseudoRandom.writeRandomSeeds();

        // Difficulty is started for n before the level is generated.
        DifficultyController.startLevel(n);
        newLevel.prepare(n);

        return newLevel;
    }

    public static LCTile getNextTile() {
        LCTile tile = currentLevel.getNextTile();

        // A null tile means the current level is used up, so the next level is prepared and asked
        // again.
        if (tile==null) {
            prepareLevel(currentLevel.myN+1);
            tile = currentLevel.getNextTile();
        }

        if (firstTileGone) {
            if (tile!=null) {
                // With tail 0, the tile is centred above the previous one: prevY 0, prevHeight 2
                // and height 4 give y 3. Otherwise tail scales a horizontal step: tail 1 with both
                // widths 2 gives x = prevX + 2, and tail -1 goes left.
                if (tile.tail==0) {
                    tile.x = prevTileX;
                    tile.y = prevTileY + (prevTileHeight + tile.height) * 0.5f;
                } else {
                    tile.x = prevTileX + tile.tail * 0.5f*(prevTileWidth + tile.width);
                    tile.y = prevTileY;
                }
            }
        } else {
            // The first tile is anchored at the origin.
            firstTileGone = true;
            tile.x = 0;
            tile.y = 0;
        }

        prevTileX = tile.x;
        prevTileY = tile.y;
        prevTileWidth = tile.width;
        prevTileHeight = tile.height;

        return tile;
    }

    public static void shiftPos(float dx, float dy) {
        prevTileX+=dx;
        prevTileY+=dy;

        currentLevel.shiftPos(dx, dy);
        nextLevel.shiftPos(dx, dy);
    }
}
