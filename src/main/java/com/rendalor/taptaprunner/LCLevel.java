/*
 * Builds the tile sequence for one level. prepare() creates length tiles with pushNextTile, each
 * joined to the one before by setting its tail to the previous head. A tile's lane either follows
 * a hand-made letter pattern or comes from random choices driven by DifficultyController values
 * and PseudoRandom; after that, friends' best tiles are marked. getNextTile() hands the tiles out
 * in order and keeps growing the last available level. Each tile reads and changes the previous
 * tile, and DifficultyController.shift runs after every tile, so tiles must be pushed in index
 * order.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

/**
 * Модель для логики генерации уровней игрового процесса (LevelController/Level Constructor)
 */

public class LCLevel {

    public int myN = -1;
    public int length = 0;
    /**
     * Number of tiles handed out by getNextTile(); it starts at 0 and close() does not reset it.
     */
    public int counter = 0;
    public Array<LCTile> tiles;

    //------------------------id бестового тайла игрока----------------------------------------------
    public int playerTile = -1;

    public void prepare(int level) {
        myN = level;
        length = Consts.LEVEL_LENGTH(level);
        tiles = new Array<>(length);
        // The player's best tile is marked only on the level that is the player's best, and only
        // at or past the tutorial levels. Otherwise playerTile stays -1, which matches no tile
        // index.
        if (Vars.bestLevel(Vars.world) == myN && Vars.bestLevel(Vars.world) >= Consts.TUTORIALS_LEVELS) {
            playerTile = Vars.bestLevelTile(Vars.world);
        }
        for (int i = 0; i < length; ++i) {
            pushNextTile(i);
        }
        for (int i = 0; i < FacebookController.friendsList.size(); ++i) {
            FacebookPlayer fp = FacebookController.friendsList.get(i);
            int fpLevel = fp.getLevel(Vars.world);
            int fpLevelTile = fp.getLevelTile(Vars.world);
            // A friend is marked on this level unless it is also the player's best level and the
            // friend's tile is behind the player's. The size check skips tile indexes beyond the
            // built tiles.
            if (fpLevel != -1 && fpLevel == myN) {
                if (Vars.bestLevel(Vars.world) != myN || fpLevelTile >= Vars.bestLevelTile(Vars.world)) {
                    if (tiles.size > fpLevelTile) {
                        LCTile lcTile = tiles.get(fpLevelTile);
                        if (lcTile.friendsBest == null) {
                            // An unordered array with initial capacity 2; only the friends' ids
                            // are stored.
                            lcTile.friendsBest = new Array<>(false, 2);
                        }
                        lcTile.friendsBest.add(fp.id);
                    }
                }
            }
        }
    }

    /**
     * Empties the tile list but keeps length and counter, so getNextTile() must not be called
     * afterwards.
     */
    public void close() {
        if (tiles != null) {
            tiles.clear();
        }
    }

    public LCTile getNextTile() {
        // counter is the number of tiles handed out. Past the end, only the last available level
        // grows by one tile per call; other levels return null. Example: length 20, 21st call
        // gives length 21 and tiles[20].
        ++counter;
        if (counter > length) {
            if (myN >= Consts.TOTAL_LEVELS_CURRENT() - 1) {
                ++length;
                pushNextTile(counter - 1);
            }
            else {
                return null;
            }
        }
        return tiles.get(counter - 1);
    }

