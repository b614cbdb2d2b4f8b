package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class MenuCredits extends Node {


	public final Node texts = new Node();

	public final String fontH = "Helvetica Bold";
	public final String fontN = "Helvetica";
	/**
	 * vSpaceN is the gap between lines within a group; vSpaceH, 1.75 times larger, opens each new
	 * group.
	 */
	public final float vSpaceN = Consts.SCENE_HEIGHT * 0.85f * 0.03711456f;
	public final float vSpaceH = vSpaceN * 1.75f;
	public final float sizeH = 0.85f;
	public final float sizeN = 0.85f;

	public MenuCredits() {

	}

	public void prepare () {

		addChild(texts);

		{
			SpriteNode logos = new SpriteNode();
			logos.set("gui_art_menu_credits_logos");
			logos.setWidth(Consts.SCENE_HEIGHT * 0.563226757f);
			logos.setHeight(Consts.SCENE_HEIGHT * 0.072674416f);

			logos.setY(Consts.SCENE_HEIGHT * 0.332f);

			addChild(logos);
		}

		updateTexts();

	}

	public void updateTexts () {

		texts.removeAllChildren();

		// curY only decreases and each y is rounded: with SCENE_HEIGHT 1000, vSpaceN is about
		// 31.55 and vSpaceH about 55.21, so after the extra gap below the first heading lands at
		// 239.58, shown at 240.
		float curY = Consts.SCENE_HEIGHT * 0.35f;

		curY -= vSpaceH;


		{
			SimpleLabel h1 = new SimpleLabel(Locals.getText("CREDITS_leadA"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel h2 = new SimpleLabel(Locals.getText("CREDITS_leadB"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel n1 = new SimpleLabel("Mark Holloway", 0xFFFFFF, sizeH, "Helvetica");

			curY -= vSpaceH;
			h1.setY(Math.round(curY));
			curY -= vSpaceN;
			h2.setY(Math.round(curY));

			curY -= vSpaceN;
			n1.setY(Math.round(curY));

			texts.addChild(h1);
			texts.addChild(h2);
			texts.addChild(n1);
		}

		{
			SimpleLabel h1 = new SimpleLabel(Locals.getText("CREDITS_producers"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel n0 = new SimpleLabel("Peter Linden", 0xFFFFFF, sizeH, "Helvetica");
			SimpleLabel n1 = new SimpleLabel("Paul Linden", 0xFFFFFF, sizeH, "Helvetica");

			curY -= vSpaceH;
			h1.setY(Math.round(curY));
			curY -= vSpaceN;
			n0.setY(Math.round(curY));
			curY -= vSpaceN;
			n1.setY(Math.round(curY));

			texts.addChild(h1);
			texts.addChild(n0);
			texts.addChild(n1);
		}

		{
			SimpleLabel h1 = new SimpleLabel(Locals.getText("CREDITS_programming"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel n1 = new SimpleLabel("Oleg Varga", 0xFFFFFF, sizeH, "Helvetica");

			curY -= vSpaceH;
			h1.setY(Math.round(curY));
			curY -= vSpaceN;
			n1.setY(Math.round(curY));

			texts.addChild(h1);
			texts.addChild(n1);
		}

		{
			SimpleLabel h1 = new SimpleLabel(Locals.getText("CREDITS_art"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel n1 = new SimpleLabel("Nina Kessler", 0xFFFFFF, sizeH, "Helvetica");

			curY -= vSpaceH;
			h1.setY(Math.round(curY));
			curY -= vSpaceN;
			n1.setY(Math.round(curY));

			texts.addChild(h1);
			texts.addChild(n1);
		}

		{
			SimpleLabel h1 = new SimpleLabel(Locals.getText("CREDITS_sounds"), 0xFFFFFF, sizeH, "Helvetica Bold");
			SimpleLabel n1 = new SimpleLabel("Tonewood Audio", 0xFFFFFF, sizeH, "Helvetica");

			curY -= vSpaceH;
			h1.setY(Math.round(curY));
			curY -= vSpaceN;
			n1.setY(Math.round(curY));

			texts.addChild(h1);
			texts.addChild(n1);
		}

		{
			String versionTxt = Locals.getText("CREDITS_gameVersion") + " " + Consts.GAME_VERSION();
			SimpleLabel version = new SimpleLabel(versionTxt, 0xFFFFFF, sizeN * 0.75f, "Helvetica Bold");
			SimpleLabel copyright = new SimpleLabel("© " + "2019" + " Northwind Studio & Bluefield Works", 0xFFFFFF, sizeN * 0.75f, "Helvetica Bold");

			curY -= vSpaceH;
			copyright.setY(Math.round(curY));
			curY -= vSpaceN * 0.75f;
			version.setY(Math.round(curY));

			texts.addChild(version);
			texts.addChild(copyright);
			
			// The player-key line appears only when a key is returned, one small gap below the
			// version.
			String playerKey = FacebookController.getPlayerKeyFromID();
			if(playerKey != null) {
				SimpleLabel pkey = new SimpleLabel(0xFFFFFF, sizeN * 0.7f, 1, "Helvetica Bold", "p-key: " + playerKey);
				curY -= vSpaceN * 0.75f;
				pkey.setY(MathUtils.round(curY));
				texts.addChild(pkey);
			}
		}
	}

	public void close () {

		texts.removeAllChildren();

	}

}
