/*
 * Shown once the other-worlds check is offered. prepare() sets Vars.worldOthersChecked, plays the
 * dialogue sound, and lays out two text lines, a tilted cup and one pulsing big button that sends
 * "CheckNewWorldUnlocked". close and update pass to the button before the superclass.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class PopUp_OtherWorlds extends SimplePopUp{

	public SimpleLabel txtA = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica" ); 
	public SimpleLabel txtB = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  ); 
	
	public SpriteNode cup = new SpriteNode();
	public SimpleButton btnGoWB = new SimpleButton();
	
	@Override
	public void prepare(){
		super.prepare();
		
		 
		Vars.worldOthersChecked = true;
		AudioController.playSound( "dialogue_shown" );
		
		 
		
		
		
		setPlate( Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.46f );
		setHeader( Locals.getText("DG_WORLDSCHECK_header") );
		
		float btnScale = bigBtnSizeY/medBtnSizeY;
		
		btnGoWB.prepare( "CheckNewWorldUnlocked", bigBtnSizeX, bigBtnSizeY, "popups_btn_w0", "popups_btn_rate_shadow", btnScale, Locals.getText("DG_WORLDSCHECK_btnCheck") , btnScale*medBtnTSize, btnScale*0f, medBtnTPosY*btnScale, 0xffffff,"Helvetica", true  );
		
		
		cup.set( "popups_worldunlocked_cup" );  
		cup.setWidth( Consts.SCENE_HEIGHT*0.15f );
		cup.setHeight( cup.getWidth() );
		// Tilts the cup by −24 degrees, converted to radians.
		cup.setRadRotation( -24*MathUtils.degRad );
		
		txtA.setText( Locals.getText("DG_WORLDSCHECK_messageA") );
		txtB.setText( Locals.getText("DG_WORLDSCHECK_messageB") );
		
		txtA.setY( Math.round(  (height*0.5f) - textTopVSpace - textVSpace*0 ) );
		txtB.setY( Math.round(  txtA.getY()-textVSpace ) );
		
		// Puts the cup 0.12 of scene height below the second text line.
		cup.setY( txtB.getY()-Consts.SCENE_HEIGHT*0.12f );
		
		// Places the button below txtB by the big-button gap, 1.2 text lines and the cup's width,
		// so it sits beneath the cup.
		btnGoWB.setY( txtB.getY()-textBottomBigButtonVSpace-textVSpace*1.2f-cup.getWidth() );
		
		btnGoWB.atPopUp = true;
		btnGoWB.important = true;
		btnGoWB.importantScalePower = 0.15f;
		btnGoWB.importantRotationPower = 0.2f;
		
		
		content.addChild( txtA );
		content.addChild( txtB );
		content.addChild( cup );
	 
		content.addChild( btnGoWB ); 
	
		btnGoWB.setZPos( 1002f );
		btnGoWB.textLabel.setZPosition( 1020f );
		
		txtA.setZPosition( 1020f );
		txtB.setZPosition( 1020f );
		// At z 1000 the cup sits under the button (1002) and the text (1020).
		cup.setZPosition( 1000f );
		

	}

	
	
	@Override
	public void close(){
		btnGoWB.close();
		 
		super.close();
	}
	
	@Override
	public void update(){ 
		btnGoWB.update();
		super.update();
	}
	
}
