/*
 * A compact version of the video-not-ready dialog: it plays the dialogue sound, pauses the game,
 * shows the same header with only the first two message lines, drops the continue button and
 * requests a rewarded video fetch.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_RewardVideoNotReadyShort extends SimplePopUp 
{
	public final SimpleLabel txtA = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	
	public void prepare()
	{
		super.prepare();
		AudioController.playSound("dialogue_shown");
		
		this.pauseGame = true;
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.25f);	
		this.setHeader(Locals.getText("DG_VIDEONOTREADY_header"));
		
		this.dropContinueBtn();
		
		this.txtA.setText(Locals.getText("DG_VIDEONOTREADY_messageA"));
		this.txtB.setText(Locals.getText("DG_VIDEONOTREADY_messageB"));
		
		this.txtA.setY(Math.round(this.height*0.5f-this.textTopVSpace));
		this.txtB.setY(Math.round(this.txtA.getY()-this.textVSpace));
		
		this.content.addChild(this.txtA);
		this.content.addChild(this.txtB);
		
		this.txtA.setZPosition(1020);
		this.txtB.setZPosition(1020);
		
		// Fetching while the notice is shown means a later attempt may find a video already
		// loaded.
		HeyzapController.instance.fetchRewardVideo();
	}
}
