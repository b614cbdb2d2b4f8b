/*
 * Counts down 21 seconds at 60 updates each, showing the whole seconds remaining, then hides;
 * closing grants the free-snail amount.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_PleaseWait_FreeSnail extends SimplePopUp 
{
	
	public int counter = 60*21;
	public final SimpleLabel txt = new SimpleLabel(6934527, 4.0f, Align.center, "Helvetica Bold");
	
	public void prepare()
	{
		super.prepare(false);
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.33f);	
		this.setHeader("PLEASE WAIT");
		
		this.content.addChild(this.txt);
		this.txt.setZPosition(1002);
	}
	
	public void close()
	{
		super.close();
		BoostersController.addSnail(Consts.SHOP_SNAILS_FREE);
	}
	
	public void update()
	{
		this.counter--;
		// Integer division shows 20 on the first update (1259/60) and 0 during the final second.
		this.txt.setText(Integer.toString(this.counter/60));
		
		if (this.counter == 0)
			this.hide();
		
		super.update();
	}
}
