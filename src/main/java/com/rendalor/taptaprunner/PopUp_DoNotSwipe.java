/*
 * Builds a swipe warning dialog, with pauseGame set, that shows a help image and message. A hand
 * sweeps right across the image while a red stop sign fades in and a line is revealed behind the
 * hand. prepare sizes every sprite relative to the image and puts the line in a crop node masked
 * by a plate sprite. update then advances updateAnim each frame. The hand's x position drives the
 * hand fade, the stop-sign fade and the mask width.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_DoNotSwipe  extends SimplePopUp {

    public final CropNode cropB = new CropNode();

    public final SpriteNode imgB = new SpriteNode();
    public final SimpleLabel textB = new SimpleLabel(0xf9471d, Locals.textSizeF() * 0.825f, Align.center, "Helvetica Bold");
    public final SpriteNode handB = new SpriteNode();
    public final SpriteNode redStop = new SpriteNode();

    public final SpriteNode badLine = new SpriteNode();

    public final SpriteNode badLineMask = new SpriteNode();

    /**
     * Hand travel limit: 0.32 of the help image width (SCENE_HEIGHT*0.386), so the hand sweeps
     * from -handDX to +handDX.
     */
    public final float handDX = Consts.SCENE_HEIGHT*0.386f*0.32f;

    public int counterB = 0;

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");

        pauseGame = true;

        setPlate(Consts.SCENE_HEIGHT*0.5f, Consts.SCENE_HEIGHT*0.33f);
        setHeader(Locals.getText("DG_SWIPEDETECTED_header"), "popups_header_red");
        dropContinueBtn();

        textB.setText(Locals.getText("DG_HOWTOPLAY_messageB"));
        imgB.set("popups_help_bad");
        handB.set("popups_help_hand");
        redStop.set("popups_help_stop");
        badLine.set("popups_help_bad_line");
        badLineMask.set("popups_plate_main");

        imgB.setWidth(Consts.SCENE_HEIGHT * 0.386f);
        // Height keeps the texture region's aspect ratio; e.g. a 200x100 region at width 386 gives
        // height 193.
        imgB.setHeight(imgB.getWidth() * imgB.getTexture().getRegionHeight() / imgB.getTexture().getRegionWidth());
        imgB.setAnchor(0.5f, 1);

        handB.setWidth(Consts.SCENE_HEIGHT*0.1f);
        handB.setHeight(handB.getWidth());

        redStop.setWidth(handB.getWidth());
        redStop.setHeight(handB.getWidth());

        badLine.setWidth(imgB.getWidth() * 0.645951f);
        badLine.setHeight(badLine.getWidth() * badLine.getTexture().getRegionHeight() / badLine.getTexture().getRegionWidth());

        badLineMask.setWidth(badLine.getWidth());
        badLineMask.setHeight(badLine.getHeight());
        badLineMask.setAnchor(0, 0.5f);

        handB.setAnchor(0.0845f,1 - 0.0845f);

        // imgB is anchored at its top centre, so this y is its top edge, and the label sits just
        // above it.
        imgB.setY(Math.round(height*0.5f - textTopVSpace));
        textB.setY(Math.round(imgB.getY() + Consts.SCENE_HEIGHT*0.005f));

        redStop.setX(imgB.getX());
        // y is the image's top edge, so subtracting half its height puts the stop sign at the
        // image's vertical centre.
        redStop.setY(imgB.getY() - imgB.getHeight()*0.5f);
        handB.setX(handDX);
        handB.setY(redStop.getY());

        badLine.setX(redStop.getX());
        badLine.setY(redStop.getY());
        // The mask starts at the image's left edge, and updateAnim stretches its right side to the
        // hand's x.
        badLineMask.setX(-imgB.getWidth() * 0.5f);
        badLineMask.setY(badLine.getY());


        content.addChild(imgB);
        content.addChild(textB);

        // the bad line is revealed through the mask as the hand moves
        content.addChild(cropB);
        cropB.maskNode = badLineMask;
        cropB.addChild(badLine);



        content.addChild(handB);
        content.addChild(redStop);

        imgB.setZPosition(1001);
        textB.setZPosition(1001);
        cropB.setZPosition(1002);
        badLine.setZPosition(1003);
        handB.setZPosition(1004);
        redStop.setZPosition(1004);


        // One step here sets the starting sprite states; the hand starts at handDX, so this step
        // begins its fade-out.
        updateAnim();

    }


    @Override
    public void close() {

        // The crop node's child and mask are released before it is disposed and before the base
        // close runs.
        cropB.removeAllChildren();
        cropB.maskNode = null;
        cropB.dispose();

        super.close();

    }


    @Override
    public void update() {
        if (plate == null) return;

        // The animation waits until the plate is almost fully scaled up.
        if (plate.getScaleX() > 0.99f) {
            updateAnim();
        }

        super.update();

    }

    private void updateAnim() {

        // While moving right, the hand first fades in with alpha = 0.8*alpha + 0.2 (0, 0.2, 0.36,
        // …), snapped to 1 above 0.99. It then moves handDX*0.04 per frame, taking 50 frames from
        // -handDX to handDX.
        if (handB.getX() < handDX) {
            if (handB.getAlpha() < 1) {
                handB.setAlpha((handB.getAlpha() * 4 + 1) * 0.2f);
                if (handB.getAlpha() > 0.99f) {
                    handB.setAlpha(1);
                }
            }
            else {
                handB.setX(handB.getX() + handDX * 0.04f);
            }
        }
        else {
            // At the right end the hand fades by 0.8 per frame, and below 0.01 it jumps back to
            // -handDX, invisible, restarting the loop.
            handB.setAlpha(handB.getAlpha() * 0.8f);
            if (handB.getAlpha() < 0.01f) {
                handB.setAlpha(0);
                handB.setX(-handDX);
            }
        }

        // The stop sign eases toward alpha 1 while the hand is right of centre, and toward 0
        // otherwise.
        redStop.setAlpha((redStop.getAlpha() * 4 + ((handB.getX() > 0) ? 1 : 0)) * 0.2f);

        // With image width W, handDX = 0.32W and the mask x is -0.5W, so the revealed width runs
        // from 0.18W to 0.82W.
        badLineMask.setWidth(handB.getX() - badLineMask.getX());
    }
}
