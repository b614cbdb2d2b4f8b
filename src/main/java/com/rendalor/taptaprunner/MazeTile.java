/*
 * Draws one reusable maze tile from an LCTile description. prepare copies the tile's position,
 * then picks a sprite and rotation from its head, tail and empty-neighbour flags. It also narrows
 * small tiles, may attach a random decoration, places a collectible bonus and, on a level's first
 * tile, a level label. Each frame, act keeps first tiles turned against the game rotation and
 * moves the bonus shadow, while collectBonuses takes the runner position to detect pickup and to
 * time the gem sound. prepare resets per-tile state at its start so an instance can serve another
 * LCTile, and act and collectBonuses return early until prepare has set base.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class MazeTile extends Node {


	/**
	 * Static scratch buffer shared by every tile's getMazeVisualSprite call, so its contents only
	 * hold until the next name is built.
	 */
	public static final com.badlogic.gdx.utils.StringBuilder stringBuilder = new com.badlogic.gdx.utils.StringBuilder(20); //reuse


	/**
	 * Set by prepare; while it is still null, act and collectBonuses return at once.
	 */
	public LCTile base;

	/**
	 * onHide is only raised by startHide; prepare clears it and the counter, both at the start and
	 * again near the end.
	 */
	public boolean onHide = false;
	public int onHideCounter = 0;

	public SimpleLabel label;

	public final SpriteNode imgA = new SpriteNode();
	public final SpriteNode tuning = new SpriteNode();

	/**
	 * Read once at construction, so a reused tile keeps the flag value it was built with.
	 */
	public final boolean withTuning = TuningController.pathWithTuning;

	public final Node bonusCont = new Node();

	/**
	 * withBonus means a bonus was placed and not yet collected; gotBonus stays true after pickup
	 * until the next prepare.
	 */
	public boolean withBonus = false;
	public boolean gotBonus = false;

	/**
	 * Footprint of the sprite in tile axes, swapped from the sprite's own size when head is
	 * non-zero.
	 */
	public float width = 0;
	public float height = 0;

	/**
	 * waitBonusSound is set on pickup and cleared once the gem sound plays; distToRunner2 starts
	 * at Float.MAX_VALUE, so the first distance measured can never look like the runner moving
	 * away.
	 */
	public boolean waitBonusSound = false;
	public float distToRunner2 = Float.MAX_VALUE;

	// Mode
	public String maze_visual_type = "0";

	/**
	 * Children are created once here and reused across every later prepare.
	 */
	public MazeTile () {
		addChild(imgA);

		initBonus();
		addChild(bonusCont);
	}

	public void close () {

	}

	/**
	 * Rebuilds the tile for baseRef; the label and the decoration node persist across calls and
	 * are either reused or detached below.
	 */
	public void prepare (LCTile baseRef) {

		// Clears children of the previous use, such as an attached decoration, before a new one
		// may be added.
		imgA.removeAllChildren();

		onHide = false;
		onHideCounter = 0;

		withBonus = false;
		gotBonus = false;
		waitBonusSound = false;
		distToRunner2 = Float.MAX_VALUE;

		width = 0;
		height = 0;

		if (!hidden()) {
			close();
		}

		// Mode
		if (Vars.world == 2) {
			// The suffix used by getMazeVisualSprite: world 2 yields names such as
			// tile_a_square_2, and every other world uses the _0 sprites.
			maze_visual_type = Integer.toString(Vars.world);
		} else {
			maze_visual_type = "0";
		}

		// Record which shape was chosen so the decoration step can pick a matching decoration.
		boolean tuningSquare = false;
		boolean tuningCircleFull = false;
		boolean tuningCircleHalf = false;
		boolean tuningCorner = false;

		base = baseRef;

		setX(base.x);
		setY(base.y);
		setRadRotation(0);

		{
			float angle = 0;
			{
				// The first tile cancels Vars.gameZRotation (adding π when the world is upside
				// down) so it reads upright; act reapplies this every frame.
				if (base.firstAtLevel) {
					imgA.setSprite(getMazeVisualSprite("tile_a_first"));

					setRadRotation(0 - Vars.gameZRotation + (Consts.WORLD_UPSIDE_DOWN ? (float)Math.PI : 0));
				} else
				if (base.nextEmpty || base.prevEmpty) {
					// Both neighbours empty gives a full circle; one empty gives a half circle
					// turned by the present side, e.g. nextEmpty with tail 1 gives -π/2, prevEmpty
					// with head 1 gives π/2.
					if (base.nextEmpty && base.prevEmpty) {
						imgA.setSprite(getMazeVisualSprite("tile_a_circle_full"));
						angle = 0;
						tuningCircleFull = true;
					} else {
						imgA.setSprite(getMazeVisualSprite("tile_a_circle_half"));
						angle = base.nextEmpty ?
							(-base.tail * (float) Math.PI * 0.5f) :
							(-base.head * (float) Math.PI * 0.5f + (float) Math.PI);
						tuningCircleHalf = true;
					}
				} else {
					if (base.head == base.tail) {
						// In world 1000 only the level at TOTAL_LEVELS_CURRENT() - 2 gets the
						// last-tile sprite; other last tiles there look square and, unlike plain
						// squares, get no decoration.
						if (base.lastAtLevel) {

							if (Vars.world != 1000) {
								imgA.set("tile_a_last_" + maze_visual_type);
							} else {
								if ((int) base.level != (Consts.TOTAL_LEVELS_CURRENT() - 2)) {
									imgA.set("tile_a_square_" + maze_visual_type);
								} else {
									imgA.set("tile_a_last_" + maze_visual_type);
								}
							}
						} else {
							imgA.setSprite(getMazeVisualSprite("tile_a_square"));

							tuningSquare = true;
						}
						// Straight tiles turn by -tail·π/2, e.g. tail -1 gives π/2.
						angle = base.tail != 0 ? (-base.tail * (float) Math.PI * 0.5f) : 0;
					} else {
						imgA.setSprite(getMazeVisualSprite("tile_a_corner"));
						// Corner angle: tail 0 with head 1 gives 0, tail 0 otherwise -π/2, tail -1
						// gives π/2, and any other tail π.
						angle = base.tail == 0 ? ((base.head == 1) ? 0 : (-(float) Math.PI * 0.5f)) :
							(base.tail == -1 ? ((float) Math.PI * 0.5f) : (float) Math.PI);

						tuningCorner = true;
					}
				}
				imgA.setZPosition(base.firstAtLevel ? -2 : -1); // Lower Z-pos for first

				imgA.setRadRotation(angle);

				imgA.setScaleX(1);

				// Drawn 2.5% larger than the cell, and first tiles a further 10%: a 100-unit cell
				// becomes 102.5, or 112.75 for a first tile.
				imgA.setWidth(base.width * 1.025f);
				imgA.setHeight(base.height * 1.025f);

				if (base.firstAtLevel) {
					imgA.setWidth(imgA.getWidth() * 1.1f);
					imgA.setHeight(imgA.getHeight() * 1.1f);
				}
			}
		}

		// Hidden logic
		boolean small = false;
		{
			// small marks empty, sized-down or randomly narrowed tiles; it blocks decoration later
			// and never affects the bonus, which addBonus filters separately.
			if (base.empty) {
				imgA.setHidden(true);
				small = true;
			} else {
				imgA.setHidden(false);
			}
			{
				if (base.small) {
					// Only the width is scaled, so a small tile gets narrower but keeps its
					// length.
					imgA.setWidth(imgA.getWidth() * base.sizeR);
					small = true;
				}
			}
			{
				if (Vars.world == 2) {
					if (base.action.equals("")) {
						// Only plain world-2 tiles qualify. With WORLD_C_RANDOM_SMALL, a fresh
						// random value is compared with getSmallChance clamped to [0.5, 0.7], so
						// 0.9 acts as 0.7. Otherwise the tile's stored base.rand is compared with
						// the unclamped chance.
						if (!base.small && !base.prevEmpty && !base.nextEmpty && !base.firstAtLevel && !base.inSafeZone) {

							if (Consts.WORLD_C_RANDOM_SMALL) {
								float rand2 = Mate.random();

								double maxZoneChance = 0.7;
								double minZoneChance = 0.5;

								double newChance = Math.min(maxZoneChance, Math.max(minZoneChance, DifficultyController.getSmallChance(base.level)));

								if (rand2 < newChance) {
									imgA.setWidth(imgA.getWidth() * DifficultyController.getSmallSize((int) base.level));
									small = true;
								}
							} else {
								if (base.rand < DifficultyController.getSmallChance(base.level)) {
									imgA.setWidth(imgA.getWidth() * DifficultyController.getSmallSize((int) base.level));
									small = true;
								}
							}
						}
					}
				}
			}
		}

		// Tuning visual version
		if (withTuning) {

			if (!small) {

				// The decoration is square, sized from imgA's width in both directions, so it
				// follows the narrowed width rather than the height.
				float sizeM = TuningController.maze_tuning_size_f;

				if (tuningSquare || tuningCircleFull || tuningCircleHalf) {

					float chance = TuningController.chance_maze_square;

					if (MathUtils.random() < chance) {

						// Square decorations use variant 1 or 2 at 0 or π; for circle tiles the
						// rotation is then replaced by a random angle in [0, π) for half circles
						// or [0, 2π) for full ones.
						int suff = MathUtils.random() > 0.5f ? 1 : 2;
						tuning.set("tuning_tile_a_square_" + suff);

						tuning.setSize(imgA.getWidth() * sizeM, imgA.getWidth() * sizeM);

						tuning.setRadRotation(MathUtils.random() > 0.5f ? 0 : (float) Math.PI);

						imgA.addChild(tuning);

						if (tuningCircleHalf) {
							tuning.setRadRotation(MathUtils.random() * (float) Math.PI);
						}
						if (tuningCircleFull) {
							tuning.setRadRotation(MathUtils.random() * (float) Math.PI * 2);
						}

					} else {
						if (tuning.getParent() != null) {
							tuning.removeFromParent();
						}
					}
				}

				if (tuningCorner) {
					float chance = TuningController.chance_maze_corner;

					// Corner decorations are never used in world 2, whatever the chance.
					if (Mate.random() < chance && Vars.world != 2) {

						tuning.set(MathUtils.random() > 0.5f ? "tuning_tile_a_corner_1" : "tuning_tile_a_corner_2");

						tuning.setSize(imgA.getWidth() * sizeM, imgA.getWidth() * sizeM);

						tuning.setRadRotation(0);

						tuning.setPosition(0, 0);

						imgA.addChild(tuning);
					} else {
						if (tuning.getParent() != null) {
							tuning.removeFromParent();
						}
					}
				}
			}
		}

		// With head non-zero the sprite is turned a quarter, so axes swap: a 102.5×51 sprite gives
		// width 51, height 102.5.
		if (base.head == 0) {
			width = imgA.getWidth();
			height = imgA.getHeight();
		} else {
			width = imgA.getHeight();
			height = imgA.getWidth();
		}

		// Hidden until addBonus actually places a bonus.
		bonusCont.setZPosition(0);
		bonusCont.setVisible(false);

		addBonus();

		if (base.firstAtLevel) {

			// Built only once per instance; its colour is taken from the tuning or normal palette
			// for the level at creation time and is kept when the label is reused.
			if (label == null) {
				float fString = (Vars.world == 1000) ? 2.0f : 2.5f;

				if (TuningController.colorsWithTuning) {

					Color color = new Color();
					Color.rgb888ToColor(color, Consts.TUNING_BG_COLORS[Consts.GET_LEVELCOLOR_ID(MathUtils.floor(base.level))]);
					color.a = 1;

					label = new SimpleLabel(color, fString, Align.center, "Helvetica Light", false);
				} else {
					Color color = new Color();
					Color.rgb888ToColor(color, Consts.BG_COLORS[Consts.GET_LEVELCOLOR_ID(MathUtils.floor(base.level))]);
					color.a = 1;

					label = new SimpleLabel(color, fString, Align.center, "Helvetica Light", false);
				}
			}

			if (Vars.world == 1000) {
				// World 1000 shows progress as floor(level / (total - 1) · 100), e.g. level 5 of
				// 11 shows 50%; other worlds show level + 1, or ∞ on the final level index.
				label.setText(MathUtils.floor((base.level / (Consts.TOTAL_LEVELS_CURRENT() - 1.0f)) * 100.0f) + "%");
			} else {
				if ((int) base.level == Consts.TOTAL_LEVELS_CURRENT() - 1) {
					label.setText("∞");
				} else {
					label.setText(Integer.toString((int) base.level + 1));
				}
			}

			label.setName("levelPromo");
			label.setY(-Consts.TILE_WIDTH * ((Vars.world == 1000) ? 0.375f : 0.475f));
			label.setZPosition(0.1f);
			addChild(label);

		} else {
			// A tile that is no longer first drops the label left from its previous use.
			if (label != null) {
				removeActor(label);
				label = null;
			}
		}

		{
			if (Vars.game != null) {

				// Each prepare of an action tile registers its action at the tile's current
				// position, so preparing the same LCTile again pushes it again.
				if (!base.action.equals("")) {
					float shiftX = getX();
					float shiftY = getY();
					Vars.game.actions.pushAction(base.level, base.myN, base.action, base.head, shiftX, shiftY);
				}
			}
		}

		setHidden(false);

		onHide = false;
		onHideCounter = 0;

		if (Vars.game != null) {
			// Avatars are placed only on tiles where a friend's or the player's best result is
			// recorded.
			if ((base.friendsBest != null) || base.playerBest) {
				Vars.game.avatars.dropTileAvatars(this);
			}
		}

	}

	@Override
	public void act (float dt) {

		// Nothing to update before a game exists or before the first prepare.
		if (Vars.game == null) return;

		if (base == null) return;

		if (base.firstAtLevel) {
			float angle = 0 - Vars.gameZRotation + (Consts.WORLD_UPSIDE_DOWN ? (float)(Math.PI) : 0);
			setRadRotation(angle);
		}

		updateBonus();
	}

	public void shiftPos (Vector2 shift) {
		// Only the node moves; base.x and base.y keep the coordinates prepare copied.
		setX(getX() + shift.x);
		setY(getY() + shift.y);
	}

	/**
	 * (x, y) is the runner position and runerRadius its reach. A pickup happens when the squared
	 * distance is at most (runerRadius + BONUS_WIDTH / 2)². With runerRadius 10 and BONUS_WIDTH 20, that
	 * means at most 400.
	 */
	public void collectBonuses (float x, float y, float runerRadius) {

		if (base == null) return;

		// Nothing left to do once the bonus is taken and its sound has played.
		if (!withBonus && !waitBonusSound) return;

		// The previous distance is kept so the sound can wait until the runner starts moving away.
		float distToRunner2Old = distToRunner2;

		float xD = x - getX();
		float yD = y - getY();

		float pickupDistance = runerRadius + Consts.BONUS_WIDTH * 0.5f;

		distToRunner2 = xD * xD + yD * yD;
		boolean isNear = pickupDistance * pickupDistance >= distToRunner2;

		if (withBonus && !bonusCont.getHidden()) {
			// Pickup scores a gem and lowers the level's remaining-bonus count; at zero or below,
			// the level's crown in the current world is set, sent to the server and recorded.
			if (isNear) {
				bonusCont.setHidden(true);
				Vars.gotScoreGem();
				Vars.levelsBonuses.incr((int)base.level, -1);
				{
					if (Vars.levelsBonuses.get((int)base.level) <= 0) {
						Vars.levelCrowns.get(Vars.world).set((int)base.level, true);

						Server.pushCrowns(Vars.world);

						Statistic.insctance.levelCrownGot((int)base.level + 1);
					}
				}
				withBonus = false;
				waitBonusSound = true;
			}
		}

		if (waitBonusSound) {
			// The sound plays on the first call where the distance grows, which can be the pickup
			// call itself, e.g. 300 then 350.
			if (distToRunner2Old < distToRunner2) {
				Vars.gemSoundPlay();
				waitBonusSound = false;
			}
		}
	}

	public void startHide () {
		// Repeated calls change nothing; only prepare clears the flag.
		if (onHide) return;

		onHide = true;
	}


	// bonuses

	private void initBonus () {
		// bonus
		{
			// Chosen once at construction from the tuning flag and Vars.world, so reused tiles
			// keep this bonus art.
			SpriteNode bonus = new SpriteNode();
			if(TuningController.bonusWithTuning) {
				bonus.setSprite(TexturesController.getSprite("tuning_bonus_main"));
			} else {
				bonus.setSprite(TexturesController.getSprite("bonus_main_" + Vars.world));
			}
			bonus.setName("main");

			bonus.setWidth(Consts.BONUS_WIDTH);
			bonus.setHeight(Consts.BONUS_WIDTH);

			// Flipped vertically in an upside-down world; the shadow copies this scale.
			bonus.setScaleY(Consts.WORLD_UPSIDE_DOWN ? -1 : 1);
			if(TuningController.bonusWithTuning) {
				bonus.setWidth(bonus.getWidth() * 1.5F);
				bonus.setHeight(bonus.getHeight() * 1.5F);
			}
			// The shadow is skipped on devices marked weak or with weakRate of at least 1, and
			// updateBonus then finds no shadow and moves nothing.
			if (!Index.instance.isWeakDevice && Index.weakRate < 1) {
				{
					SpriteNode bonusShadow = new SpriteNode();
					if(TuningController.bonusWithTuning) {
						bonusShadow.setSprite(TexturesController.getSprite("tuning_bonus_shadow"));
					} else {
						bonusShadow.setSprite(TexturesController.getSprite("bonus_shadow_" + Vars.world));
					}
					bonusShadow.setName("shadow");

					bonusShadow.setWidth(Consts.BONUS_WIDTH);
					bonusShadow.setHeight(Consts.BONUS_WIDTH);

					bonusShadow.setAlpha(0.1f);

					bonusShadow.setZPosition(-0.1f);
					if(TuningController.bonusWithTuning) {
						bonusShadow.setWidth(bonusShadow.getWidth() * 1.5F);
						bonusShadow.setHeight(bonusShadow.getHeight() * 1.5F);
					}
					bonusShadow.setScaleY(bonus.getScaleY());
					bonusCont.addChild(bonusShadow);
				}
			}
			bonusCont.addChild(bonus);
		}
	}

	private void addBonus () {

		// No bonuses while Vars.tilesDrawn is 0, nor on action, empty, small, first or last tiles;
		// each placed bonus adds one to the level count that collectBonuses counts down.
		if (Vars.tilesDrawn == 0) return;

		if (!base.action.equals("")) {
			return;
		}

		if (base.empty) return;
		if (base.small) return;
		if (base.firstAtLevel) return;
		if (base.lastAtLevel) return;

		boolean add = true;

		if (withBonus) add = false;

		if (add) {
			bonusCont.setVisible(true);
			Vars.levelsBonuses.incr((int)base.level, 1);
			withBonus = true;
			gotBonus = true;
		}
	}

	private void updateBonus () {

		if (!withBonus) return;

		// Each frame while the bonus is uncollected, the shadow follows the shared game shadow
		// offset.
		SpriteNode shadow = bonusCont.findActor("shadow");

		if (shadow != null) {
			shadow.setPosition(Vars.gameShadowShiftX, Vars.gameShadowShiftY);
		}
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	private Sprite getMazeVisualSprite(String baseName) {
		// Builds "<baseName>_<maze_visual_type>", e.g. "tile_a_corner_2" in world 2.
		stringBuilder.setLength(0);
		stringBuilder.append(baseName);
		stringBuilder.append('_');
		stringBuilder. append(maze_visual_type);
		return TexturesController.getSprite(stringBuilder.toString());
	}

	@Override
	public void resetFromPool () {}
}
