/*
 * Shows a survival-completed dialog with four stacked message lines under a header, without
 * pausing the game. When it closes, it hands control to the "FailMap" button action.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Survival_Completed extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");
    public final SimpleLabel txtB = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");
    public final SimpleLabel txtC = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");
    public final SimpleLabel txtD = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");

        // Set after super.prepare so it overrides whatever the base chose, and the game is not
        // paused behind this dialog.
        pauseGame = false;

        setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.305f);
        setHeader(Locals.getText("DG_SURVIVAL_COMPLETED_header"));

        txtA.setText(Locals.getText("DG_SURVIVAL_COMPLETED_messageA"));
        txtB.setText(Locals.getText("DG_SURVIVAL_COMPLETED_messageB"));
        txtC.setText(Locals.getText("DG_SURVIVAL_COMPLETED_messageC"));
        txtD.setText(Locals.getText("DG_SURVIVAL_COMPLETED_messageD"));

        // The lines stack downward. txtA sits textTopVSpace below half the plate height, and each
        // next line is one textVSpace lower, rounded to whole units.
        txtA.setY(Math.round(height * 0.5f - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));
        txtC.setY(Math.round(txtB.getY() - textVSpace));
        txtD.setY(Math.round(txtC.getY() - textVSpace));

        dropContinueBtn();

        content.addChild(txtA);
        content.addChild(txtB);
        content.addChild(txtC);
        content.addChild(txtD);

        txtA.setZPosition(1020.0f);
        txtB.setZPosition(1020.0f);
        txtC.setZPosition(1020.0f);
        txtD.setZPosition(1020.0f);
    }

    @Override
    public void close()
    {
        // The base close runs first, and only then is the "FailMap" action dispatched.
        super.close();
        ButtonsController.doAction("FailMap");
    }
}
