/*
 * Builds a starter-pack dialog that shows whichever of the two reward pets (runers 14 and 15) are
 * still locked, then grants both and saves. prepare lays out three text lines and up to two pet
 * sprites. Each pet sprite carries a hidden check-mark child and a name label. update later
 * reveals the check marks with a short grow animation, and close strips the pets' children before
 * the base teardown. The unlock checks must run before the buyRuner calls, because afterwards both
 * runers would read as unlocked and no pet would be shown.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_StarterPack extends SimplePopUp {

    public final SimpleLabel txtA = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica Bold");
    public final SimpleLabel txtB = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");
    public final SimpleLabel txtC = new SimpleLabel(5139106, 1.0f * Locals.textSizeF(), Align.center, "Helvetica");

    public SpriteNode petRewardA;
    public SpriteNode petRewardOKA;
    public SpriteNode petRewardB;
    public SpriteNode petRewardOKB;

    /**
     * Frames left before the check marks appear. update decrements it once per call, so with 30
     * they first show on the 31st update.
     */
    public int petRewardOKCounter = 30;

    @Override
    public void prepare() {
        super.prepare();

        AudioController.playSound("dialogue_shown");
        AdsController.resetinterstitialTimer();

        CrossPromoController.waitForBanner=false;

        setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.45f);
        setHeader(Locals.getText("DG_STARTERPACK_header"));

        dropContinueBtn();

        // Only a pet the player does not own yet gets a sprite. When runer 14 is already unlocked,
        // petRewardA and petRewardOKA stay null and every later null check skips them.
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
            // Offsets the check mark by 45% of its own width, right and down from the pet's
            // origin.
            petRewardOKA.setX(petRewardOKA.getWidth() * 0.45f);
            petRewardOKA.setY(-petRewardOKA.getWidth() * 0.45f);
            petRewardA.addChild(petRewardOKA);
            // Starts hidden at a tenth of full scale so update can pop it in and grow it.
            petRewardOKA.setHidden(true);
            petRewardOKA.setScaleX(0.1f);
            petRewardOKA.setScaleY(0.1f);

            SimpleLabel nameLabel = new SimpleLabel(9479342, 0.6f, Align.center, "Helvetica");
            nameLabel.setText(Locals.getText("DG_STARTERPACK_petNameA"));
            nameLabel.setY(-petRewardA.getWidth() * 0.66f * 0.8f);
            petRewardA.addChild(nameLabel);

            // The name label (1020) and check mark (1003) sit above the pet sprite (1001) so they
            // are not drawn behind it.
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

        txtA.setText(Locals.getText("DG_STARTERPACK_messageA"));
        txtB.setText(Locals.getText("DG_STARTERPACK_messageB"));
        txtC.setText(Locals.getText("DG_STARTERPACK_messageC"));

        txtA.setY(Math.round(height * 0.5f - textTopVSpace));
        txtB.setY(Math.round(txtA.getY() - textVSpace));
        txtC.setY(Math.round(txtB.getY() - textVSpace));

        // Both pets share one row, 2.4 medium-button heights below the second text line, so txtB
        // must already be positioned.
        if (petRewardA != null) {
            petRewardA.setY(txtB.getY() - medBtnSizeY * 2.4f);
            content.addChild(petRewardA);
        }
        if (petRewardB != null) {
            petRewardB.setY(txtB.getY() - medBtnSizeY * 2.4f);
            content.addChild(petRewardB);
        }
        // With two pets, they are shifted half a width left and right to sit side by side. A
        // single pet keeps its default x.
        if (petRewardA != null && petRewardB != null) {
            petRewardA.setX(-petRewardA.getWidth() * 0.5f);
            petRewardB.setX(petRewardB.getWidth() * 0.5f);
        }

        content.addChild(txtA);
        content.addChild(txtB);
        content.addChild(txtC);

        txtA.setZPosition(1020.0f);
        txtB.setZPosition(1020.0f);
        txtC.setZPosition(1020.0f);

        //buy
        RunersController.buyRuner(14);
        RunersController.buyRuner(15);

        Saves.push();
    }

    @Override
    public void close()
    {
        // The check mark and name label are removed here, before the base close runs.
        if(petRewardA!=null) petRewardA.removeAllChildren();
        if(petRewardB!=null) petRewardB.removeAllChildren();
        super.close();
    }

    @Override
    public void update()
    {
        petRewardOKCounter-=1;
        // Once the counter goes negative, each frame halves the remaining gap to full scale: 0.1,
        // 0.55, 0.775, 0.8875, closing in on 1.0.
        if(petRewardOKCounter<0) {
            if(petRewardOKA!=null)
            {
                // The sound plays only on the first visible frame, since the node is unhidden
                // right after and getHidden is false on later calls.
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
