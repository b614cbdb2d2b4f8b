/*
 * Skip-level button that shows progress toward the next snail-earned skip as "counter / task" text
 * followed by a snail icon, centered in a container placed relative to the button's text position.
 * check rebuilds that container from scratch on each call and cleanCont detaches it; both do
 * nothing while the earned-skip mechanic is off.
 */
package com.rendalor.taptaprunner;

public class Btn_SkipLevel extends com.rendalor.taptaprunner.SimpleButton
{
	public com.rendalor.taptaprunner.Node cont = new com.rendalor.taptaprunner.Node();
	public com.rendalor.taptaprunner.SimpleLabel txt = new com.rendalor.taptaprunner.SimpleLabel(0xffffff, com.rendalor.taptaprunner.Consts.BTN_M_TSIZE*1.5f, 8, com.rendalor.taptaprunner.Consts.BTN_M_TFONT, "_");
	public com.rendalor.taptaprunner.SpriteNode img = new com.rendalor.taptaprunner.SpriteNode(TexturesController.get("gui_ico_snail_s_white"));
	
	public void check()
	{
		if(Consts.SNAILS_FOR_SKIP<=0) return;
		
		cleanCont();
		addChild(cont);
		
		txt.setText(BoostersController.snailsForSkipCounter+" / "+BoostersController.snailsForSkipTask());
		cont.addChild(txt);

		img.setWidth(com.rendalor.taptaprunner.Consts.SIZED_FLOAT(38));
		img.setHeight(img.getWidth());
		img.setAnchor(0.0f, 0.2f);
		// The icon starts 2 scaled units past the measured text width; the container is then moved
		// left by half of the combined span so the group is centered on the button.
		img.setX(txt.calculateAccumulatedFrame().width+com.rendalor.taptaprunner.Consts.SIZED_FLOAT(2));
		cont.addChild(img);

		cont.setX(-0.5f*(img.getX()+img.getWidth()*0.8f));
		cont.setY(Math.round(com.rendalor.taptaprunner.Consts.BTN_M_TPOS.y-com.rendalor.taptaprunner.Consts.SIZED_FLOAT(27)));
		cont.setZPosition(zPos+1.5f);
	}
	
	public void cleanCont()
	{
		if(Consts.SNAILS_FOR_SKIP<=0) return;
		
		cont.removeAllChildren();
		if(cont.getParent()!=null) cont.removeFromParent();
	}
	
	@Override
	public void update()
	{
		super.update();
	}
	
	@Override
	public void close()
	{
		cleanCont();
		super.close();
	}
}
