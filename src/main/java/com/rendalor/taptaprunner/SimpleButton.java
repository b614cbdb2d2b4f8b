/*
 * A scene2d button that builds its own child nodes and then animates them from a per-frame update.
 * The prepare overloads all funnel into one private prepare, which adds a shadow sprite, a main
 * sprite inside the animation node mc, an optional label and an addon node, then installs a touch
 * listener. update eases the whole button toward its show or hide transform, runs the attention
 * shake while important, and eases the main image and shadow toward shared targets. Touches pass
 * through ignoring(); a release that still lies inside the hit box copies the param fields into
 * ButtonsController and runs doAction(action). close drops children and the listener, so prepare
 * must run again before reuse.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

/**
 * Simple button object class
 */

public class SimpleButton extends Node {
	
	// lable animated text render
	public boolean isSlowLabel = true;
	
	/**
	 * Target scale of the main image and shadow while pressed; 0.95 shrinks them by 5%.
	 */
	public float touchScale = 0.95f;
	/**
	 * Fraction of the resting shadow offset used while pressed, e.g. a resting offset of (10, -10)
	 * becomes (3, -3), so the button appears to sink.
	 */
	public final float touchShadowShiftF = 0.3f;
	/**
	 * These three values are copied into ButtonsController's static fields just before doAction
	 * runs.
	 */
	public int paramInt = 0;
	public String paramString = "";
	public boolean paramBool = false;
	
	// is ready
	public boolean ready = false;
	/**
	 * Decides whether update eases toward the show or the hide transform; while false, touches are
	 * ignored.
	 */
	public boolean shown = true; // shown by default
	
	public boolean touchAtButton = false;
	/**
	 * Added to both width and height of the hit box, so 20 widens each side by 10.
	 */
	public float additionalTouchArea = 0;
	
	// nodes
	public final Node mc = new Node(); // for animations
	public final Node addon = new Node(); // addon spriteNode
	/**
	 * Hit box size and sprite size; a 0 side is derived from the image in prepare.
	 */
	public float width = 0, height = 0;
	public String imgMSpriteName  = "";
	/**
	 * When true, sprites are loaded with an "_a" (active) or "_l" (locked) suffix on
	 * imgMSpriteName.
	 */
	public boolean withLockedState = false;
	public SpriteNode imgM = null;
	public SpriteNode imgS = null;
	public SimpleLabel textLabel = null;
	/**
	 * Active text (A) and locked text (L); a stored "~" is never replaced by setText.
	 */
	public String textInLableA = "";
	public String textInLableL = "";//for set text
	
	// states
	public float showAlpha = 1f, showScale = 1f; // show transforms
	/**
	 * Base scales that every eased scale is multiplied by.
	 */
	public final float scaleXF = 1f, scaleYF = 1f; // default scale const
	public float hideAlpha = 1f, hideScale = 1f; // hide transforms
	public String action = "";
	public boolean withShowTransform = false; // allow show transform
	public boolean withHideTransform = false; // allow hide transform
	public boolean locked = false;
	/**
	 * Base z; shadow uses it, imgM +1, addon +2, label +10.
	 */
	public float zPos = 100f;
	
	// shadow positioning
	public float shadowX = 0f, shadowY = 0f;
	public float shadowTargetX = 0f, shadowTargetY = 0f;
	// shake
	public float mainTargetScale = 1f;
	public float mainTargetRotation = 0f;
	public boolean important = false; // shake button to draw attention
	public final boolean importantWithRotation = true; // add also rotation
	public boolean importantWithScale = true; // with scale shaking
	public boolean importantWithSound = true; // with shake sound
	public float importantRotationPower = 1;
	public float importantScalePower = 1;
	/**
	 * Phase of the slow sine that gates the shake on and off; setShowTransform seeds it from the
	 * show x.
	 */
	public float importantVisibilityCounter = 0; // for show\hide transforms
	/**
	 * Frames since the current shake burst started; held at 0 while the gate is closed, so each
	 * burst starts at 1.
	 */
	public float importantCounter = 0; // start and reset timer
	/**
	 * Counts bursts started while shown; reset every frame the button is not shown, so the sound
	 * plays once per showing.
	 */
	public int importantWasCounter = 0; // shakes started while shown
	
