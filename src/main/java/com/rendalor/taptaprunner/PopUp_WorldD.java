/*
 * Announces the unlock of world index 3 and records that index in Vars.worldVisited, which the
 * other world popups also fill. prepare lays out the plate, header, two centered message lines, a
 * rotated cup sprite and one emphasized button, in that vertical order. Each Y is computed from
 * the one placed before it. close and update forward to the button ahead of the base class, so the
 * button's own state ends and advances with the popup.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.utils.Align;

public class PopUp_WorldD extends SimplePopUp
{
	public SimpleLabel txtA = new SimpleLabel(0x4E6AA2, Locals.textSizeF()*1.0f, Align.center, "Helvetica");
	public SimpleLabel txtB = new SimpleLabel(0x4E6AA2, Locals.textSizeF()*1.0f, Align.center, "Helvetica");
	public SpriteNode cup = new SpriteNode();
	public SimpleButton btnGoWB = new SimpleButton();

	@Override
	public void prepare()
	{
        super.prepare();

        // The index is added only when absent, so the list gets no duplicate if this popup appears
        // again.
        if(!Vars.worldVisited.contains(3))
        	Vars.worldVisited.add(3);

		AudioController.playSound("dialogue_shown");

		setPlate(Consts.SCENE_HEIGHT*0.45f, Consts.SCENE_HEIGHT*0.46f);

		setHeader(Locals.getText("DG_WORLDBUNLOCKED_header"));

		// The big-to-medium height ratio scales the label size and its offset, keeping text
		// proportional on the larger button.
		btnGoWB.prepare("CheckNewWorldUnlocked", bigBtnSizeX, bigBtnSizeY, "popups_btn_w0", "popups_btn_rate_shadow", (bigBtnSizeY/medBtnSizeY)*1.00f, Locals.getText("DG_WORLDBUNLOCKED_btnCheck"), medBtnTSize*(bigBtnSizeY/medBtnSizeY), 0*(bigBtnSizeY/medBtnSizeY), medBtnTPosY*(bigBtnSizeY/medBtnSizeY), 0xFFFFFF, "Helvetica", true);

		cup.set("popups_worldunlocked_cup");
		cup.setWidth(Consts.SCENE_HEIGHT*0.15f);
		cup.setHeight(cup.getWidth());
		// -0.41887903 radians equals -24 degrees of tilt.
		cup.setRadRotation(-0.41887903f);

		txtA.setText(Locals.getText("DG_WORLDBUNLOCKED_messageA_wD"));
		txtB.setText(Locals.getText("DG_WORLDBUNLOCKED_messageB"));

		// Rounding the Y values keeps the labels on whole units.
		txtA.setY(Math.round(height*0.5f-textTopVSpace- textVSpace*0));

		txtB.setY(Math.round(txtA.getY() -textVSpace ));

		cup.setY(txtB.getY() -Consts.SCENE_HEIGHT*0.12f );

		btnGoWB.setY(txtB.getY() -textBottomBigButtonVSpace- textVSpace*1.2f-cup.getWidth());

		btnGoWB.atPopUp=true;
		btnGoWB.important=true;
		btnGoWB.importantScalePower = 0.15f;
		btnGoWB.importantRotationPower = 0.2f;

		content.addChild(txtA);
		content.addChild(txtB);
		content.addChild(cup);
		content.addChild(btnGoWB);

		// The cup at 1000 stays behind the button at 1002, and the labels at 1020 draw over both.
		btnGoWB.setZPos(1002);
		btnGoWB.textLabel.setZPosition(1020);
		txtA.setZPosition(1020);
		txtB.setZPosition(1020);
		cup.setZPosition(1000);
	}

	@Override
	public void close()
	{
		btnGoWB.close();
		super.close();
	}

	@Override
	public void update()
	{
		btnGoWB.update();
		super.update();
	}
}
