/*
 * Slide-in badge that shows progress toward a skip reward earned with snails. prepare builds one
 * of two layouts from BoostersController.snailsForSkipCounter. When the counter is 0, it shows a
 * full skip icon with a +1 badge and a hidden OK mark. Otherwise it shows a grey icon under a
 * coloured copy whose texture region is revealed in proportion to counter over task, plus a
 * counter / task label. Each update advances a frame counter that drives the OK pop-in or the
 * fill, slides the node toward showX and, after showTime frames, back toward hideX, where the game
 * GUI is asked to remove it.
 */
package com.rendalor.taptaprunner;

public class GameGUI_SkipGotAch extends Node{
    
    public float showX = -Consts.SCREEN_SAFE_AREA_CENTER_X+Consts.GUI_GAME_TOPPANEL_HEIGHT*1f;
    public float hideX = -Consts.SCREEN_SAFE_AREA_CENTER_X-Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;
    
    public float Y = Math.round(Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT*2f);
    
    public int showCounter = 0;
    /**
     * Frame counts: the node slides in until showCounter reaches 120, the OK mark appears at 45,
     * and the fill starts at 15 (showTimeOK-30).
     */
    public int showTime = 120;
    public int showTimeOK = 45;
    
    public boolean closed = false;
    
    public SpriteNode bg = new SpriteNode();
    public SpriteNode r_m = null;
    
    public boolean isFull = false;
    public float percent;
    public float maskHeight;
    public float maskOriginalHeight;
    public SpriteNode animSprite1 = null;
    public float maskRegionHeightCurrent;
    /**
     * Static, so the fill region's original Y and height are captured once and shared by every
     * later instance; a maskRegionY of 0 means nothing has been captured yet.
     */
    public static float maskRegionY = 0;
    public static float maskRegionHeight = 0;
    
    public void prepare(){
        
        // A counter of 0 counts as the full state, which builds the reward layout.
        isFull = BoostersController.snailsForSkipCounter == 0;
        
        showCounter = 0;
        
        closed = false;
        
        setX(hideX);
        setY(Y);
        
        bg.set("gui_btn_level");
        
        if (isFull){
            
            bg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f);
            
            SpriteNode ico2 = new SpriteNode(TexturesController.get("popups_survival_rew_skip"));
            ico2.setWidth(bg.getWidth());
            ico2.setHeight(bg.getWidth());
            this.addChild(ico2);

            SpriteNode badge = new SpriteNode(TexturesController.get("popups_survival_rew_badge2"));
            badge.setWidth(bg.getWidth()*0.4f);
            badge.setHeight(bg.getWidth()*0.4f);
            badge.setX(-ico2.getWidth()*0.25f);
            badge.setY(ico2.getWidth()*0.25f);
            badge.setZPosition(1f);
            this.addChild(badge);

            SimpleLabel labelBadge = new SimpleLabel(
                    "+1",
                    0xFFFFFF,
                    0.6f,
                    "Helvetica Bold"
                    );
            labelBadge.setX(badge.getX() - MenuSurvival_InfoLine.reward_size*0.01f);
            labelBadge.setY( Math.round(badge.getY()-Consts.SIZED_FLOAT(11f)) );
            labelBadge.setZPosition(1.1f);
            this.addChild(labelBadge);


            ico2.setZPosition(1f);
            badge.setZPosition(2f);
            labelBadge.setZPosition(3f);
            
            SpriteNode okm = new SpriteNode(TexturesController.get("gui_game_ok"));
            okm.setWidth(bg.getWidth()*0.6f);
            okm.setHeight(okm.getWidth());
            okm.setX(okm.getWidth()*0.45f);
            okm.setY(-okm.getWidth()*0.45f);
            this.addChild(okm);
            // The OK mark starts hidden at scale 0.1; update reveals it and grows it toward full
            // size.
            okm.setHidden(true);
            okm.setScaleX(0.1f);
            okm.setScaleY(0.1f);
            okm.setZPosition(5f);
            
            animSprite1 = okm;
            
        } else {
            
            bg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT*1.2f);
            
