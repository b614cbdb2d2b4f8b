package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_FinalLevelReached  extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica Bold");
    public final SimpleLabel txtB = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
    public final SimpleLabel txtC = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");
    public final SimpleLabel txtD = new SimpleLabel(0x4e6aa2, Locals.textSizeF() * 1.0f, Align.center, "Helvetica");


    @Override
    public void prepare() {
        super.prepare();

        pauseGame = true;

        setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.305f, 1, 1);
        setHeader(Locals.getText("DG_FINALLEVEL_header"));
        dropContinueBtn();

        txtA.setText(Locals.getText("DG_FINALLEVEL_messageA"));
        txtB.setText(Locals.getText("DG_FINALLEVEL_messageB"));
        txtC.setText(Locals.getText("DG_FINALLEVEL_messageC"));
        txtD.setText(Locals.getText("DG_FINALLEVEL_messageD"));


        // height*0.5 is a double, so Math.round returns a long here. Each later line sits one
        // textVSpace below the previous one, rounded to whole units.
        txtA.setY(Math.round(height*0.5 - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));
        txtC.setY(Math.round(txtB.getY() - textVSpace));
        txtD.setY(Math.round(txtC.getY() - textVSpace));


        content.addChild(txtA);
        content.addChild(txtB);
        content.addChild(txtC);
        content.addChild(txtD);

        txtA.setZPosition(1020);
        txtB.setZPosition(1020);
        txtC.setZPosition(1020);
        txtD.setZPosition(1020);

    }

}
