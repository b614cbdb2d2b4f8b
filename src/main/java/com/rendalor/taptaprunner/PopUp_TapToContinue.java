/*
 * Shows a dimmed overlay with one large bold localized message. It pauses the game, caps
 * background alpha at 0.66, and hides on tap with hideOnTapDelay set to 30.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_TapToContinue extends SimplePopUp {

    public final SimpleLabel txt = new SimpleLabel(0xffffff, 1.4f* Locals.textSizeF(), Align.center, "Helvetica Bold");

    @Override
    public void prepare() {
        super.prepare(false);
        pauseGame = true;
        hideOnTap = true;
        hideOnTapDelay = 30;
        bgAlphaMax = 0.66f;
        content.addChild(txt);
        txt.setZPosition(1002.0f);
        txt.setText(Locals.getText("DG_TAPTOCONTINUE_message"));
    }
}
