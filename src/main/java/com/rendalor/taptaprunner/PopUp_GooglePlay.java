package com.rendalor.taptaprunner;

public class PopUp_GooglePlay  extends SimplePopUp {

    public final SimpleButton btnAchs = new SimpleButton();
    public final SimpleButton btnLb = new SimpleButton();
    public final SimpleButton btnLogout = new SimpleButton();

    @Override
    public void prepare() {
        super.prepare();

        setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.43f);
        setHeader(Locals.getText("DG_GOOGLEPLAY_header"));

        // Ratio of big to medium height, which scales the text size and vertical offset of every
        // button.
        float btnScale = bigBtnSizeY/medBtnSizeY;

        btnAchs.prepare(
                "Achievements",
                bigBtnSizeX, bigBtnSizeY,
                "popups_btn_google_play_lb", "popups_btn_rate_shadow",
                btnScale*1,
                Locals.getText("DG_GOOGLEPLAY_achievements"),
                btnScale*medBtnTSize*0.85f, btnScale*0*0.85f, medBtnTPosY*btnScale*0.85f,
                0xffffff,
                "Helvetica",
                true
        );

        btnLb.prepare(
                "Leaderboards",
                bigBtnSizeX, bigBtnSizeY,
                "popups_btn_google_play_ach", "popups_btn_rate_shadow",
                btnScale*1,
                Locals.getText("DG_GOOGLEPLAY_leaderboards"),
                btnScale*medBtnTSize*0.85f, btnScale*0*0.85f, medBtnTPosY*btnScale*0.85f,
                0xffffff,
                "Helvetica",
                true
        );

        btnLogout.prepare(
                "Logout",
                bigBtnSizeX, bigBtnSizeY,
                "popups_btn_google_play_signout", "popups_btn_rate_shadow",
                btnScale*1,
                Locals.getText("DG_GOOGLEPLAY_signOut"),
                btnScale*medBtnTSize*0.85f, btnScale*0*0.85f, medBtnTPosY*btnScale*0.85f,
                0xffffff,
                "Helvetica",
                true
        );

        dropContinueBtn();

        // The top button sits 1.45 big heights above centre. Each next one is one big height plus
        // a third of a medium height lower, so the visible gap between buttons is that third.
        btnAchs.setY(bigBtnSizeY * 1.45f);
        btnLb.setY(btnAchs.getY() - bigBtnSizeY - medBtnSizeY * 0.33f);
        btnLogout.setY(btnLb.getY() - bigBtnSizeY - medBtnSizeY * 0.33f);

        btnAchs.atPopUp = true;
        btnLb.atPopUp = true;
        btnLogout.atPopUp = true;

        content.addChild(btnAchs);
        content.addChild(btnLb);
        content.addChild(btnLogout);

        // Plates at 1002 and labels at 1020, so the text draws over the plates.
        btnAchs.setZPos(1002);
        btnLb.setZPos(1002);
        btnLogout.setZPos(1002);

        btnAchs.textLabel.setZPosition(1020);
        btnLb.textLabel.setZPosition(1020);
        btnLogout.textLabel.setZPosition(1020);

    }

    @Override
    public void close() {
        btnAchs.close();
        btnLb.close();
        btnLogout.close();
        super.close();
    }

    @Override
    public void update(){
        btnAchs.update();
        btnLb.update();
        btnLogout.update();
        super.update();
    }

}
