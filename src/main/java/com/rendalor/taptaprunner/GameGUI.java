/*
 * Builds and animates the in-game overlay: a top panel, a result panel, a pet chooser, a snail
 * shop, achievement popups and a fail screen whose buttons are created once in prepare and then
 * shown, hidden and restyled each time a run fails. Callers run prepare once and then call update
 * every frame. showFail and hideFail only set flags; updateFail then fades the background and
 * header frame by frame until each phase ends. updateButtonsStates decides for each failure which
 * boosters are locked, hidden or highlighted, from level progress and booster counts. World 1000
 * takes its own path, which skips the pet chooser, the snail shop and the result-panel display.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import net.dermetfan.utils.ArrayUtils;

/**
 * Holds every panel and fail-screen button as a child node. Fading, badge easing and header alpha
 * only change inside update, so update must run each frame for any of the show or hide requests to
 * take visible effect.
 */
public class GameGUI extends Node {
	//panels
	public GameGUI_PetGotAch petAch = null;
	/**
	 * Stays null until prepare picks a subclass by world, so every use outside prepare checks for
	 * null.
	 */
	public GameGUI_TopPanel_Base topPanel = null;
	public final GameGUI_FailResult failResult = new GameGUI_FailResult();
	public final GameGUI_PetsChoose petChoose = new GameGUI_PetsChoose();
	public GameGUI_SnailGotAch snailAch = null;
	public final GameGUI_SnailsShop snailsShop = new GameGUI_SnailsShop();
	public GameGUI_SurvAch survAch = null;
	public GameGUI_SkipGotAch skipAch = null;

	//fail screen
	public Node main = Pools.nodePool.obtain();
	/**
	 * Parent of failBG, failHeader and failBtns; hidden until showFail and hidden again only when
	 * the hide fade in updateFail completes.
	 */
	public Node fail = Pools.nodePool.obtain();
	public Node hint = Pools.nodePool.obtain();
	/**
	 * Alpha that update eases the whole overlay toward; a value of 0 also hides the node and moves
	 * it off to the right.
	 */
	public float targetAlpha = 1f;
	/**
	 * atFail covers the span from showFail to hideFail; atFailShow and atFailHide mark the fade-in
	 * and fade-out phases and also block repeated showFail or hideFail calls.
	 */
	public boolean atFail = false;
	public boolean atFailShow = false;
	public boolean atFailHide = false;
	public boolean failBtnsShown = false;
	/**
	 * Every loop over this node's children casts each child to SimpleButton, so only buttons may
	 * be added here.
	 */
	public Node failBtns = Pools.nodePool.obtain();
	public final SpriteNode failBG = new SpriteNode();
	/**
	 * Final opacity of the fail background: 0.9 in world 0, 0.7 in every other world.
	 */
	public final float failBGMaxAlpha = Vars.world==0 ? 0.9f : 0.7f;
	public SimpleLabel failHeader = new SimpleLabel(0xFFFFFF, 2.0f, 1, "Helvetica");
	public final SimpleButton btnRetry = new SimpleButton();
	public Btn_SurvLives btnSurvLives = null;
	public final SimpleButton btnShare = new SimpleButton();
	public final SimpleButton btnRate = new SimpleButton();
	public final SimpleButton btnGC = new SimpleButton();
	public final SimpleButton btnHelp = new SimpleButton();
	public final SimpleButton btnMap = new SimpleButton();
	public final SimpleButton btnRemAds = new SimpleButton();
	public final SimpleButton btnPlaySlow = new SimpleButton();
	public final Btn_SkipLevel btnSkipLevel = new Btn_SkipLevel();
	public final SimpleButton btnChoosePet = new SimpleButton();
	public final SimpleButton btnDoubleReward = new SimpleButton();
	public final SimpleButton btnCheetah = new SimpleButton();

	/**
	 * Counts calls to updatePetChooseBtnPlusVis; the plus badge visibility is only recomputed once
	 * it passes 60.
	 */
	public int btnChoosePet_updateCounter = 0;
	public boolean btnChoosePet_plusIsVisible = false;
	
	/**
	 * Must run once before update; it fixes the top panel type and builds the fail screen, which
	 * reads world-dependent constants at that point.
	 */
	public void prepare() {
		if(Vars.world==1000) {
			topPanel = new GameGUI_TopPanelSurvival();
		} else {
			topPanel = new GameGUI_TopPanel();
		}
		topPanel.prepare();
		addChild(topPanel);
		
		failResult.prepare();
		addChild(failResult);

		// Hidden at start and never unhidden anywhere in the code shown here.
		main.setHidden(true);
		addChild(main);

		addChild(fail);
		addChild(hint);

		addChild(petChoose);

		addChild(snailsShop);
		
		// Runs after the child nodes are attached so the fail node already sits in the tree when
		// its buttons are built.
		prepareFail();
		
		targetAlpha = 1f;
	}
	
	/**
	 * Returns the pooled nodes and nulls the fields, so calling prepare or update on the same
	 * instance afterwards would dereference null nodes.
	 */
	public void close() {		
		if(topPanel!=null) topPanel.close();
		
		failResult.close();
		petChoose.close();
		snailsShop.close();
		
		closeFailBtns();
		main.free(); fail.free(); hint.free(); failBtns.free();
		failHeader.free();
		// Nulling after free keeps pooled nodes that may be handed out again from being reached
		// through this instance.
		main = fail = hint = failBtns = null;
		failHeader = null;
		
		removeAllChildren();
	}
	
