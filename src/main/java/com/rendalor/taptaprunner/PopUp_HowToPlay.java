/*
 * Builds a paused help popup with two illustrated panels and their captions, and plays a looping
 * tap demo over them. prepare() returns early when content is null. Otherwise it sizes and places
 * every sprite relative to imgA and imgB, stacks them by z position, records where the pet starts
 * and resets the demo. update() runs updateAnim only once the plate's horizontal scale passes
 * 0.99. The demo keeps its state in the sprites' own position, rotation, alpha and hidden flag,
 * plus counterB, and resetAnimA puts that state back to the start of each loop.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;

public class PopUp_HowToPlay extends SimplePopUp{

	
	/**
	 * Gets imgA as its maskNode in prepare and holds pet and touchCircle; close disposes it before
	 * the superclass close.
	 */
	public final CropNode cropA = new CropNode();
	
	public final SpriteNode imgA = new SpriteNode(); 
	public final SpriteNode imgB = new SpriteNode();
	
	public final SimpleLabel textA = new SimpleLabel( 0x84DB2F,Locals.textSizeF()*0.825f,Align.center,"Helvetica Bold" );
	public final SimpleLabel textB = new SimpleLabel( 0xF9471D,Locals.textSizeF()*0.825f,Align.center,"Helvetica Bold" );
	
	public final SpriteNode handA = new SpriteNode();
	public final SpriteNode handB = new SpriteNode();
	public final SpriteNode touchCircle = new SpriteNode();
	public final SpriteNode redStop = new SpriteNode();
	public final SpriteNode badLine = new SpriteNode();
	public final SpriteNode badLineMask = new SpriteNode();
	public final SpriteNode pet = new SpriteNode();
	public final SpriteNode action = new SpriteNode();
	
	
	
	/**
	 * Filled from the pet's position at the end of prepare, and restored by resetAnimA at the
	 * start of each loop.
	 */
	public final Vector2 petStartPoint = new Vector2( 0,0 );
	/**
	 * Per-frame pet step while rising: 0.0015 and 0.0021 of scene height. When falling, the two
	 * parts are swapped and x is negated, which turns the path by 90 degrees.
	 */
	public final Vector2 petSpeedVector = new Vector2( Consts.SCENE_HEIGHT*0.0015f,Consts.SCENE_HEIGHT*0.0021f );
	/**
	 * How far the raised hand sits to the right of and below the touch point, which is 2% of scene
	 * height.
	 */
	public final float handATapShift = Consts.SCENE_HEIGHT*0.02f;
	
	
	@Override
	public void prepare(){
		if( content == null ) return;
		super.prepare();

		pauseGame = true;
		
		setPlate( Consts.SCENE_HEIGHT*0.5f, Consts.SCENE_HEIGHT*0.725f );
		setHeader( Locals.getText("DG_HOWTOPLAY_header") );
		dropContinueBtn();
		
		textA.setText( Locals.getText("DG_HOWTOPLAY_messageA") );
		textB.setText( Locals.getText("DG_HOWTOPLAY_messageB") );
		
		imgA.set( "popups_help_good" );
		imgB.set( "popups_help_bad" );
		handA.set( "popups_help_hand" );
		handB.set( "popups_help_hand" );
		touchCircle.set( "popups_help_tap" );
		redStop.set( "popups_help_stop" ); 
		pet.set( "popups_help_pet" ); 
		action.set( "popups_help_action" );
		badLine.set( "popups_help_bad_line" );
		badLineMask.set( "popups_plate_main" );
		
	
		
		 
		imgA.setWidth( Consts.SCENE_HEIGHT * 0.386f );
		imgB.setWidth( imgA.getWidth() );
		
		// Keeps the texture's aspect ratio. For example, a width of 0.386H on a 400x300 texture
		// gives a height of 0.2895H.
		imgA.setHeight( imgA.getWidth() * imgA.originalHeight / imgA.originalWidth  );
		imgB.setHeight( imgB.getWidth() * imgB.originalHeight / imgB.originalWidth  );
		
		imgA.setAnchorX( 0.5f );
		imgA.setAnchorY( 1f );
		
		imgB.setAnchorX( 0.5f );
		imgB.setAnchorY( 1f );
		
		touchCircle.setWidth( Consts.SCENE_HEIGHT*0.159f );
		touchCircle.setHeight( touchCircle.getWidth() );
		
		handA.setWidth( Consts.SCENE_HEIGHT * 0.1f );
		handA.setHeight( handA.getWidth() );
		handB.setWidth( handA.getWidth() );
		handB.setHeight( handA.getWidth() );
		
		redStop.setWidth( handA.getWidth() );
		redStop.setHeight( handA.getWidth() );
		
		pet.setWidth( Consts.SCENE_HEIGHT*0.07122f );
		pet.setHeight( pet.getWidth() );
		action.setWidth( Consts.SCENE_HEIGHT*0.053f );
		action.setHeight( action.getWidth() );
		
		badLine.setWidth( imgB.getWidth() * 0.645951f );
		badLine.setHeight( badLine.getHeight() * 0.645951f );
		
		badLineMask.setWidth( badLine.getWidth() );
		badLineMask.setHeight( badLine.getHeight() );
		
		badLineMask.setAnchorX( 0 );
		badLineMask.setAnchorY( 0.5f );
		
		
		// Puts the anchor 0.0845 in from the left and top edges, so the point placed on the touch
		// circle lies near the image's top-left corner rather than its centre.
		handA.setAnchorX( 0.0845f );
		handA.setAnchorY( 1f-0.0845f );
		
		handB.setAnchorX( 0.0845f );
		handB.setAnchorY( 1f-0.0845f );
		
		 
		 
		// With anchor Y at 1 these set the panels' top edges, and every later offset is a fraction
		// of a panel's height measured down from its top.
		imgA.setY( Consts.SCENE_HEIGHT*0.26f );
		imgB.setY( -Consts.SCENE_HEIGHT*0.11f );
		
		textA.setY( imgA.getY()+ Consts.SCENE_HEIGHT*0.005f );
		textB.setY( imgB.getY()+ Consts.SCENE_HEIGHT*0.005f );
		
		action.setX( imgA.getX()+imgA.getWidth()*0.341f );
		action.setY( imgA.getY()-imgA.getHeight()*0.518f );
		
		
		// Puts the touch point left of imgA's centre by 27% of its width and 77% of its height
		// below its top.
		touchCircle.setX(  imgA.getX()-imgA.getWidth()*0.27f  );
		touchCircle.setY( imgA.getY()-imgA.getHeight()*0.77f  );
		
		handA.setX( touchCircle.getX() );
		handA.setY( touchCircle.getY() );
		
		redStop.setX( imgB.getX() );
		redStop.setY( imgB.getY()-imgB.getHeight()*0.5f );

		handB.setX(  imgB.getX()+imgB.getWidth()*0.32f  );
		handB.setY(  redStop.getY()  );
		
		badLine.setX( redStop.getX() );
		badLine.setY( redStop.getY() );
		
		badLineMask.setX( badLine.getX()-badLine.getWidth()*0.5f  );
		badLineMask.setY( badLine.getY() );
		
		pet.setX( imgA.getX()+imgA.getWidth()*0.15f );
		pet.setY( imgA.getY()-imgA.getHeight()*0.925f );
		
		 
		
		
		content.addChild( imgA );
		content.addChild( imgB );
		content.addChild( textA );
		content.addChild( textB );
		
		 
		
		cropA.maskNode = imgA;
		content.addChild( cropA );
		
		cropA.addChild( pet );
		cropA.addChild( touchCircle );
		
		content.addChild( badLine );
		
		content.addChild( handA ); 
		content.addChild( handB ); 
		
		content.addChild( action );
		content.addChild( redStop );
		
		
		
		
		
		// Sets the stacking order: panels and captions at 1001, action at 1002, crop, touch circle
		// and badLine at 1003, pet and hands at 1004, and redStop at 10000, above all of them.
		imgA.setZPosition( 1001f );
		imgB.setZPosition( 1001f );
		textA.setZPosition( 1001f );
		textB.setZPosition( 1001f );
	
		
		action.setZPosition( 1002f );
		
		cropA.setZPosition( 1003f );
		pet.setZPosition( 1004f );
		touchCircle.setZPosition( 1003f );
		badLine.setZPosition( 1003f );
		handA.setZPosition( 1004f );
		handB.setZPosition( 1004f );
		redStop.setZPosition( 10000f );
		

		 
		// Must run after the pet has been positioned, because resetAnimA returns the pet to this
		// point.
		petStartPoint.x = pet.getX(); 
		petStartPoint.y = pet.getY(); 
		
		
	
		// resetAnimA depends on petStartPoint, which is filled in just above.
		resetAnimA();
		resetAnimB();

	}
	
	@Override
	public void close(){
		cropA.dispose();
		super.close();
	}
	
	
	@Override
	public void update(){
		if( plate == null ) return;
		// The demo stays frozen until the plate's horizontal scale goes above 0.99.
		if( plate.getScaleX() > 0.99f ) updateAnim();
		super.update();
	}
	

	/**
	 * Puts the pet back at its start, invisible and upright. It also hides the touch circle at
	 * scale 0.1 with full alpha, which re-arms the one-shot tap sound, and moves the hand to its
	 * raised offset.
	 */
	private void resetAnimA(){
		pet.setX( petStartPoint.x );
		pet.setY( petStartPoint.y );
		pet.setAlpha( 0f );
		pet.setRotation( 0f );
		
		handA.setRotation( 0f );
		action.setHidden( false );
		
		touchCircle.setHidden( true );
		touchCircle.setScaleX( 0.1f );
		touchCircle.setScaleY( touchCircle.getScaleX() );
		touchCircle.setAlpha( 1f );
		
		handA.setX( touchCircle.getX() + handATapShift );
		handA.setY( touchCircle.getY() - handATapShift );
	}
	
	
	private void updateAnim(){
		
		// The tap window is a pet y between action.y − 0.4·action height and action.y + 0.1·action
		// height. Outside it, the hand moves halfway toward the raised point each frame and its
		// rotation halves toward 0.
		if( ( pet.getY() < action.getY()-action.getHeight()*0.4f ) || ( pet.getY() > action.getY()+action.getHeight()*0.1f ) ){
			// hand raised
			
			handA.setX( (handA.getX()+touchCircle.getX()+handATapShift )*0.5f );
			handA.setY( (handA.getY()+touchCircle.getY()-handATapShift )*0.5f );
			handA.setRotation( handA.getRotation()*0.5f );
		} else {
			// tap
			
			// play the tap sound once, when the circle appears
			if( touchCircle.getHidden() ){
				AudioController.playSound( "turn" );
			}
			
			
			
			// Each frame closes half the remaining gap. For example, a gap of 0.02H becomes 0.01H
			// and then 0.005H.
			handA.setX( (handA.getX()+touchCircle.getX() )*0.5f );
			handA.setY( (handA.getY()+touchCircle.getY() )*0.5f );
			// 0.174532925 rad is 10 degrees, so the hand tilts toward 10 degrees while pressing.
			handA.setRadRotation( (handA.getRadRotation()+0.174532925f )*0.5f );
			touchCircle.setHidden( false );
		}
		
		if( touchCircle.getHidden() == false ){
			// The circle grows by 0.04 per frame from 0.1 and is capped at 3. It reaches 0.82
			// after 18 frames, and from then on its alpha is multiplied by 0.85 every frame.
			touchCircle.setScaleX( Math.min( 3,touchCircle.getScaleX()+0.04f)  );
			touchCircle.setScaleY( touchCircle.getScaleX() );
			
			if( touchCircle.getScaleX() >= 0.8f ){
				touchCircle.setAlpha( touchCircle.getAlpha() * 0.85f );
			}
		}
		
		
		
		// The flight branch runs while the pet is upright and left of action.x + 0.075·action
		// width. Once its rotation becomes nonzero, every frame takes the falling branch until the
		// reset.
		if( ( pet.getRotation() == 0 ) && ( pet.getX() < action.getX()+action.getWidth()*0.075f ) ){
			// polet
			pet.addX( petSpeedVector.x );
			pet.addY( petSpeedVector.y );
			
			
			// Alpha eases halfway toward 1 each frame, starting from the 0 set by the reset.
			pet.setAlpha( (pet.getAlpha()+1f)*0.5f );
		
			// On reaching the action point, action's alpha drops to 0 and the rotation becomes (0
			// + 90)/2 = 45. Because 45 is nonzero, the next frame takes the falling branch.
			if( pet.getX() >= action.getX()+action.getWidth()*0.075f ){
				// udar
				action.setAlpha( 0f );
				pet.setRotation( (pet.getRotation()+90.0f )*0.5f );
			} else {
				action.setAlpha( (action.getAlpha()+1f)*0.5f );
			}
		} else {
			// padaem
			pet.addX( -petSpeedVector.y );
			// While falling, the pet moves by (−0.0021H, +0.0015H) each frame.
			pet.addY( petSpeedVector.x );
			
			// Eases the rotation halfway toward HALF_PI each frame.
			pet.setRadRotation( (pet.getRadRotation()+MathUtils.HALF_PI )*0.5f );
			
			
			// The loop restarts once the pet rises 0.6 of its height above imgA's top edge.
			if( pet.getY() > imgA.getY() + pet.getHeight() * 0.6f  ){
				resetAnimA();
			}
		}
		
		
		
		
		counterB++;
		// Pulses redStop's alpha between 0.8 and 1.0, with a period of about 63 frames (2π / 0.1).
		redStop.setAlpha( 0.90f+0.1f*MathUtils.cos( counterB*0.1f ) );
		
	}

	/**
	 * Frame counter for redStop's pulse, incremented on each animated frame.
	 */
	public int counterB = 0;
	private void resetAnimB(){
		
	}
	
	
}
