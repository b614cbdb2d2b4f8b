/*
 * Side button that shows the survival lives count beside a heart. update eases the heart back
 * toward scale 1 and full alpha each frame, and re-runs check only while shown and when lives
 * changed since the last check. check pops the heart when lives rose, shrinks the number from two
 * digits up, and locks the button at a lives ceiling. close drops the nodes and sets prev_lives to
 * -1, so the check in the next prepare treats any count as a rise.
 */
package com.rendalor.taptaprunner;

public class Btn_SurvLives extends com.rendalor.taptaprunner.SimpleButton
{
	public int prev_lives = 0;
	public com.rendalor.taptaprunner.SpriteNode heart = null;
	public com.rendalor.taptaprunner.Node heart_text_cont = null;
	public com.rendalor.taptaprunner.SimpleLabel heart_text = null;
	
	public void prepare()
	{
		float s = com.rendalor.taptaprunner.Consts.BTN_M_SIZE*0.75f;
		super.prepare("SurvLives", s*3, s, "gui_btnside2", "gui_btnside2_shadow", true);
		
		setZPos(20f);
		
		heart = new com.rendalor.taptaprunner.SpriteNode(com.rendalor.taptaprunner.TexturesController.get("popups_survival_heart_ss"));
		
		heart.setWidth(s*0.7f);
		heart.setHeight(heart.getWidth());
		heart.setX(s*0.4f);
		
		heart_text_cont = new com.rendalor.taptaprunner.Node();
		heart_text = new com.rendalor.taptaprunner.SimpleLabel(0xFF4444, 1.2f, 1, "Helvetica Bold", Integer.toString(com.rendalor.taptaprunner.SurvivalController.lives));
		heart_text_cont.setX(heart.getX()+heart.getWidth()*0.8f);
		heart_text.setY(Math.round(-s*0.25f));
		heart_text.setName("txt");
		heart_text_cont.addChild(heart_text);
		
		addon.addChild(heart);
		addon.addChild(heart_text_cont);
		
		check();
	}
	
	private void check()
	{
		if(prev_lives<com.rendalor.taptaprunner.SurvivalController.lives)
		{
			if(heart!=null)
			{
				heart.setScale(2f);
				heart.setAlpha(0.75f);
			}
		}
		
		prev_lives = com.rendalor.taptaprunner.SurvivalController.lives;
		
		if(heart_text_cont!=null)
		{
			// Ten or more lives means two or more digits, which are drawn at 85% so they fit
			// beside the heart.
			heart_text_cont.setScale(prev_lives>=10? 0.85f : 1f);
		}
		
		if(heart_text!=null)
		{
			heart_text.setText(Integer.toString(com.rendalor.taptaprunner.SurvivalController.lives));
		}
		
		// The ceiling is the larger of 51 minus the setting and the setting itself: a setting of 5
		// locks at 46 lives, a setting of 30 locks at 30.
		locked = com.rendalor.taptaprunner.SurvivalController.lives>=Math.max(51-Consts.SURVIVAL_LIVES, Consts.SURVIVAL_LIVES);
	}
	
	@Override
	public void update()
	{
		if(heart!=null)
		{
			// Each call moves scale 5% and alpha 10% of the way to 1; after a pop to scale 2 and
			// alpha 0.75, ten frames leave about 1.60 and 0.91.
			heart.setScale((heart.getScaleX()*19f+1f)*0.05f);
			heart.setAlpha((heart.getAlpha()*9f+1f)*0.1f);
		}
		
		if(shown) if(prev_lives!=com.rendalor.taptaprunner.SurvivalController.lives)
		{
			check();
		}
		
		super.update();
	}
	
	@Override
	public void close()
	{
		super.close();
		
		if(heart_text_cont!=null) com.rendalor.taptaprunner.Mate.removeAllNodes(heart_text_cont);
		
		heart = null;
		heart_text = null;
		
		heart_text_cont = null;
		
		prev_lives = -1;
	}
}
