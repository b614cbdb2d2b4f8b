/*
 * Daily reward popup that pauses the game, resets the interstitial timer and shows a header, two
 * text lines and a reward picture chosen by DailyRewardsController.rewardType. A "+N" badge on the
 * picture starts hidden at scale 0.1 and pops in through update once numCounter runs out. prepare
 * ends with Saves.push; close removes the badge and its label so the next prepare builds them
 * afresh.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_Daily_Reward extends SimplePopUp {


	public final SimpleLabel txtA, txtB;
	public final SpriteNode reward = new SpriteNode();
	public final SpriteNode num = new SpriteNode();
	/**
	 * Counts down once per update before the badge appears. prepare resets it.
	 */
	public int numCounter = 30;

	public PopUp_Daily_Reward() {
		txtA = new SimpleLabel(5139106, 1f * Locals.textSizeF(), Align.center, "Helvetica");
		txtB = new SimpleLabel(5139106, 1f * Locals.textSizeF(), Align.center, "Helvetica");

	}

	public void prepare() {
		super.prepare();

		numCounter = 30;
		pauseGame = true;
		AdsController.resetinterstitialTimer();
		setPlate(Consts.SCENE_HEIGHT * 0.45f, Consts.SCENE_HEIGHT * 0.45f);
		setHeader(Locals.getText("DG_DAILYREWARD_header"));

		dropContinueBtn();

		txtA.setText(Locals.getText("DG_DAILYREWARD_messageA"));
		txtB.setText(Locals.getText("DG_DAILYREWARD_messageB"));

		txtA.setY(Math.round(height * 0.5 - textTopVSpace));
		txtB.setY(Math.round(txtA.getY() - textVSpace));

		int numRewardCurrency = 0;

		// Type 2 gives a skip with amount 1; any other type gives a snail with REWARD_SNAIL.
		if (DailyRewardsController.rewardType == 2) {
			reward.set("popups_reward_skip");
			numRewardCurrency = 1;
			reward.setY(txtB.getY() - medBtnSizeY * 1.85f);
		} else {
			reward.set("popups_reward_snail");
			numRewardCurrency = Consts.REWARD_SNAIL;
			reward.setY(txtB.getY() - medBtnSizeY * 2f);
		}

		reward.setHeight(Consts.SCENE_HEIGHT * 0.159f);
		// Width follows the image's aspect ratio from the fixed height of 0.159 scene heights.
		reward.setWidth(reward.getHeight() * reward.originalWidth / reward.originalHeight);

		num.set("gui_shop_got_ach_b");
		num.setWidth(reward.getHeight() * 0.54f);
		num.setHeight(num.getWidth() * num.originalHeight / num.originalWidth);
		// The badge, 0.54 of the reward's height wide, is offset half its width right and down
		// from the reward's origin.
		num.setX(num.getWidth()*0.5f);
		num.setY(-num.getWidth()*0.5f);
		reward.addChild(num);

		SimpleLabel numText = new SimpleLabel(16777215, 1.35f, Align.center, "Helvetica Bold");
		numText.setText("+"+numRewardCurrency);
		numText.setY(-num.getHeight() * 0.266f);
		num.addChild(numText);

		num.setHidden(true);
		num.setScaleX(0.1f);
		num.setScaleY(0.1f);

		content.addChild(reward);
		content.addChild(txtA);
		content.addChild(txtB);

		txtA.setZPosition(1020f);
		txtB.setZPosition(1020f);
		reward.setZPosition(1001f);
		num.setZPosition(1003f);
		numText.setZPosition(1004f);

		Saves.push();

	}

	


	@Override
	public void close() {
		num.removeAllChildren();
		reward.removeAllChildren();
		super.close();
	}



	public void update() {
		// With numCounter at 30 the badge shows on the 31st update; the sound plays only on the
		// update that unhides it.
		if (--numCounter<0) {
			if(num.getHidden()) {
				AudioController.playSound("star_coloured");
			}
			num.setHidden(false);
			// Eases the scale toward 0.8: 0.1, 0.45, 0.625, 0.7125 and so on.
			num.setScaleX((num.getScaleX()+0.8f)*0.5f);
			num.setScaleY(num.getScaleX());
		}
		super.update();
	}
}