	/**
	 * Builds the fail screen: a tinted full-screen background, a header, and the button set for
	 * the new or old layout chosen by Consts.NEW_SCREEN_FAIL, and then positions everything.
	 */
	private void prepareFail() {
		fail.setHidden(true);
		fail.setZPosition(11f);

		// Just in case.
		if(failBG.getParent()!=null) {
			// A parent on failBG means an earlier build already ran; the old buttons are closed
			// and fail is emptied so the rebuild does not add everything twice.
			closeFailBtns();
			fail.removeAllChildren(); 
		}

		failBG.setSprite(TexturesController.getSprite("gui_dot_white"));
		// Sized 10% larger than the screen so no edge shows, and shifted down by the safe-area
		// centre and bottom padding to sit centred on the real screen.
		failBG.setWidth(Consts.SCREEN_WIDTH*1.1f); failBG.setHeight(Consts.SCREEN_HEIGHT*1.1f);
		failBG.setAlpha(0); failBG.setY(Consts.SCREEN_HEIGHT*0.5f - Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.SCREEN_PADDING_BOTTOM);
		// Nearest filtering makes the stretched dot texture sample without interpolation.
		failBG.getTexture().getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		failBG.setHidden(true);
		fail.addChild(failBG);

		failHeader.setText(Locals.getText("HEADER_fail"));
		failHeader.setAlpha(0);
		fail.addChild(failHeader);

		fail.addChild(failBtns);

		// Only world 1000 gets the lives button; elsewhere btnSurvLives stays null and
		// setUpFailBtnsPos skips it.
		if(Vars.world==1000) {
			btnSurvLives = new Btn_SurvLives();
			btnSurvLives.prepare();
			failBtns.addChild(btnSurvLives);
		}

		final float btnSize = Consts.BTN_B_SIZE;

		final float btnSize_m = Consts.BTN_M_SIZE;
		// The wide restart button keeps a 648:165 width-to-height ratio at the medium button
		// height.
		final CGSize btnSize_restart = new CGSize(648 * Consts.BTN_M_SIZE / 165, Consts.BTN_M_SIZE);

		float TEXTSHIFT_COR = Consts.BTN_M_TSIZE*2;

		if(Consts.NEW_SCREEN_FAIL) {
			btnRetry.prepare("FailRetry", btnSize_restart.width, btnSize_restart.height,
					"gui_btn_restart_new2", "gui_btn_restart_new2",
					Locals.getText("BTN_restart").toUpperCase(), TEXTSHIFT_COR, btnSize_restart.width * 0.05f, 0,
					0x84DF1C, "Helvetica Bold", "Center", "Center", false, true);
			failBtns.addChild(btnRetry);
			btnRetry.imgS.setColor(Color.BLACK);
			btnRetry.imgS.setAlpha(0.1f);

			final SimpleLabel textLabel = btnRetry.textLabel;
			if(textLabel!=null) {
				// Long labels are shrunk to fit 65% of the button width. Example: width 200 gives
				// a limit of 130; a 160-wide label scales by 130/160 = 0.8125, and its Y offset is
				// scaled by the same factor so it stays in proportion.
				final float textWidth = textLabel.calculateAccumulatedFrame().width;
				float maxWidth = btnSize_restart.width * 0.65f;
				if(textWidth > maxWidth) {
					textLabel.setScale(maxWidth / textWidth);
					textLabel.setY(textLabel.getY() * maxWidth / textWidth);
				}
			}

			final SpriteNode restartIcon = new SpriteNode(TexturesController.get("gui_btn_restart_ico"));
			restartIcon.setColor(0x84DF1C);
			restartIcon.setWidth(Consts.BTN_M_SIZE);
			restartIcon.setHeight(Consts.BTN_M_SIZE);
			restartIcon.setZPosition(1.0f);
			restartIcon.setAnchorX(0);
			// Anchor 0 lets the icon start at the button's left edge, half the width left of
			// centre.
			restartIcon.setX(-btnSize_restart.width*0.5f);
			btnRetry.imgM.addChild(restartIcon);
		} else {
			btnRetry.prepare("FailRetry", btnSize, btnSize, "gui_btn_restart", "gui_btn_restart_shadow", Consts.BTN_B_SHADOW_SHIFTF);
			failBtns.addChild(btnRetry);
		}

		// The new layout has a single menu button; the old one has share and map buttons side by
		// side.
		if (Consts.NEW_SCREEN_FAIL) {
			btnMap.prepare("FailMenu", btnSize_m, btnSize_m, "gui_btn_menu", "gui_btn_menu_shadow", Locals.getText("BTN_menu"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT);
			failBtns.addChild(btnMap);
		} else {
			btnShare.prepare("FailShare", btnSize_m, btnSize_m, "gui_btn_share", "gui_btn_menu_shadow", Locals.getText("BTN_share"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT);
			failBtns.addChild(btnShare);
			btnMap.prepare("FailMap", btnSize_m, btnSize_m, "gui_btn_map", "gui_btn_menu_shadow", Locals.getText("BTN_map"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT);
			failBtns.addChild(btnMap);
		}

		if(Consts.NEW_SCREEN_FAIL) {
			btnPlaySlow.prepare("FailPlaySlow", btnSize_m, btnSize_m, "gui_btn_play_slow", "gui_btn_menu_shadow", Locals.getText("BTN_playSlow"), Consts.BTN_M_TSIZE, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, 0xFFFFFF, Consts.BTN_M_TFONT, null, null, true);
			failBtns.addChild(btnPlaySlow);
			prepareBoostersBtnAddon(btnPlaySlow);
		} else {
			btnPlaySlow.prepare("FailPlaySlow", btnSize_m, btnSize_m, "gui_btn_play_slow", "gui_btn_menu_shadow", Locals.getText("BTN_playSlow"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT, true, false);
			failBtns.addChild(btnPlaySlow);
			prepareBoostersBtnAddon(btnPlaySlow);
		}

		// The remove-ads button exists only in the old layout, and it starts locked when ads are
		// already disabled.
		if (!Consts.NEW_SCREEN_FAIL) {
			btnRemAds.locked = Vars.adsDisabled;
			btnRemAds.prepare("FailRemAds", btnSize_m, btnSize_m, "gui_btn_noads", "gui_btn_menu_shadow", Locals.getText("BTN_removeAds"), Locals.getText("BTN_removeAdsDone"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT, true);
			failBtns.addChild(btnRemAds);
		}

		btnSkipLevel.prepare("FailSkipLevel", btnSize_m, btnSize_m, "gui_btn_skip_level", "gui_btn_menu_shadow", Locals.getText("BTN_skipLevel"), Consts.BTN_M_TSIZE, 0xFFFFFF, Consts.BTN_M_TPOS.x, Consts.BTN_M_TPOS.y, Consts.BTN_M_TFONT, true, false);
		failBtns.addChild(btnSkipLevel);
		prepareBoostersBtnAddon(btnSkipLevel);

		// These three buttons lock themselves when tapped, which keeps a booster tap from firing
		// twice.
		btnPlaySlow.lockOnTap = true;
		btnRemAds.lockOnTap = true;
		btnSkipLevel.lockOnTap = true;

		// Twice as wide as tall to make room for the pet face that setChoosePetBtn adds to its
		// addon.
		btnChoosePet.prepare("FailChoosePet", btnSize_m*2, btnSize_m, "gui_btnside", "gui_btnside_shadow", 1);
		failBtns.addChild(btnChoosePet);

		addPetChooseHand();

		// The double-reward card and all its labels grow by 1.75 in the new layout, so its text
		// keeps the same proportions.
		float doubleRewardScale = Consts.NEW_SCREEN_FAIL ? 1.75f : 1.0f;

		btnDoubleReward.prepare("FailDoubleReward", Consts.SCENE_HEIGHT * 0.119186f * doubleRewardScale, Consts.SCENE_HEIGHT * 0.171512f * doubleRewardScale, "gui_shop_double_reward", "gui_shop_double_reward_shadow", true);
		SimpleLabel rewardH1 = new SimpleLabel(0x3FC4FF, 0.5f * doubleRewardScale, 1, "Helvetica Bold", Locals.getText("BTN_doubleReward_h1")),
				rewardH2 = new SimpleLabel(0x3FC4FF, 0.5f * doubleRewardScale, 1, "Helvetica Bold", Locals.getText("BTN_doubleReward_h2")),
				rewardX2 = new SimpleLabel(0xFFFFFF, 0.65f * doubleRewardScale, 1, "Helvetica Bold", "x2"),
				rewardB1 = new SimpleLabel(0xFFFFFF, 0.47f * doubleRewardScale, 1, "Helvetica Bold", Locals.getText("BTN_doubleReward_b1")),
				rewardB2 = new SimpleLabel(0xFFFFFF, 0.47f * doubleRewardScale, 1, "Helvetica Bold", Locals.getText("BTN_doubleReward_b2"));
		// Label positions are fractions of the button height: the two header lines near the top,
		// the x2 to the right of centre, and the two body lines near the bottom.
		rewardH1.setY(btnDoubleReward.height * 0.365f); rewardH2.setY(btnDoubleReward.height * 0.27f);
		rewardX2.setX(btnDoubleReward.width * 0.23f); rewardX2.setY(btnDoubleReward.height * 0.05f);
		rewardB1.setY(-btnDoubleReward.height * 0.3625f * 0.98f); rewardB2.setY(-btnDoubleReward.height * 0.44f * 0.98f);
		btnDoubleReward.addon.addChild(rewardH1); btnDoubleReward.addon.addChild(rewardH2); btnDoubleReward.addon.addChild(rewardX2); btnDoubleReward.addon.addChild(rewardB1); btnDoubleReward.addon.addChild(rewardB2);

		// The one-argument overload always places the badge from btnDoubleReward's size.
		setAdCircle(btnDoubleReward);

		failBtns.addChild(btnDoubleReward);
		
		// Sized at 70% of the top panel height so it fits in the top-right corner set in
		// setUpFailBtnsPos.
		btnGC.prepare("GameCenter", Consts.GUI_GAME_TOPPANEL_HEIGHT*0.7f, Consts.GUI_GAME_TOPPANEL_HEIGHT*0.7f, "gui_btn_gc_tp", "", 0);
		failBtns.addChild(btnGC);
		
		// Must run before the label fitting below, which reads btnSkipLevel.showPosX as set here.
		setUpFailBtnsPos();

		if(Consts.NEW_SCREEN_FAIL) {
			final SimpleLabel textPlaySlow = btnPlaySlow.textLabel;
			final SimpleLabel textSkipLevel = btnSkipLevel.textLabel;
			final SimpleLabel textMenu = btnMap.textLabel;
			if(textPlaySlow!=null && textSkipLevel!=null && textMenu!=null) {
				final float textPlaySlowWidth = textPlaySlow.calculateAccumulatedFrame().width;
				final float textSkipLevelWidth = textSkipLevel.calculateAccumulatedFrame().width;
				// Available width is twice the gap between the skip button's centre and the
				// scene's right edge, less 2.5%. Example: scene width 1000 and showPosX 300 give
				// (500 − 300) × 2 × 0.975 = 390. Labels 450 and 300 wide give a scale of
				// min(0.867, 1.3) = 0.867, applied to all three labels so their sizes match.
				float maxWidth = (Consts.SCENE_WIDTH*0.5f - btnSkipLevel.showPosX)*2 * 0.975f;
				final float scale = Math.min(maxWidth / textPlaySlowWidth, maxWidth / textSkipLevelWidth);
				if (scale < 1.0f) {
					textPlaySlow.setScale(scale);
					textSkipLevel.setScale(scale);
					textMenu.setScale(scale);
				}
			}
		}
	}

	/**
	 * Places the AD badge near the top-left corner of a w by h button, with z values set just
	 * above the button's own zPos.
	 */
	private void setAdCircle(SimpleButton button, float w, float h) {
		final Node container = new Node();
		container.setScale(0.9f);
		container.setName("AD");
		container.setX(-w*0.48f);
		container.setY(h*0.44f);
		final SpriteNode bg = new SpriteNode(), bg_shadow = new SpriteNode();
		final SimpleLabel text = new SimpleLabel(0xFFFFFF, 0.55f, 1, "Helvetica Bold");
		bg.set("gui_btn_level");
		bg.setColor(0x84DF1C);
		bg_shadow.set("gui_btn_notifyred_shadow");
		bg.setWidth(Consts.BTN_M_SIZE * 0.4233f);
		bg.setHeight(bg.getWidth());
		bg_shadow.setWidth(bg.getWidth()*1.08f);
		bg_shadow.setHeight(bg.getWidth()*1.08f);
		text.setText("AD");
		text.setY(bg.getWidth()*-0.2f);
		bg_shadow.setX(Consts.GUI_SHADOW_SHIFT.x*0.5f);
		bg_shadow.setY(Consts.GUI_SHADOW_SHIFT.y*0.5f);
		bg_shadow.setAlpha(0.1f);
		container.addChild(bg_shadow);
		container.addChild(bg);
		container.addChild(text);
		button.imgM.addChild(container);
		text.setZPosition(button.zPos+4); bg.setZPosition(button.zPos+3); bg_shadow.setZPosition(button.zPos+2); container.setZPosition(button.zPos+1);
	}
	/**
	 * Same badge as the three-argument form, but positioned from btnDoubleReward's width and
	 * height and given fixed z values 200 to 203.
	 */
	private void setAdCircle(SimpleButton button) {
		final Node container = new Node();
		container.setScale(0.9f);
		container.setName("AD");
		container.setX(-btnDoubleReward.width*0.46f);
		container.setY(btnDoubleReward.height*0.46f);
		final SpriteNode bg = new SpriteNode(), bg_shadow = new SpriteNode();
		final SimpleLabel text = new SimpleLabel(0xFFFFFF, 0.55f, 1, "Helvetica Bold");
		bg.set("gui_btn_level");
		bg.setColor(0x84DF1C);
		bg_shadow.set("gui_btn_notifyred_shadow");
		bg.setWidth(Consts.BTN_M_SIZE * 0.4233f);
		bg.setHeight(bg.getWidth());
		bg_shadow.setWidth(bg.getWidth()*1.08f);
		bg_shadow.setHeight(bg.getWidth()*1.08f);
		text.setText("AD");
		text.setY(bg.getWidth()*-0.2f);
		bg_shadow.setX(Consts.GUI_SHADOW_SHIFT.x*0.5f);
		bg_shadow.setY(Consts.GUI_SHADOW_SHIFT.y*0.5f);
		bg_shadow.setAlpha(0.1f);
		container.addChild(bg_shadow);
		container.addChild(bg);
		container.addChild(text);
		button.imgM.addChild(container);
		text.setZPosition(203f); bg.setZPosition(202f); bg_shadow.setZPosition(201f); container.setZPosition(200f);
	}
	
	/**
	 * Sets the show and hide transforms of each fail button; the buttons move between these two
	 * positions when their shown flag changes. It is called again on every showFail, so changes in
	 * ad height are picked up.
	 */
	private void setUpFailBtnsPos() {
		// World 1000 reserves no room for the bottom ad; elsewhere the lower rows are raised by a
		// share of the ad height.
		final float adsHeight = Vars.world==1000 ? 0 : Consts.GAME_BOTTOM_ADS_HEIGHT_CURRENT();
		final Vector2 ftBtns = new Vector2(Locals.isWide() ? Consts.BTN_M_POS_X_FAIL_W : Consts.BTN_M_POS_X_FAIL_N, Consts.SCREEN_SAFE_AREA_CENTER_Y*0.141f);
		final float ftBtsY = -Consts.SCREEN_SAFE_AREA_HEIGHT*0.305f + 0.66f*adsHeight;
		// In world 1000 this shifts the lower rows, the store corner button and the pet button ten
		// safe-area heights down, well off screen.
		final float ftBtsH = Vars.world==1000 ? -10*Consts.SCREEN_SAFE_AREA_HEIGHT : 0;
		// Extra downward shift of the top rows in world 1000 only; 15% more is applied to the
		// share and map row.
		final float ftBtsTop = Vars.world==1000 ? -0.08f*Consts.SCREEN_SAFE_AREA_HEIGHT : 0;
		final float ftBtsTopC = ftBtsTop*1.15f;
		
		if(btnSurvLives!=null) {
			// Lives button sits at the left edge under the top panel and hides three button sizes
			// to the left.
			btnSurvLives.setShowTransform(-Consts.SCREEN_SAFE_AREA_CENTER_X + (Consts.BTN_M_SIZE*0.75f)*0.075f, Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT-Consts.BTN_M_SIZE, false);
			btnSurvLives.setHideTransform(btnChoosePet.showPosX - Consts.BTN_M_SIZE*3.0f, btnSurvLives.showPosY, true);
			btnSurvLives.setZPos(70.0f);
		}
		
		float MRETRY_Y = -Consts.SCREEN_SAFE_AREA_HEIGHT * 0.012f + adsHeight * 0.33f;
		// Reads btnRetry.showPosY as it stands before this call sets it, so the hidden position
		// comes from the previous layout pass.
		float HRETRY_Y = btnRetry.showPosY - Consts.SCREEN_SAFE_AREA_HEIGHT *  1.00f;

		if(Consts.NEW_SCREEN_FAIL) {
			// In the new layout retry sits centred in the bottom row and hides 2.5 safe-area
			// heights below it.
			btnRetry.setShowTransform(0, -ftBtns.y+ftBtsY, 1, 1, false);
			btnRetry.setHideTransform(0, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);
		} else {
			btnRetry.setShowTransform(0, MRETRY_Y+ftBtsTop, 1, 1, false);
			btnRetry.setHideTransform(0, HRETRY_Y+ftBtsTop, 1, 1, true);
		}

		if(Consts.NEW_SCREEN_FAIL) {
			// The menu button sits at the right edge, at least 1.55 times the narrow offset from
			// centre, under the result panel, and slides three button sizes right to hide.
			btnMap.setShowTransform(Math.max(Consts.BTN_M_POS_X_FAIL_N*1.55f, Consts.SCREEN_SAFE_AREA_CENTER_X - Consts.BTN_M_SIZE*0.75f), Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT-Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT-Consts.BTN_M_SIZE*0.25f, 1, 1, false);
			btnMap.setHideTransform(btnMap.showPosX + Consts.BTN_M_SIZE*3.0f, btnMap.showPosY, 1, 1, true);
		} else {
			btnShare.setShowTransform(-ftBtns.x, ftBtns.y+ftBtsY+ftBtsTopC, 1, 1, false);
			btnShare.setHideTransform(-ftBtns.x, ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  1.5f+ftBtsTopC, 1, 1, true);

			btnMap.setShowTransform(0, ftBtns.y+ftBtsY+ftBtsTopC, 1, 1, false);
			btnMap.setHideTransform(0, ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  1.5f+ftBtsTopC, 1, 1, true);
		}
		if(Consts.NEW_SCREEN_FAIL) {
			// new version
			btnPlaySlow.setShowTransform(-Consts.BTN_M_POS_X_FAIL_N*1.55f, -ftBtns.y+ftBtsY +ftBtsH, 1, 1, false);
			// Hidden positions for the bottom row lie 2.5 safe-area heights below the shown ones,
			// so hidden buttons animate straight down off screen.
			btnPlaySlow.setHideTransform(-Consts.BTN_M_POS_X_FAIL_N*1.55f, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);
			btnSkipLevel.setShowTransform(Consts.BTN_M_POS_X_FAIL_N*1.55f, -ftBtns.y+ftBtsY +ftBtsH, 1, 1, false);
			btnSkipLevel.setHideTransform(Consts.BTN_M_POS_X_FAIL_N*1.55f, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);
		} else {
			btnPlaySlow.setShowTransform(-ftBtns.x, -ftBtns.y+ftBtsY +ftBtsH, 1, 1, false);
			btnPlaySlow.setHideTransform(-ftBtns.x, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);

			btnRemAds.setShowTransform(0, -ftBtns.y+ftBtsY +ftBtsH, 1, 1, false);
			btnRemAds.setHideTransform(0, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);

			btnSkipLevel.setShowTransform(ftBtns.x, -ftBtns.y+ftBtsY +ftBtsH, 1, 1, false);
			btnSkipLevel.setHideTransform(ftBtns.x, -ftBtns.y+ftBtsY -Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f +ftBtsH, 1, 1, true);
		}

		// The 0.25 nudges pull the button slightly in from the top-right corner; it hides by
		// moving one panel height plus twice the top padding upward.
		btnGC.setShowTransform(Consts.SCREEN_SAFE_AREA_CENTER_X-Consts.GUI_GAME_TOPPANEL_HEIGHT*0.5f-0.25f, Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT*0.5f+0.25f + ftBtsH, false);
		btnGC.setHideTransform(btnGC.showPosX, btnGC.showPosY + Consts.GUI_GAME_TOPPANEL_HEIGHT + ftBtsH + Consts.SCREEN_PADDING_TOP*2, true);

		// Pet chooser sits at the left edge under the result panel and hides three button sizes
		// further left.
		btnChoosePet.setShowTransform(-Consts.SCREEN_SAFE_AREA_CENTER_X+Consts.BTN_M_SIZE*0.25f, Consts.SCREEN_SAFE_AREA_CENTER_Y-Consts.GUI_GAME_TOPPANEL_HEIGHT-Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT-Consts.BTN_M_SIZE*0.25f + ftBtsH, false);
		btnChoosePet.setHideTransform(btnChoosePet.showPosX - Consts.BTN_M_SIZE*3.0f, btnChoosePet.showPosY + ftBtsH, true);
		
		if(Consts.NEW_SCREEN_FAIL) {
			// new version
			btnDoubleReward.setShowTransform(0.0f, -Consts.SCREEN_SAFE_AREA_HEIGHT*0.05f + ftBtsH, false);
			btnDoubleReward.setHideTransform(0.0f, btnDoubleReward.showPosY - Consts.SCREEN_SAFE_AREA_HEIGHT *  2.5f, true);
		} else {
			// In the old layout the double-reward card hugs the top-right corner under the result
			// panel and hides three button sizes to the right.
			btnDoubleReward.setShowTransform(Consts.SCREEN_SAFE_AREA_CENTER_X - Consts.BTN_M_SIZE * 0.15f - btnDoubleReward.width * 0.5f, Consts.SCREEN_SAFE_AREA_CENTER_Y - Consts.GUI_GAME_FAILRESULTPANEL_HEIGHT - Consts.BTN_M_SIZE * 0.15f - btnDoubleReward.height * 0.5f + ftBtsH, false);
			btnDoubleReward.setHideTransform(btnDoubleReward.showPosX + Consts.BTN_M_SIZE*3.0f, btnDoubleReward.showPosY + ftBtsH, true);
		}


		// Header height depends on world, and outside world 1000 it rises by a quarter of the ad
		// height.
		if(Vars.world==1000) {
			failHeader.setY(Consts.SCREEN_SAFE_AREA_CENTER_Y*0.375f);
		} else {
			failHeader.setY(Consts.SCREEN_SAFE_AREA_CENTER_Y*0.33f+ adsHeight*0.25f);
		}

		// Retry at 71 draws over the rest of the row at 70; btnGC at 500 stays on top.
		btnRetry.setZPos(71f);

		btnPlaySlow.setZPos(70f);
		btnShare.setZPos(70f);
		btnRate.setZPos(70f);
		btnGC.setZPos(500f);
		btnHelp.setZPos(70f);
		btnMap.setZPos(70f);
		btnRemAds.setZPos(70f);
		failHeader.setZPosition(70f);
		btnDoubleReward.setZPos(70f);
		btnSkipLevel.setZPos(70f);
	}
	
	/**
	 * Rebuilds the pet button's face and plus badge from the currently chosen runner. It does
	 * nothing in world 1000 and is called from showFailBtns each time the buttons appear.
	 */
	public void setChoosePetBtn() {
		if(Vars.world==1000) return;
		
		// Removes the previous face and plus so repeated calls don't stack them.
		Actor a = btnChoosePet.addon.findActor("face");
		if(a!=null) {
			if(a.getParent()!=null) {
		        a.getParent().removeActor(a);
		    }
		}
		// Removing the old plus here matters because the lookup by name would otherwise find the
		// stale one.
		a = btnChoosePet.addon.findActor("plus");
		if(a!=null) a.remove();
		
		SpriteNode face = new SpriteNode();
		face.setName("face");
		// The texture name is built from the runner id returned by RunersController.
		face.set("runer_face_"+RunersController.getPetChooseButtonRuner()+"_b");
		face.setWidth(Consts.BTN_M_SIZE*1.7f);
		face.setHeight(face.getWidth());
		btnChoosePet.addon.addChild(face);
		// Moves the addon half a button right so the face centres within the double-width button.
		btnChoosePet.addon.setX(Consts.BTN_M_SIZE*0.5f);
		

		SpriteNode btnPlusPointerPet = new SpriteNode(TexturesController.get("gui_btn_notifygreen"));
		btnPlusPointerPet.setWidth(Consts.BTN_M_SIZE*0.4233f);
		btnPlusPointerPet.setHeight(btnPlusPointerPet.getWidth());
		btnPlusPointerPet.setName("plus");
		btnPlusPointerPet.setZPosition(0.1f);
		btnChoosePet.addon.addChild(btnPlusPointerPet);
		
		SpriteNode cloudPlusPointerShadow = new SpriteNode(TexturesController.get("gui_btn_notifyred_shadow"));
		cloudPlusPointerShadow.setSize(btnPlusPointerPet.getWidth(), btnPlusPointerPet.getWidth());
		cloudPlusPointerShadow.setX(Consts.GUI_SHADOW_SHIFT.x*0.5f);
		cloudPlusPointerShadow.setY(Consts.GUI_SHADOW_SHIFT.y*0.5f);
		cloudPlusPointerShadow.setAlpha(0.1f);
		cloudPlusPointerShadow.setZPosition(-0.05f);
		btnPlusPointerPet.addChild(cloudPlusPointerShadow);
		
		// The plus starts at the top-right of the face at scale 0 and hidden;
		// updatePetChooseBtnPlusVis grows it once a crate video and crates are available.
		btnPlusPointerPet.setX(Consts.BTN_M_SIZE*0.345f);
		btnPlusPointerPet.setY(btnPlusPointerPet.getX());
		btnPlusPointerPet.setScale(0);
		btnPlusPointerPet.setHidden(true);
		
		// Marks the button important right away when an unlock is possible, so the highlight does
		// not wait for the plus to grow.
		if(RunersController.crateVideoReady() && RunersController.haveCratesForUnlock()) {
			setChoosePetBtnImportant();
		}
	}
	
	/**
	 * Runs every frame while the fail screen is up, easing the plus badge toward full size or
	 * shrinking it away.
	 */
	public void updatePetChooseBtnPlusVis() {
		btnChoosePet_updateCounter++;
		// Calls 1 to 60 keep the previous visibility value; hidePetChoose sets the counter to 1000
		// so the next call recomputes at once.
		if(btnChoosePet_updateCounter>60) {
			btnChoosePet_plusIsVisible = RunersController.crateVideoReady() && RunersController.haveCratesForUnlock();
		}

		Node btnPlusPointer = btnChoosePet.addon.findActor("plus");
		if(btnPlusPointer!=null) {
			if(btnChoosePet_plusIsVisible) {
				// Eases scale a sixth of the way to 1 each call: 0 → 0.167 → 0.306 → 0.421 and so
				// on.
				btnPlusPointer.setScale((btnPlusPointer.getScaleX()*5 + 1)*(1.0f/6.0f));

				btnPlusPointer.setHidden(false);
			} else {
				if (!btnPlusPointer.getHidden()) {
					// Halving from 1 gives 0.5, 0.25, 0.125, 0.0625, 0.031, 0.0156; the sixth call
					// falls under 0.02 and hides it.
					btnPlusPointer.setScale(btnPlusPointer.getScaleX()*0.5f);
					if (btnPlusPointer.getScaleX() < 0.02f) {
						btnPlusPointer.setHidden(true);
						btnPlusPointer.setScale(0);
					}
				}
			}
		}
	}
	
	/**
	 * Turns on the button's pulse, at half scale strength and 0.2 rotation strength.
	 */
	private void setChoosePetBtnImportant() {
		btnChoosePet.important = true;
		btnChoosePet.importantScalePower = 0.5f;
		btnChoosePet.importantRotationPower = 0.2f;
	}
	
	/**
	 * Adds the pointing hand once, only outside world 1000 and only until the chooser has been
	 * opened; it starts hidden.
	 */
	private void addPetChooseHand() {
		if(Vars.world==1000) return;
		
		if(Vars.petChooseVisited) return;

		SpriteNode hand = new SpriteNode();
		TexturesController.putInSpriteNode(hand, "popups_help_hand", 0.0066f, false);
		hand.setName("hand");
		
		btnChoosePet.addon.addChild(hand);

		hidePetChooseHand();
	}
	
	/**
	 * Highlights the pet button and moves the hand to 13% of the scene width right of and below
	 * the button's addon.
	 */
	private void showPetChooseHand() {
		if(Vars.world==1000) return;

		setChoosePetBtnImportant();
		btnChoosePet.important = true;
		btnChoosePet.importantScalePower = 0.5f;
		btnChoosePet.importantRotationPower = 0.2f;

		Actor hand = btnChoosePet.addon.findActor("hand");
		if(hand!=null) {
			hand.setX(Consts.SCENE_WIDTH*0.13f);
			hand.setY(-Consts.SCENE_WIDTH*0.13f);
			hand.setVisible(true);
		}		
	}
	
	/**
	 * Hiding both moves the hand off screen and clears its visibility flag.
	 */
	private void hidePetChooseHand() {
		if(Vars.world==1000) return;


		Actor hand = btnChoosePet.addon.findActor("hand");
		if(hand!=null) {
			hand.setX(-Consts.SCREEN_SAFE_AREA_CENTER_X); // Move it out of screen.
			hand.setVisible(false);
		}		
	}
	
	//PET chooser functions
	public void showPetChoose() {
		// Opening the chooser sets petChooseVisited, so addPetChooseHand adds no hand on later
		// builds and updateButtonsStates stops calling for it.
		if(Vars.world==1000) return;

		Vars.petChooseVisited = true;

		btnChoosePet.important = false;

		hidePetChooseHand();
		
		petChoose.show();
		failResult.moveToShow(false);
		btnGC.shown = false;
		btnCheetah.shown = false;
		if(topPanel!=null) topPanel.shown = false;
		
		// Every other fail button hides while the chooser is open; btnGC keeps its shown state
		// here only to have it cleared just above.
		hideFailBtns(new String[]{"ConnectFB_LB", "GameCenter"});
	}


	public void hidePetChoose() {
		if(Vars.world==1000) return;

		petChoose.hide();
		failResult.moveToShow(true);
		btnGC.shown = true;
		btnCheetah.shown = true;
		if(topPanel!=null) topPanel.shown = true;
		
		// Forces the plus badge to recompute on the next frame after the chooser closes, since
		// crates may have been used.
		btnChoosePet_updateCounter = 1000;
	}

	
	//Snails shop functions
	public void showSnailsShop(boolean oneBuyMode) {
		// Shows the shop in single-purchase or full mode and hides the fail buttons except those
		// whose actions are listed.
		if(Vars.world==1000) return;

		snailsShop.show(oneBuyMode);
		hideFailBtns(new String[]{"ConnectFB_LB", "GameCenter", "FailCheetahResultCard"});
	}
	
	/**
	 * Refreshes the pet button first so its face matches the current runner, then shows every fail
	 * button and lets the skip button update itself.
	 */
	public void showFailBtns() {
		setChoosePetBtn();
		for(int i=0;i<failBtns.getChildren().size;i++) {
			((SimpleButton)failBtns.getChildren().get(i)).shown = true;
		}
		failBtnsShown = true;
		btnSkipLevel.check();
	}
	
	/**
	 * Hides each fail button whose action is not in exceptActions; an empty array hides them all.
	 */
	public void hideFailBtns(String[] exceptActions) {
		for(int i=0;i<failBtns.getChildren().size;i++) {
			SimpleButton btn = ((SimpleButton)failBtns.getChildren().get(i));
			if(!ArrayUtils.contains(exceptActions,btn.action, false)) {
				btn.shown = false;
			}
		}	
		failBtnsShown = false;
	}
	/**
	 * Closes only the children that are SimpleButtons, then detaches all of them.
	 */
	private void closeFailBtns() {
		for(int i=0;i<failBtns.getChildren().size;i++) {
			if(failBtns.getChildren().get(i) instanceof SimpleButton) {
				((SimpleButton)failBtns.getChildren().get(i)).close();
			}
		}	
		failBtns.removeAllChildren();
	}
	
	/**
	 * Starts the fail screen: resets the per-failure flags, chooses the result bar or the
	 * result-card button, recomputes button states and positions, tints the background by level
	 * and shows everything. The fade itself runs in updateFail.
	 */
	public void showFail() {
		// A repeat call during the fade-in returns, so the states are not reset partway.
		if(atFailShow) return;
		atFail = true;
		atFailShow = true;
		atFailHide = false;
		Vars.snailJustGot = false;
		Vars.hideFailFailedText = false;
		
		if(Vars.world!=1000) {
			// Outside world 1000 either the result card replaces the result bar or the bar is
			// shown and the card button hidden; in both cases its old addon content is cleared
			// first.
			if(CheetahSDKController.instance.resultCardNeedShow) {
				failResult.hideBar();
				this.btnCheetah.setHidden(false);
				this.btnCheetah.addon.removeAllChildren();
				CheetahSDKController.instance.resultSetupButton(btnCheetah, btnCheetah.width * 0.66f);
			} else {
				failResult.showBar();
				this.btnCheetah.setHidden(true);
				this.btnCheetah.addon.removeAllChildren();
			}
		}

		
		// Button states come before positions, and both come before showFailBtns, so buttons
		// appear with their final locks and transforms.
		updateButtonsStates();
		
		setUpFailBtnsPos();
		
		if(TuningController.colorsWithTuning)
			failBG.setColor(Consts.TUNING_BG_COLORS_FAIL[
					RunersController.onSnail?Consts.SNAILS_BG_COLOR_ID:Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner)
					]); 
		else 
			failBG.setColor(Consts.BG_COLORS_FAIL[
		               	   RunersController.onSnail?Consts.SNAILS_BG_COLOR_ID:Consts.GET_LEVELCOLOR_ID(Vars.levelUnderRuner)
		           		   ]);
		// The color table above is indexed by the snail color id while on a snail, otherwise by
		// the color id of the level under the runner, using the tuning table when tuning colors
		// are on.
		failBG.setVisible(true);

		if(Vars.world!=1000) failResult.show();

		showFailBtns();
		for(int i=0;i<failBtns.getChildren().size;i++) {
			((SimpleButton)failBtns.getChildren().get(i)).shown = true;
		}
		
		// Unhiding fail last shows the screen only once everything in it is set.
		fail.setHidden(false);
	}

	/**
	 * Resets highlight flags and then, in priority order, sets the lock, hidden and highlight
	 * state of the boosters, the pet button, the double-reward card and the map button. It also
	 * decides whether the native ad shows.
	 */
	public void updateButtonsStates() {
		//RESET BUTTONS IMPORTANT STATES
		btnRetry.important = false;
		btnPlaySlow.important = false;
		btnSkipLevel.important = false;
		btnMap.important = false;

		// Counted once and used by the skip-level lock and the pet-button lock below.
		final int levelsComplete = Vars.totalLevelsComplete();
		// True when the run ended at or past the player's best level in this world; otherwise the
		// player is replaying an earlier level.
		if((int)Vars.levelUnderRuner >= Vars.bestLevel(Vars.world)) {
			// First succesful run on current best level.
			boolean snailsWeakAvailable = (int)Vars.levelUnderRuner >= Consts.BOOSTER_SNAIL_WEAK_MINLEVEL || BoostersController.snailsNum() > 0;
			// On the last level, or when weak snails are neither allowed at this level nor owned,
			// play slow is locked and so hidden.
			if((int)Vars.levelUnderRuner >= Consts.TOTAL_LEVELS_CURRENT()-1 || !snailsWeakAvailable) {
				btnPlaySlow.locked = true;
			} else {
				boolean snailsHintWeak = (int) Vars.levelUnderRuner < Consts.BOOSTER_SNAIL_MINLEVEL && (int) Vars.levelUnderRuner >= Consts.BOOSTER_SNAIL_WEAK_MINLEVEL && Vars.bestLevelFails >= Consts.BOOSTER_SNAIL_WEAK_FAILS_SHOW;
				boolean snailsHint = (int) Vars.levelUnderRuner >= Consts.BOOSTER_SNAIL_MINLEVEL && Vars.bestLevelFails >= Consts.BOOSTER_SNAIL_FAILS_SHOW;
				// Play slow opens when either hint threshold of failures is met or snails were
				// unlocked before, and it is highlighted only by a hint.
				btnPlaySlow.locked = !snailsHintWeak && !snailsHint && !BoostersController.snailsUnlocked;
				btnPlaySlow.important = snailsHintWeak || snailsHint;
			}

			// Since && binds tighter than ||, this locks when fewer than 9 levels are complete
			// with no skips owned or unlocked, or on the last level.
			if(levelsComplete<9 && BoostersController.skipLevelNum()<=0 && !BoostersController.skipLevelUnlocked || (int)Vars.levelUnderRuner >= Consts.TOTAL_LEVELS_CURRENT()-1) {
				btnSkipLevel.locked = true;
			} else {
				// Ten failures on the best level both open and highlight skip level; owned or
				// already-unlocked skips open it without a highlight.
				btnSkipLevel.locked = !(Vars.bestLevelFails >= 10) && BoostersController.skipLevelNum()<=0 && !BoostersController.skipLevelUnlocked;
				btnSkipLevel.important = Vars.bestLevelFails >= 10;
			}

			// Highlighted boosters are moved ten scene heights down from their current position.
			if(btnPlaySlow.important) btnPlaySlow.addY(-Consts.SCENE_HEIGHT*10);
			if(btnSkipLevel.important) btnSkipLevel.addY(-Consts.SCENE_HEIGHT*10);
		} else {
			// just retrying
			btnPlaySlow.locked = BoostersController.paidSnails <= 0 || Vars.bestLevel(Vars.world) < Consts.BOOSTER_SNAIL_WEAK_MINLEVEL ? !BoostersController.snailsUnlocked : false;
			// The line above parses as (no paid snails or best level below the weak minimum) ?
			// !snailsUnlocked : false, so paid snails past that level always open play slow; skip
			// level is always locked while replaying.
			btnSkipLevel.locked = true;
		}

		// Unlocking is one-way: once a booster button is shown open, its unlocked flag stays set
		// for later failures.
		if(!btnPlaySlow.locked && !BoostersController.snailsUnlocked) {
			BoostersController.snailsUnlocked = true;
		}
		if(!btnSkipLevel.locked && !BoostersController.skipLevelUnlocked) {
			BoostersController.skipLevelUnlocked = true;
		}
		// Locked boosters are hidden rather than shown greyed out.
		btnPlaySlow.setHidden(btnPlaySlow.locked);

		btnSkipLevel.setHidden(btnSkipLevel.locked);




		//SET PET CHOOSE & DOUBLE REWARD BTNS
		btnShare.important = Vars.shareImportant;
		// Set when the hand hint or the double-reward card takes the player's attention; it blocks
		// the native ad at the end.
		boolean handShown = false;
		
		// The pet button stays locked and hidden while fewer than two levels are complete and
		// FacebookController.readReady() is false.
		btnChoosePet.locked = (levelsComplete<2 && !FacebookController.readReady()) ? true : false;
		btnChoosePet.setHidden(btnChoosePet.locked);
		// The hand hint wins over the other highlights except a highlighted play slow, and clears
		// retry, skip and share highlights.
		if(!btnChoosePet.locked && !Vars.petChooseVisited && !btnPlaySlow.important) {
			showPetChooseHand();
			btnRetry.important = false;
			btnSkipLevel.important = false;
			btnShare.important = false;
			handShown = true;
		}

		// An active double reward outranks everything: it highlights the card, clears every other
		// highlight and hides the hand.
		btnDoubleReward.locked = !DoubleRewardController.isActive();
		btnDoubleReward.setHidden(btnDoubleReward.locked);
		if(!btnDoubleReward.locked) {
			btnDoubleReward.important = true;
			btnDoubleReward.importantScalePower = 0.2f;
			btnDoubleReward.importantRotationPower = 0.2f;
			btnRetry.important = false;
			btnPlaySlow.important = false;
			btnSkipLevel.important = false;
			btnShare.important = false;
			btnChoosePet.important = false;
			hidePetChooseHand();
			handShown = true;
		}

		// A highlighted share button suppresses the booster highlights.
		if(btnShare.important) {
			btnSkipLevel.important = false;
			btnPlaySlow.important = false;
		}
		// Buttons that lost their highlight have their pulse transforms reset so they don't stay
		// mid-pulse.
		if(!btnSkipLevel.important) btnSkipLevel.resetImportantTransforms();
		if(!btnPlaySlow.important) btnPlaySlow.resetImportantTransforms();
		if(!btnShare.important) btnShare.resetImportantTransforms();

		// Skip level gets a 30-frame tap lock in both cases.
		if(!btnSkipLevel.getHidden()) {
			if(BoostersController.skipLevelNum()>0) {
				btnSkipLevel.lockOnTapLockTime = 30;
			} else {
				btnSkipLevel.lockOnTapLockTime = 30;
			}
		}
		// Play slow locks on tap only when snails are owned; otherwise lockOnTap is cleared.
		if(!btnPlaySlow.getHidden()) {
			if(BoostersController.snailsNum()>0) {
				btnPlaySlow.lockOnTap = true;
				btnPlaySlow.lockOnTapLockTime = 30;
			} else {
				btnPlaySlow.lockOnTap = false;
			}
			// Counts each failure on which play slow is visible.
			Vars.playSlowShownTimes++;
		}


		// The map is highlighted after enough failures on the best level when more than one world
		// has been visited, unless the double-reward card is highlighted.
		if(!btnDoubleReward.important && Vars.bestLevelFails>=Consts.WORLD_IMPORTANT_FAILS && Vars.worldVisited.size>1) {
			btnMap.important = true;
		}
		
		//important signing for "SLOW RUN"
		if(btnPlaySlow.important) {
			// Sun rays are prepared only for a highlighted play slow; updateBoostersBtnAddon turns
			// them on and off later.
			btnPlaySlow.sunRays.prepare(btnPlaySlow);
		}

		// Show ad.
		if(!handShown && (Vars.world!=1000) && !AdsController.interstitialWillShow() && !RunersController.onSnail) {
			// The native ad shows only without the hand or the card highlight, outside world 1000,
			// with no interstitial about to show and when not on a snail; it is tied to btnRetry.
			AdMobNativeAtFailScreen.instance.linked_node = btnRetry;
			AdMobNativeAtFailScreen.instance.showAd();
		}
	}

	/**
	 * Starts the fade-out: clears the show state, unlocks retry, hides the result panel and every
	 * fail button, closes the shop and hides the banner. updateFail finishes the hide.
	 */
	public void hideFail() {
		if(atFailHide) return;
		atFail = false;
		atFailShow = false;
		btnRetry.setLock(false);
		atFailHide = true;

		failResult.hide();
		
		hideFailBtns(new String[0]);
		for(int i=0;i<failBtns.getChildren().size;i++) {
			((SimpleButton)failBtns.getChildren().get(i)).shown = false;
		}
		
		// fail stays unhidden here so the background can fade; updateFail hides it when the alpha
		// falls under 0.001.
		fail.setHidden(false);
		
		targetAlpha = 1;
		
		snailsShop.close();
		
		HeyzapController.instance.hideBanner();
	}
	
	/**
	 * Drives the fail screen each frame: keeps buttons updated while atFail, and runs the fade-in
	 * and fade-out of the background and header.
	 */
	private void updateFail() {		
		if(atFail) {
			if(CheetahSDKController.instance.resultCardNeedShow) {
				CheetahSDKController.instance.resultUpdateButton(btnCheetah);
			}
			for(int i=0;i<failBtns.getChildren().size;i++) {
				((SimpleButton) failBtns.getChildren().get(i)).update(); // Keep it alive.
			}

			checkFailButtons();
			
			updatePetChooseBtnPlusVis();
			
			// Header alpha is only steered here between the two fades; during a fade the code
			// below owns it.
			if(!atFailHide && !atFailShow) {
				if(failBtnsShown && Vars.hideFailFailedText==false) {
					// Eases toward 1 like the plus badge, but a just-got-snail flag multiplies the
					// result by 0 and clears it at once.
					failHeader.setAlpha((failHeader.getAlpha()*5 + 1)*(1.0f/6.0f)*(Vars.snailJustGot?0:1));
				} else {
					failHeader.setAlpha(failHeader.getAlpha()*0.5f);
				}
			}
		}
		
		
		// The fade-in also raises the header toward 1 in step with the background.
		if(atFailShow && failBGMaxAlpha != failBG.getAlpha()) {
			failBG.setAlpha((failBG.getAlpha()*5 + failBGMaxAlpha)*(1.0f/6.0f));
			failHeader.setAlpha((failHeader.getAlpha()*5 + 1)*(1.0f/6.0f));
			// The gap to the maximum shrinks by 5/6 per frame; from 0.9 it takes 38 frames to fall
			// under 0.001, then the values snap to their targets.
			if(failBGMaxAlpha-failBG.getAlpha() < 0.001f) {
				ButtonsController.locked = false;
				failBG.setAlpha(failBGMaxAlpha );
				failHeader.setAlpha(1.0f);
				atFailShow = false;
				btnRetry.setLock(false);
				// Completion unlocks global button input, ends the show phase and notifies the
				// game once.
				if(Vars.game!=null) Vars.game.onFailShown();
			}
		}
		// During the fade-out the buttons keep updating so their hide transitions keep playing.
		if(atFailHide) {
			for(int i=0;i<failBtns.getChildren().size;i++) {
				((SimpleButton)failBtns.getChildren().get(i)).update(); // Keep it alive.
			}

			// Alpha shrinks by 5/6 per frame, so 0.9 drops under 0.001 after 38 frames.
			failBG.setAlpha(failBG.getAlpha()*5 * (1.0f/6.0f));
			failHeader.setAlpha(failHeader.getAlpha()*0.5f);
			if(failBG.getAlpha()<0.001f) {
				atFailHide = false;

				fail.setHidden(true);
				// Resets the background sprite and visibility so the next showFail starts from a
				// known state.
				failBG.set("gui_dot_white"); failBG.setVisible(false);
			}

		}
	}

	/**
	 * Keeps locks and booster badges current each frame, and retracts the double-reward card if
	 * its offer ends while the screen is open.
	 */
	private void checkFailButtons() {
		btnRemAds.setLock(Vars.adsDisabled);
		updateBoostersBtnAddon(btnPlaySlow, BoostersController.snailsNum());
		updateBoostersBtnAddon(btnSkipLevel, BoostersController.skipLevelNum());
		// The !locked test makes this run once: the card is locked, hidden, moved to its hidden X
		// and loses its highlight.
		if(!btnDoubleReward.locked && !DoubleRewardController.isActive()){
			btnDoubleReward.locked = !DoubleRewardController.isActive();
			btnDoubleReward.setHidden(btnDoubleReward.locked);
			btnDoubleReward.setX(btnDoubleReward.hidePosX);
			btnDoubleReward.important = false;
		}
	}
	
	/**
	 * Creates a new pet popup and assigns it to petAch, replacing the field's current value.
	 */
	public void dropPetAch(int petID, boolean showDefaultFace, boolean onFailScreen) {
		petAch = new GameGUI_PetGotAch();
		petAch.prepare(petID, showDefaultFace, onFailScreen);
		addChild(petAch);
	}
	
	public void remPetAch() {
		if(petAch!=null) {
			petAch.close();
			petAch.removeFromParent();
			petAch = null;
		}
	}
			
	/**
	 * Does nothing when Consts.SNAILS_FOR_SKIP is zero or less; any open skip popup is removed
	 * before the new one.
	 */
	public void dropSkipAch() {
		if(Consts.SNAILS_FOR_SKIP<=0) return;
		if(skipAch!=null) remSkipAch();
		
		skipAch = new GameGUI_SkipGotAch();
		skipAch.prepare();
		addChild(skipAch);
	}
	
	public void remSkipAch() {
		if(skipAch!=null) {
			skipAch.close();
			skipAch.removeFromParent();
			skipAch = null;
		}
	}
	
	//Surv achievement
	public void dropSurvAch(int ID) {
		if(survAch!=null) remSurvAch();
		// The old popup is already gone by this point, so a reward with an empty name clears the
		// screen and shows nothing new.
		if(Consts.SURVIVAL_REWARDS[ID].name.equals("")) return;
		survAch = new GameGUI_SurvAch();
		survAch.prepare(ID);
		addChild(survAch);
	}
	public void remSurvAch() {
		if(survAch!=null) {
			survAch.close();
			survAch.removeFromParent();
			survAch = null;
		}
	}
	
	
	//snail achievements
	public void dropSnailAch(int snails) {
		dropSnailAch(snails,false);
	}
	/**
	 * fromVideo is passed on to the popup's prepare.
	 */
	public void dropSnailAch(int snails,boolean fromVideo) {		
		snailAch = new GameGUI_SnailGotAch();
		snailAch.prepare(snails,fromVideo);
		addChild(snailAch);
	}
	public void remSnailAch() {
		if(snailAch!=null) {
			// Closing the snail popup highlights play slow.
			btnPlaySlow.important = true;

			snailAch.close();
			snailAch.removeFromParent();
			snailAch = null;
		}
	}
	
	
	/**
	 * Updates each panel and any open popup, then the fail screen, then eases the overlay's own
	 * alpha.
	 */
	public void update() {
		if(topPanel!=null) topPanel.update();
		
		failResult.update();
		petChoose.update();
		snailsShop.update();
		
		if(petAch!=null) petAch.update();
		if(survAch!=null) survAch.update();
		if(skipAch!=null) skipAch.update();
		if(snailAch!=null) snailAch.update();
		
		updateFail();
		
		
		
		//alpha change
		if(getAlpha()!=targetAlpha) {
			// Eases a sixth of the way per frame and snaps once within 0.01 of the target.
			setAlpha((getAlpha()*5 + targetAlpha)*(1.0f/6.0f));
			if(Math.abs(getAlpha()-targetAlpha)<0.01f) {
				setAlpha(targetAlpha);
			}
			
			// At nonzero alpha the node is unhidden and moved back to X 0; at zero it is hidden
			// and moved a scene width right.
			if(getAlpha()!=0 && getHidden()) {
				setHidden(false);
				setX(0);
			}
			if(getAlpha()==0 && !getHidden()) {
				setHidden(true);
				setX(Consts.SCENE_WIDTH);
			}
		}
	}




	/**
	 * Builds a count badge on the button's addon near its top-right corner: red circle, shadow and
	 * number, under names read back by updateBoostersBtnAddon. It starts fully transparent and at
	 * scale 0.
	 */
	private void prepareBoostersBtnAddon(SimpleButton btn) {
		btn.addon.setX(btn.width*0.5f - btn.height*0.155f);
		btn.addon.setY(btn.height*0.5f - btn.height*0.155f);
		SpriteNode back = new SpriteNode();
		SpriteNode backShadow = new SpriteNode();
		SimpleLabel num = new SimpleLabel(0xFFFFFF, 0.67f, 1, "Helvetica Bold");
		back.set("gui_btn_notifyred");
		backShadow.set("gui_btn_notifyred_shadow");
		back.setWidth(Consts.BTN_M_SIZE * 0.4233f);
		back.setHeight(back.getWidth());
		backShadow.setWidth(back.getWidth()); backShadow.setHeight(back.getWidth());
		// These names are how updateBoostersBtnAddon finds the parts; renaming one would make it
		// skip the button.
		back.setName("bg"); backShadow.setName("sh"); num.setName("num");
		num.setY(back.getWidth()*-0.24f);
		backShadow.setX(Consts.GUI_SHADOW_SHIFT.x*0.5f);
		backShadow.setY(Consts.GUI_SHADOW_SHIFT.y*0.5f);
		backShadow.setAlpha(0.1f);
		btn.addon.addChild(backShadow); btn.addon.addChild(back); btn.addon.addChild(num);
		// Starting transparent and unscaled lets the badge grow in only when a count appears.
		btn.addon.setAlpha(0);
		btn.addon.setScale(0);
	}

	/**
	 * Runs each frame to refresh the badge count, z order and visibility; it does nothing if any
	 * named part is missing.
	 */
	private void updateBoostersBtnAddon(SimpleButton btn, int num) {
		SpriteNode back = btn.addon.findActor("bg");
		SpriteNode backShadow = btn.addon.findActor("sh");
		SimpleLabel numLabel = btn.addon.findActor("num");
		if(back!=null && backShadow!=null && numLabel!=null) {
			backShadow.setZPosition(btn.zPos+3); back.setZPosition(btn.zPos+4); numLabel.setZPosition(btn.zPos+5);
			// A single digit 1 is nudged left by 3.3% of the badge width for visual centring.
			numLabel.setX(num==1?-back.getWidth()*0.033f:0);
			numLabel.setText(Integer.toString(num));

			boolean snailsVisible = num > 0;
			// Only play slow has the green fallback: with no snails, the badge shows without a
			// number when any reward video can play.
			if(btn.action.equals("FailPlaySlow")) {
				if (snailsVisible) {
					if(numLabel.getHidden()) {
						numLabel.setHidden(false);
						back.set("gui_btn_notifyred");
					}
				} else if(HeyzapController.instance.rewardVideoIsReady() || CheetahSDKController.instance.rewardCanShow(false) || CheetahSDKController.instance.rewardCanShowHitTop(false)) {
					if(!numLabel.getHidden()) {
						numLabel.setHidden(true);
						back.set("gui_btn_notifygreen");
					}
					snailsVisible = true;
				}
			}
			
			if(snailsVisible) {
				// Scale eases up toward 1 or halves each frame, and the sun rays follow whether
				// the badge is wanted.
				btn.addon.setScaleX((btn.addon.getScaleX()*5 + 1)*(1.0f/6.0f));
				btn.sunRays.active = true;
			} else {
				btn.addon.setScaleX(btn.addon.getScaleX()*0.5f);
				btn.sunRays.active = false;
			}
			// Y scale and alpha copy X scale, so the badge grows and fades as one value.
			btn.addon.setScaleY(btn.addon.getScaleX());
			btn.addon.setAlpha(btn.addon.getScaleX());
		}
	}
}
