/*
 * Draws one marker on the result bar: an avatar image placed along the bar by its value, plus an
 * optional bubble showing its place and value. ResultBar copies the range, places and flags into
 * the public fields and then calls prepare. After that, ResultBar's spacing pass moves the marker
 * through setMinP and setMaxP, which remap the normalised value into a narrower window of the bar.
 * getMaxForF and getMinForF compute the window edge needed to put the marker at a given fraction.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;

public class ResultBar_Avatar 
extends Node
{
	public 	 String  			id				= "nofb";
	public   boolean			isPlayer 		= false;
	public	 int 				playersNum 		= 0;
	public 	 int				playerPlace 	= 0;
	public   float				playerValue		= 0;
	public   float				maxValue		= 0;
	public	 float   			minValue		= 0;
	public   int				place			= 0;
	public	 float   			value			= 0;
	public 	 float   			zPos 			= 13;
	public 	 float   			zShift 			= 2.0f;
	
	public 	 boolean 			forLevel 		= true;
	public 	 boolean 			forScore 		= false;	
	
	public 	 float   			lineWidth 		= 0;
	public 	 float  			shift 			= 0;
	
	public   float	 			maxP 			= 1;
	public   float 	 			minP 			= 0;
	
	public final FacebookPlayerAvatar avatar = new FacebookPlayerAvatar();
	
	// Method
	public void prepare()
	{
		this.setZPosition(zPos);
		// Normalised value: 0 at minValue and 1 at maxValue.
		shift = (value - minValue) / (maxValue - minValue);
		
		avatar.prepare(id);
		if (id.equals("nofb") || id.equals(FacebookController.playerID()))
			isPlayer = true;
		
		// The player and place 1 draw highest; every other marker drops one level per place of
		// distance from the player, so nearer rivals overlap farther ones.
		if ((!isPlayer) && (place != 1))
				zShift = playersNum + 13 - Math.abs(playerPlace - place);
		else 
			zShift = playersNum + 13;
		this.setZPosition(zPos + zShift);
		
		// Every place except first is kept at or before 87% of the bar.
		if (place > 1)
			setMaxP(0.87f);
		
		setPos();
		
		avatar.setSize(Consts.AVATAR_SIZE_RESULTBAR);
		avatar.setZ(zPos + zShift, 0.0001f);
		addChild(avatar);
		
		//Bubble - for closer places always
		boolean closer = (place <= playerPlace + 1) && (place >= playerPlace - 1);
		if ((value >= maxValue) || closer)
			dropInfo();
	}
	private void dropInfo()
	{
		SpriteNode bubble = new SpriteNode();
		// One sprite marks a value above the player's, another a non-player at or below it, and
		// the third is left for the player.
		String bubbleSprite = ((value <= playerValue) && (isPlayer == false)) ? "avatar_bubble_f" : "avatar_bubble_p";
		bubbleSprite = (value > playerValue) ? "avatar_bubble_f_h" : bubbleSprite;
		bubble.set(bubbleSprite);
		bubble.setAnchor(0.5f, 0);
		bubble.setScale(Consts.AVATAR_SIZE_RESULTBAR * 0.80f / bubble.getWidth());
		bubble.setY(Consts.AVATAR_SIZE_RESULTBAR * 0.50f);
		bubble.setZPosition(zPos + zShift + (shift * 10));
		bubble.setName("bubble");
		
		addChild(bubble);
		
		SimpleLabel place = new SimpleLabel(0xFFFFFF, 0.40f, 1, "Helvetica", false);
		place.setY(bubble.getY() + Consts.TILE_WIDTH * 0.14f);
		place.setZPosition(bubble.getZPosition() + 0.001f);
		place.setName("placeText");
		addChild(place);
		place.setText(Integer.toString(this.place));
		if (this.place == 1)
			place.addX(Consts.AVATAR_SIZE_RESULTBAR * 0.010f);
		
		SimpleLabel number = new SimpleLabel(0x4E6AA2, 0.50f, 1, "Helvetica");
		number.addY(-Consts.AVATAR_SIZE_RESULTBAR * 0.80f);
		number.setName("valueText");
		
		String num = "";
		if (forLevel)
		{
			// On the last level, an infinity sign is shown instead of value + 1.
			if ((int) value == Consts.TOTAL_LEVELS_CURRENT() - 1)
				num = "\u221e";
			else 
				num = Mate.intToText(MathUtils.floor(value + 1));
		}
		
		if (forScore)
			num = Mate.intToText(MathUtils.floor(value));
		number.setText(num);
		number.setZPosition(zPos + zShift + (shift * 10) + 2.0f);
		addChild(number);
	}
	
	/**
	 * maxP can only shrink and never drops below minP; setMinP mirrors this, so the window only
	 * narrows.
	 */
	public void setMaxP(float p)
	{
		maxP = Math.min(maxP, Math.max(p, minP)); 
		setPos();
	}
	public void setMinP(float p)
	{
		minP = Math.max(minP, Math.min(p, maxP)); 
		setPos();
	}
	/**
	 * Solves minP + shift*(M - minP) = f for M; a zero shift cannot move, so 1 is returned.
	 */
	public float getMaxForF(float f)
	{
		if (shift == 0)
			return 1f;
		return minP + (f - minP) / shift;
	}
	/**
	 * Solves m + shift*(maxP - m) = f for m; for example, shift 0.5, maxP 1 and f 0.6 give m =
	 * 0.2, and the position is 0.2 + 0.5*0.8 = 0.6.
	 */
	public float getMinForF(float f)
	{
		if (shift == 1)
			return 0f;
		return (f - maxP * shift) / (1f - shift);
	}
	
	private void setPos()
	{
		// x = lineWidth * (minP + shift*(maxP - minP)), which maps the normalised value into the
		// current window.
		setX(lineWidth *(minP + shift *(maxP - minP)));
	}
	public float getPos()
	{
		return (getX() / lineWidth);
	}
	
	public void close()
	{
		avatar.close();
		removeAllChildren();
	}
}
