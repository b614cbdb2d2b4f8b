/*
 * Shows a small, game-pausing "please wait" plate with one bold line, and can remove itself from
 * the index after a set time in milliseconds.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_PleaseWait extends SimplePopUp 
{
	
	public final SimpleLabel txt = new SimpleLabel(5139106, 1.5f*Locals.textSizeF(), Align.center, "Helvetica Bold");
	/**
	 * A value of -1 means no timeout, so update never removes the pop-up.
	 */
	public double timeout = -1;
	
	public PopUp_PleaseWait(){}
	
	public PopUp_PleaseWait(double time){timeout = time;}
	
	public void prepare()
	{
		this.setName("pleaseWait");
		super.prepare(false);
		
		this.pauseGame = true;
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.18f);	
		
		this.content.addChild(this.txt);
		this.txt.setZPosition(1002);
		
		this.txt.setText(Locals.getText("DG_PLEASEWAIT_message"));
		// Must follow setText, because the shift uses the new text's height.
		this.txt.addY(-this.txt.getHeight()*0.5f);
	}
	
	public void update()
	{
		super.update();
		
		if (this.timeout == -1)
			return;
		
		// one frame at 60 fps, in milliseconds
		this.timeout -= 16.666666666666668;
		
		if (this.timeout < 0)
			Index.instance.removePopUp(this);
	}
}