	// special
	public boolean atPopUp = false;
	public boolean lockOnTap = false;
	/**
	 * Frames during which taps are ignored after a click; update counts lockOnTapCounter down by
	 * one per frame.
	 */
	public int lockOnTapLockTime = 30; // on tap lock for time frames
	public int lockOnTapCounter = 0; // current lock timer

	/**
	 * Receives reset, update and close calls with this button.
	 */
	public final SimpleButton_SunRays sunRays = new SimpleButton_SunRays();
	
	/**
	 * Recomputed every update: true when both x and y lie within 1% of SCENE_HEIGHT of the show
	 * position.
	 */
	public boolean nearShowPos = false;
	
	/**
	 * Every public overload forwards to the private prepare; "~" as the label text means no label
	 * is created, and 0xffffff is white.
	 */
	public void prepare(String _action, float _width, float _height, TextureRegion _imgM) {
		prepare(_action, _width, _height, "", "", 1f, "~", 1f, 0f, 0f, 0xffffff, Consts.BTN_M_TFONT, false, false, "", false, _imgM, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name) {// not need non locked state
		prepare(_action, _width, _height, _name, "", 1f, "~", 1f, 0f, 0f, 0xffffff, Consts.BTN_M_TFONT, false, false, "", false, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, boolean _addonOnImg) {// not need non locked state and lable
		prepare(_action, _width, _height, _name, sName, 1f, "~", 1f, 0f, 0f, 0xffffff, Consts.BTN_M_TFONT, false, false, "", _addonOnImg, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, String _locName, 
			float lableScale, int lableColor, float lableShiftX, float lableShiftY, String lableFont, boolean _addonOnImg, boolean lableInImage) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, lableInImage, false, "", _addonOnImg, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, float _shadowWMulti, String _locName, float lableScale, float lableShiftX, float lableShiftY, String lableFont) {
		prepare(_action, _width, _height, _name, sName, _shadowWMulti, _locName, lableScale, lableShiftX, lableShiftY, 16777215, lableFont, false, false, "", false, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, String _locName, float lableScale, int lableColor, float lableShiftX, float lableShiftY, String lableFont) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, false, false, "", false, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, 
			String _locName, String _locationNameL, float lableScale, int lableColor, float lableShiftX, float lableShiftY, String lableFont, boolean _addonOnImg) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, false, _addonOnImg, _locationNameL, false, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, String _locName, float lableScale, int lableColor, String lableFont, 
			String _align, String _alignTextByTextTop, boolean nothing, float _max_label_width) {
		// Passes the current withLockedState field as useLockParts, so these overloads keep
		// whatever that field held before the call.
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, 0f, 0f, lableColor, lableFont, false, withLockedState, "", false, null, _align, _alignTextByTextTop, _max_label_width);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, String _locName, float lableScale, int lableColor, String lableFont, 
			String _align, String _alignTextByTextTop, boolean lableInImage, float _max_label_width, boolean _addonOnImg) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, 0f, 0f, lableColor, lableFont, lableInImage, withLockedState, "", _addonOnImg, null, _align, _alignTextByTextTop, _max_label_width);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, String _locName, float lableScale, float lableShiftX, float lableShiftY, 
			int lableColor, String lableFont, String _align, String _alignTextByTextTop, boolean _addonOnImg) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, false, withLockedState, "", _addonOnImg, null, _align, _alignTextByTextTop, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, String _locName, float lableScale, float lableShiftX, float lableShiftY, 
			int lableColor, String lableFont, String _align, String _alignTextByTextTop, boolean _addonOnImg, boolean lableInImage) {
		prepare(_action, _width, _height, _name, sName, 1f, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, lableInImage, withLockedState, "", _addonOnImg, null, _align, _alignTextByTextTop, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, String sName, float _shadowWMulti) {
		prepare(_action, _width, _height, _name, sName, _shadowWMulti, "~", 1f, 0f, 0f, 0xffffff, Consts.BTN_M_TFONT, false, false, "", true, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, float _shadowWMulti, String _locName, float lableScale, 
			float lableShiftX, float lableShiftY, int lableColor, String lableFont, boolean isCenterLabels) {
		prepare(_action, _width, _height, _name, sName, _shadowWMulti, _locName, lableScale, lableShiftX, lableShiftY, lableColor, lableFont, isCenterLabels, false, "", false, null, null, null, null);
	}
	
	public void prepare(String _action, float _width, float _height, String _name, 
			String sName, float _shadowWMulti, String _locName, float lableScale, 
			float lableShiftX, float lableShiftY, int lableColor, String lableFont, 
			boolean isCenterLabels, boolean useLockParts, String _locationNameL, boolean _addonOnImg) {
		prepare(_action, _width, _height, _name, sName, _shadowWMulti, _locName, lableScale
				, lableShiftX, lableShiftY, lableColor, lableFont, isCenterLabels, 
				useLockParts, _locationNameL, _addonOnImg, null, null, null, null);
	}
	
	/**
	 * Performs the whole build; it adds children and a listener without removing old ones, so a
	 * second call needs close first.
	 */
	private void prepare(String _action, float _width, float _height, String _name, 
			String sName, float _shadowWMulti, String _locName, float lableScale, 
			float lableShiftX, float lableShiftY, int lableColor, String lableFont, 
			boolean isCenterLabels, boolean useLockParts, String _locationNameL, 
			boolean _addonOnImg, TextureRegion _imgM, String _align, String _alignTextByTextTop, Float _max_label_width) {
		action = _action;
		withLockedState = useLockParts;
		textInLableA = _locName;
		textInLableL = _locationNameL;

		width = _width;
		height = _height;

		if(width == 0 || height == 0){
			// The image is needed only to fill in a missing side; a given region takes precedence
			// over the named sprite.
			TextureRegion texture = _imgM != null ? _imgM : TexturesController.getSprite(_name);
		
			if(width == 0){
				// The missing side is taken from the image's aspect ratio, e.g. height 100 with a
				// 200x50 region gives width 400. If both sides are 0, both stay 0.
				width = (height * texture.getRegionWidth()) / texture.getRegionHeight();
			}
			if(height == 0){
				height = (width * texture.getRegionHeight()) / texture.getRegionWidth();
			}
		}
		
		// shadows
		Vector2 shadowShift = Consts.GUI_SHADOW_SHIFT;
		// Shadow offset is the global GUI shift scaled per button, e.g. a multiplier of 2 doubles
		// it.
		shadowX = shadowShift.x * _shadowWMulti;
		shadowY = shadowShift.y * _shadowWMulti;
		shadowTargetX = shadowX;
		shadowTargetY = shadowY;
		mainTargetScale = 1f;
		lockOnTapCounter = 0;
		
		// The shadow is added to this node, not to mc, starts at the target offset and is drawn at
		// alpha 0.1.
		if(!sName.equals("")){
			imgS = new SpriteNode();
			imgS.setSprite( TexturesController.getSprite(sName) );
			imgS.setWidth(width);
			imgS.setHeight(height);
			imgS.setX(shadowTargetX);
			imgS.setY(shadowTargetY);
			imgS.setAlpha(0.1f);
			addChild(imgS);
		}
		
		if( !_name.equals("") ){
			imgMSpriteName = _name;
			
			imgM = new SpriteNode();
			// With locked parts, the active variant is loaded first; updateLockState below swaps
			// it if the button is locked.
			if(withLockedState){
				imgM.set(imgMSpriteName + "_a");
			}else{
				imgM.set(imgMSpriteName);
			}
			
			imgM.setWidth(width);
			imgM.setHeight(height);
			
			mc.addChild(imgM);
		} else if (_imgM != null) {
			imgM = new SpriteNode();
			imgM.setTexture(_imgM);
			imgM.setSize(width, height);
			mc.addChild(imgM);
		}
		
		addChild(mc);
		
		if( !_locName.equals("~") ){
			// create text label
			Color labelColor = new Color();
			// rgb888ToColor fills only r, g and b, so alpha is set separately.
			Color.rgb888ToColor(labelColor, lableColor);
			labelColor.a = 1.0f;//apply alpha
			
			// Label scale is 1.5 times the requested scale, centre-aligned horizontally.
			textLabel = new SimpleLabel(labelColor, 1.5f*lableScale, Align.center, lableFont, isSlowLabel);
			
			// vertical alignment of the text
			if (textLabel.slowLabel != null && _alignTextByTextTop != null && !_alignTextByTextTop.equals("Baseline")) {
				if (_alignTextByTextTop.equals("Center")) textLabel.slowLabel.vAlign = Align.center;
				else textLabel.slowLabel.vAlign = Align.top;
			}
			
			textLabel.setText(_locName);
			textLabel.setPosition(lableShiftX, lableShiftY);
			
			// Only shrinks: a max width of 200 with a measured width of 250 gives scale 0.8;
			// narrower labels keep their scale.
			if (_max_label_width!=null) {// shrink label to fit the max width
				float _max_width = _max_label_width.floatValue();
				float curWidth = textLabel.calculateAccumulatedFrame().width;
				if (curWidth>_max_width) {
					textLabel.setScale(_max_width/curWidth);
				}
			}
			
			// Attached to imgM, the label follows imgM's shake scale and rotation; otherwise it
			// sits in mc, unaffected by them.
			if(isCenterLabels && imgM!=null) imgM.addChild(textLabel);
			else mc.addChild(textLabel);
		}
		
		// update lock state if set to locked
		if(withLockedState){
			updateLockState();
		}
		// Set before setZPos and the listener, since setTouchAtButton and ignoring both check
		// ready.
		ready = true;
		
		// attach addon to parent:
		if(_addonOnImg && imgM!=null) imgM.addChild(addon);
		else addChild(addon);

		// set z pos
		setZPos(zPos);
		
		// not touched by default
		touchAtButton = false;
		
		// In scene2d a listener gets touchUp and touchDragged only after its touchDown returned
		// true. touchesBegan also returns true while ignoring, so an inactive button still
		// swallows the touch and stops the event.
		addListener(new InputListener() {
	      public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
	    	  if (touchesBegan(x, y)) {
	    		  // touches in button
	    		  event.stop();
	    		  return true;
	    	  }
	    	  return false;
	      }
	      public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
	    	  touchesEnded();
	      }
	      public void touchDragged (InputEvent event, float x, float y, int pointer) {
	    	  touchesMoved(x, y);
	      }
	    });
	}
	
	/**
	 * A negative x scale mirrors the shadow offset; each negative call flips the sign again, so
	 * two such calls restore it.
	 */
	@Override
	public void setScaleX(float _scaleX) {
		if( _scaleX<0 ){
			shadowTargetX = -shadowTargetX;
			shadowX = -shadowX;
			if(imgS!=null) imgS.setX(shadowTargetX);
		}
		super.setScaleX(_scaleX);
	}
	
	/**
	 * Swaps the main image sprite, keeping the "_a"/"_l" suffix rules of prepare.
	 */
	public void updateImgMTexture(String _name) {
		if(imgM==null) return;
		imgMSpriteName = _name;
		
		if(withLockedState){
			imgM.set(imgMSpriteName + "_a");
		}else{
			imgM.set(imgMSpriteName);
		}
		
		// update lock state if set to locked
		if(withLockedState){
			updateLockState();
		}
	}
	
	/**
	 * Orders shadow, main image, addon and label by fixed offsets from one base z.
	 */
	public void setZPos(float _zPos) {
		zPos = _zPos;
		
		setZPosition( zPos );
		if(imgS!=null) imgS.setZPosition( zPos );
		if(imgM!=null) imgM.setZPosition( zPos+1f );
		if(textLabel!=null) textLabel.setZPosition( zPos+10f );
		addon.setZPosition( zPos+2f );
	}
	
	public float showPosX, showPosY;
	public void setShowTransform(float _x, float _y, boolean immediate) {
		setShowTransform(_x, _y, 1f, 1f, immediate);
	}
	/**
	 * immediate snaps position, scale and alpha to the show values and marks the button shown;
	 * otherwise shown becomes false, so update eases toward the hide transform until shown is set
	 * to true.
	 */
	public void setShowTransform(float _x, float _y, float _a, float _scale, boolean immediate) {
		withShowTransform = true;
		this.showPosX = _x;
		this.showPosY = _y;
		this.showAlpha = _a;
		this.showScale = _scale;

		if(immediate){
			setX(showPosX);
			setY(showPosY);
			setScaleX(scaleXF*this.showScale);
			setScaleY(scaleYF*this.showScale);
			setAlpha(this.showAlpha);
			
			shown = true;
		}else{
			shown = false;
		}
		
		// autoset for important buttons counter
		importantVisibilityCounter = MathUtils.floor( (-_x/Consts.SCENE_WIDTH) * 250f );
		
		// Clears any tap lock so the button responds right after it is shown again.
		lockOnTapCounter = 0; // remove tap lock
	}
	
	public float hidePosX, hidePosY;
	public void setHideTransform(float _x, float _y, boolean _instant) {
		setHideTransform(_x, _y, 1f, 1f, _instant);
	}
	/**
	 * _instant snaps to the hide values and marks the button not shown; otherwise only the targets
	 * change.
	 */
	public void setHideTransform(float _x, float _y, float _a, float _scale, boolean _instant) {
		withHideTransform = true;
		hidePosX = _x;
		hidePosY = _y;
		hideAlpha = _a;
		hideScale = _scale;
		
		if(_instant){
			setX(hidePosX);
			setY(hidePosY);
			setScaleX(scaleXF*hideScale);
			setScaleY(scaleYF*hideScale);
			setAlpha(hideAlpha);

			shown = false;
		}
	}
	
	/**
	 * reset already removes children and listeners; the remaining steps also clear nodes attached
	 * under imgM and the sun rays.
	 */
	public void close() {
		// not needed to close if not ready
		if( !ready ) return;

		// reset all
		ready = false;
		reset();

		// remove addon
		addon.removeAllChildren();
		
		// remove imgM links
		if(imgM!=null){
			imgM.removeAllChildren();
		}

		// remove all sun rays
		sunRays.close();
		
		mc.removeAllChildren();
		removeAllChildren();
	}
	
	/**
	 * Drops all children, the touch listener and references; prepare must run again before reuse.
	 */
	private void reset() {
		// reset
		ready = false;
		sunRays.reset(this);
		mc.removeAllChildren();
		addon.removeAllChildren();
		removeAllChildren();
		clearListeners();
		imgS = null;
		imgM = null;
		textLabel = null;
	}
	
	/**
	 * Must be called once per frame; all easing is per frame, not per second.
	 */
	public void update() {
		if( !ready ) return;
		
		if(lockOnTapCounter>0){
			lockOnTapCounter --;
		}					

		if( !shown ){
			if(withHideTransform){
				// hide transform
				setX( 0.16666667f*((5f)*getX()+hidePosX) );
				setY( 0.16666667f*((5f)*getY()+hidePosY) );
				setScaleX( 0.16666667f*((5f)*getScaleX() + scaleXF*hideScale ));
				// scaleY copies |scaleX| so both axes track together.
				setScaleY( scaleYF*Math.abs(getScaleX()) );
				setAlpha(  0.16666667f*((5f)*getAlpha()+hideAlpha) );
			}
			// also
			importantWasCounter = 0;// reset every time
		}else{
			// The show easing is skipped while the actor is hidden, so it resumes from where it
			// stopped.
			if(withShowTransform && !getHidden()){
				// show transform
				setX( 0.16666667f*((5f)*getX()+showPosX) );
				setY( 0.16666667f*((5f)*getY()+showPosY) );
				setScaleX( 0.16666667f*((5f)*getScaleX() + scaleXF*showScale ));
				setScaleY( scaleYF*Math.abs(getScaleX()) );
				setAlpha(  0.16666667f*((5f)*getAlpha()+showAlpha) );
			}
		}
		if( Math.abs(getX()-showPosX)<Consts.SCENE_HEIGHT*0.01f && Math.abs(getY()-showPosY)<Consts.SCENE_HEIGHT*0.01){
			nearShowPos = true;
		}else{
			nearShowPos = false;
		}
		
		// update sun rays for button
		sunRays.update(this);
		
		// While ButtonsController is locked, a shown button freezes its shake and its image and
		// shadow easing.
		if( ButtonsController.locked&&shown ) return;
		
		if( !touchAtButton ){
			if(important && !locked){

				importantCounter ++;
				importantVisibilityCounter ++;
				
				// The gate is open while sin is positive, about 157 frames of each 314-frame
				// period (2π/0.02), and closed for the rest.
				float pc = Math.max( 0f, MathUtils.sin(importantVisibilityCounter*0.02f) );
				
				if( pc<=0 ){
					importantCounter = 0;
				}
				
				// Counter value 1 marks the first frame of a burst; bursts are counted only while
				// shown and no popup is open.
				if( importantCounter==1f && shown && !Vars.index.atPopUp ){
					importantWasCounter ++;
					// sound
					if( importantWasCounter==1 && importantWithSound ){
						AudioController.playSound("shake_button");
					}
				}
				
				// shake transforms
				if(importantWithScale){
					// Scale swings by up to ±5% times the power, about every 21 frames (2π/0.3);
					// the shadow offset scales with the cube, e.g. 1.05 gives about 1.158 times
					// the resting offset.
					mainTargetScale = 1f + MathUtils.sin(importantCounter*0.3f)*0.05f*pc*importantScalePower;
					shadowTargetX = (mainTargetScale*mainTargetScale*mainTargetScale)*shadowX;
					shadowTargetY = (mainTargetScale*mainTargetScale*mainTargetScale)*shadowY;
				}
				if(importantWithRotation){
					// Rotation swings by up to ±0.1 radian times the power, about every 42 frames.
					mainTargetRotation = MathUtils.sin(importantCounter*0.15f)*0.1f*pc*importantRotationPower;
				}
			}else{
				resetImportantTransforms();
			}
		}else{
			// While pressed, the shake stops but mainTargetScale is left to setTouchAtButton.
			if(important){
				importantCounter = 0;
				mainTargetRotation = 0;
			}
		}
		
		// transform shadow and main objects
		if(imgM!=null){
			if(imgM.getScaleX()!=mainTargetScale){
				// The scale moves halfway to the target each frame and snaps once it is within
				// 0.0001, so it settles in a few frames.
				imgM.setScaleX( 0.5f*(1f*imgM.getScaleX()+scaleXF*mainTargetScale) );
				if(Math.abs(imgM.getScaleX()-scaleXF*mainTargetScale)<0.0001f) imgM.setScaleX(scaleXF*mainTargetScale);
				imgM.setScaleY(scaleYF*Math.abs(imgM.getScaleX()));
			}
			if( imgM.getRadRotation()!=mainTargetRotation ){
				imgM.setRadRotation(mainTargetRotation);
			}
		}
		
		if(imgS!=null){
			// shadow
			if(imgS.getScaleX()!=mainTargetScale){
				imgS.setScaleX( 0.5f*(1f*imgS.getScaleX()+scaleXF*mainTargetScale) );
				if(Math.abs(imgS.getScaleX()-scaleXF*mainTargetScale) < 0.0001f) imgS.setScaleX(scaleXF*mainTargetScale);
				imgS.setScaleY(scaleYF*Math.abs(imgS.getScaleX()));
			}
			// The test looks only at Y; X is eased alongside it and snapped together with it.
			if(imgS.getY()!=shadowTargetY){
				imgS.setX( 0.5f*(1f*imgS.getX()+shadowTargetX) );
				imgS.setY( 0.5f*(1f*imgS.getY()+shadowTargetY) );
				if(Math.abs(imgS.getY()-shadowTargetY)<0.0001f){
					imgS.setX(shadowTargetX);
					imgS.setY(shadowTargetY);
				}
			}

			if(imgS.getRadRotation()!=mainTargetRotation){
				imgS.setRadRotation(mainTargetRotation);
			}
		}
	}
	
	/**
	 * Snaps image and shadow straight to rest with no easing; update calls it every frame the
	 * button is not shaking and not pressed.
	 */
	public void resetImportantTransforms() {
		importantCounter = 0;

		mainTargetScale = 1f;
		mainTargetRotation = 0;
		shadowTargetX = shadowX;
		shadowTargetY = shadowY;
		
		
		if(imgM!=null){
			if(imgM.getScaleX()!=mainTargetScale){
				imgM.setScaleX(scaleXF*mainTargetScale);
				imgM.setScaleY(scaleYF*Math.abs(imgM.getScaleX()));
			}
			if(imgM.getRadRotation()!=mainTargetRotation){
				imgM.setRadRotation(mainTargetRotation);
			}
		}
		
		// shadow
		if(imgS!=null){
			if(imgS.getScaleX()!=mainTargetScale){
				imgS.setScaleX(scaleXF*mainTargetScale);
				imgS.setScaleY(scaleYF*Math.abs(imgS.getScaleX()));
			}
			
			if(imgS.getY()!=shadowTargetY){
				imgS.setX(shadowTargetX);
				imgS.setY(shadowTargetY);
			}

			if(imgS.getRadRotation()!=mainTargetRotation){
				imgS.setRadRotation(mainTargetRotation);
			}
		}
	}
	
	/**
	 * Lists every reason to drop input: not prepared, hidden, not shown, locked, inside the tap
	 * lock, splash not yet shown, or a popup open while this button is not marked atPopUp.
	 */
	private boolean ignoring() {
		if( !ready ){
			return true;
		}
		if( getHidden() ){
			return true;
		}
		if( !shown ){
			return true;
		}
		if( locked ){
			return true;
		}
		if(lockOnTap){
			if(lockOnTapCounter>0){
				return true;
			}
		}
		if( !Index.instance.splashShown ) return true; //ignore taps also
		if(Vars.index!=null){
			if( Vars.index.atPopUp && !atPopUp ){
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Hit test is centred on mc in local coordinates with strict bounds: width 100, extra 20 and
	 * mc at x 0 accept x in (-60, 60).
	 */
	private boolean touchesBegan(float x, float y) {// started to any touch
		// return true - show touch to event

		if(ignoring()) return true;
		
		float w = width + additionalTouchArea;
		float h = height + additionalTouchArea;
		if( x < mc.getX() + w*0.5f && x > mc.getX() - w*0.5f && y < mc.getY() + h*0.5f && y > mc.getY() - h*0.5f ){ // touches in button
			// A press clears important for good; nothing in update sets it back.
			important = false; // set unimportant, player know how to use this button
			// make current button touched, all others - not touched
			setTouchAtButton( true );
			return true;
		}else{
			setTouchAtButton( false );
		}
		
		// to throw event up
		return false;
	}
	
	public void touchesCancelled() {
		if(ignoring()) return;
		
		setTouchAtButton( false );
	}
	
	/**
	 * Clicks only if the touch is still on the button; dragging off clears touchAtButton through
	 * touchesMoved.
	 */
	private void touchesEnded() {
		if( ignoring() ) return;
	
		if( touchAtButton ){// ignore touchesEnded when touches not on button
			if(lockOnTap){
				// The lock is armed before onClick, so the action already runs with the button
				// locked.
				lockOnTapCounter = lockOnTapLockTime;
			}
			onClick();
			// unset touch
			touchAtButton = false;
		};
		setTouchAtButton( false );
	}
	
	private void onClick() {
		ButtonsController.paramInt = paramInt;
		ButtonsController.paramBool = paramBool;
		ButtonsController.paramString = paramString;
		ButtonsController.btnAtPopUp = atPopUp;
		ButtonsController.doAction(action);
	}
	
	private void touchesMoved(float x, float y) {
		if(ignoring()) return;
		
		float w = width + additionalTouchArea;
		float h = height + additionalTouchArea;
		if( x < mc.getX() + w*0.5f && x > mc.getX() - w*0.5f && y < mc.getY()+h*0.5f && y > mc.getY()-h*0.5f ){
			setTouchAtButton( true );
		}else{
			setTouchAtButton( false );
		}
	}
	
	/**
	 * Sets the press targets; update eases toward them, and the shadow target changes only when a
	 * shadow exists.
	 */
	private void setTouchAtButton(boolean _toched ) {
		if( !ready ){
			return;
		}

		if(imgS!=null){
			if(_toched){
				shadowTargetX = touchShadowShiftF*shadowX;
				shadowTargetY = touchShadowShiftF*shadowY;
			}else{
				shadowTargetX = shadowX;
				shadowTargetY = shadowY;
			}
		}
		
		if(_toched){
			mainTargetScale = touchScale;
		}else{
			mainTargetScale = 1f;
		}
		
		touchAtButton = _toched;
	}
	
	public void setLock(boolean _lock) {
		// Returns early when the state is unchanged, so repeated calls do not reload sprites or
		// text.
		if( locked==_lock ) return;
		locked = _lock;
		
		if(locked==true){
			// Locking while pressed clears the press so the button does not stay shrunk.
			setTouchAtButton(false);
		}
		
		// update lock state
		updateLockState();
	}
	
	private void updateLockState() {
		// set texture and text
		if(withLockedState){
			// Switches between the "_l" and "_a" sprites; without withLockedState nothing changes
			// here.
			if(imgM!=null){ // lockedIcon
				if(locked){
					imgM.setSprite( TexturesController.getSprite(imgMSpriteName + "_l") );
				}else{
					imgM.setSprite( TexturesController.getSprite(imgMSpriteName + "_a") );
				}
			}
			// The label switches text only when a locked text was given at prepare. An empty
			// locked text falls back to the active text.
			if(textLabel!=null&&!textInLableL.equals("~")){
				if(locked && !textInLableL.equals("")){
					textLabel.setText(textInLableL);
				}else{
					textLabel.setText(textInLableA);
				}
			}
		}
	}
	
	/**
	 * Keeps the stored locked text by passing it back in.
	 */
	public void setText(String _text) {
		setText(_text, textInLableL);
	}
	
	/**
	 * Texts stored as "~" are never replaced. setText(String) passes the stored locked text, so
	 * it keeps it.
	 */
	public void setText(String _textA, String _textL) {
		if(!textInLableA.equals("~")){
			textInLableA = _textA;
		}
		if(!textInLableL.equals("~")){
			textInLableL = _textL;
		}
		
		if(textLabel==null) return; // no display objectS
		// The locked text is shown only when locked and non-empty; otherwise the active text is
		// shown.
		if(withLockedState){
			if( !textInLableL.equals("") && locked ){
				textLabel.setText(textInLableL);
			}else{
				textLabel.setText(textInLableA);
			}
		}else{
			textLabel.setText(textInLableA);
		}
	}
	
	@SuppressWarnings("UnusedDeclaration")
	public void ATTOUCH() {
	}
}
