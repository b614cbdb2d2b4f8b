/*
 * Builds and drives a pet selection panel with a header, a back button and a grid holding one
 * button per entry from RunersController.getListOfRuners(). Each pet button carries a face icon,
 * an active-pet mark and an acquisition hint. show and hide only set flags and start a shared
 * frame countdown. When update finishes the countdown, atShowStart builds the panel if needed,
 * moves it on screen and refreshes button states; after a hide, update instead asks the game GUI
 * to show its fail buttons. While active, update fades the header with the back button's shown
 * flag and moves the panel off screen once the fade-out ends, and close frees everything so the
 * next show rebuilds it.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Array;

public class GameGUI_PetsChoose extends Node{
    
    /**
     * Static, so other code can see whether the panel is up; show sets it, and hide and close
     * clear it at once, without waiting for the countdowns.
     */
    public static boolean onShow = false;
    
    /**
     * True from atShowStart until the hide fade finishes or close runs; while false, update only
     * processes the countdowns.
     */
    public boolean active = false;
    public boolean prepared = false;
    
    /**
     * Container for the back and pet buttons; close returns it to Pools.nodePool and nulls it, and
     * prepare obtains a new one when it is null.
     */
    public Node btns = Pools.nodePool.obtain();
    
    public final SimpleButton btnBack = new SimpleButton();
    
    public final Array<SimpleButton> petButtons = new Array<>();
    
    public final SimpleLabel header = new SimpleLabel(
            0xFFFFFF,
            2f,
            1,
            "Helvetica"
            );
    
    /**
     * Remembers whether hideBanner reported hiding the ad banner, so hide shows it again only in
     * that case and only once.
     */
    public boolean needToShowBanner = false;
    
    /**
     * Number of update calls between show or hide and the work they trigger.
     */
    public final int waitTime = 15;
    public boolean waitForShow = false;
    public boolean waitForHide = false;
    /**
     * Shared by both waits; if both flags are set at once, each update decrements it twice.
     */
    public int waitCounter = 0;
    
    private void prepare(){
        
        // close clears prepared and frees btns, so the next show rebuilds everything from scratch.
        if (prepared) return;
        if (btns == null) btns = Pools.nodePool.obtain();
        
        float bannerHeight = Consts.GAME_BOTTOM_ADS_HEIGHT_CURRENT();
        
        float headerYPosition = bannerHeight*0.5f-Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT*0.5f*0f+Consts.BTN_L_SIZE*0.4f;
        
        float offsetY = (Consts.SCREEN_SAFE_AREA_HEIGHT-bannerHeight-(Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT*0f))*0.35f;
        
        // Starts one scene width to the left; atShowStart moves it to X 0 after calling prepare.
        setX(-Consts.SCENE_WIDTH);
        setZPosition(150f);
        btns.setZPosition(150f);
        
        header.setText(Locals.getText("HEADER_selectPet"));
        header.setY(headerYPosition+offsetY);
        header.setAlpha(0f);
        header.setZPosition(150f);
        this.addChild(header);
              
        this.addChild(btns);
        
        float btnSize = Consts.BTN_L_SIZE;
        
        btnBack.prepare(
                "FailPetChooseClose",
                btnSize*0.9f,
                btnSize*0.9f,
                "gui_btn_back_m",
                "gui_btn_restart_shadow",
                Consts.BTN_L_SHADOW_SHIFTF,
                Locals.getText("BTN_back"),
                Consts.BTN_M_TSIZE,
                0f,
                Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE*0.2f,
                Consts.BTN_M_TFONT
                );
        btnBack.setShowTransform(
                0f,
                -offsetY+headerYPosition-Consts.BTN_L_SIZE*0.66f,
                1.f,
                1f,
                false
                );
        // Hide Y is the shown Y one scene height lower, read back from showPosY, so this call has
        // to come after setShowTransform.
        btnBack.setHideTransform(
                0f,
                btnBack.showPosY - Consts.SCENE_HEIGHT,
                1.f,
                1f,
                true
                );
        btnBack.setZPos(150f);
        btns.addChild(btnBack);
        
        float sizeAddon = Consts.BTN_M_SIZE;
        
        int[] petsList = RunersController.getListOfRuners();
        
        // Grid walk: buttonIndexX steps through -1.5, -0.5, 0.5 and 1.5, then wraps to -1.5 while
        // buttonIndexY drops by one, so each row holds four buttons spaced 1.5 medium button sizes
        // apart.
        float buttonIndexX = -1.5f;
        float buttonIndexY = 1f;
        SimpleButton current_petBtn;
        for (int c=0;c<petsList.length;c++){
            current_petBtn = new SimpleButton();
            current_petBtn.prepare(
                    "FailPetChooseBtn",
                    sizeAddon,
                    sizeAddon,
                    "gui_btn_level",
                    "gui_btn_menu_shadow",
                    "Opa",
                    Consts.BTN_M_TSIZE*0.9f,
                    0xFFFFFF,
                    0f,
                    Consts.BTN_M_TPOS.y*0.9f,
                    Consts.BTN_M_TFONT,
                    true,
                    false
                    );
            current_petBtn.paramInt = petsList[c];
            current_petBtn.additionalTouchArea = sizeAddon*0.15f;
            // Row Y is BTN_M_SIZE*1.44*(buttonIndexY+0.9) above headerYPosition, which gives
            // factors of 1.9 for the first row, 0.9 for the second and -0.1 for the third.
            current_petBtn.setShowTransform(
                    Consts.BTN_M_SIZE*1.5f*buttonIndexX,
                    Consts.BTN_M_SIZE*0.9f*1.6f*(buttonIndexY+0.9f) + headerYPosition,
                    1.0F,
                    1.0F,
                    false
                    );
            // When hidden, each button sits one scene width further left at scale 0, at the same
            // height as its shown position.
            current_petBtn.setHideTransform(
                    Consts.BTN_M_SIZE*1.5f*buttonIndexX - Consts.SCENE_WIDTH,
                    Consts.BTN_M_SIZE*0.9f*1.6f*(buttonIndexY+0.9f) + headerYPosition,
                    0.f,
                    0.f,
                    true
                    );
            
            SpriteNode petIcon = new SpriteNode();
            // Placeholder face; updatePetsStatus, which atShowStart calls right after prepare,
            // sets the real image on every path.
            petIcon.set("runer_face_"+1+"_b");
            petIcon.setWidth(sizeAddon*1.725f);
            petIcon.setHeight(petIcon.getWidth());
            current_petBtn.addon.addChild(petIcon);
            // The names face, ok and get are the keys updatePetsStatus passes to findActor;
            // renaming one makes that lookup return null and its update is skipped.
            petIcon.setName("face");
            petIcon.setZPosition(151f);
            
            // Semaphore
            SpriteNode okShade = new SpriteNode();
            okShade.set("gui_game_ok");
            okShade.setWidth(petIcon.getWidth()*0.6f*0.6f);
            okShade.setHeight(okShade.getWidth());
            okShade.setX(okShade.getWidth()*0.45f);
            okShade.setY(-okShade.getWidth()*0.45f);
            current_petBtn.addon.addChild(okShade);
            okShade.setZPosition(152f);
            okShade.setName("ok");
            
            SpriteNode whereIsPet = new SpriteNode();
            // Pet 9 gets a different hint icon from all the others, matching the Facebook text it
            // receives in updatePetsStatus.
            whereIsPet.set(
                    (current_petBtn.paramInt==9)?
                            "gui_btn_notifyfb"
                            :
                            "gui_btn_notifybuy"
                    );
            whereIsPet.setWidth(petIcon.getWidth()*0.6f*0.45f);
            whereIsPet.setHeight(whereIsPet.getWidth());
            whereIsPet.setX(whereIsPet.getWidth()*0.7f);
            whereIsPet.setY(whereIsPet.getWidth()*0.6f);
            current_petBtn.addon.addChild(whereIsPet);
            whereIsPet.setZPosition(153f);
            whereIsPet.setName("get");
            
            current_petBtn.setZPos(150f);
            
            btns.addChild(current_petBtn);
            petButtons.add(current_petBtn);
            
            buttonIndexX += 1f;
            if (buttonIndexX > 1.5f){
                buttonIndexX = -1.5f;
                buttonIndexY -= 1f;
            }
        }
        
        // Hide the last button and shift the three before it
        
        petButtons.get(petButtons.size-1).setVisible(false);
        // Needs at least four pets, or these get calls go out of range. When the last row holds
        // four buttons, the three visible ones shift half a column, from indices -1.5, -0.5 and
        // 0.5 to -1, 0 and 1, which centres them.
        petButtons.get(petButtons.size-2).showPosX += Consts.BTN_M_SIZE*1.5f*0.5f;
        petButtons.get(petButtons.size-3).showPosX += Consts.BTN_M_SIZE*1.5f*0.5f;
        petButtons.get(petButtons.size-4).showPosX += Consts.BTN_M_SIZE*1.5f*0.5f;
        
        this.prepared = true;
        
    }
    
    /**
     * Tears the panel down completely. petButtons is emptied and prepared is cleared, so the next show
     * starts from a fresh prepare.
     */
    public void close(){
        
        GameGUI_PetsChoose.onShow = false;
        
        header.close();
        
        this.prepared = false;
        this.active = false;
        
        // Each button is closed before btns is freed and the children are removed; petButtons is
        // emptied only after that.
        for(int c=0;c<petButtons.size;c++){
            petButtons.get(c).close();
        }
        
        btnBack.close();
        
        // btns goes back to the pool and is nulled so that prepare knows to obtain a fresh one.
        btns.free();
        btns = null;
        
        this.removeAllChildren();
        
        petButtons.clear();
        
    }
    
    /**
     * Only arms the countdown; the panel is built and shown by atShowStart after waitTime calls to
     * update.
     */
    public void show(){
        
        GameGUI_PetsChoose.onShow = true;
        
        waitForShow = true;
        waitCounter = waitTime;
        
    }
    
    private void atShowStart(){
        
        needToShowBanner = HeyzapController.instance.hideBanner();
        
        waitForShow = false;
        
        // Does nothing when already prepared; otherwise it builds the header and buttons, which
        // stay at X -SCENE_WIDTH until the setX(0) below.
        prepare();
        
        btnBack.shown = true;
        
        for(int c=0;c<petButtons.size;c++){
            petButtons.get(c).shown = true;
        }
        
        setX(0);
        
        updateOptionsButtonsStates();
        updatePetsStatus();
        
        this.active = true;
        
    }
    
    public void hide(){
        
        // Ignores repeated hides while a hide countdown is still pending.
        if (this.waitForHide)return;
        
        GameGUI_PetsChoose.onShow = false;
        
        btnBack.shown = false;
        
        for(int c=0;c<petButtons.size;c++){
            petButtons.get(c).shown = false;
        }
        
        this.waitForHide = true;
        this.waitCounter = waitTime;
        
        // The flag is cleared before the banner is shown, so a later hide without a new show does
        // not show it again.
        if (needToShowBanner){
            
            needToShowBanner = false;
            
            HeyzapController.instance.showBanner();
        
        }
        
    }
    
    public void update(){
        
        // The countdowns run before the active check, so they advance while the panel is inactive.
        if (this.waitForShow){
            
            this.waitCounter--;
            
            if (this.waitCounter <= 0){
                
                atShowStart();
                
            }
            
        }
        
        if (this.waitForHide){
            
            this.waitCounter--;
            
            if (this.waitCounter <= 0){
                
                // Once the hide countdown ends, the game GUI gets its fail buttons back.
                Vars.game.gui.showFailBtns();
                
                this.waitForHide = false;
                
            }
            
        }
        
        if (!active) return;
        
        btnBack.update();
        
        if (btnBack.shown){
            // Moves alpha one sixth of the way to 1 on each update: starting from 0 it goes to
            // 0.167, then 0.306.
            header.setAlpha((header.getAlpha()*5f+1f)*0.16666667f );
        } else {
            // Halves alpha on each update; starting from 1 it drops below 0.01 on the seventh
            // update, when the panel moves off screen and stops updating.
            header.setAlpha(header.getAlpha()*0.5f );
            if (header.getAlpha() < 0.01f){
                setX(-Consts.SCENE_WIDTH);
                active = false;
            }
        }
        
        for(int c=0;c<petButtons.size;c++){
            petButtons.get(c).update();
        }
        
    }
    
    /**
     * With true, adds a cross sprite to the button's addon at (0.32, 0.32) medium button sizes,
     * and each call adds another one. With false, it clears all addon children, including the
     * face, ok and get sprites that updatePetsStatus looks up.
     */
    public void checkRedCrossForBtn(SimpleButton btn, boolean checkOrNot){
        
        if (checkOrNot){

            SpriteNode redCross = new SpriteNode();
            redCross.set("gui_btn_offcross");
            redCross.setWidth(Consts.BTN_M_SIZE*0.45f);
            redCross.setHeight(redCross.getWidth());
            redCross.setX(Consts.BTN_M_SIZE*0.32f);
            redCross.setY(redCross.getX());
            redCross.setZPosition(40f);

            btn.addon.addChild(redCross);

        } else {
            
            btn.addon.removeAllChildren();
            
        }
        
    }
    
    /**
     * Sets each button's face, text, lock flag, pulse and hint from RunersController. paramBool
     * records whether the pet is unlocked, and together with locked it decides whether the get
     * hint is shown.
     */
    public void updatePetsStatus(){
        
        boolean showBadge = RunersController.crateVideoReady();
        
        int lastPass = 0;
        // lastPass stays 0 unless bestLevel has more than one entry; in that case it is the sum of
        // best levels over every level key except the current world and key 1000.
        if (Vars.bestLevel.size > 1){ // size of array
            lastPass = 0;
            for(int c=0;c<Consts.TOTAL_LEVELS_KEYS.length;c++){
                if (
                    (Consts.TOTAL_LEVELS_KEYS[c] != Vars.world)
                    &&
                    (Consts.TOTAL_LEVELS_KEYS[c] != 1000)
                ){
                    lastPass += Vars.bestLevel(Consts.TOTAL_LEVELS_KEYS[c]);
                }
            }
        }
        
        SimpleButton btn;
        
        for(int c=0;c<petButtons.size;c++){
            
            btn = petButtons.get(c);
            // Reset on every pass, so only unlocked pets with an unopened crate pulse, and only
            // while the crate video is ready.
            btn.important = false;
            
            if (btn.addon.findActor("face") != null){
                
                if (RunersController.runerUnlocked(btn.paramInt)){
                    
                    btn.paramBool = true;
                    btn.locked = false;
                    
                    if (RunersController.crateOpened(btn.paramInt)){
                        
                        ((SpriteNode) (btn.addon.findActor("face"))).set("runer_face_"+btn.paramInt+"_b");
                        btn.setText("");
                        
                    } else {
                        
                        ((SpriteNode) (btn.addon.findActor("face"))).set("runer_face_x_b");
                        btn.setText(Locals.getText("BTN_petCrateOpen"));
                        
                        if (showBadge){
                        
                            btn.important = true;
                            btn.importantWithSound = false;
                            btn.importantScalePower = 0.5f;
                        
                        }
                        
                    }
                    
                } else {
                    
                    btn.paramBool = false;
                    
                    // Locked pet 9 shows the Facebook text instead of a level requirement, and its
                    // locked flag is left unchanged.
                    if (btn.paramInt == 9){
                        
                        ((SpriteNode) (btn.addon.findActor("face"))).set("runer_face_"+btn.paramInt+"_b_locked");
                        btn.setText(Locals.getText("BTN_facebook"));
                        
                    } else {
                        
                        if (RunersController.crateOpened(btn.paramInt)){
                            
                            ((SpriteNode) (btn.addon.findActor("face"))).set("runer_face_"+btn.paramInt+"_b_locked");
                            
                        } else {
                            
                            ((SpriteNode) (btn.addon.findActor("face"))).set("runer_face_x_b_locked");
                            
                        }
                        
                        // Example: pet level 9 gives neededPasses 10, and with lastPass 4 levelNow
                        // is 6. That 6 replaces # in BTN_petLevel if it is below
                        // TOTAL_LEVELS_CURRENT(); otherwise the text is empty.
                        int neededPasses = RunersController.getPetLevel(btn.paramInt)+1;

                            int levelNow = neededPasses - lastPass;
                            if (levelNow < Consts.TOTAL_LEVELS_CURRENT()){

                                btn.setText(
                                        Locals.getText("BTN_petLevel").replace("#",Integer.toString(levelNow))
                                );

                            } else {

                                btn.setText("");

                            }
                        
                        // locked is only ever set on this path, never cleared, so a pet needing 20
                        // or more keeps whatever locked value it had before.
                        if (neededPasses < 20){
                            btn.locked = true;
                        }
                        
                    }
                    
                }
                
            }
                        
            // Updating semaphores
            
            if (btn.addon.findActor("ok") != null){
                
                // The ok mark is visible only for pets for which runerInActive returns true.
                if (RunersController.runerInActive(btn.paramInt)){
                    
                    btn.addon.findActor("ok").setVisible(true);
                    
                } else {
                    
                    btn.addon.findActor("ok").setVisible(false);
                    
                }
                
            }
            
            if (btn.addon.findActor("get") != null){
                
                // The get hint shows only for pets that are neither unlocked nor flagged locked,
                // such as pet 9, or a pet needing 20 or more passes whose locked flag is false.
                if (
                  (btn.paramBool)
                          ||
                  (btn.locked)
                ){
                    
                    btn.addon.findActor("get").setVisible(false);
                    
                } else {
                    
                    btn.addon.findActor("get").setVisible(true);
                    
                }
                
            }
            
        }
        
    }
    
    private void updateOptionsButtonsStates(){
        
    }
    
}
