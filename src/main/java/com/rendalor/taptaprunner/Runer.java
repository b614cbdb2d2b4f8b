/*
 * Moves the player's runner over maze tiles, tracking the tile under it, its speed, jump height
 * and fall state, and passing these to its animation node. prepare attaches the fail cross and
 * calls reset. act does nothing, so update must be called from outside each frame; it reads and
 * writes shared Vars and Vars.game state. doAction applies a tapped turn or jump and may run
 * update itself first. A missing or empty tile under a runner that is not jumping switches update
 * into its fall branch, which ends in onFailStart while UpdateFailCross fades the cross in.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Runer	extends Node
{
	/**
	 * Heading: 0 moves along Y, and any other value moves along X scaled by head, so its sign
	 * picks the direction.
	 */
	public float head = 0;
	public float runSpeed = 0;
	public float radius = Consts.RUNER_RADIUS;
	/**
	 * Height above the floor: positive while jumping, pulled down to -0.95 while falling.
	 */
	public float h = 0;
	public boolean onFall = false;
	public boolean onJump = false;
	/**
	 * Vertical speed and its per-update decrease; both are applied to h while jumping or falling.
	 */
	public float jV = 0;
	public float jG = .005f;
	/**
	 * Tutorial slow-down multiplier, shrunk by 0.91 per update with a floor of 0.4 once
	 * Vars.tileUnderRuner reaches 9.
	 */
	public float tutorial_run_speed = 1f;
	
	public RunerAnimBase anim;
	/**
	 * Tile under the runner. It is null after reset, so the first update counts as a tile change,
	 * and null again when the runner is off the maze.
	 */
	public MazeTile myMazeTile;
	public int restartCounter = 0;
	
	//========================================================================================
	public final SpriteNode failCross = new SpriteNode();
	
	public void prepare ()
	{
		//failCross
		TexturesController.putInSpriteNode(this.failCross, "runer_fail_cross", 0.004125f, true, .5f, .5f);
		this.addChild(this.failCross);
		
		this.reset();
	}
	
	/**
	 * Puts every movement field back to its declared start value, hides the fail cross at scale
	 * 0.1 and alpha 0, and re-fetches the animation before resetting it.
	 */
	public void reset ()
	{
		this.tutorial_run_speed = 1;
		
		this.anim = RunersController.getNextRunerAnim(this.anim, this, false);
		
		this.failCross.setZPosition(10f);
		this.failCross.setScale(0.1f);
		this.failCross.setAlpha(0.0f);
		this.failCross.setHidden(true);
		
		this.setAlpha(1);
		this.head = 0;
		this.runSpeed = 0;
		this.radius = Consts.RUNER_RADIUS;
		this.h = 0;
		this.onFall = false;
		this.onJump = false;
		this.jV = 0;
		this.jG = .005f;
		this.setPosition(0f, 0f);
		
		if (this.anim != null)
			this.anim.reset();
		
		this.myMazeTile = null;
	}
	
	/**
	 * Swaps the animation through the same controller call that reset uses, passing true instead
	 * of false.
	 */
	public void levelFinished ()
	{
		this.anim = RunersController.getNextRunerAnim(this.anim, this, true);
	}
	
	/**
	 * Left empty so that scene2d's per-frame act does not move the runner; movement happens only
	 * in update.
	 */
	@Override
	public void act(float delta)
	{}
	
	/**
	 * The dt argument is not read; the step uses Vars.dT and Vars.fpsSpeedFactor instead.
	 */
	public void update (float dt)
	{
		if (Vars.game == null) // Если не игра, или игра окончена
			return;
		
		// Position before moving, kept to store this update's step at the end. The step length is
		// runSpeed × TILE_WIDTH × Vars.dT × Vars.fpsSpeedFactor along the axis picked by head.
		float prevX = this.getX();
		float prevY = this.getY();
		
		//************************ Движение ************************
		if (this.head == 0) // вертикальное
			this.setY(this.getY() + this.runSpeed * Consts.TILE_WIDTH * Vars.dT * Vars.fpsSpeedFactor);
		else // горизонтальное
			this.setX(this.getX() + this.head * this.runSpeed * Consts.TILE_WIDTH * Vars.dT * Vars.fpsSpeedFactor);
		
		//**************** Обработка пола\потолка ******************
		if (this.onFall == false)
		{
			MazeTile lastMazeTile = this.myMazeTile;
			this.myMazeTile = Vars.game.tiles.getRunerMazeTile(this);
			if (this.myMazeTile != null)
			{
				Vars.levelUnderRuner = this.myMazeTile.base.level;
				// Tutorial case: world 0, below level 1, past tile 3, with the tutorial tap pause
				// switched on.
				if (Vars.levelUnderRuner < 1f && Vars.world == 0 && Vars.tileUnderRuner > 3 && Consts.TUTOR_PAUSE_FOR_TAP)
				{
					//Если туториал начат и не дошли до ходьбы, то замедляем руннер
					Actor curAction = Vars.game.actions.currentAction();
					if (curAction != null)
					{
						// The pending action sits on the runner's own tile, so the runner is
						// waiting there for the player's tap.
						if (curAction.getX() == this.myMazeTile.getX() && curAction.getY() == this.myMazeTile.getY())
						{
							if (Vars.tileUnderRuner < 9)
							{
								// Compounds each update: after 10 updates the speed is 0.91^10 ≈
								// 0.39 of its starting value.
								this.runSpeed *= .91f;
								Vars.game.onTutorialWait = true;
								this.tutorial_run_speed = 1f;
							}
							else
							{
								// From tile 9 the speed is the tile's target times a multiplier
								// that falls 1, 0.91, 0.83, … and is held at 0.4.
								this.tutorial_run_speed = Math.max(.4f, this.tutorial_run_speed*.91f);
								this.runSpeed = this.myMazeTile.base.runerSpeed * RunersController.runerSpeedF * DynamicSpeedController.levelSpeedF * this.tutorial_run_speed;
							}
							
							Vars.game.onHandWait = true;
						}
						else
						{
							this.runSpeed = this.myMazeTile.base.runerSpeed * RunersController.runerSpeedF * DynamicSpeedController.levelSpeedF;
							Vars.game.onTutorialWait = false;
							Vars.game.onHandWait = false;
							this.tutorial_run_speed = 1f;
						}
					}
					else // Если и игра какая-то idle
					{
						this.runSpeed = this.myMazeTile.base.runerSpeed * RunersController.runerSpeedF * DynamicSpeedController.levelSpeedF;
					}
				}
				else
				{
					// Eases toward the tile's target speed by a tenth of the gap each update:
					// going from 0 toward 1 it gives 0.1, 0.19, 0.271.
					this.runSpeed = (this.runSpeed * 9 + this.myMazeTile.base.runerSpeed * RunersController.runerSpeedF * DynamicSpeedController.levelSpeedF) * .1f;
				}
				this.myMazeTile.collectBonuses(this.getX(), this.getY(), this.radius);
			}
			
			if (this.myMazeTile != lastMazeTile && this.myMazeTile != null)
			{
				// The best-tile record advances only on the best level reached in this world, and
				// only for a non-empty tile whose index is above the stored one.
				if ((int)Vars.levelUnderRuner == Vars.bestLevel(Vars.world))
				{
					if (!this.myMazeTile.base.empty)
					{
						if (this.myMazeTile.base.myN > Vars.bestLevelTile(Vars.world))
						{
							Vars.bestLevelTile(Vars.world, this.myMazeTile.base.myN);
							GameGUI_TopPanel_Base topPanel = Vars.game.gui.topPanel;
							if (topPanel != null)
								topPanel.bestLevelReached();
							Vars.game.bestTileReached = true;
						}
					}
				}
				
				Vars.game.onRunerChangedTile(this.myMazeTile);
			}
			
			// Also runs when the new tile is null, so the tile just left starts hiding in every
			// case.
			if (this.myMazeTile != lastMazeTile)
			{
				if (lastMazeTile != null)
				{
					lastMazeTile.startHide();
				}
			}
			
			if (myMazeTile == null) // Если под рунером нет тайла
			{
				this.playFallSound();
				this.onFall = true;
			}
			else
			{
				// Pulls the cross-axis coordinate toward the tile's centre. It closes 10% of the
				// gap per update on a level's first tile and 20% elsewhere when ROBO_ACTION is
				// set; from 0 toward 1 the 10% case gives 0.1, then 0.19.
				if (this.myMazeTile.base.firstAtLevel)
				{
					if (this.head == 0)
						this.setX((this.getX() * 9 + this.myMazeTile.getX()) * .1f);
					else
						this.setY((this.getY() * 9 + this.myMazeTile.getY()) * .1f);
				}
				else
				{
					if (Consts.ROBO_ACTION )
					{
						if (this.head == 0)
							this.setX((this.getX() * 4 + this.myMazeTile.getX()) * .2f);
						else
							this.setY((this.getY() * 4 + this.myMazeTile.getY()) * .2f);
					}
				}

				// An empty tile causes a fall unless a jump is carrying the runner over it. The
				// halved speed lasts only this update, because the fall branch sets it to 0.
				if (this.myMazeTile.base.empty && !this.onJump)
				{
					this.playFallSound();
					this.onFall = true;
					this.runSpeed *= .5f;
				}
			}
			
			// Jump arc: h rises by jV while jV drops by jG, and the jump ends when h comes back to
			// 0.
			if (this.onJump)
			{
				this.h += this.jV;
				this.jV -= this.jG;
				if (this.h <= 0)
				{
					this.h = 0;
					this.onJump = false;
				}
			}
		}
		else
		{
			// Fall branch: there is no forward speed, and any upward velocity left from a jump is
			// halved each update while h is above 1.
			this.runSpeed = 0;
			this.h += this.jV;
			this.jV -= this.jG;
			if (this.h > 1f && this.jV > 0f)
				this.jV *= .5f;
			// Starting from jV = 0 with jG = 0.005, h reaches -0.95 after 20 updates (0.005 ×
			// 190). It stays clamped there, and every later update calls onFailStart again.
			if (this.h <= -0.95f)
			{
				this.h = -0.95f;
				if (Vars.game != null)
					Vars.game.onFailStart();
			}
		}
		
		//************************* Анимация ***********************
		if (this.anim != null)
		{
			// Scale is 1 on the floor, grows up to 2 during a jump, and shrinks to 0.05 at the
			// bottom of a fall.
			this.anim.setScale (Math.min(2f, this.h + 1f));
			this.anim.dir = this.head;
			this.anim.aSpeed = this.runSpeed;
			this.anim.atJump = this.onJump;
			this.anim.atFall = this.onFall;
		
			this.anim.update();
		}
		
		//Сохраняем величину шага на случай тапа в следующем кадре
		Vars.runerDX = this.getX() - prevX;
		Vars.runerDY = this.getY() - prevY;
	}

	//=====================================================================================================
	public void shiftPos (float dX, float dY)
	{
		// Moves the runner without touching its speed or tile. It then re-places the shadow, which
		// sits outside this node and is positioned from the runner's coordinates.
		this.setX(this.getX() + dX);
		this.setY(this.getY() + dY);
		if (this.anim != null)
			this.anim.updateShadow();
	}
	
	public void doAction (SimpleAction action)
	{
		// Taps are ignored once the runner is falling.
		if (this.onFall)
			return;
		
		this.head = action.dir;
		
		// Before the runner starts walking in the tutorial, a tap runs one immediate update with
		// the new heading, stepping and re-centring on the tile before any jump starts.
		if (Vars.levelUnderRuner < 1f && Vars.world == 0) //Если рунер на туториале до ходьбы, идем в центр квадратов
			this.update(0f);
		
		if (action.type.equals("Jump"))
			if (this.myMazeTile != null)
			{
				// Jump speed is tile width divided by forward speed, scaled by jG. The arc lasts
				// about 2·jV/jG = 2·width/(runSpeed·TILE_WIDTH) updates and peaks near jV²/(2·jG),
				// so a faster runner gets a shorter, lower jump.
				this.jV = jG * this.myMazeTile.base.width / (this.runSpeed * Consts.TILE_WIDTH);
				this.onJump = true;
			}
		
		if (this.anim != null)
		{
			this.anim.atAction (action.type);
			// Compares the heading the animation last received with the new one; the result picks
			// the spin direction used during a fall.
			if (!action.type.equals("Jump"))
				this.anim.lastRotatedLeft = this.anim.dir > this.head;
		}
		
		Vars.gotScoreAction();
	}
	
	private void playFallSound ()
	{
		// Plays no sound without an animation; heavy pets use the second fall sound.
		if (this.anim != null)
		{
			if (!this.anim.petHeavy)
				AudioController.playSound("fall");
			else
				AudioController.playSound("fall2");
		}
	}
	
	//**************************************************************************
	public void UpdateFailCross ()
	{
		// The cross shows only while falling, and only after h has dropped to -0.2 or below.
		if (!this.onFall) // Если не упали
			return;
		if (this.h > -.2f)
			return;
		
		this.failCross.setHidden(false);
		
		// Alpha moves halfway to 1 on each call (0, 0.5, 0.75, 0.875), and the scale follows it.
		// The rotation is set opposite to Vars.gameZRotation.
		this.failCross.setAlpha(1f * this.failCross.getAlpha() * 0.5f + 1f * 0.5f);
		this.failCross.setRadRotation(-Vars.gameZRotation);
		this.failCross.setScale(this.failCross.getAlpha());
	}
}
