/*
 * A pooled node that floats a marker over a maze tile: an arrow plus either the player's avatar or
 * an overlapping row of friends' avatars. prepare builds it for a tile. update, called each frame,
 * follows the tile through the game's shift, rotation and zoom, fades it out when the tile hides,
 * and sets depth. close returns avatars to the pool and detaches the node. tN records the tile's
 * myN, so the marker closes if the tile is reused.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class TileAvatars extends Node {
	public MazeTile tile = null;
	public int tN = -1;
	public boolean closed = false;
	public boolean onHide = false;

	/**
	 * Example for the player: rot = π/3, so x_ = -sin(rot)·dist ≈ -2.17 tile widths and y_ =
	 * cos(rot)·dist = 1.25 tile widths, with x mirrored when WORLD_UPSIDE_DOWN. Friends negate
	 * rot, which puts them on the other side. A null tile closes the node at once.
	 */
	public void prepare(MazeTile tile, boolean forPlayer_/* = false*/) {
		this.closed = false;
		this.onHide = false;
		this.tile = null;
		this.tN = -1;

		this.zPos = 5;
		this.dist = Consts.TILE_WIDTH * 2.5f;
		this.rot = (float)Math.PI / 3.0f;

		this.setAlpha(1.0f);
		this.arrow.setScale(1);

		this.forPlayer = forPlayer_;
		rot *= (this.forPlayer ? 1.0f : -1.0f);

		float x_ = -MathUtils.sin(rot) * dist * (Consts.WORLD_UPSIDE_DOWN ? -1.0f : 1.0f);
		float y_ = MathUtils.cos(rot) * dist;

		if(tile == null) {
			this.close();
			return;
		}
		this.tile = tile;
		this.tN = this.tile.base.myN;

		this.arrow.set(this.forPlayer ? "avatar_arrow_p" : "avatar_arrow_f");
		this.arrow.setAnchorY(1.0f);
		this.arrow.setX(x_);
		this.arrow.setY(y_);
		this.arrow.setWidth  (this.dist * this.arrow.originalWidth/this.arrow.originalHeight);
		this.arrow.setHeight (this.dist);
		this.arrow.setRadRotation(rot * (Consts.WORLD_UPSIDE_DOWN ? -1.0f : 1.0f));
		this.addChild(this.arrow);
		this.addChild(this.fCont);

		if(this.forPlayer) {
			FacebookPlayerAvatar player_avatar = Pools.playerAvatar.obtain();

			if(FacebookController.readReady()) {
				player_avatar.prepare(FacebookController.playerID());
			} else {
				player_avatar.prepare("nofb");
			}
			player_avatar.setSize(Consts.AVATAR_SIZE_LEVEL);
			player_avatar.setX(x_);
			player_avatar.setY(y_);
			player_avatar.setName("player");
			player_avatar.setRadRotation (Consts.WORLD_UPSIDE_DOWN ? (float)Math.PI : 0.0f);
			this.addChild(player_avatar);
		} else {
			int players = this.tile.base.friendsBest.size;
			if(players <= 0) {
				return;
			}

			// Avatars overlap: with 4 friends and AVATAR_SIZE_LEVEL 80, spacing is 20 and x runs
			// 0, 20, 40, 60. They are added from the last friend down, so update's rising z
			// follows reverse friend order.
			float spacing_unit = Consts.AVATAR_SIZE_LEVEL / players;
			FacebookPlayerAvatar player_avatar;

			for(int i = players-1; i >= 0; i--) {
				player_avatar = Pools.playerAvatar.obtain();
				player_avatar.prepare(this.tile.base.friendsBest.get(i));

				player_avatar.setSize(Consts.AVATAR_SIZE_LEVEL);
				player_avatar.setX(i * spacing_unit);
				player_avatar.setY(0);
				player_avatar.setRadRotation (Consts.WORLD_UPSIDE_DOWN ? (float)Math.PI : 0.0f);
				this.fCont.addChild(player_avatar);

				if(i == 0) {
					player_avatar.getX();
				}

				if(i == this.tile.base.friendsBest.size-1) {
					player_avatar.getX();
				}
			}
			this.fCont.setX(x_);
			this.fCont.setY(y_);
		}
	}

	/**
	 * Safe to call repeatedly. Avatars, the player's and the friends', go back to the pool before
	 * children are removed.
	 */
	public void close() {
		if (this.closed) {
			return;
		}

		this.closed = true;
		this.tile = null;
		FacebookPlayerAvatar fpa;
		for (int i = 0; i < this.fCont.getChildren().size; i++) {
			fpa = (FacebookPlayerAvatar)this.fCont.getChildren().get(i);
			Pools.playerAvatar.free(fpa);
		}
		// Frees the player's avatar, which sits directly under this node rather than in fCont.
		for (int i = 0; i < this.getChildren().size; i++) {
			if (this.getChildren().get(i) instanceof FacebookPlayerAvatar) Pools.playerAvatar.free((FacebookPlayerAvatar)this.getChildren().get(i));
		}
		this.fCont.removeAllChildren();
		this.removeAllChildren();
		this.removeFromParent();
	}

	/**
	 * Closes when the game is gone, the tile or its base is gone, the tile now holds another myN,
	 * or the tile is hidden.
	 */
	private void checkClose() {
		if(this.closed) {
			return;
		}
		if(Vars.game == null) {
			this.close();
			return;
		}
		if(this.tile == null) {
			this.close();
			return;
		}
		if(this.tile.base == null) {
			this.close();
			return;
		}
		if(this.tN != this.tile.base.myN) {
			this.close();
			return;
		}
		if(this.tile.getHidden()) {
			this.close();
		}
	}

	public void update() {
		this.checkClose();
		if(this.closed) {
			return;
		}

		// Moves from tile space to screen: shifter offset, then rotation by gameZRotation, then
		// zoom.
		float x = this.tile.getX() + Vars.game.shifter.getX();
		float y = this.tile.getY() + Vars.game.shifter.getY();

		float cosa = MathUtils.cos(Vars.gameZRotation);
		float sina = MathUtils.sin(Vars.gameZRotation);
		float x_n = x * cosa - y * sina; // if rotation is 0 then x_n = x and y_n = y
		float y_n = x * sina + y * cosa;

		float scale = Vars.gameZoom;

		x = x_n * scale;
		y = y_n * scale;

		this.setX(x);
		this.setY(y);

		if(this.tile.onHide) {
			// onHide makes the sound play once per hide.
			if(!this.onHide) {
				this.onHide = true;
				if (!forPlayer) {
					AudioController.playSound("fb_friend_beaten");
				} else {
					AudioController.playSound("star_coloured");
				}
			}

			// Fades by 0.2 per update, so a fully opaque marker closes after roughly five updates,
			// with the arrow shrinking in step.
			this.setAlpha(this.getAlpha() - 0.2f);
			this.arrow.setScaleX(this.getAlpha());
			this.arrow.setScaleY(this.arrow.getScaleX());
			if(this.getAlpha() <= 0.0f) {
				this.close();
				return;
			}
		}

		// Depth falls as screen y rises: y at the safe-area centre gives 1.0, and half a scene
		// height above it gives 0.5.
		float z_ = 1.0f - (y - Consts.SCREEN_SAFE_AREA_CENTER_Y) / Consts.SCENE_HEIGHT;
		this.arrow.setZPosition(z_);

		float z_diff = 0.0001f;
		float z_diff_in_node = 0.00001f;

		// Avatars sit 0.0001 above the arrow, and each further friend sits another 0.0001 higher.
		z_ += z_diff;

		if(this.forPlayer) {
			FacebookPlayerAvatar fpa = this.findActor("player");
			fpa.setZ(z_, z_diff_in_node);
		} else {
			FacebookPlayerAvatar fpa;
			for(int i = 0; i < this.fCont.getChildren().size; i++) {
				fpa = (FacebookPlayerAvatar)this.fCont.getChildren().get(i);
				fpa.setZ(z_, z_diff_in_node);
				z_ += z_diff;
			}
		}
	}

	@Override
	public void resetFromPool() { }

	public final SpriteNode arrow = new SpriteNode();
	public final Node fCont = new Node();
	public boolean forPlayer = false;

	public float zPos = 5.0f;
	public float dist = Consts.TILE_WIDTH * 2.5f;
	public float rot = (float)Math.PI / 3.0f;
}
