/*
 * Tells the player a rewarded video is not ready, using a game-pausing dialog with five message
 * lines, the first in bold, and a square video icon below them. It drops the continue button and,
 * as its last step, asks the ad controller to fetch a rewarded video so one may be loaded later.
 * Update and close come from the base class unchanged.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_RewardVideoNotReady extends SimplePopUp 
{
	public final SimpleLabel txtA = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica Bold");
	public final SimpleLabel txtB = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtC = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtD = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtE = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SpriteNode reward = new SpriteNode();
	
	public void prepare()
	{
		super.prepare();
		
		this.pauseGame = true;
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.47f);	
		this.setHeader(Locals.getText("DG_VIDEONOTREADY_header"));
		
		this.dropContinueBtn();
		
		this.txtA.setText(Locals.getText("DG_VIDEONOTREADY_messageA"));
		this.txtB.setText(Locals.getText("DG_VIDEONOTREADY_messageB"));
		this.txtC.setText(Locals.getText("DG_VIDEONOTREADY_messageC"));
		this.txtD.setText(Locals.getText("DG_VIDEONOTREADY_messageD"));
		this.txtE.setText(Locals.getText("DG_VIDEONOTREADY_messageE"));
		
		// Each line sits one textVSpace below the previous, starting a top margin under half the
		// plate height; rounding keeps the lines on whole units.
		this.txtA.setY(Math.round(this.height*0.5f-this.textTopVSpace));
		this.txtB.setY(Math.round(this.txtA.getY()-this.textVSpace));
		this.txtC.setY(Math.round(this.txtB.getY()-this.textVSpace));
		this.txtD.setY(Math.round(this.txtC.getY()-this.textVSpace));
		this.txtE.setY(Math.round(this.txtD.getY()-this.textVSpace));
		
        this.reward.set("popups_videoads_ready");
        // Placed 1.85 medium button heights under the last line; the width is set equal to the
        // height, so the icon is square whatever the sprite's proportions.
        this.reward.setY(this.txtE.getY()-this.medBtnSizeY*1.85f);
        this.reward.setHeight(Consts.SCENE_HEIGHT*0.159f);
        this.reward.setWidth(this.reward.getHeight());
		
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
		
		HeyzapController.instance.fetchRewardVideo();
	}
}