            // Fraction of the task done: for example, 3 of 5 gives 0.6, which update turns into
            // the fill target.
            percent = (float)(BoostersController.snailsForSkipCounter)/(float)(BoostersController.snailsForSkipTask());
            
            SpriteNode r = new SpriteNode(TexturesController.get("popups_survival_rew_skip_bw"));
            r.setWidth(bg.getWidth()*1.1f);
            r.setHeight(r.getWidth());
            this.addChild(r);
            r.setZPosition(1f);
            
            r_m = new SpriteNode(TexturesController.get("popups_survival_rew_skip_ns"));
            r_m.setWidth(r.getWidth());
            r_m.setHeight(r.getWidth());
            this.addChild(r_m);
            r_m.setZPosition(2f);
            
            maskHeight = r_m.getHeight();
            maskOriginalHeight = r_m.originalHeight;
            
            // Captured here, before the setRegionY calls below and in update change the region.
            if (maskRegionY == 0){
                maskRegionY = r_m.textureRegion.getRegionY();
                maskRegionHeight = r_m.textureRegion.getRegionHeight();
            }
            animSprite1 = r_m;
            maskRegionHeightCurrent = 0;
            // Start with the fill region fully hidden
            animSprite1.textureRegion.setRegionY( (int)(maskRegionY + maskRegionHeight) );
            
            SimpleLabel label = new SimpleLabel(
                    BoostersController.snailsForSkipCounter+" / "+BoostersController.snailsForSkipTask(),
                    0xFFFFFF,
                    0.5f,
                    "Helvetica Bold"
                    );
            
            label.setY(Math.round(-bg.getWidth() * 0.72f));
            this.addChild(label);
            label.setZPosition(3f);
            
        }
        
        bg.setHeight(bg.getWidth());
        this.addChild(bg);
        bg.setZPosition(0f);
        
        setZPosition(300f);
        
    }
    
    public void close(){
        
        // Setting closed makes update return at once, which also stops the slide-out and the
        // removal request.
        Mate.removeAllNodes(this);
        
        closed = true;
        
    }
    
    public void update(){
        
        if (closed) return;
        
        showCounter++;
        
        if (animSprite1 != null){
        
            if (isFull){
            
                if (showCounter >= showTimeOK){

                    // The sound plays only on the first frame the mark is revealed, because the
                    // mark is unhidden right after.
                    if (animSprite1.getHidden()){
                        AudioController.playSound("fb_friend_beaten");
                    }

                    animSprite1.setHidden(false);
                    // Scale moves halfway to 1 each frame: 0.1, 0.55, 0.775, 0.8875.
                    animSprite1.setScaleX( (animSprite1.getScaleX()+1f)*0.5f );
                    animSprite1.setScaleY( animSprite1.getScaleX() );

                }

            } else {

                if (showCounter >= showTimeOK-30){

                    // Eases the shown height one fifth of the way to maskRegionHeight*percent each
                    // frame; with a height of 100 and percent 0.5, it goes 10, 18, 24.4 on its way
                    // to 50.
                    maskRegionHeightCurrent = (maskRegionHeightCurrent*4f + maskRegionHeight*percent)*0.2f;
                    
                    // A shown height of 0 keeps the starting offset of one full region height,
                    // while the full height restores the original region Y.
                    float newY = maskRegionY+maskRegionHeight-maskRegionHeightCurrent;
                    
                    animSprite1.textureRegion.setRegionY( (int)(newY) );

                }

            }
            
        }
        
        if (showCounter < showTime){
            
            // Each frame the node covers one sixth of the remaining distance to showX.
            setX( (getX()*5f + showX)*0.16666667f );
            
        } else {
            
            setX( (getX()*5f + hideX)*0.16666667f );
            
            // Removal is requested once the node is within 1 unit of hideX.
            if (Math.abs(getX()-hideX) <  1f){
                
                if (Vars.game != null){
                    
                    Vars.game.gui.remSkipAch();
                    
                }
                
            }
            
        }
        
    }
    
}
