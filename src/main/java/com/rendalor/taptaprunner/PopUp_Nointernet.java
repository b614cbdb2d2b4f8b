/*
 * Shows a paused popup with a header and four centred message lines stacked downward, and drops
 * the continue button.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Nointernet extends SimplePopUp{
	
	public final SimpleLabel txtA = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica" );
	public final SimpleLabel txtB = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  );
	public final SimpleLabel txtC = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  );
	public final SimpleLabel txtD = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  );

	
	@Override
	public void prepare(){
		super.prepare();
 
		pauseGame = true;
		
				
		setPlate( Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.305f );
		setHeader( Locals.getText("DG_NOINTERNET_header") );
		dropContinueBtn();
		
		txtA.setText( Locals.getText("DG_NOINTERNET_messageA") );
		txtB.setText( Locals.getText("DG_NOINTERNET_messageB") );
		txtC.setText( Locals.getText("DG_NOINTERNET_messageC") );
		txtD.setText( Locals.getText("DG_NOINTERNET_messageD") );

		 
		// Places the first line textTopVSpace below the plate's top and each next line textVSpace
		// lower, rounding every y to a whole unit.
		txtA.setY( Math.round( (height*0.5f) - textTopVSpace ) );
		txtB.setY( Math.round( txtA.getY()-textVSpace ) );
		txtC.setY( Math.round( txtB.getY()-textVSpace ) );
		txtD.setY( Math.round( txtC.getY()-textVSpace ) );
	 
		
		 
		content.addChild( txtA );
		content.addChild( txtB );
		content.addChild( txtC );
		content.addChild( txtD );
		
		// Puts the text at z 1020, above the popup's other layers.
		txtA.setZPosition( 1020 );
		txtB.setZPosition( 1020 );
		txtC.setZPosition( 1020 );
		txtD.setZPosition( 1020 );
		
		

	}
	
	
}
