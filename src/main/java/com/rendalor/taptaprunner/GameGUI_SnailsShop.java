/*
 * A shop panel offering two paid snail packs and one free pack tied to an ad badge. It is built
 * lazily on first use and torn down by close. show and hide only arm a frame countdown. update,
 * called once per frame, counts it down and then either slides the panel in through atShowStart or
 * calls the game GUI's showFailBtns and starts fading the header out. While active, update also
 * runs the buttons, keeps the count popups above them, and fills in store prices once the billing
 * strings exist.
 */
package com.rendalor.taptaprunner;

public class GameGUI_SnailsShop extends Node
{
    public boolean active = false;
    public boolean prepared = false;

    public SimpleButton btnBack;
    public SimpleButton btnBuy1;
    public SimpleButton btnBuy2;
    public SimpleButton btnFree;
    public SpriteNode popupBuy1;
    public SpriteNode popupBuy2;
    public SpriteNode popupFree;
    public Node btns;

    public final SimpleLabel popLBuy1 = new SimpleLabel(0x4E6AA2, 1.7f, 8, "Helvetica Light");
    public final SimpleLabel popLBuy2 = new SimpleLabel(0x4E6AA2, 1.7f, 8, "Helvetica Light");
    public final SimpleLabel popLFree = new SimpleLabel(0x4E6AA2, 1.7f, 8, "Helvetica Light");

    public final SpriteNode popupFreeDRBadge_Bg = new SpriteNode();
    public final SimpleLabel popupFreeDRBadge_Text = new SimpleLabel(0xffffff, 0.43f, 1, "Helvetica Bold");

    public final SimpleLabel header = new SimpleLabel(0xffffff, 2.0f, 1, "Helvetica");

    /**
     * Static, so it is shared by every instance: set true by show and false by hide, before any of
     * their guards run.
     */
    public static boolean shown = false;
    /**
     * Delay in update frames between a show or hide request and its effect.
     */
    public final int waitTime = 15;
    public boolean waitForShow = false;
    public boolean waitForHide = false;
    /**
     * Shared by the show and hide countdowns, so a hide issued during a pending show overwrites
     * the show's remaining frames.
     */
    public int waitCounter = 0;
    /**
     * Set when the hide countdown ends; it blocks further hide and snailsGot calls until
     * atShowStart clears it.
     */
    public boolean onHide = false;

    /**
     * When true, atShowStart clears the header and leaves all four buttons hidden.
     */
    public boolean isEmpty = false;

