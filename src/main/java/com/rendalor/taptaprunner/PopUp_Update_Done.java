/*
 * Builds a game-updated dialog that works like the starter-pack one. It shows each still-locked
 * reward pet (runers 14 and 15), grants both and saves. Here there are two text lines, and the
 * pets are placed relative to the first line. update reveals each pet's check mark after a
 * countdown, and close clears the pets' children before the base close. The runerUnlocked checks
 * must come before the buyRuner calls, or no pet would ever be displayed.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Update_Done extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica Bold");
    public final SimpleLabel txtB = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");

    public SpriteNode petRewardA;
    public SpriteNode petRewardOKA;
    public SpriteNode petRewardB;
    public SpriteNode petRewardOKB;

    /**
     * Update calls to wait before the check marks appear. They first show on the 31st call.
     */
    public int petRewardOKCounter = 30;

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");
        AdsController.resetinterstitialTimer();

        CrossPromoController.waitForBanner=false;

        setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.4f);
        setHeader(Locals.getText("DG_GAMEUPDATED_header"));

        dropContinueBtn();

        // A pet is built only when its runer is not yet owned, so either reference may stay null
        // for the rest of the dialog's life.
        if (!RunersController.runerUnlocked(14)) {

            petRewardA = new SpriteNode();
            petRewardA.set("popups_update1_reward_pet");

            petRewardA.setWidth(Consts.SCENE_HEIGHT * 0.159f);
            petRewardA.setHeight(petRewardA.getWidth());

            //OK
            petRewardOKA = new SpriteNode();
            petRewardOKA.set("gui_game_ok");
            petRewardOKA.setWidth(petRewardA.getWidth() * 0.6f * 0.8f);
            petRewardOKA.setHeight(petRewardOKA.getWidth());
            petRewardOKA.setX(petRewardOKA.getWidth() * 0.45f);
            petRewardOKA.setY(-petRewardOKA.getWidth() * 0.45f);
            petRewardA.addChild(petRewardOKA);
            // Hidden at 0.1 scale until update's countdown ends.
            petRewardOKA.setHidden(true);
            petRewardOKA.setScaleX(0.1f);
            petRewardOKA.setScaleY(0.1f);

            SimpleLabel nameLabel = new SimpleLabel(9479342, 0.6f, Align.center, "Helvetica");
            // Reuses the starter-pack name keys, so both dialogs show the same pet names.
            nameLabel.setText(Locals.getText("DG_STARTERPACK_petNameA"));
            nameLabel.setY(-petRewardA.getWidth() * 0.66f * 0.8f);
            petRewardA.addChild(nameLabel);

            nameLabel.setZPosition(1020.0f);
            petRewardA.setZPosition(1001.0f);
            petRewardOKA.setZPosition(1003.0f);
        }

        if (!RunersController.runerUnlocked(15)) {

            petRewardB = new SpriteNode();
            petRewardB.set("popups_update2_reward_pet");

            petRewardB.setWidth(Consts.SCENE_HEIGHT * 0.159f);
            petRewardB.setHeight(petRewardB.getWidth());

            //OK
            petRewardOKB = new SpriteNode();
            petRewardOKB.set("gui_game_ok");
            petRewardOKB.setWidth(petRewardB.getWidth() * 0.6f * 0.8f);
            petRewardOKB.setHeight(petRewardOKB.getWidth());
            petRewardOKB.setX(petRewardOKB.getWidth() * 0.45f);
            petRewardOKB.setY(-petRewardOKB.getWidth() * 0.45f);
            petRewardB.addChild(petRewardOKB);
            petRewardOKB.setHidden(true);
            petRewardOKB.setScaleX(0.1f);
            petRewardOKB.setScaleY(0.1f);

            SimpleLabel nameLabel = new SimpleLabel(9479342, 0.6f, Align.center, "Helvetica");
            nameLabel.setText(Locals.getText("DG_STARTERPACK_petNameB"));
            nameLabel.setY(-petRewardB.getWidth() * 0.66f * 0.8f);
            petRewardB.addChild(nameLabel);

            nameLabel.setZPosition(1020.0f);
            petRewardB.setZPosition(1001.0f);
            petRewardOKB.setZPosition(1003.0f);
        }

        txtA.setText(Locals.getText("DG_GAMEUPDATED_messageA"));
        txtB.setText(Locals.getText("DG_GAMEUPDATED_messageB"));

        txtA.setY(Math.round(height * 0.5f - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));

        // Pets go 2.4 medium-button heights below txtA, the first line, unlike the starter pack,
        // which anchors them on its second line.
        if (petRewardA != null) {
            petRewardA.setY(txtA.getY() - medBtnSizeY * 2.4f);
            content.addChild(petRewardA);
        }
        if (petRewardB != null) {
            petRewardB.setY(txtA.getY() - medBtnSizeY * 2.4f);
            content.addChild(petRewardB);
        }
        // Only when both pets exist are they spread half a width to each side. A lone pet keeps
        // its default x.
        if (petRewardA != null && petRewardB != null) {
            petRewardA.setX(-petRewardA.getWidth() * 0.5f);
            petRewardB.setX(petRewardB.getWidth() * 0.5f);
        }

        content.addChild(txtA);
        content.addChild(txtB);

        txtA.setZPosition(1020.0f);
        txtB.setZPosition(1020.0f);

        //buy
        RunersController.buyRuner(14);
        RunersController.buyRuner(15);

        Saves.push();
    }

    @Override
    public void close()
    {
        // Removes each pet's check mark and name label before handing over to the base close.
        if(petRewardA!=null) petRewardA.removeAllChildren();
        if(petRewardB!=null) petRewardB.removeAllChildren();
        super.close();
    }

    @Override
    public void update()
    {
        petRewardOKCounter-=1;
        // After the countdown, each call moves the scale halfway to 1.0 (0.1 → 0.55 → 0.775 …),
        // with Y copying X for uniform growth.
        if(petRewardOKCounter<0) {
            if(petRewardOKA!=null)
            {
                // Plays the sound only on the first visible frame, because the check mark is
                // unhidden immediately after.
                if(petRewardOKA.getHidden()) AudioController.playSound("star_coloured");
                petRewardOKA.setHidden(false);
                petRewardOKA.setScaleX((petRewardOKA.getScaleX()+1.0f)*0.5f );
                petRewardOKA.setScaleY(petRewardOKA.getScaleX());
            }
            if(petRewardOKB!=null)
            {
                if(petRewardOKB.getHidden()) AudioController.playSound("star_coloured");
                petRewardOKB.setHidden(false);
                petRewardOKB.setScaleX((petRewardOKB.getScaleX()+1.0f)*0.5f );
                petRewardOKB.setScaleY(petRewardOKB.getScaleX());
            }
        }

        super.update();
    }
}
