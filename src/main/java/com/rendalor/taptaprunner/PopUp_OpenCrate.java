/*
 * Offers to open a crate by watching a video. Set pet_id before prepare(), which removes that id
 * from RunersController.crates_fail_waits, asks whether the crate video is ready and lays out the
 * header, three text lines, a gift image and two buttons. btnWatch sends "OpenCrateWatchVideo"
 * with pet_id as paramInt, and btnLater uses "AnyPopUpClose". update() re-checks readiness every
 * 61 frames and makes the gift wobble while the video is ready.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;

public class PopUp_OpenCrate extends SimplePopUp{

	public SpriteNode img = new SpriteNode( TexturesController.get("popups_gift_b") );
	public float img_pos_y = 0;
	
	public SimpleLabel txtA = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica" );
	public SimpleLabel txtB = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  );
	public SimpleLabel txtC = new SimpleLabel( 0x4E6AA2,Locals.textSizeF()*1.00f,Align.center,"Helvetica"  );
	
	
	public SimpleButton btnWatch = new SimpleButton();
	public SimpleButton btnLater = new SimpleButton();
	
	
	public int pet_id = 1;
	public boolean video_is_ready = false;
	public int video_is_ready_update_counter = 0;
	
	public float anim_counter = 0;
	
	@Override
	public void prepare(){
		super.prepare();
		
		// убираем сундук из списка сундуков которые ждут
		if( RunersController.crates_fail_waits.contains( pet_id ) ){
			RunersController.crates_fail_waits.removeValue( pet_id );
		}
		
		video_is_ready = RunersController.crateVideoReady();
		AudioController.playSound( "dialogue_shown" );
		
 
		setPlate( Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.555f );
		// Ratio of big to medium button height, used to scale the medium text size and position
		// for the big button.
		float btnR = bigBtnSizeY/medBtnSizeY;
		
		setHeader( Locals.getText("DG_OPENCRATE_header") );
		
		txtA.setText( Locals.getText("DG_OPENCRATE_messageA") );
		txtB.setText( Locals.getText("DG_OPENCRATE_messageB") );
		txtC.setText( Locals.getText("DG_OPENCRATE_messageC") );

		btnWatch.prepare( "OpenCrateWatchVideo", bigBtnSizeX, bigBtnSizeY, "popups_btn_watchvideo", "popups_btn_rate_shadow", btnR, Locals.getText("DG_OPENCRATE_btnYes") , btnR*medBtnTSize, btnR*0f, medBtnTPosY*btnR, 0xffffff,"Helvetica", true  );
		btnWatch.paramInt = pet_id;

		btnLater.prepare( "AnyPopUpClose", medBtnSizeX, medBtnSizeY, "popups_btn_later", "popups_btn_continue_shadow", 1, Locals.getText("DG_OPENCRATE_btnNo"), medBtnTSize, 0, medBtnTPosY, 0xffffff, "Helvetica", true  );
		
		
		
		
		
		txtA.setY( Math.round( (height*0.5f) - textTopVSpace - textBottomBigButtonVSpace*2.25f ) );
		txtB.setY( Math.round( txtA.getY()-textVSpace ) );
		txtC.setY( Math.round( txtB.getY()-textVSpace ) );
		
		img.setHeight( Consts.SCENE_HEIGHT*0.159f ); 
		img.setWidth( img.getHeight() );
		img.setAnchorY( 0.2f );
		
		img.setX( 0 );
		// Subtracting (0.5 − 0.2)·height puts the image's centre at height/2 −
		// 1.75·textBottomBigButtonVSpace, even though the anchor sits at 0.2.
		img.setY( Math.round( (height*0.5f) - textBottomBigButtonVSpace*1.75f - img.getHeight()*( 0.5f-img.getAnchorY() ))  );
	
		// Base y that update adds the wobble's lift to.
		img_pos_y = img.getY();
		
		content.addChild( img );
		
		btnWatch.setY( Math.round( txtC.getY()-textBottomBigButtonVSpace ) );
		// Puts btnLater below btnWatch by one big button height plus a third of a medium one.
		btnLater.setY( Math.round( btnWatch.getY()-bigBtnSizeY-medBtnSizeY*0.33f ) );
		
		btnWatch.important = video_is_ready;
		btnWatch.importantWithScale = false;
		btnWatch.importantRotationPower = 0.2f;
		
		btnWatch.atPopUp = true;
		btnLater.atPopUp = true;
		
		content.addChild( txtA );
		content.addChild( txtB );
		content.addChild( txtC );
		
		content.addChild( btnLater );
		content.addChild( btnWatch );
		
		btnLater.setZPos( 1002f );
		btnWatch.setZPos( 1002f );
		
		
		btnLater.textLabel.setZPosition( 1020f );
		btnWatch.textLabel.setZPosition( 1020f );
		txtA.setZPosition( 1020f );
		txtB.setZPosition( 1020f );
		txtC.setZPosition( 1020f );
		
		img.setZPosition( 1019f );
		
	}
	
	
	@Override
	public void close(){
		btnWatch.close();
		btnLater.close();
		super.close();
	}
	

	
	@Override
	public void update(){
		
		btnWatch.update();
		btnLater.update(); 
		
		// The pre-increment lets the counter reach 61 before it resets, so readiness is polled
		// every 61 frames.
		if( ++video_is_ready_update_counter > 60 ) {
			video_is_ready = RunersController.crateVideoReady();
			video_is_ready_update_counter = 0;
		}
		
		
		btnWatch.important = video_is_ready;
		if( btnWatch.important == false ){
			anim_counter = 0;
		} else {
			anim_counter += 1.3f;
			
			// Wobble strength is 0.04 × clamp(2·sin(0.02c), 0, 1). With c rising 1.3 per frame,
			// the sine's period is about 242 frames, so the gift wobbles for about half of each
			// period and is still otherwise; full strength applies while the sine is at least 0.5.
			float scale_power = 0.04f * Math.min( 1,Math.max(0, MathUtils.sin( anim_counter*0.02f )*2 ) );
			
			
			
			// The x and y scales are a quarter-turn out of phase, giving a squash-and-stretch
			// within ±4%.
			img.setScaleX( 1 + ( MathUtils.sin( anim_counter * 0.2f ) * scale_power ) );
			img.setScaleY( 1 + ( MathUtils.cos( anim_counter * 0.2f ) * scale_power ) );
			 
			
			img.setRadRotation( MathUtils.sin( anim_counter * 0.1f )*scale_power  );
			 
			
			img.setX( ( ( -Consts.SCENE_HEIGHT*0.05f )*MathUtils.sin( anim_counter * 0.1f ) )*scale_power );
			
			// Lifts the image by 0.3 of its sideways offset, so it rises as it swings to either
			// side.
			img.setY( img_pos_y + 0.3f * Math.abs(img.getX()) );
		}
		
		
		super.update();
	}
	
	
	
}
