/*
 * Offers to watch a video for a snail reward. prepare shows two text lines, a snail image with an
 * "x<count>" label, and a large animated yes button above a smaller no button. reward_value has to
 * be set before prepare, since prepare copies it into the yes button's paramInt and into the label
 * text. Later changes reach neither. update and close pass through to both buttons before the base
 * class.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_VideoAgain extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");
    public final SimpleLabel txtB = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");

    public final SimpleButton btnYes = new SimpleButton();
    public final SimpleButton btnNo = new SimpleButton();

    /**
     * Left at 0, the label reads "x0" and the yes button carries 0.
     */
    public int reward_value = 0;

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");

        setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.500f);
        setHeader(Locals.getText("DG_VIDEOAGAINSNAILS_header"));

        // Ratio of big to medium button height. It scales the yes button's text size and offset so
        // the text keeps its proportion on the larger button.
        float sizeDiff = bigBtnSizeY / medBtnSizeY;
        btnYes.prepare("VideoAgain_Yes", bigBtnSizeX, bigBtnSizeY, "popups_btn_watchvideo", "popups_btn_rate_shadow",
                sizeDiff * 1.0f, Locals.getText("DG_VIDEOAGAINSNAILS_btnYes"), sizeDiff * medBtnTSize, sizeDiff * 0.0f, medBtnTPosY * sizeDiff, 0xffffff, "Helvetica", true);
        btnYes.paramInt = reward_value;
        btnNo.prepare("VideoAgain_No", medBtnSizeX, medBtnSizeY, "popups_btn_never", "popups_btn_continue_shadow",
                1.0f, Locals.getText("DG_VIDEOAGAINSNAILS_btnNo"), medBtnTSize, 0.0f, medBtnTPosY, 0xffffff, "Helvetica", true);

        txtA.setText(Locals.getText("DG_VIDEOAGAINSNAILS_messageA"));
        txtB.setText(Locals.getText("DG_VIDEOAGAINSNAILS_messageB"));

        txtA.setY(Math.round(height * 0.5f - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));

        // The yes button sits three bottom spacings below txtB. The no button sits one big-button
        // height plus a third of a medium height below that.
        btnYes.setY(Math.round(txtB.getY() - textBottomBigButtonVSpace * 3.0f));
        btnNo.setY(Math.round(btnYes.getY() - bigBtnSizeY - medBtnSizeY * 0.33f));

        btnYes.atPopUp = true;
        btnNo.atPopUp = true;

        // The yes button is flagged important with rotation power 0.2 and importantWithScale
        // turned off.
        btnYes.important = true;
        btnYes.importantWithScale = false;
        btnYes.importantRotationPower = 0.2f;

        // ADD SNAILS
        SpriteNode snailImg = new SpriteNode();
        TexturesController.putInSpriteNode(snailImg,"popups_reward_snail",1.0f,false);
        float snailSize = Consts.SCENE_HEIGHT * 0.159f;
        // Width is set first because it reads the current height. Scaling it by the same factor
        // keeps the aspect ratio: 200x100 with snailSize 80 becomes 160x80.
        snailImg.setWidth(snailImg.getWidth() * (snailSize/snailImg.getHeight()));
        snailImg.setHeight(snailSize);
        // The snail is shifted left by 35% of its width, while the left-aligned count label starts
        // at x 0, so the number follows the image.
        snailImg.setX(-snailImg.getWidth() * 0.35f);
        snailImg.setY(Math.round(txtB.getY() - textBottomBigButtonVSpace * 1.25f));

        SimpleLabel countLabel = new SimpleLabel(5139106, 3.0f, Align.left, "Helvetica Light");
        countLabel.setText("x"+reward_value);
        countLabel.setX(0);
        countLabel.setY(Math.round(txtB.getY() - textBottomBigButtonVSpace * 2.0f));

        content.addChild(snailImg);
        content.addChild(countLabel);
        content.addChild(txtA);
        content.addChild(txtB);
        content.addChild(btnNo);
        content.addChild(btnYes);

        btnNo.setZPos(1002.0f);
        btnYes.setZPos(1002.0f);
        btnNo.textLabel.setZPosition(1020.0f);
        btnYes.textLabel.setZPosition(1020.0f);
        txtA.setZPosition(1020.0f);
        txtB.setZPosition(1020.0f);
        snailImg.setZPosition(1019.0f);
        // At 1019.5, the count label draws above the snail (1019) and below the texts (1020).
        countLabel.setZPosition(1019.5f);
    }

    @Override
    public void close()
    {
        btnYes.close();
        btnNo.close();
        super.close();
    }

    @Override
    public void update()
    {
        // Both buttons are updated before the base update on every frame.
        btnYes.update();
        btnNo.update();
        super.update();
    }
}
