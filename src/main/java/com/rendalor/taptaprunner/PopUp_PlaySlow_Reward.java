/*
 * Shows a one-time slow-play reward. prepare grants the snail boosters, records the tutorial
 * statistic, saves, and builds a dialog with five text lines and a snail picture carrying a hidden
 * "+N" badge. After 31 updates the badge pops in with a sound and eases toward its final scale.
 * close strips the badge and its label from the picture, so a later prepare can attach fresh ones.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_PlaySlow_Reward extends SimplePopUp 
{
	public final SimpleLabel txtA = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtC = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtD = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtE = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SpriteNode reward = new SpriteNode();
	public final SpriteNode num = new SpriteNode();
	public int numCounter = 30;
	
	public void prepare()
	{
		super.prepare();
		
		// Reset so the badge delay restarts each time the pop-up is prepared.
		this.numCounter = 30;
		this.pauseGame = true;
		
		// Players below the snail minimum level get the weak reward amount, and all others get the
		// full one.
		final int rewardSnails = ((int) Vars.levelUnderRuner < Consts.BOOSTER_SNAIL_MINLEVEL) ? Consts.BOOSTER_SNAIL_WEAK_FIRST_TIME_REWARD : Consts.BOOSTER_SNAIL_FIRST_TIME_REWARD;
		
		AdsController.resetinterstitialTimer();
		// The grant happens in prepare rather than on a button press, and Saves.push at the end
		// saves it.
		BoostersController.freeSnails += rewardSnails;
		
		Statistic.insctance.tutorSnails();
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.533f);	
		this.setHeader(Locals.getText("DG_PLAYSLOWREWARD_header"));
		
		this.dropContinueBtn();
		
		this.reward.set("popups_reward_snail");
		this.reward.setHeight(Consts.SCENE_HEIGHT*0.159f);
		// Width follows the sprite's original aspect ratio from the fixed height.
		this.reward.setWidth(this.reward.getHeight()*this.reward.originalWidth/this.reward.originalHeight);
	
		this.num.set("gui_shop_got_ach_b");
		this.num.setWidth(this.reward.getHeight()*0.54f);
		this.num.setHeight(this.num.getWidth()*this.num.originalHeight/this.num.originalWidth);
		
		// Offset half a badge width right and down from the picture's origin.
		this.num.setX(this.num.getWidth()*0.5f);
		this.num.setY(-this.num.getWidth()*0.5f);
		this.reward.addChild(this.num);
		
		SimpleLabel numText = new SimpleLabel(16777215, 1.35f, Align.center, "Helvetica Bold");
		numText.setText("+"+rewardSnails);
		numText.setY(-this.num.getHeight()*0.266f);
		this.num.addChild(numText);
		
		// Starts hidden at a tenth of its scale; update reveals it and grows it.
		this.num.setHidden(true);
		this.num.setScaleX(0.1f);
		this.num.setScaleY(0.1f);
		
		this.txtA.setText(Locals.getText("DG_PLAYSLOWREWARD_messageA"));
		this.txtB.setText(Locals.getText("DG_PLAYSLOWREWARD_messageB"));
		this.txtC.setText(Locals.getText("DG_PLAYSLOWREWARD_messageC"));
		this.txtD.setText(Locals.getText("DG_PLAYSLOWREWARD_messageD"));
		this.txtE.setText(Locals.getText("DG_PLAYSLOWREWARD_messageE"));
		
		this.txtA.setY(Math.round(this.height*0.5f-this.textTopVSpace));
		this.txtB.setY(Math.round(this.txtA.getY()-this.textVSpace));
		this.txtC.setY(Math.round(this.txtB.getY()-this.textVSpace));
		this.reward.setY(this.txtB.getY()-this.medBtnSizeY*2.6f);
		this.txtD.setY(Math.round(this.reward.getY()-this.textVSpace*3.33f));
		this.txtE.setY(Math.round(this.txtD.getY()-this.textVSpace));
		
		this.content.addChild(this.reward);
		this.content.addChild(this.txtA);
		this.content.addChild(this.txtB);
		this.content.addChild(this.txtC);
		this.content.addChild(this.txtD);
		this.content.addChild(this.txtE);
		
		this.txtA.setZPosition(1020);
		this.txtB.setZPosition(1020);
		this.txtC.setZPosition(1020);
		this.txtD.setZPosition(1020);
		this.txtE.setZPosition(1020);
		
		this.reward.setZPosition(1001);
		this.num.setZPosition(1003);
		numText.setZPosition(1004);
		
		Saves.push();
	}
	
	public void close()
	{
		this.num.removeAllChildren();
		this.reward.removeAllChildren();
		
		super.close();
	}
	
	public void update()
	{
		// The pre-decrement from 30 first goes negative on the 31st update, and every update after
		// that keeps easing the badge.
		if (--this.numCounter < 0)
		{
			// The sound plays only on the first reveal, because the badge is unhidden right after.
			if (this.num.getHidden())
				AudioController.playSound("star_coloured");
			this.num.setHidden(false);
			// Each step halves the gap to 0.8: 0.1 becomes 0.45, then 0.625, then 0.7125.
			this.num.setScaleX(0.5f*(this.num.getScaleX()+0.8f));
			this.num.setScaleY(this.num.getScaleX());
		}
		
		super.update();
	}
}
