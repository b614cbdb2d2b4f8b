/*
 * Lays out one page of twelve level buttons in a 4-by-3 grid and fills them with the levels of one
 * page number, marking each level as locked, unlocked or crowned. Player and friend avatars are
 * built once from the friend list. On each page change they are detached and handed out to the
 * buttons whose level they have reached. prepare must run before setP or reset, since it creates
 * the buttons and the avatar list. MenuMap calls setP and update each frame, and reset when a
 * rebuild is forced.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

public class MenuMapBtnsPage extends Node {
    public Array<FacebookPlayerAvatar> avatars;
    /**
     * Page number currently shown; starting at -1 makes the first setP fill the buttons.
     */
    public float myP = -1;
    public final Array<SimpleButton> levelButtons = new Array<>();

    public final float stepX = (Consts.BTN_M_POS_X * 0.9f);
    public final float stepY = (Consts.SCENE_HEIGHT * 0.15f);
    /**
     * Visible area used for culling. Its x is moved in draw to follow the page, and it is one
     * column step wider than the scene as a margin.
     */
    public final Rectangle cullingRect = new Rectangle(-Consts.SCREEN_SAFE_AREA_CENTER_X, -Consts.SCREEN_SAFE_AREA_CENTER_Y, Consts.SCENE_WIDTH + stepX, Consts.SCENE_HEIGHT);

    public void prepare(boolean small){
        prepareAvatars();
        // 12 buttons per page, laid out in rows of 3
        for(int i=0; i < 12; i++){
            // Index 7 gives row 2 and column 1, so x = 0 and y = -0.5*stepY. Rows sit at 1.5, 0.5,
            // -0.5 and -1.5 steps, squeezed to 90% when small.
            int row = (MathUtils.floor(i / 3.0f) % 4);
            int column = i % 3;
            dropLevelButton(stepX * (column -1 ), stepY * (1.5f - row) * (small? 0.9f: 1.f)   );
        }
        this.setCullingArea(cullingRect);
    }

    public void reset(){
        // Closes and detaches the old avatars before rebuilding them from fresh data, then forces
        // setP on the same page so the new avatars get placed.
        for(int i = 0; i < avatars.size; i++){
            avatars.get(i).close();
        }
        removeAvatarsFromParents();
        avatars.clear();
        prepareAvatars();
        this.setP(this.myP, true);
    }

    private void prepareAvatars() {
        // The player's avatar is always first; friends follow only when the friend data is ready.
        avatars = new Array<FacebookPlayerAvatar>(FacebookController.readReady()? 1+FacebookController.friendsList.size(): 1);
        FacebookPlayerAvatar playerAvatar = Pools.playerAvatar.newObject();
        playerAvatar.prepare(FacebookController.readReady()? FacebookController.playerID(): "nofb");
        playerAvatar.setSize(Consts.AVATAR_SIZE_MAP);
        playerAvatar.paramInt =Vars.bestLevel(Vars.world);
        avatars.add(playerAvatar);

        if (FacebookController.readReady()) {
            for(int i = 0; i < FacebookController.friendsList.size(); i++){
                FacebookPlayer friend = FacebookController.friendsList.get(i);
                // A friend at level -1 has no record in this world and gets no avatar.
                if (friend.getLevel(Vars.world) != -1){
                    FacebookPlayerAvatar friendAvatar = Pools.playerAvatar.newObject();
                    friendAvatar.prepare(friend.id);
                    friendAvatar.setSize(Consts.AVATAR_SIZE_MAP);
                    friendAvatar.paramInt = friend.getLevel(Vars.world);
                    // paramFloat is the friend's progress inside their level: tile 50 of a
                    // 200-tile level gives 0.25.
                    friendAvatar.paramFloat = friend.getLevelTile(Vars.world) / (float)Consts.LEVEL_LENGTH(friendAvatar.paramInt);
                    avatars.add(friendAvatar);
                }
            }
        }
    }


    private void dropLevelButton(float x, float y) {
        SimpleButton btn = new SimpleButton();
        btn.isSlowLabel = false;
        // The label text is replaced for each level in setLevelButton.
        btn.prepare("LevelButton", Consts.BTN_M_SIZE ,Consts.BTN_M_SIZE,"gui_btn_level","gui_btn_menu_shadow","1000", 0.7f ,-1, 0, -Consts.BTN_M_SIZE*0.15f,"Helvetica", false, true);
        btn.setX(x);
        btn.setY(y);

        this.addChild(btn);
        levelButtons.add(btn);
        SpriteNode crown = new SpriteNode();
        crown.setSprite(TexturesController.getSprite("gui_btn_level_crown"));
        crown.setAnchorX(0.5f);
        crown.setAnchorY(0);
        crown.setWidth(Consts.BTN_M_SIZE * 0.5f);
        crown.setHeight(crown.getWidth() * crown.image.getHeight() / crown.image.getWidth());
        // The crown sits on top of the button, half the button's width with the sprite's aspect
        // ratio, anchored at its bottom center.
        crown.setY(Consts.BTN_M_SIZE * 0.51f);
        // setLevelButton finds the crown by this name.
        crown.setName("crown");

        btn.addon.addChild(crown);
        btn.setZPos(20);
    }
    private void setLevelButton(SimpleButton btn, int param){
        // paramInt is stored even when the button ends up hidden.
        btn.paramInt = param;
        // Levels past the last one, as on the final page, hide their button.
        if (param >= Consts.TOTAL_LEVELS_CURRENT()){
            btn.setHidden(true);
            return;
        }
        btn.setHidden(false);
        // Without an image or a label, the button keeps its old look and receives no avatars.
        if (btn.imgM == null) return;
        if (btn.textLabel == null) return;
        if (param == Consts.TOTAL_LEVELS_CURRENT()-1)
            btn.textLabel.setText("∞");
        else
            btn.textLabel.setText(Integer.toString(param+1));

        if (param <= Vars.bestLevel(Vars.world)){
            btn.imgM.setSprite(TexturesController.getSprite("gui_btn_level"));

            Color col = new Color();
            if (TuningController.colorsWithTuning){
                Color.rgb888ToColor(col, Consts.TUNING_BG_COLORS[Consts.GET_LEVELCOLOR_ID(param)]);
            }else {
                Color.rgb888ToColor(col, Consts.BG_COLORS[Consts.GET_LEVELCOLOR_ID(param)]);
            }
            // rgb888ToColor sets only red, green and blue, and new Color() starts with alpha 0, so
            // alpha is set here to keep the text visible.
            col.a = 1;
            btn.textLabel.setColor(col);
            btn.locked = false;
        }else{
            btn.imgM.setSprite(TexturesController.getSprite("gui_btn_level_locked"));
            Color col = new Color();
            Color.rgb888ToColor(col, 0x4a4d4f);
            col.a = 1;
            btn.textLabel.setColor(col);
            btn.locked = true;
        }
        // The crown shows whether this level's crown has been earned in the current world.
        if (btn.addon.findActor("crown") != null)
        btn.addon.findActor("crown").setVisible(Vars.levelCrowns.get(Vars.world).get(param));
        Array<FacebookPlayerAvatar> currentLevelPlayers = null;
        float maxRange = 0;
        for(int i = 0; i < avatars.size; i++){
            FacebookPlayerAvatar avatar = avatars.get(i);
            // Only avatars not yet attached to another button are taken, so each avatar appears at
            // most once per page.
            if (avatar.getParent() == null) {
                if (avatar.paramInt == param) {
                    if (currentLevelPlayers == null) currentLevelPlayers = new Array<>();
                    currentLevelPlayers.add(avatar);
                    if (!avatar.isPlayer){
                        // maxRange is the furthest friend progress on this level; the player is
                        // left out of it.
                        maxRange = Math.max(maxRange, avatar.paramFloat);
                    }
                }
            }
        }
        if (currentLevelPlayers != null) {
            float avatarsShift = Consts.BTN_M_SIZE * 0.45f;
            for (int i = 0; i < currentLevelPlayers.size; i++) {
                FacebookPlayerAvatar avatar = currentLevelPlayers.get(i);
                avatar.setY(-avatarsShift);
                if (avatar.isPlayer) {
                    avatar.setX(-avatarsShift);
                    // The player sits at the left with z 22, above every friend.
                    avatar.setZ(22, 1);
                } else {
                    // Friends spread from 2*shift with no progress to shift for the furthest one.
                    // With maxRange 0.8, progress 0.4 lands at 1.5*shift; with maxRange 0 all
                    // friends sit at 2*shift.
                    avatar.setX((1 - (maxRange > 0 ? avatar.paramFloat / maxRange : 0)) * avatarsShift + avatarsShift);
                    // Friends further along get a higher z and draw above those behind them.
                    avatar.setZ(20 + avatar.paramFloat, 1);
                }
                btn.addon.addChild(avatar);
            }
        }
    }

    public void setP(float p, boolean force){
        // Refills the buttons only when the page changes, unless force is set.
        if (this.myP != p || force){
            this.myP = p;
            // Detaching first lets setLevelButton hand the avatars out again.
            removeAvatarsFromParents();
            // The cast truncates p before multiplying, so page 2 covers levels 24 to 35.
            int firstLevel = (int)this.myP * 12;
            for(int b = 0; b < levelButtons.size; b++){
                setLevelButton(levelButtons.get(b), firstLevel + b);
            }
        }
    }

    private void removeAvatarsFromParents() {
        for(int i = 0; i < avatars.size; i++)
            avatars.get(i).removeFromParent();
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }

    public void update() {
        for(int i = 0; i < levelButtons.size; i++)
            levelButtons.get(i).update();
    }

    @Override
    public void draw(Batch batch, float alpha) {
        // Keeps the culling area aligned with the page as MenuMap slides it, shifted half a column
        // step to the left.
        cullingRect.x = this.getX() - Consts.SCREEN_SAFE_AREA_CENTER_X - stepX*0.5f;
        super.draw(batch, alpha);
    }

    public void close() {}

}