    /**
     * Builds every child once per prepared cycle; close resets prepared so the next show rebuilds.
     * Vertical layout depends on the current bottom ad height, so the panel sits above the ad
     * strip.
     */
    private void prepare()
    {
        if(prepared) return;

        // Taken from the node pool and returned with btns.free() in close.
        btns = Pools.nodePool.obtain();
        btnBack = new SimpleButton();
        btnBuy1 = new SimpleButton();
        btnBuy2 = new SimpleButton();
        btnFree = new SimpleButton();
        popupBuy1 = new SpriteNode();
        popupBuy2 = new SpriteNode();
        popupFree = new SpriteNode();

        final float ad_height = Consts.GAME_BOTTOM_ADS_HEIGHT_CURRENT();

        final float y0 = ad_height * 0.5f - Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT * 0.5f + Consts.BTN_L_SIZE*0.4f;
        // y_step is 30% of the vertical room left after the ad strip and the fail result panel are
        // removed from the safe area.
        final float y_step = (Consts.SCREEN_SAFE_AREA_HEIGHT - ad_height - Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT) * 0.3f;

        // Starts off-screen to the right; atShowStart moves it to x 0 once the show countdown
        // ends.
        setX( Consts.SCENE_WIDTH );
        setZPosition(150);
        btns.setZPosition(150);

        // With no ad banner the header drops a further 0.05 button sizes.
        header.setY(y0 + y_step - Consts.BTN_L_SIZE*0.18f - ((ad_height == 0f)? Consts.BTN_L_SIZE*0.05f : 0f) );
        // Starts transparent; update eases the alpha toward 1.
        header.setAlpha(0f);
        header.setZPosition(150);
        addChild(header);

        addChild(btns);

        float btn_size = Consts.BTN_L_SIZE;

        btnBack.prepare("FailSnailsShopClose", btn_size, btn_size, "gui_btn_back_m", "gui_btn_restart_shadow", Consts.BTN_L_SHADOW_SHIFTF, Locals.getText("BTN_back"), Consts.BTN_M_TSIZE, 0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE*0.2f, Consts.BTN_M_TFONT);
        btnBack.setShowTransform( 0f, -y_step + y0 - Consts.BTN_L_SIZE*0.66f, 1f, 1f, false );
        // Hiding moves the button one scene height below its shown spot and scales it to zero.
        btnBack.setHideTransform( 0f, btnBack.showPosY - Consts.SCENE_HEIGHT, 0f, 0f, true );
        btnBack.setZPos(150);
        btns.addChild(btnBack);

        // Purchase buttons are 1.14 button sizes, later scaled by 0.8, so they end up about 0.91
        // of BTN_L_SIZE.
        btn_size = Consts.BTN_L_SIZE*1.14f;
        btnBuy1.prepare("FailSnailsShopGetPaid1", btn_size, btn_size, "gui_shop_btn_buy", "gui_btn_restart_shadow", Consts.BTN_L_SHADOW_SHIFTF, Locals.getText("BTN_purchase"), Consts.BTN_M_TSIZE, 0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE*0.2f*1.5f, Consts.BTN_M_TFONT);
        btnBuy1.setShowTransform( 0f, 0.175f*btn_size - y_step*0.4f + y0 + ((ad_height == 0f)? btn_size*0.1f : 0f), 1f, 1f, false );
        btnBuy1.setHideTransform( btnBuy1.showPosX, btnBuy1.showPosY - Consts.SCENE_HEIGHT, 0f, 0f, true );
        btnBuy1.setZPos(150);
        btns.addChild(btnBuy1);

        btnBuy2.prepare("FailSnailsShopGetPaid2", btn_size, btn_size, "gui_shop_btn_buy2", "gui_btn_restart_shadow", Consts.BTN_L_SHADOW_SHIFTF, Locals.getText("BTN_purchase"), Consts.BTN_M_TSIZE, 0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE*0.2f*1.5f, Consts.BTN_M_TFONT);
        // btnBuy2 sits 1.25 button sizes right of centre at btnBuy1's height; btnFree reuses the
        // negated X so it mirrors btnBuy2 on the left.
        btnBuy2.setShowTransform( btn_size*1.25f, btnBuy1.showPosY, 1f, 1f, false );
        btnBuy2.setHideTransform( btnBuy2.showPosX, btnBuy1.hidePosY, 0f, 0f, true );
        btnBuy2.setZPos(150);
        btns.addChild(btnBuy2);

        btnFree.prepare("FailSnailsShopGetFree", btn_size, btn_size, "gui_shop_btn_free", "gui_btn_restart_shadow", Consts.BTN_L_SHADOW_SHIFTF, Locals.getText("BTN_free"), Consts.BTN_M_TSIZE, 0, Consts.BTN_M_TPOS.y - Consts.BTN_M_SIZE*0.2f*1.5f, Consts.BTN_M_TFONT);
        btnFree.setShowTransform( -btnBuy2.showPosX, btnBuy2.showPosY, 1f, 1f, false );
        btnFree.setHideTransform( -btnBuy2.hidePosX, btnBuy2.hidePosY, 0f, 0f, true );
        btnFree.setZPos(150);
        btns.addChild(btnFree);

        setAdCircle(btnFree);

        popupBuy1.set("gui_shop_snail_pop");
        popupBuy1.setHeight( Consts.BTN_L_SIZE*1.085f );
        // Width follows the texture's aspect ratio; the other two popups copy this size.
        popupBuy1.setWidth( popupBuy1.getHeight() * popupBuy1.textureRegion.getRegionWidth() / popupBuy1.textureRegion.getRegionHeight() );
        popupBuy1.setZPosition(151);
        addChild(popupBuy1);

        popupBuy2.set("gui_shop_snail_pop");
        popupBuy2.setSize( popupBuy1.getWidth(), popupBuy1.getHeight() );
        popupBuy2.setZPosition(151);
        addChild(popupBuy2);

        popupFree.set("gui_shop_snail_pop");
        popupFree.setSize( popupBuy1.getWidth(), popupBuy1.getHeight() );
        popupFree.setZPosition(151);
        addChild(popupFree);

        popLBuy1.setX( -popupBuy1.getWidth()*0.033f );
        popLBuy1.setY( -popupBuy1.getHeight()*0.075f );
        popLBuy1.setZPosition(152);
        popupBuy1.addChild(popLBuy1);

        // Counts of 100 or more get twice the left shift, which keeps a three-digit "x" label
        // visually centred.
        popLBuy2.setX( (Consts.SHOP_SNAILS_PAID2 < 100)? -popupBuy1.getWidth()*0.033f : -popupBuy1.getWidth()*0.066f );
        popLBuy2.setY( popLBuy1.getY() );
        popLBuy2.setZPosition(152);
        popupBuy2.addChild(popLBuy2);

        popLFree.setX(popLBuy1.getX());
        popLFree.setY(popLBuy1.getY());
        popLFree.setZPosition(popLBuy1.getZPosition());
        popupFree.addChild(popLFree);

        popLBuy1.setText( "x" + Consts.SHOP_SNAILS_PAID1 );
        popLBuy2.setText( "x" + Consts.SHOP_SNAILS_PAID2 );
        popLFree.setText( "x" + Consts.SHOP_SNAILS_FREE );

        // Double-reward badge on the free popup; show toggles its visibility.
        popupFreeDRBadge_Bg.set("gui_shop_snail_pop_dr_badge");
        popupFreeDRBadge_Bg.setHeight( Consts.SCENE_HEIGHT*0.03343023f );
        popupFreeDRBadge_Bg.setWidth( Consts.SCENE_HEIGHT*0.17369185f );
        popupFreeDRBadge_Bg.setY( popupFree.getHeight()*0.575f );
        popupFreeDRBadge_Bg.setZPosition(160);
        popupFree.addChild(popupFreeDRBadge_Bg);

        popupFreeDRBadge_Text.setText( Locals.getText("W_doubleReward") );
        popupFreeDRBadge_Text.setY( popupFree.getHeight()*0.52f );
        popupFreeDRBadge_Text.setZPosition(170);
        popupFree.addChild(popupFreeDRBadge_Text);

        // The 0.8 scale is copied to the other buttons, and popups get 0.9 of it, so 0.72 overall.
        btnBuy1.setScale(0.8f);

        btnBuy2.setScale(btnBuy1.getScaleX());
        btnFree.setScale(btnBuy1.getScaleX());
        popupBuy1.setScale(0.9f * btnBuy1.getScaleX());
        popupBuy2.setScale(popupBuy1.getScaleX());
        popupFree.setScale(popupBuy1.getScaleX());

        // Forced so that prices are applied even if pricesWasSet survived an earlier cycle; if
        // billing prices are still null, update retries every frame.
        checkPriceText(true);

        updatePopupsPos();

        prepared = true;
    }

