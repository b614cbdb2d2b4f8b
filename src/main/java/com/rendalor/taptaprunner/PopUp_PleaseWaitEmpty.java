/*
 * A named, game-pausing pop-up with a fully transparent background and no content.
 */
package com.rendalor.taptaprunner;

public class PopUp_PleaseWaitEmpty extends SimplePopUp 
{
	
	public void prepare()
	{
		this.bgAlphaMax = 0f;
		
		this.setName("pleaseWaitEmpty");
		super.prepare(false);
		
		this.pauseGame = true;
	}
}
