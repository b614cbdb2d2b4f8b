/*
 * A modal popup: a full-screen black backdrop and a plate assembled from corner and strip sprites,
 * holding an elements layer for header and button and a content layer. A caller runs prepare to
 * attach the children and a touch listener, then setPlate to size and build the plate, then
 * optionally setHeader and dropContinueBtn, which place themselves from the plate height, and then
 * update once per frame. While shown, update eases the backdrop and plate in. After hide, update
 * halves them each frame until the plate is nearly transparent, then asks Vars.index to remove the
 * popup. close returns the pooled layers.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Align;

public class SimplePopUp extends Node {


    /**
     * Rounded to whole units; a scene height of 860 gives corners of 20.
     */
    public static final float cornerSize = (float)Math.round(Consts.SCENE_HEIGHT * 0.023256);

    /**
     * setZPos stacks the popup at 996, backdrop at 997, plate at 998, elements at 999 and content
     * at 1000.
     */
    public final float contentZPos = 1000.0f;
    public float bgAlphaMax = 0.45f;


    public final SpriteNode bg;

    /**
     * These three layers come from the node pool; close frees them and sets them to null, after
     * which setZPos, setPlate and update return early.
     */
    public Node plate = Pools.nodePool.obtain();

    public Node elements = Pools.nodePool.obtain();
    public Node content = Pools.nodePool.obtain();

    public SimpleButton btnContinue = null;

    public final int startAnimDelay = 0;
    /**
     * Counts update calls; onTouch ignores taps until it exceeds hideOnTapDelay, so by default the
     * first 30 frames.
     */
    public int startAnimCounter = 0;
    public boolean shown = true;
    public boolean hideOnTap = false;
    public int hideOnTapDelay = 30;

    public float width = Consts.SCENE_HEIGHT*0.5f;
    public float height = Consts.SCENE_HEIGHT*0.5f;

    public final float medBtnSizeX = Consts.SCENE_HEIGHT*0.25f;
    public final float medBtnSizeY = Consts.SCENE_HEIGHT*0.05523f;

    public final float medBtnTPosX = 0;
    public final float medBtnTPosY = -Consts.SCENE_HEIGHT*0.053779f*0.195f;
    public final float medBtnTSize = 0.475f;

    public final float bigBtnSizeX = Consts.SCENE_HEIGHT*0.35247f;
    public final float bigBtnSizeY = Consts.SCENE_HEIGHT*0.07776f;

    public final float textVSpace = Consts.SCENE_HEIGHT*0.03711456f;
    public final float textTopVSpace = Consts.SCENE_HEIGHT*0.08957143f;
    public final float textBottomBigButtonVSpace = Consts.SCENE_HEIGHT*0.076428f;

    /**
     * Frames left before the popup hides itself; zero or below disables the countdown.
     */
    public int hideInTime = -1;

    public boolean pauseGame = false;

    public SimplePopUp() {
        bg = new SpriteNode(Color.BLACK, Consts.SCREEN_WIDTH, Consts.SCREEN_HEIGHT);
    }

    /**
     * Builds a plate of seven sprites centred on the origin of loc: four corners, anchored at
     * their top-left and rotated so one corner texture serves all of them; top and bottom strips
     * that fill the gap between the corners; and a middle body. For example, a width of 400, a
     * height of 300 and corners of 20 give strips of 360 by 20 and a body of 400 by 260.
     */
    public static void createPlateIn(Node loc, float width, float height, int substance, float zPos) {
        SpriteNode p1 = new SpriteNode();
        SpriteNode p2 = new SpriteNode();
        SpriteNode p3 = new SpriteNode();
        SpriteNode p4 = new SpriteNode();

        p1.set("popups_plate_corner");
        p2.set("popups_plate_corner");
        p3.set("popups_plate_corner");
        p4.set("popups_plate_corner");

        p1.setAnchor(0,1);
        p2.setAnchor(0,1);
        p3.setAnchor(0,1);
        p4.setAnchor(0,1);

        p1.setWidth(cornerSize);
        p1.setHeight(cornerSize);
        p2.setWidth(cornerSize);
        p2.setHeight(cornerSize);
        p3.setWidth(cornerSize);
        p3.setHeight(cornerSize);
        p4.setWidth(cornerSize);
        p4.setHeight(cornerSize);

        p2.setRotation(-90);
        p3.setRotation(90);
        p4.setRotation(180);

        p1.setX(-width*0.5f);
        p1.setY(height*0.5f);
        p2.setX(width*0.5f);
        p2.setY(height*0.5f);
        p3.setX(-width*0.5f);
        p3.setY(-height*0.5f);
        p4.setX(width*0.5f);
        p4.setY(-height*0.5f);

        SpriteNode p5 = new SpriteNode();
        SpriteNode p6 = new SpriteNode();
        SpriteNode p7 = new SpriteNode();

        p5.set("popups_plate_main");
        p6.set("popups_plate_main");
        p7.set("popups_plate_main");

        p5.setAnchor(0.5f,1);
        p7.setAnchor(0.5f,0);

        p5.setY(height*0.5f);
        p7.setY(-height*0.5f);

        p5.setSize(width-cornerSize*2.0f, cornerSize);
        p6.setSize(width, height-cornerSize*2.0f);
        p7.setSize(width-cornerSize*2.0f, cornerSize);

        p1.setZPosition(zPos-2);
        p2.setZPosition(zPos-2);
        p3.setZPosition(zPos-2);
        p4.setZPosition(zPos-2);
        p5.setZPosition(zPos-2);
        p6.setZPosition(zPos-2);
        p7.setZPosition(zPos-2);

        // Zero keeps the sprites' own color; any other value is passed to setColor as the tint.
        if (substance != 0) {
            p1.setColor(substance);
            p2.setColor(substance);
            p3.setColor(substance);
            p4.setColor(substance);
            p5.setColor(substance);
            p6.setColor(substance);
            p7.setColor(substance);
        }

        loc.addChild(p1);
        loc.addChild(p2);
        loc.addChild(p3);
        loc.addChild(p4);
        loc.addChild(p5);
        loc.addChild(p6);
        loc.addChild(p7);
    }

    public void prepare() {
        prepare(true);
    }

    public void prepare(boolean plaingDShownSound) {
        setZPos();

        // Starts one scene width to the left; update sets x to 0 on its first frame.
        setX(-Consts.SCENE_WIDTH);
        setY(Consts.SCREEN_HEIGHT*0.5f - Consts.SCREEN_SAFE_AREA_CENTER_Y - Consts.SCREEN_PADDING_BOTTOM);
        startAnimCounter = 0;

        // The backdrop starts at alpha 0.3 and update eases it toward bgAlphaMax.
        bg.setAlpha(0.3f);
        addChild(bg);
        addChild(plate);

        plate.addChild(elements);
        plate.addChild(content);

        // Each call adds another listener; returning true keeps this listener receiving the touch.
        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                onTouch();

                return true; // To make sure we know that we are still touching
            }
        });

        if (plaingDShownSound) {
            AudioController.playSound("dialogue_shown");
        }

        setScale(Consts.SUPER_WIDE_SCREEN_MULTIPLIER(1));
        // The backdrop gets the inverse scale so it still covers the screen; a popup scale of 0.8
        // gives the backdrop 1.25.
        bg.setScale(1.0f/getScaleX());
    }

    private void setZPos() {
        if (plate == null) return;

        setZPosition(contentZPos - 4);
        bg.setZPosition(contentZPos - 3);
        plate.setZPosition(contentZPos - 2);
        elements.setZPosition(contentZPos - 1);
        content.setZPosition(contentZPos);
    }

    public void setPlate(float width, float height) {
        setPlate(width, height, 0.3f, 1.0f);
    }

    /**
     * On wide layouts the width argument is ignored in favour of half the scene height; startScale
     * and startAlpha are the plate's starting state that update eases toward 1.
     */
    public void setPlate(float width, float height, float startScale, float startAlpha) {
        if (plate == null) return;

        if (Locals.isWide()) {
            this.width = Consts.SCENE_HEIGHT*0.5f;
        }
        else {
            this.width = width;
        }
        this.height = height;

        createPlateIn(plate, this.width, this.height, 0, contentZPos);

        plate.setScaleX(startScale);
        plate.setScaleY(startScale);

        plate.setAlpha(startAlpha);
    }

    public void setHeader(String text) {
        setHeader(text, "popups_header");
    }

    /**
     * The header sprite is sized from the scene height and keeps its texture's aspect ratio, 1.2
     * times wider on wide layouts. It sits on the plate's top edge, with the label 18% of the
     * header height lower, so this reads the height set by setPlate.
     */
    public void setHeader(String text, String path) {
        SpriteNode header = new SpriteNode();

        SimpleLabel label = new SimpleLabel(0xFFFFFF, 0.9025f, Align.center, "Helvetica Bold");

        header.set(path);
        header.setHeight(Consts.SCENE_HEIGHT * 0.06686f);

        header.setWidth(header.getHeight() * (Locals.isWide() ? 1.2f : 1) * header.originalWidth / header.originalHeight);

        label.setText(text);

        header.setY(height * 0.5f);
        label.setY(height * 0.5f - header.getHeight()*0.18f);

        bg.setZPosition(contentZPos - 1);
        label.setZPosition(contentZPos);

        elements.addChild(header);
        elements.addChild(label);
    }

    public void dropContinueBtn() {
        dropContinueBtn("AnyPopUpClose");
    }

    private void dropContinueBtn(String action) {
        btnContinue = new SimpleButton();

        btnContinue.prepare(action, medBtnSizeX, medBtnSizeY, "popups_btn_continue", "popups_btn_continue_shadow", Locals.getText("DG_OVERALL_btnContinue"), medBtnTSize, 0xFFFFFF, medBtnTPosX, medBtnTPosY, "Helvetica", false, true);

        // Centre y is the plate bottom plus half a corner plus half the button height, so the
        // button's lower edge sits half a corner above the plate's lower edge.
        btnContinue.setY(-height*0.5f + cornerSize*0.5f + medBtnSizeY*0.5f);

        btnContinue.atPopUp = true;

        elements.addChild(btnContinue);

        btnContinue.setZPos(contentZPos + 20);
    }

    public void hide() {
        hide("");
    }

    /**
     * Only an empty name or this node's name hides it, and only the first call has an effect; the
     * fade and removal happen in update.
     */
    private void hide(String name) {
        if (!(name.equals("") || name.equals(this.getName()))) return;

        if (!shown) return;

        shown = false;
    }

    public void close() {
        if (btnContinue != null)
            btnContinue.close();

        // Frees the pooled layers before nulling them; the nulls make later update, setPlate and
        // setZPos calls return early.
        elements.free();
        content.free();
        plate.free();

        elements = null;
        content = null;
        plate = null;

        this.removeAllChildren();
    }

    private void onTouch() {
        // A tap hides the popup only after the delay and only while hideOnTap is set, which is
        // cleared so one tap hides it once.
        if (startAnimCounter > hideOnTapDelay)
            if (hideOnTap) {

                hideOnTap = false;
                hide();
            }
    }

    private void onAutoHide() {
        hideOnTap = false;
        hide();
    }

    public void update() {

        if (plate == null) return;

        ++startAnimCounter;
        if (startAnimCounter < startAnimDelay) return;


        // Counts down once per frame; on reaching zero the popup starts hiding and the rest of
        // this frame is skipped.
        if (hideInTime > 0) {
            --hideInTime;
            if (hideInTime <= 0) {
                onAutoHide();

                return;
            }
        }


        // Reapplied every frame, so it replaces z positions set elsewhere, such as the backdrop z
        // from setHeader.
        setZPos();

        if (btnContinue != null)
            btnContinue.update();



        // Resets the counter when it reaches Integer.MAX_VALUE so the next increment cannot wrap
        // negative.
        if (startAnimCounter >= Integer.MAX_VALUE) startAnimCounter = 1;

        setX(0);

        if (shown) {
            // Each frame moves a sixth of the way to the target; for example, a plate scale of 0.3
            // becomes (1.5 + 1) / 6, about 0.417.
            bg.setAlpha((5 * bg.getAlpha() + bgAlphaMax) * (1.0f/6f));
            plate.setAlpha((5 * plate.getAlpha() + 1.0f) * (1.0f/6f));

            plate.setScaleX((5 * plate.getScaleX() + 1.0f) * (1.0f/6f));
            plate.setScaleY(plate.getScaleX());
        }
        else {
            // Halving from 1 takes seven frames to drop below 0.01, since 1/128 is about 0.0078.
            bg.setAlpha(bg.getAlpha()*0.5f);
            plate.setAlpha(plate.getAlpha()*0.5f);

            plate.setScaleX(plate.getScaleX()*0.5f);
            plate.setScaleY(plate.getScaleX());

            if (plate.getAlpha() < 0.01f) {

                // Without Vars.index the popup is not removed and simply keeps fading.
                if (Vars.index!=null) {
                    Vars.index.removePopUp(this);
                }
            }
        }
    }


}
