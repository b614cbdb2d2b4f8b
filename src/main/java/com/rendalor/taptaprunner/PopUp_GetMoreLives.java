package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_GetMoreLives  extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
    public final SimpleLabel txtB = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica Bold");
    public final SimpleLabel txtC = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
    public final SimpleLabel txtD = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");

    public final SimpleButton btnWatch = new SimpleButton();
    public final SimpleButton btnLater = new SimpleButton();

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");

        setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.575f);

        // Ratio used to scale the medium text size and offset up to the big watch button.
        float btnScale = bigBtnSizeY/medBtnSizeY;

        setHeader(Locals.getText("DG_VIDEOLIVES_header"));

        txtA.setText(Locals.getText("DG_VIDEOLIVES_messageA"));
        txtB.setText(Locals.getText("DG_VIDEOLIVES_messageB"));
        txtC.setText(Locals.getText("DG_VIDEOLIVES_messageC"));
        txtD.setText(Locals.getText("DG_VIDEOLIVES_messageD"));

        btnWatch.prepare(
                "SurvLivesWatchVideo",
                bigBtnSizeX, bigBtnSizeY,
                "popups_btn_watchvideo", "popups_btn_rate_shadow",
                btnScale,
                Locals.getText("DG_VIDEOLIVES_btnYes"),
                btnScale*medBtnTSize, btnScale*0.0f, medBtnTPosY*btnScale,
                0xffffff,
                "Helvetica",
                true
        );

        btnLater.prepare(
                "AnyPopUpClose",
                medBtnSizeX, medBtnSizeY,
                "popups_btn_later", "popups_btn_continue_shadow",
                1,
                Locals.getText("DG_VIDEOLIVES_btnNo"),
                medBtnTSize, 0, medBtnTPosY*1,
                0xffffff,
                "Helvetica",
                true
        );

        txtA.setY(Math.round(height * 0.5f - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));
        txtC.setY(Math.round(txtB.getY() - textVSpace));
        txtD.setY(Math.round(txtC.getY() - textVSpace));

        SpriteNode icon = new SpriteNode(TexturesController.get("popups_survival_heart_b"));
        icon.setHeight(Consts.SCENE_HEIGHT * 0.159f);
        icon.setWidth(icon.getHeight());
        icon.setX(0);
        // The heart sits 1.75 spacing units below the third line, and the "+N" label sits 2.05
        // units below it, nudged slightly left.
        icon.setY(Math.round(txtC.getY() - textBottomBigButtonVSpace * 1.75f));

        SimpleLabel plus = new SimpleLabel("", 0xffffff, 2, "Helvetica Light");
        plus.setText("+" + Consts.SURVIVAL_LIVES);
        plus.setX(-textBottomBigButtonVSpace * 0.05f);
        plus.setY(Math.round(txtC.getY() - textBottomBigButtonVSpace * 2.05f));

        content.addChild(icon);
        content.addChild(plus);

        // The watch button sits 3 spacing units below the last line. The later button sits below
        // it by one big button height plus a third of a medium height.
        btnWatch.setY(Math.round(txtD.getY() - textBottomBigButtonVSpace * 3));
        btnLater.setY(Math.round(btnWatch.getY() - bigBtnSizeY - medBtnSizeY * 0.33f));

        btnWatch.important = true;
        btnWatch.importantWithScale = false;
        btnWatch.importantRotationPower = 0.2f;

        btnWatch.atPopUp = true;
        btnLater.atPopUp = true;

        // The badge is attached to the button image, so it moves with the button.
        setAdCircle(btnWatch);

        content.addChild(txtA);
        content.addChild(txtB);
        content.addChild(txtC);
        content.addChild(txtD);

        content.addChild(btnLater);
        content.addChild(btnWatch);

        btnLater.setZPos(1002);
        btnWatch.setZPos(1002);

        btnLater.textLabel.setZPosition(1020);
        btnWatch.textLabel.setZPosition(1020);

        txtA.setZPosition(1020);
        txtB.setZPosition(1020);
        txtC.setZPosition(1020);
        txtD.setZPosition(1020);
        icon.setZPosition(1019);
        // The plus label draws between the heart (1019) and the text lines (1020).
        plus.setZPosition(1019.5f);
    }

    @Override
    public void close() {
        btnWatch.close();
        btnLater.close();
        super.close();
    }

    /**
     * Builds the "AD" badge: a green circle 0.4233 of BTN_M_SIZE wide and a 1.08x shadow at 10%
     * opacity, offset by half the GUI shadow shift, with a centred label. All of it sits in a
     * container scaled 0.9 at the button's top-left corner, -0.48 of its width and +0.44 of its
     * height. Z values 1200–1203 keep container, shadow, circle and label in that drawing order.
     */
    private void setAdCircle(SimpleButton btn){

        Node cont = new Node();
        cont.setScale(0.9f);
        SpriteNode circle = new SpriteNode();
        SpriteNode circleS = new SpriteNode();
        SimpleLabel adLabel = new SimpleLabel(0xffffff, 0.55f, Align.center, "Helvetica Bold");

        cont.setName("AD");

        cont.setX(-bigBtnSizeX * 0.48f);
        cont.setY(bigBtnSizeY * 0.44f);

        circle.set("gui_btn_level");
        circle.setColor(0x84df1c);
        circleS.set("gui_btn_notifyred_shadow");

        circle.setWidth(Consts.BTN_M_SIZE * 0.42330f);
        circle.setHeight(circle.getWidth());

        circleS.setWidth(circle.getWidth()*1.08f);
        circleS.setHeight(circle.getWidth()*1.08f);

        adLabel.setText("AD");
        adLabel.setY(circle.getWidth() * -0.2f);

        circleS.setX((Consts.GUI_SHADOW_SHIFT.x * 0.5f));
        circleS.setY((Consts.GUI_SHADOW_SHIFT.y * 0.5f));
        circleS.setAlpha(0.1f);

        cont.addChild(circleS);
        cont.addChild(circle);
        cont.addChild(adLabel);
        btn.imgM.addChild(cont);

        adLabel.setZPosition(1203);
        circle.setZPosition(1202);
        circleS.setZPosition(1201);
        cont.setZPosition(1200);

    }

    @Override
    public void update(){
        btnWatch.update();
        btnLater.update();
        super.update();
    }

}