    /**
     * count is the new tile's index and equals tiles.size at the call. level keeps the position as
     * a fraction: level 3, tile 5 of 20 gives 3.25.
     */
    private void pushNextTile(int count) {
        LCTile tile = new LCTile();
        String[] handMade = Consts.LEVEL_HAND_MADE(myN);

        tile.level = (float)myN + (float)tiles.size / (float)length;
        tile.myN = count;

        tile.sceneRotationPower = DifficultyController.sceneRotationPower;
        tile.sceneZoomPower = DifficultyController.sceneZoomPower;

        // Only worlds above 1 draw a random value per tile; in other worlds rand stays 0.
        if (Vars.world > 1) {
            tile.rand = PseudoRandom.getFloatRand();
        }

        LCTile lastTile = null;
        if (count > 0) {
            lastTile = tiles.get(count - 1);
            tile.tail = lastTile.head;
        }

        if (handMade != null) {
            // Hand-made letters: L shifts the head one lane left of the tail, R one lane right, J
            // keeps the lane and leaves a gap, and any other letter goes straight. The pattern
            // must have an entry for every count.
            if (handMade[count].equals("L"))
                tile.head = tile.tail - 1;
            else if (handMade[count].equals("R"))
                tile.head = tile.tail + 1;
            else if (handMade[count].equals("J")) {
                tile.head = tile.tail;
                tile.empty = true;
            } else {
                tile.head = tile.tail;
            }
        }
        else {
            tile.head = tile.tail;

            //-------------------Turn------------поворот влево/вправо или пустой тайл
            if (count > 1 && PseudoRandom.getint(0, 1000) <= DifficultyController.mazeDifficulty) {
                if (PseudoRandom.getint(0, 1000) <= DifficultyController.mazeTurnChance && DifficultyController.mazeTurnChance != 0) {
                    if (tile.tail == -1 || tile.tail == 1)
                        tile.head = 0;
                    else if (tile.tail == 0) {
                        if (PseudoRandom.getint(0, 1000) <= 500) {
                            tile.head = 1;
                        }
                        else {
                            tile.head = -1;
                        }
                    }
                } else {
                    if (lastTile != null) {
                        // A gap comes only after a plain, non-empty, non-small tile, so two gaps
                        // are never placed in a row.
                        if (lastTile.action.equals("") && !lastTile.empty && !lastTile.small) {
                            tile.empty = true;
                        }
                    }
                }
            }
            //-------------------безопасная зона в начале и в конце уровня
            if (count > 5 && (count <= length - 3 - 1 || myN >= Consts.TOTAL_LEVELS_CURRENT() - 1)) {
                tile.inSafeZone = false;
            } else {
                tile.head = 0;
                tile.empty = false;
                tile.inSafeZone = true;
            }

            //-------------------EasyTurn------------повтор поворота предыдущего тайла
            if (count > 1 && PseudoRandom.getint(1, 1000) <= DifficultyController.mazeEasyTurnChance) {
                if (lastTile != null) {
                    if (lastTile.head != lastTile.tail) {
                        tile.head = lastTile.head;
                    }
                }
            }
        }

        //-------------------учет пустого/маленького предыдущего тайла
        if (count > 0) {
            if (lastTile != null) {
                if (lastTile.empty)
                    tile.prevEmpty = true;
                // A tile after a small one is always straight with no action.
                if (lastTile.small) {
                    tile.prevSmall = true;
                    tile.head = tile.tail;
                    tile.action = "";
                }
            }
        }


        if (count == 0)
            tile.firstAtLevel = true;
        if (count >= length - 1) {
            // The last available level gets no last-tile mark, because getNextTile() keeps
            // extending it.
            if (myN < Consts.TOTAL_LEVELS_CURRENT() - 1) {
                tile.lastAtLevel = true;
            }
        }

        if (tile.head != tile.tail)
            tile.action = "Turn";

        // A gap turns the previous plain tile into a Jump and flags it with nextEmpty.
        if (tile.empty) {
            if (count > 1) {
                if (lastTile != null) {
                    if (lastTile.action.equals("") && !lastTile.empty) {
                        lastTile.action = "Jump";
                        lastTile.nextEmpty = true;
                    }
                }
            }
        }

        // The first tile is three times the normal size; in world 1000 it is scaled by 0.75 except
        // on level 0 and the final level.
        if (tile.firstAtLevel) {
            tile.width = Consts.TILE_WIDTH * 3;
            tile.height = Consts.TILE_HEIGHT * 3;

            if (Vars.world == 1000) {
                if (myN > 0) {
                    if(myN < Consts.TOTAL_LEVELS(1000) - 1) {
                        tile.width *= 0.75f;
                        tile.height *= 0.75f;
                    }
                }
            }
        } else {
            tile.width = Consts.TILE_WIDTH * DifficultyController.tileSizeM;
            tile.height = Consts.TILE_HEIGHT * DifficultyController.tileSizeM;

            // When tileSizeR is below 1, an unsafe tile after a plain, full-size, non-gap tile
            // becomes small, straight and actionless.
            if (DifficultyController.tileSizeR < 1) {
                if (!tile.inSafeZone) {
                    if (lastTile != null) {
                        if (lastTile.action.equals("")) {
                            if (!tile.prevEmpty && !tile.prevSmall) {
                                tile.small = true;
                                tile.head = tile.tail;
                                tile.action = "";
                                tile.sizeR = DifficultyController.tileSizeR;
                            }
                        }
                    }
                }
            }
        }

        //----------------скорость раннера; у пустого тайла и тайла за пустым размеры и скорость как у предыдущего--------------
        tile.runerSpeed = DifficultyController.runerSpeed;

        if (count > 1) {
            // A gap tile and the tile after a gap copy the previous tile's size and speed, and the
            // small mark is cleared if the previous tile was wider.
            if (tile.empty || (lastTile != null && lastTile.empty)) {
                if (lastTile != null)
                    if (lastTile.width > tile.width) {
                        tile.small = false;
                    }
                tile.width = lastTile.width;
                tile.height = lastTile.height;
                tile.runerSpeed = lastTile.runerSpeed;
            }
            if (tile.small) {
                lastTile.nextSmall = true;
            }
        }

        // World 1000 does not mark a best tile on tile 0 of level 0. On its final level every tile
        // except the first becomes a gap on lane 0, and the runner speed is 0.
        if (Vars.world == 1000) {
            if (tile.myN > 0 || myN > 0) {
                tile.playerBest = (tile.myN == playerTile);
            }
            if (myN >= Consts.TOTAL_LEVELS(1000) - 1) {
                if (!tile.firstAtLevel) {
                    tile.empty = true;
                    tile.head = 0;
                    tile.action = "";
                }
                tile.runerSpeed = 0;
            }
        } else {
            tile.playerBest = tile.myN == playerTile;
        }

        this.tiles.add(tile);

        DifficultyController.shift(myN);
    }


    /**
     * Moves only the first length tiles, so call it before getNextTile() extends the level.
     */
    public void shiftPos(float x, float y) {
        for (int i = 0; i < length; ++i) {
            tiles.get(i).x += x;
            tiles.get(i).y += y;
        }
    }
}