    // Adds a round "AD" badge to the button's image
    public static void setAdCircle(SimpleButton btnFree){
        // Placed at the image's top-left corner: x is -0.4 button sizes and y the mirrored +0.4.
        Node AD = new Node();
        AD.setName("AD");
        AD.setX( -Consts.BTN_L_SIZE*0.4f );
        AD.setY( -AD.getX() );

        SpriteNode back = new SpriteNode();
        SpriteNode backShadow = new SpriteNode();
        SimpleLabel number = new SimpleLabel(0xFFFFFF, 0.55f, 1, "Helvetica Bold");
        back.set("gui_btn_level");
        back.setColor( 0x40C4FF );
        backShadow.set("gui_btn_notifyred_shadow");

        // The circle is about 0.42 of a medium button. Its shadow is 8% larger and offset by half
        // the GUI shadow shift.
        final float size = Consts.BTN_M_SIZE*0.4233f;
        back.setWidth( size );
        back.setHeight( back.getWidth() );
        backShadow.setWidth( back.getWidth()*1.08f );
        backShadow.setHeight( back.getWidth()*1.08f );

        number.setText( "AD" );
        number.setY( back.getWidth()*-0.2f );

        backShadow.setX( Consts.GUI_SHADOW_SHIFT.x*0.5f );
        backShadow.setY( Consts.GUI_SHADOW_SHIFT.y*0.5f );

        backShadow.setAlpha( 0.1f );

        AD.addChild(backShadow);
        AD.addChild(back);
        AD.addChild(number);

        // Attached to the button's imgM node so the badge moves and scales with the button image.
        btnFree.imgM.addChild(AD);

        // Z order runs from the group at 200 up through shadow, circle and text.
        number.setZPosition(203);
        back.setZPosition(202);
        backShadow.setZPosition(201);
        AD.setZPosition(200);
    }

