/*
 * A survival reward badge built per level by prepare. update, called each frame, slides it in from
 * left of the safe area, pops in a check mark from frame 45, and slides it back out from frame
 * 120. It asks the game GUI to remove it once it is within 1 unit of hideX. close strips its
 * children and stops further updates.
 */
package com.rendalor.taptaprunner;

public class GameGUI_SurvAch extends Node
{
    /**
     * showX and hideX are measured from the safe area's left edge; hideX lies beyond it.
     */
    public final float showX = -Consts.SCREEN_SAFE_AREA_CENTER_X + Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f;
    public final float hideX = -Consts.SCREEN_SAFE_AREA_CENTER_X - Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;
    public final float Y = Consts.SCREEN_SAFE_AREA_CENTER_Y - Consts.GUI_GAME_TOPPANEL_HEIGHT*2.5f;


    public int showCounter = 0;
    /**
     * 120 frames on screen before sliding out.
     */
    public final int showTime = 60*2;
    public final int showTimeOK = 45;

    public boolean closed = false;

    public final SpriteNode bg = new SpriteNode();
    public final SpriteNode sOK = new SpriteNode();

    public void prepare(int level){
        NameValue rew = Consts.SURVIVAL_REWARDS[level];
        showCounter = 0;
        closed = false;
        setX(hideX);
        setY(Y);
        bg.set("gui_btn_level");
        bg.setWidth(Consts.GUI_GAME_TOPPANEL_HEIGHT*1.5f);
        bg.setHeight(bg.getWidth());
        addChild(bg);

        // Reward image, badge and "+value" label are added only when the reward has a name;
        // otherwise just the background and check mark show.
        if(!rew.name.equals("")) {
            SpriteNode img = new SpriteNode(TexturesController.get("popups_survival_rew_" + rew.name));
            img.setWidth(bg.getWidth());
            img.setHeight(bg.getWidth());
            addChild(img);

            SpriteNode coin = new SpriteNode(TexturesController.get("popups_survival_rew_badge2"));
            coin.setWidth(bg.getWidth() * 0.4f);
            coin.setHeight(bg.getWidth() * 0.4f);
            coin.setX(-img.getWidth() * 0.25f);
            coin.setY(img.getWidth() * 0.25f);
            coin.setZPosition(1f);
            addChild(coin);

            SimpleLabel num = new SimpleLabel("+" + rew.value, 0xFFFFFF, 0.6f, "Helvetica Bold");
            num.setX(coin.getX() - MenuSurvival_InfoLine.reward_size * 0.01f);
            num.setY(Math.round(coin.getY() - Consts.SIZED_FLOAT(11)));
            num.setZPosition(1.1f);
            addChild(num);

            img.setZPosition(301);
            coin.setZPosition(302);
            num.setZPosition(303);
        }

        sOK.set("gui_game_ok");
        sOK.setWidth(bg.getWidth()*0.6f);
        sOK.setHeight(sOK.getWidth());
        sOK.setX(sOK.getWidth()*0.45f);
        sOK.setY(-sOK.getWidth()*0.45f);
        addChild(sOK);
        sOK.setHidden(true);
        // The check mark starts hidden at 0.1 scale and grows once showTimeOK is reached.
        sOK.setScaleX(0.1f);
        sOK.setScaleY(0.1f);

        bg.setZPosition(300);
        sOK.setZPosition(305);
    }

    public void close(){
        Mate.removeAllNodes(this);
        closed = true;
    }

    public void update(){
        if(closed) return;
        showCounter++;

        if(showCounter >= showTimeOK){
            sOK.setHidden(false);
            // Halves the gap to full scale each frame: 0.1, 0.55, 0.775, and so on.
            sOK.setScaleX( (sOK.getScaleX()+1)*0.5f );
            sOK.setScaleY(sOK.getScaleX());
        }

        if(showCounter < showTime){
            // Eases one sixth of the remaining distance toward showX per frame.
            setX( (getX()*5 + showX)*0.16666667f );
        }
        else{
            setX( (getX()*5 + hideX)*0.16666667f );
            // Removal waits until the slide-out is within 1 unit of hideX.
            if(Math.abs(getX() - hideX) < 1f)if(Vars.game != null) Vars.game.gui.remSurvAch();
        }
    }
}
