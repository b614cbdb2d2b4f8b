/*
 * Slide-in notice that snails were gained, shown as a +N badge that pops in after 45 frames with a
 * sound. prepare places and sizes it next to the snails shop's buy button when the shop is active,
 * and reports the gain to the shop. update slides it in for 120 frames, then makes a one-time
 * choice between offering another reward video and hiding the shop. After that it slides out until
 * the game GUI is asked to remove it.
 */
package com.rendalor.taptaprunner;

public class GameGUI_SnailGotAch extends Node{
    
    public final float showX = 0.f;
    public final float hideX = -Consts.SCREEN_SAFE_AREA_CENTER_X-Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;
    
    public final float Y = Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f-Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT;
    
    public int showCounter = 0;
    public final int showTime = 120;
    public final int showTimeNum = 45;
    
    public boolean closed = false;
    
    public final SpriteNode bg = new SpriteNode();
    public final SpriteNode num = new SpriteNode();
    
    /**
     * Guards the one-time decision made when the slide-out starts.
     */
    public boolean onHide = false;
    
    public boolean fromVideo = false;
    
    public int snailsNum = 0;
    
    /**
     * Static count of consecutive video-again offers; it goes back to 0 only when the shop is
     * hidden instead of making an offer.
     */
    public static int shownFromVideoInARow = 0;
    
    public void prepare(int snails){
        prepare(snails,false);
    }
    
    public void prepare(int snails, boolean video){
        
        // Without a game, nothing is set and the node stays unprepared.
        if (Vars.game == null) return;
        
        fromVideo = video;
        
        snailsNum = snails;
        
        showCounter = 0;
        
        closed = false;
        
        setX(hideX);
        
        // When the shop is open, the badge lines up with the shop's first buy button and is drawn
        // 1.5 times larger.
        setY(
                Vars.game.gui.snailsShop.active?
                        Vars.game.gui.snailsShop.btnBuy1.showPosY
                        :
                        Y
                );
        
        bg.set("gui_shop_got_ach_a");
        bg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT*2f*(Vars.game.gui.snailsShop.active?1.5f:1f));
        bg.setHeight(bg.getWidth());
        this.addChild(bg);
        
        num.set("gui_shop_got_ach_b");
        num.setWidth(bg.getWidth()*0.54f);
        // The height keeps the texture's aspect ratio.
        num.setHeight(num.getWidth()*num.originalHeight/num.originalWidth);
        num.setX(num.getWidth()*0.5f);
        num.setY(-num.getWidth()*0.5f);
        this.addChild(num);
        
        SimpleLabel amount = new SimpleLabel(
                0xFFFFFF,
                Vars.game.gui.snailsShop.active?1.35f:0.9f,
                1,
                "Helvetica Bold",
                true
                );
        
        amount.setText(
                "+"+snails
                );
        
        amount.setY(-amount.getHeight()*0.5f);
        // The amount label is a child of num, so it is hidden and scaled along with it.
        num.addChild(amount);
        
        num.setHidden(true);
        num.setScaleX(0.1f);
        num.setScaleY(0.1f);
        
        bg.setZPosition(400f);
        num.setZPosition(402f);
        amount.setZPosition(403f);
        
        Vars.game.gui.snailsShop.snailsGot(snails, fromVideo);
        
    }
    
    public void close(){
        
        this.removeAllChildren();
        
        closed = true;
        
    }
    
    public void update(){
        
        if (Vars.game == null) return;
        
        if (closed) return;
        
        showCounter++;
        
        if (showCounter >= showTimeNum){
            
            // Checked with ==, so the sound plays only on frame 45.
            if (showCounter == showTimeNum){
                AudioController.playSound("snail_got");
            }
            
            num.setHidden(false);
            num.setScaleX( (num.getScaleX()+1f)*0.5f );
            num.setScaleY( num.getScaleX() );
            
        }
        
        if (showCounter < showTime){
            
            setX( (getX()*5f + showX)*0.16666667f );
            
        } else {
            
            if (!onHide){
                
                onHide = true;
                
                // Example: after a first video reward, shownFromVideoInARow is 0, so an offer is
                // made only if the doubling flag is set or snailsNum is at most SHOP_SNAILS_FREE.
                // Once an offer has been made, the count is above 0, and later video rewards get
                // offers while it stays below SHOP_SNAILS_VIDEO_INAROW.
                boolean showAtVideoBtn =
                                shownFromVideoInARow < Consts.SHOP_SNAILS_VIDEO_INAROW
                        &&
                                 fromVideo
                        &&
                                 HeyzapController.instance.rewardVideoIsReady()
                        &&
                                 (
                                         Consts.SHOP_SNAILS_VIDEO_SECOND_FOR_DOUBLE ||
                                                 (shownFromVideoInARow > 0)
                                                 ||
                                                 (snailsNum <= Consts.SHOP_SNAILS_FREE)
                                 ) // offer again when doubling is allowed, after a previous offer, or for small rewards
                ;
                
                if (
                        showAtVideoBtn
                ){
                    
                    shownFromVideoInARow++;
                    
                    PopUp_VideoAgain video = new PopUp_VideoAgain();
                    // The offered reward is the current amount plus
                    // SHOP_SNAILS_VIDEO_SECOND_BONUS.
                    video.reward_value = snailsNum+Consts.SHOP_SNAILS_VIDEO_SECOND_BONUS;
                    Vars.index.dropPopUp(video);
                    
                } else {
                    
                    Vars.game.gui.snailsShop.hide(true);
                    shownFromVideoInARow = 0;
                    
                }
                
            }
            
            // The slide-out runs every frame after the decision, covering one sixth of the
            // remaining distance each time.
            setX( (getX()*5f + hideX)*0.16666667f );
            
            if (Math.abs(getX()-hideX) <  1f){
                
                if (Vars.game != null){
                    
                    Vars.game.gui.remSnailAch();
                    
                }
                
            }
            
        }
        
    }
    
}