    /**
     * Each popup sits 0.9 button heights above its button. update calls this every frame, so the
     * popups track the animated buttons.
     */
    private void updatePopupsPos(){
        final float h = btnBuy1.height * 0.9f;

        popupBuy1.setX( btnBuy1.getX() );
        popupBuy1.setY( btnBuy1.getY() + h );
        popupBuy2.setX( btnBuy2.getX() );
        popupBuy2.setY( btnBuy2.getY() + h );
        popupFree.setX( btnFree.getX() );
        popupFree.setY( btnFree.getY() + h );
    }

    public void close()
    {
        // Guard keeps a second close from touching the nulled fields.
        if(!prepared) return;
        prepared = false;

        active = false;

        btnBack.close();
        btnBuy1.close();
        btnBuy2.close();
        btnFree.close();
        popupFree.removeAllChildren();
        // The labels and badge are final fields reused across cycles, so they are detached here
        // and re-added by the next prepare.
        popupBuy1.removeAllChildren();

        btns.free();

        // Nulling forces prepare to create fresh buttons and popups next time.
        btns = null;
        btnBack = null;
        btnBuy1 = null;
        btnBuy2 = null;
        btnFree = null;
        popupBuy1 = null;
        popupBuy2 = null;
        popupFree = null;

        removeAllChildren();
    }

    /**
     * Arms the show countdown; the panel actually appears waitTime frames later in update.
     */
    public void show(boolean isEmpty){
        shown = true;

        waitForShow = true;
        waitCounter = waitTime;
        if(!prepared)prepare();

        // Checked on every show. With double reward active, the free pack shows twice
        // SHOP_SNAILS_FREE, so a count of 5 would read "x10", and the badge is revealed.
        if(DoubleRewardController.isActive()) {
            btnFree.updateImgMTexture("gui_shop_btn_free_dr");
            btnFree.important = true;

            popLFree.setText( "x" + (Consts.SHOP_SNAILS_FREE * 2) );
            popupFreeDRBadge_Bg.setHidden(false);
            popupFreeDRBadge_Text.setHidden(false);
        }
        else{
            btnFree.updateImgMTexture("gui_shop_btn_free");
            btnFree.important = false;

            popLFree.setText( "x" + Consts.SHOP_SNAILS_FREE );
            popupFreeDRBadge_Bg.setHidden(true);
            popupFreeDRBadge_Text.setHidden(true);
        }

        this.isEmpty = isEmpty;
    }

