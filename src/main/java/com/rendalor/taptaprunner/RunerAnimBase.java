/*
 * Base animation node for the runner. It holds main, light, top and optional tuning sprite layers,
 * a shadow sprite kept under Vars.game.shadows, and the names of the turn, jump and footstep
 * sounds. A subclass sets petN and its step sound settings before calling prepare, which needs
 * Vars.game, builds the layers and ends with reset, whose onReset hook subclasses fill in. Runer
 * writes dir, aSpeed, atJump and atFall each frame and then calls update, which turns the node and
 * repositions the shadow and the light.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class RunerAnimBase extends Node
{
	/**
	 * Not owned by this node: prepare reuses the first child of Vars.game.shadows when one exists,
	 * so successive animations share one shadow.
	 */
	public SpriteNode shadow;
	public int petN = 1;
	public String petName = "";
	//=============================================
	public final float texturesSizeFactor = 0.0055f;
	public final SpriteNode main = new SpriteNode();
	public final SpriteNode light = new SpriteNode();
	public final SpriteNode top = new SpriteNode();
	public final SpriteNode tuning = new SpriteNode();
	public boolean withTuning = false;
	public float dir = 0;
	public float aSpeed = 0;
	public boolean atFall = false;
	public boolean atJump = false;
	/**
	 * Gait phase, advanced by subclasses.
	 */
	public float runA = 0;
	public float prevZRotation = 0;
	/**
	 * Spin direction update uses while falling; set by Runer.doAction.
	 */
	public boolean lastRotatedLeft = true;
	//sounds
	public float soundStepAnimV = 0;
	/**
	 * Last jump sound number. It starts at 0, so the first random pick is never bumped.
	 */
	public int prevJN = 0;
	public String soundTurn = "";
	public String soundJump1 = "";
	public String soundJump2 = "";
	public String soundJump3 = "";
	/**
	 * The value "0" tells prepare to keep the step sound names a subclass has already set.
	 */
	public String soundStepType = "2";
	public int soundStepPrevSN = 0;
	public String soundStep1 = "";
	public String soundStep2 = "";
	public String soundStep3 = "";
	public String soundStep4 = "";
	// Спецэффекты
	public boolean petHaveWings = false;
	public boolean petHeavy = false;
	
	//=============================================================== 
	public RunerAnimBase()
	{}
	
	public void prepare ()
	{
		this.petName = Consts.RUNER_NAME.get(this.petN);
		
		// Тень
		if (Vars.game.shadows.getChildren().size != 0)
		{
			// Reusing the existing shadow avoids adding a second one each time a new animation is
			// prepared.
			this.shadow = (SpriteNode)Vars.game.shadows.getChildren().get(0);
		}
		else
		{
			this.shadow = new SpriteNode();
			TexturesController.putInSpriteNode(this.shadow, "runer_shadow", this.texturesSizeFactor, true, .5f, .5f);
			Vars.game.shadows.addChild(this.shadow);
		}
		this.shadow.setAlpha(0.1f);
		
		//tuning
		if (TuningController.petsWithTuning)
		{
			// The tuning texture name is built from petN, so petN must be set before prepare.
			TexturesController.putInSpriteNode(this.tuning, "runer_"+this.petN+"_tune", this.texturesSizeFactor, true);
			this.addChild(this.tuning);
			this.withTuning = true;
		}
		this.addChild(this.main);
		this.addChild(this.light);
		this.addChild(this.top);
		
		// Звуки поворота, прыжка, шагов
		this.soundTurn = "turn";
		this.soundJump1 = this.petName + "_jump1";
		this.soundJump2 = this.petName + "_jump2";
		this.soundJump3 = this.petName + "_jump3";
		if (!this.soundStepType.equals("0"))
		{
			this.soundStep1 = "foot" + this.soundStepType + "_1";
			this.soundStep2 = "foot" + this.soundStepType + "_2";
			this.soundStep3 = "foot" + this.soundStepType + "_3";
			this.soundStep4 = "foot" + this.soundStepType + "_4";
		}
		
		this.reset();
	}
	
	private void checkTuning ()
	{
		if (this.withTuning)
		{
			this.tuning.setHidden(!TuningController.petsWithTuning);
			this.tuning.setZPosition(8f);
		}
	}
	
	/**
	 * Layer depths are shadow 3, main 5, light 6, top 7 and tuning 8. onReset runs before the base
	 * values, so these override a subclass setting for main. Shadow alpha ends at 0.1, because the
	 * later write replaces the earlier 1.
	 */
	public void reset ()
	{
		this.checkTuning();
		this.onReset();
		
		this.main.setZPosition(5f);
		this.main.setRotation(0f);
		
		this.light.setZPosition(6f);
		this.top.setZPosition(7f);
		this.shadow.setZPosition(3f);
		
		this.shadow.setRotation(0f);
		this.shadow.setAlpha(1f);
		
		this.setScaleX(1f);
		this.setScaleY(1f);
		this.setRotation(0f);
		
		this.prevZRotation = 0f;
		this.shadow.setRotation(0f);
		this.shadow.setAlpha(0.1f);
		
		this.dir = 0f;
		this.aSpeed = 0f;
		this.runA = 0f;
		
		this.atFall = false;
		this.atJump = false;
	}
	
	public void onReset ()
	{}
	
	public void close ()
	{
		this.main.removeAllChildren();
		
		this.removeAllChildren();
	}
	
	public void update ()
	{
		// While falling, the node spins 0.2 rad per update, toward the side given by
		// lastRotatedLeft. Otherwise rotation becomes (rotation − dir·π/2)·0.5, which settles on
		// −dir·π/2 and halves the gap each update: for dir 1 it goes from 0 to −0.785, then
		// −1.178, then −1.374.
		this.prevZRotation = this.getRadRotation();
		if (this.atFall)
		{
			if (this.lastRotatedLeft)
				this.setRadRotation(this.getRadRotation() + .2f);
			else
				this.setRadRotation(this.getRadRotation() - .2f);
		}
		else
			this.setRadRotation((this.getRadRotation() - this.dir * MathUtils.PI * .5f) * .5f);
		
		this.updateShadow();
		this.updateLight();
	}
	
	public void updateShadow ()
	{
		float shX = Vars.gameShadowShiftX;
		float shY = Vars.gameShadowShiftY;
		// A falling runner has no visible shadow.
		if (this.atFall)
			this.shadow.setAlpha(0f);
		else
		{
			this.shadow.setScale(this.getScaleX());
			// Alpha fades with jump scale: 0.1 at scale 1, 0.05 at 1.25, and 0 from 1.5 upward.
			this.shadow.setAlpha(Math.min(1f, Math.max(0f, 1f-(this.getScaleX() - 1f)*2f))*.1f);
			// The offset grows with height: at scale 1.2 the shadow sits twice as far from the
			// runner.
			shX *= 1f + (this.getScaleX() - 1f)*5f;
			shY *= 1f + (this.getScaleX() - 1f)*5f;
		}
		this.shadow.setX(Vars.game.runer.getX() + shX);
		this.shadow.setY(Vars.game.runer.getY() + shY);		
	}
	
	private void updateLight ()
	{
		// The light's angle combines the game rotation, the shadow angle constant, the node's own
		// rotation, and a half turn when the world is upside down. The light is then offset 0.04
		// tile widths along (sin, cos) of that angle.
		float radA = Vars.gameZRotation - Consts.SHADOWS_ANGLE + this.getRadRotation() + (Consts.WORLD_UPSIDE_DOWN ? MathUtils.PI : 0f);
		this.light.setX(MathUtils.sin(radA)*Consts.TILE_WIDTH * .04f);
		this.light.setY(MathUtils.cos(radA)*Consts.TILE_WIDTH * .04f);
	}
	
	public void atAction (String type)
	{
		if (type.equals("Jump"))
		{
			// Draws 1 to 3 inclusive. A repeat of the previous number is bumped up by one,
			// wrapping 3 to 1, so the same jump sound never plays twice in a row.
			int jN = MathUtils.random(1, 3);
			if (this.prevJN == jN)
			{
				jN++;
				if (jN > 3)
					jN = 1;
			}
			if (jN == 1)
				AudioController.playSound(this.soundJump1);
			else if (jN == 2)
				AudioController.playSound(this.soundJump2);
			else if (jN == 3)
				AudioController.playSound(this.soundJump3);
			this.prevJN = jN;
		}
		else
		{
			AudioController.playSound(this.soundTurn);
		}
	}
	
	public void playFootStepSound ()
	{
		// random() is below 1, so this gives 1 to 4. The same bump-and-wrap rule prevents
		// consecutive repeats.
		int sN = (int)(MathUtils.floor(MathUtils.random()*4f)+1f);
		if (this.soundStepPrevSN == sN)
		{
			sN++;
			if (sN > 4)
				sN = 1;
		}
		if (sN == 1)
			AudioController.playSound(this.soundStep1);
		else if (sN == 2)
			AudioController.playSound(this.soundStep2);
		else if (sN == 3)
			AudioController.playSound(this.soundStep3);
		else if (sN == 4)
			AudioController.playSound(this.soundStep4);
		this.soundStepPrevSN = sN;
	}
}
