/*
 * Shows a tall privacy dialog of 18 localised lines followed by Yes and No buttons. addText uses
 * t_pos as a moving cursor, so the buttons can only be placed after every line has been added;
 * update and close forward to both buttons before the base class.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Privacy_DontCollect extends SimplePopUp 
{
	public SimpleButton btnYes = new SimpleButton();
	public SimpleButton btnNo = new SimpleButton();
	public float t_pos = 0;
	
	public void prepare()
	{
		super.prepare();
		AudioController.playSound("dialogue_shown");
		
		this.setPlate(Consts.SCENE_HEIGHT*0.5f, Consts.SCENE_HEIGHT*0.95f);		
		
		this.btnYes.prepare("PrivacyDontCollectPopup_Yes", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, Locals.getText("DG_SHAREGRANTACCESS_btnYes"),  medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		this.btnNo.prepare("PrivacyDontCollectPopup_No", medBtnSizeX, medBtnSizeY, "popups_btn_continue", "popups_btn_continue_shadow", 1f, Locals.getText("DG_SHAREGRANTACCESS_btnNo"),  medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		
		this.t_pos = this.height*0.5f-this.textTopVSpace;
		// Keys run from message0 to message17, and index 1 is set in bold.
		for (int i = 0; i != 18; i++)
			this.addText(i);
		
		// After the loop, t_pos sits one step below the last line, so adding textVSpace back
		// measures the button gap from that line.
		this.btnYes.setY(t_pos+this.textVSpace-textBottomBigButtonVSpace);
		this.btnNo.setY(this.btnYes.getY()-this.medBtnSizeY-this.medBtnSizeY*0.33f);
		
		this.btnYes.atPopUp = true;
		this.btnNo.atPopUp = true;
		
		this.content.addChild(this.btnNo);
		this.content.addChild(this.btnYes);
		
		this.btnNo.setZPos(1002);
		this.btnYes.setZPos(1002);
		
		this.btnNo.textLabel.setZPosition(1020);
		this.btnYes.textLabel.setZPosition(1020);
	}
	
	public void addText(int i)
	{
		final SimpleLabel lbl = new SimpleLabel(5139106, 1F*Locals.textSizeF(), Align.center, (i == 1) ? "Helvetica Bold" : "Helvetica");
		lbl.setText(Locals.getText("DG_DONT_COLLECT_DATA_message"+i));
		lbl.setY(Math.round(this.t_pos));
		
		this.content.addChild(lbl);
		lbl.setZPosition(1020);
		
		// Moves the cursor down so the next call lands one line lower.
		this.t_pos -= this.textVSpace;
	}
	
	public void close()
	{
		this.btnYes.close();
		this.btnNo.close();
		
		super.close();
	}
	
	public void update()
	{
		this.btnYes.update();
		this.btnNo.update();
		
		super.update();
	}
}