    /**
     * Reached from update when the show countdown runs out. It makes the panel visible and active.
     */
    private void atShowStart() {
        waitForShow = false;
        // Rebuilds if close ran between show and the end of its countdown.
        if(!prepared)prepare();
        if(!isEmpty){
            header.setText( Locals.getText("HEADER_shop") );
            btnBack.shown = true;
            btnBuy1.shown = true;
            btnBuy2.shown = true;
            btnFree.shown = true;
        }
        else{
            header.setText("");
            btnBack.shown = false;
            btnBuy1.shown = false;
            btnBuy2.shown = false;
            btnFree.shown = false;
        }

        setX(0);
        onHide = false;
        active = true;
    }

    public void hide(boolean dontWait){
        shown = false;
        // Ignored if a hide already finished or the panel never became active, though the static
        // shown flag is still cleared above.
        if(onHide) return;
        if(!active) return;
        hideButtons();
        waitForHide = true;
        // With dontWait the counter is 0, so the next update finishes the hide.
        waitCounter = dontWait? 0 : waitTime;
    }

    private void hideButtons(){
        btnBack.shown = false;
        btnBuy1.shown = false;
        btnBuy2.shown = false;
        btnFree.shown = false;
    }

    public void snailsGot(int howMuch){
        snailsGot(howMuch, false);
    }

    /**
     * Hides the buttons and swaps the header to a "got" message. A free gift of more than one
     * snail uses a different text than a single one. The panel stays active until hide runs.
     */
    public void snailsGot(int howMuch, boolean freeGift){
        if(onHide) return;
        if(!active) return;
        if(freeGift){
            if(howMuch > 1) header.setText(Locals.getText("HEADER_shopPackS2_got"));
            else header.setText(Locals.getText("HEADER_shopPackS_got"));
        }
        else header.setText(Locals.getText("HEADER_shopPackL_got"));
        hideButtons();
    }

    public void update(){
        // Nothing runs, countdowns included, while there is no game instance.
        if(Vars.game == null) return;

        if(waitForShow){
            waitCounter--;
            if(waitCounter <= 0) atShowStart();
        }

        if(waitForHide){
            waitCounter--;
            if(waitCounter <= 0) {
                // Returns control to the fail screen's buttons once the hide countdown ends.
                Vars.game.gui.showFailBtns();
                waitForHide = false;
                onHide = true;
            }
        }

        if(!active) return;

        btnBack.update();
        btnBuy1.update();
        btnBuy2.update();
        btnFree.update();

        // Cheap after the first success, because pricesWasSet makes later calls return at once.
        checkPriceText();

        updatePopupsPos();

        if (!onHide)
            header.setAlpha((header.getAlpha() * 5 + 1) * 0.16666667f);
        else {
            // Halves each frame; from 1 it falls under 0.01 after 7 frames (1/128), then the panel
            // moves off-screen left and goes inactive.
            header.setAlpha(header.getAlpha() * 0.5f);
            if (header.getAlpha() < 0.01f) {
                header.setAlpha(0f);
                setX(-Consts.SCENE_WIDTH);
                active = false;
            }
        }
    }

    public boolean pricesWasSet = false;
    private void checkPriceText(){
        checkPriceText(false);
    }

    /**
     * boost skips the pricesWasSet shortcut. Prices are applied only when both billing strings are
     * non-null, and neither is applied otherwise.
     */
    private void checkPriceText(boolean boost){
        if(pricesWasSet && !boost) return;

        String p1 = Billing.instance.snail1Price;
        String p2 = Billing.instance.snail2Price;

        if(p1 == null || p2 == null) return;

        btnBuy1.setText(p1);

        btnBuy2.setText(Billing.instance.snail2Price);

        pricesWasSet = true;
    }



}
