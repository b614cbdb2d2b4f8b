/*
 * Builds a notification-permission dialog with three centred message lines, a large emphasised Yes
 * button and a smaller No button stacked beneath them. prepare must run first: it sizes the plate,
 * localises all text, lays every element out top-down from the plate height and attaches each one
 * to the content node. update and close then forward to both buttons before the base class, so
 * each button's own animation and teardown run alongside the pop-up's.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Permissions extends SimplePopUp 
{
	
	public final SimpleLabel txtA = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtC = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleButton btnYes = new SimpleButton();
	public final SimpleButton btnNo = new SimpleButton();
	
	public void prepare()
	{
		super.prepare();
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.384f);	
		this.setHeader(Locals.getText("DG_NOTIFICATIONS_header"));
		
		// Ratio of large to medium button height, used to scale the medium text settings up for
		// the large button; for example, 90 over 60 gives 1.5, so the text size and offset grow by
		// half.
		final float bigScale = this.bigBtnSizeY/this.medBtnSizeY;
		
		this.btnYes.prepare("SharePermissionGranted", bigBtnSizeX, bigBtnSizeY, "popups_btn_notifications", "popups_btn_rate_shadow", 1f*bigScale, Locals.getText("DG_SHAREPERMISSION_btnYes"),  medBtnTSize*bigScale, 0f*bigScale, bigScale*medBtnTPosY, 16777215, "Helvetica", true);
		this.btnNo.prepare("AnyPopUpClose", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, Locals.getText("DG_SHAREPERMISSION_btnNo"),  medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		
		this.txtA.setText(Locals.getText("DG_SHAREPERMISSION_messageA"));
		this.txtB.setText(Locals.getText("DG_SHAREPERMISSION_messageB"));
		this.txtC.setText(Locals.getText("DG_SHAREPERMISSION_messageC"));
		
		this.txtA.setY(Math.round(this.height*0.5f-this.textTopVSpace));
		this.txtB.setY(Math.round(this.txtA.getY()-this.textVSpace));
		this.txtC.setY(Math.round(this.txtB.getY()-this.textVSpace));
		
		// Buttons hang below the last text line; No sits one large-button height plus a third of a
		// medium height under Yes.
		this.btnYes.setY(this.txtC.getY()-this.textBottomBigButtonVSpace);
		this.btnNo.setY(this.btnYes.getY()-this.bigBtnSizeY-this.medBtnSizeY*0.33f);
			
		this.btnYes.atPopUp = true;	
		this.btnNo.atPopUp = true;	
			
		this.btnYes.important = true;
		this.btnYes.importantWithScale = false;
		this.btnYes.importantRotationPower = 0.2f;
		
		this.content.addChild(this.txtA);
		this.content.addChild(this.txtB);
		this.content.addChild(this.txtC);
		
		this.content.addChild(this.btnNo);
		this.content.addChild(this.btnYes);
		
		
		this.btnNo.setZPos(1002);
		this.btnYes.setZPos(1002);
		
		this.btnNo.textLabel.setZPosition(1020);
		this.btnYes.textLabel.setZPosition(1020);
		this.txtA.setZPosition(1020);
		this.txtB.setZPosition(1020);
		this.txtC.setZPosition(1020);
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
