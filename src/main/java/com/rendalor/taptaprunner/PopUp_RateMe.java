/*
 * Builds a rate-the-game dialog with three message lines and three stacked buttons: a large
 * emphasised Rate button, then Later and Never at medium size. prepare must run before update or
 * close, which forward to all three buttons before the base class so each button's own animation
 * and teardown run too.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_RateMe extends SimplePopUp 
{
	
	public final SimpleLabel txtA = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtB = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleLabel txtC = new SimpleLabel(5139106, 1*Locals.textSizeF(), Align.center, "Helvetica");
	public final SimpleButton btnRate = new SimpleButton();
	public final SimpleButton btnLater = new SimpleButton();
	public final SimpleButton btnNever = new SimpleButton();
	
	public void prepare()
	{
		super.prepare();
		
		this.setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.457f);	
		this.setHeader(Locals.getText("DG_RATEUS_header"));
		
		// Scales the medium text settings up for the large Rate button; with a large height of 90
		// and a medium height of 60, the factor is 1.5.
		final float bigScale = this.bigBtnSizeY/this.medBtnSizeY;
		
		this.btnRate.prepare("RateMe_Rate", bigBtnSizeX, bigBtnSizeY, "popups_btn_rate", "popups_btn_rate_shadow", 1f*bigScale, Locals.getText("DG_RATEUS_btnRate"),  medBtnTSize*bigScale, 0f*bigScale, bigScale*medBtnTPosY, 16777215, "Helvetica", true);
		this.btnLater.prepare("RateMe_Later", medBtnSizeX, medBtnSizeY, "popups_btn_later", "popups_btn_continue_shadow", 1f, Locals.getText("DG_RATEUS_btnLater"),  medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		this.btnNever.prepare("RateMe_Never", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow", 1f, Locals.getText("DG_RATEUS_btnNever"),  medBtnTSize, 0f, medBtnTPosY, 16777215, "Helvetica", true);
		
		this.txtA.setText(Locals.getText("DG_RATEUS_messageA"));
		this.txtB.setText(Locals.getText("DG_RATEUS_messageB"));
		this.txtC.setText(Locals.getText("DG_RATEUS_messageC"));
		
		// Lines start a top margin below half the plate height and step down by textVSpace,
		// rounded to whole units.
		this.txtA.setY(Math.round(this.height*0.5f-this.textTopVSpace));
		this.txtB.setY(Math.round(this.txtA.getY()-this.textVSpace));
		this.txtC.setY(Math.round(this.txtB.getY()-this.textVSpace));
		
		this.btnRate.setY(this.txtC.getY()-this.textBottomBigButtonVSpace);
		// Later sits one large-button height plus a third of a medium height below Rate.
		this.btnLater.setY(this.btnRate.getY()-this.bigBtnSizeY-this.medBtnSizeY*0.33f);
		// The 1.33 factor equals one medium height plus the same third-height gap, so both gaps
		// between buttons match.
		this.btnNever.setY(this.btnLater.getY()-this.medBtnSizeY*1.33f);
		
		this.btnRate.atPopUp = true;		
		this.btnLater.atPopUp = true;		
		this.btnNever.atPopUp = true;		
		
		// Only Rate gets the emphasis effect, with rotation power 0.2 and scaling turned off.
		this.btnRate.important = true;
		this.btnRate.importantWithScale = false;
		this.btnRate.importantRotationPower = 0.2f;
		
		this.content.addChild(this.txtA);
		this.content.addChild(this.txtB);
		this.content.addChild(this.txtC);
		
		this.content.addChild(this.btnNever);
		this.content.addChild(this.btnLater);
		this.content.addChild(this.btnRate);
		
		this.btnNever.setZPos(1002);
		this.btnLater.setZPos(1002);
		this.btnRate.setZPos(1002);
		
		this.btnNever.textLabel.setZPosition(1020);
		this.btnLater.textLabel.setZPosition(1020);
		this.btnRate.textLabel.setZPosition(1020);
		
		this.txtA.setZPosition(1020);
		this.txtB.setZPosition(1020);
		this.txtC.setZPosition(1020);
	}
	
	public void close()
	{
		this.btnRate.close();
		this.btnLater.close();
		this.btnNever.close();
		
		super.close();
	}
	
	public void update()
	{
		this.btnRate.update();
		this.btnLater.update();
		this.btnNever.update();
		
		super.update();
	}
}
