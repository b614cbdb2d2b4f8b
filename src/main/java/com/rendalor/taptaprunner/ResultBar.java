/*
 * Builds a horizontal result bar that shows how far the player's best level (type "level") or best
 * score (type "score") reaches along a fixed length, and marks that spot with an avatar.
 * prepare(type) must run before update, because update does nothing while type is null. prepare
 * resets all state and fills data with one value. It then lays out a background line and a fill
 * line and drops one ResultBar_Avatar per data entry. It spreads those avatars apart and sets the
 * fill target to the player avatar's position fraction posP. update runs once per frame to animate
 * the fill and honours the shared Vars.forceResultBarReset flag. close tears everything down once.
 */
package com.rendalor.taptaprunner;

import java.util.HashMap;

public class ResultBar 
extends Node
{
	/**
	 * Bar length is 80% of the scene width; prepare shifts this node left by half of it, so the
	 * bar is centred on its parent's origin.
	 */
	public final float lineWidth 		= Consts.SCENE_WIDTH * 0.80f;
	public final float lineHeight 		= Consts.SCENE_HEIGHT * 0.004f;
	public final float nameTextY 		= Consts.SCENE_HEIGHT * 0.054f;
	
	/**
	 * Background pieces sit at this depth; the fill pieces and the title sit one above it.
	 */
	public final float zPos 			= 51;
	public 	 String		type;
	public 	 boolean	forLevel 		= false;
	public 	 boolean 	forScore 		= false;
	
	/**
	 * The A pieces draw the fill line over the B pieces, which form the background line; each line
	 * is a left cap, a mirrored right cap and a stretched centre.
	 */
	public 	 final SpriteNode lineAL = new SpriteNode();
	public 	 final SpriteNode lineAR = new SpriteNode();
	public 	 final SpriteNode lineAC = new SpriteNode();
	
	public 	 final SpriteNode lineBL = new SpriteNode();
	public 	 final SpriteNode lineBR = new SpriteNode();
	public 	 final SpriteNode lineBC = new SpriteNode();
	
	/**
	 * Taken from the shared node pool; close returns it with free and then sets the field to null.
	 */
	public 	 	   Node 	    avatars = Pools.nodePool.obtain();

	public   final SimpleLabel nameText = new SimpleLabel(0x90A4AE, 0.60f, 1, "Helvetica");
	
	/**
	 * Maps an avatar id to its value; prepare stores a single entry holding the best level or the
	 * best score.
	 */
	public   final HashMap<String, Float> 	data;
	public   float 							minValue		= 0;
	/**
	 * Starts at -1, below minValue, so the first setMaxMin call replaces it.
	 */
	public   float 							maxValue		= -1;
	
	public 	 float 							playerValue		= 0;
	
	public   float 							targetAWidth	= 0;
	public   float 							currentAWidth	= 0;
	
	public   int							playerPlace 	= 0;
	public   int							playersNum		= 0;
	
	public   boolean 						closed			= true;
	public   int							lifeCounter		= 0;
	
	/* Initialize */
	public ResultBar()
	{
		posP			= -1;
		data 			= new HashMap<String, Float>();
	}

	/* methods */
	private void resetVariables()
	{
		if (data != null)
			data.clear();
		
		minValue		= 0;
		maxValue		= -1;
		
		playerValue		= 0;
		playerPlace 	= 0;
		playersNum		= 0;
		targetAWidth	= 0;
		currentAWidth	= 0;
		
		closed			= true;
		lifeCounter		= 0;
		posP 			= -1;
		forLevel		= false;
		forScore		= false;
	}
	public void prepare(String type)
	{
		resetVariables();
		setZPosition(0);
		posP = -1;
		lifeCounter = 0;
		
		// Old avatars are closed before removeAllChildren detaches them, so calling prepare again
		// starts from an empty bar.
		for(int i = 0; i<avatars.getChildren().size; i++)
			((ResultBar_Avatar) avatars.getChildren().get(i)).close();
		removeAllChildren();
		Vars.forceResultBarReset = false;
		
		this.type 		= type;
		if (type.equals("level"))
			forLevel = true;
		if (type.equals("score"))
			forScore = true;
		
		data.clear();
		Vars.forceResultBarReset = false;
		
		minValue = 0;
		if (forLevel)
			data.put("nofb", (float) Vars.bestLevel(Vars.world));
		if (forScore)
			data.put("nofb", (float) Vars.bestScore);
		
		// The range always covers 0, the current level total and the player's value; for example,
		// a best of 12 with a total of 30 gives min 0 and max 30.
		setMaxMin(0);
		setMaxMin(Consts.TOTAL_LEVELS_CURRENT());
		
		setMaxMin(data.get("nofb"));
		playerValue = data.get("nofb");
		
		// Avatars divide by maxValue - minValue, so an empty range is widened by one to avoid a
		// zero divisor.
		if (minValue == maxValue)
			maxValue = minValue + 1;
		
		setX(-lineWidth * 0.5f);
		nameText.setX(lineWidth * 0.5f);
		nameText.setY(nameTextY);		
		
		lineBL.set("gui_game_result_bar_n_b");
		lineBR.set("gui_game_result_bar_n_b");
		lineBC.set("gui_game_result_bar_n_a");
		
		if (forLevel)
		{
			lineAL.set("gui_game_result_bar_l_b");
			lineAR.set("gui_game_result_bar_l_b");
			lineAC.set("gui_game_result_bar_l_a");
		}
		if (forScore)
		{
			lineAL.set("gui_game_result_bar_s_b");
			lineAR.set("gui_game_result_bar_s_b");
			lineAC.set("gui_game_result_bar_s_a");
		}
		
			// Caps are anchored at their right edge and the centre at its left edge; together with
			// the mirroring below, the caps hang outside the 0..width span.
			lineAL.setAnchor(1.0f,	0.5f);
			lineAR.setAnchor(1.0f,	0.5f);
			lineAC.setAnchor(0.0f,	0.5f);
			
			lineBL.setAnchor(1.0f,	0.5f);
			lineBR.setAnchor(1.0f,	0.5f);
			lineBC.setAnchor(0.0f,	0.5f);
		
		lineBL.setHeight(lineHeight);
		lineBR.setHeight(lineBL.getHeight());
		lineBC.setHeight(lineBL.getHeight());
		
		lineAL.setHeight(lineHeight * 1.0f);
		lineAR.setHeight(lineAL.getHeight());
		lineAC.setHeight(lineAL.getHeight());
		
		// Cap width keeps the sprite's original aspect ratio at the new line height.
		lineBL.setWidth(lineBL.getHeight() * lineBL.originalWidth / lineBL.originalHeight);
		lineBR.setWidth(lineBL.getWidth());
		
		lineAL.setWidth(lineAL.getHeight() * lineAL.originalWidth / lineAL.originalHeight);
		lineAR.setWidth(lineAL.getWidth());
		
		lineBL.setZPosition(zPos);
		lineBR.setZPosition(zPos);
		lineBC.setZPosition(zPos);
		
		lineAL.setZPosition(zPos + 1);
		lineAR.setZPosition(zPos + 1);
		lineAC.setZPosition(zPos + 1);
		
		nameText.setZPosition(zPos + 1);
		
		lineBR.setScaleX(-1.0f);
		lineAR.setScaleX(-1.0f);
		
		addChild(lineBL);
		addChild(lineBR);
		addChild(lineBC);
		
		addChild(lineAL);
		addChild(lineAR);
		addChild(lineAC);
		
		addChild(nameText);
		
		// The background is drawn at full length, while the fill starts at zero width and is
		// hidden.
		setLine(lineWidth, 	lineBL, lineBR, lineBC);
		setLine(0, 			lineAL, lineAR, lineAC);

		addChild(avatars);
		// playerPlace and playersNum must be set before dropAvatar, because each avatar copies
		// them.
		playerPlace = getPlace(playerValue);
		playersNum  = data.size();
		for(String key : data.keySet())
			dropAvatar(key, data.get(key));
		shiftAvatars();
		
		// The level fill jumps straight to the player's position, while the score fill grows from
		// zero over later update calls.
		if (forLevel)
		{
			targetAWidth  = lineWidth * posP;
			currentAWidth = targetAWidth;
			update();
		}
		
		if (forScore)
		{
			targetAWidth = lineWidth * posP;
			currentAWidth = 0;
		}
		
		closed = false;
		lifeCounter = 0;
		setText();
	}
	public void setText()
	{
		if (forLevel)
			nameText.setText(Locals.getText("P_levelProgressWorld" + Vars.worldName()));
		if (forScore)
			nameText.setText("Score result:");
	}
	
	/**
	 * Moves avatars so that neighbours of the player keep at least 0.13 of the bar length between
	 * them, using each avatar's minP and maxP clamps, and leaves the player's final fraction in
	 * posP.
	 */
	private void shiftAvatars()
	{
		 // A fresh avatar is the fallback if no child is marked as the player.
		 ResultBar_Avatar player = new ResultBar_Avatar();
		 for(int i = 0; i<avatars.getChildren().size; i++)
			if (((ResultBar_Avatar) avatars.getChildren().get(i)).isPlayer)
			{
				player = (ResultBar_Avatar) avatars.getChildren().get(i);
				break;
			}
		 
		 posP = player.getPos();
		 // If the player is not last and sits in the first 13%, every avatar placed at or above
		 // the player is lifted to at least 0.13.
		 if ((playerPlace < playersNum) && posP < 0.13f)
			 for(int i = 0; i<avatars.getChildren().size; i++)
			 {
				 ResultBar_Avatar a = ((ResultBar_Avatar) avatars.getChildren().get(i));
				 if (a.place <= playerPlace)
					 a.setMinP(0.13f);
			 }
		 
		 posP = player.getPos();
		 float maxPA0 = 1f;
		 // If the player is below second place and past 0.74, the player and lower places are
		 // capped so that the player lands at 0.74, and higher places except first are kept above
		 // that point.
		 if ((playerPlace > 2) && posP > (0.87f - 0.13f))
		 {
			 maxPA0 = player.getMaxForF(0.87f - 0.13f);
			 for(int i = 0; i<avatars.getChildren().size; i++)
			 {
				 ResultBar_Avatar a = ((ResultBar_Avatar) avatars.getChildren().get(i));
				 if (a.place >= playerPlace)
					 a.setMaxP(maxPA0);
				 if ((a.place < playerPlace) && a.place > 1)
					 a.setMinP(maxPA0);
			 }
		 }
		 
		 // Collects the tightest cap for lower places and the highest floor for higher places
		 // (excluding first), keeping each at least 0.13 away from posP.
		 posP  = player.getPos();
		 float maxPA = 1, minPA = 0f;
		 for(int i = 0; i<avatars.getChildren().size; i++)
		 {
			 ResultBar_Avatar a = ((ResultBar_Avatar) avatars.getChildren().get(i));
			 if ((a.place > playerPlace) && ((posP - a.getPos()) < 0.13f))
				 maxPA = Math.min(maxPA, a.getMaxForF(posP - 0.13f));
			 if ((a.place < playerPlace) && a.place > 1)
				 if ((a.getPos() - posP) < 0.13f)
					 minPA = Math.max(minPA, a.getMinForF(posP + 0.13f));
		 }
		
		 for(int i = 0; i<avatars.getChildren().size; i++)
		 {
			 ResultBar_Avatar a = ((ResultBar_Avatar) avatars.getChildren().get(i));
			 if (a.place > playerPlace)
				 a.setMaxP(maxPA);
			 if (a.place < playerPlace)
				 a.setMinP(minPA);
		 }
		 
		 posP = player.getPos(); 
	}
	
	private void dropAvatar(String id, float value)
	{
		ResultBar_Avatar a = new ResultBar_Avatar();
		a.id = id;
		a.value = value;
		a.playersNum = this.playersNum;
		
		a.minValue = this.minValue;
		a.maxValue = this.maxValue;
		
		a.place = getPlace(value);
		a.playerPlace = this.playerPlace;
		a.playerValue = this.playerValue;
		
		a.forLevel = this.forLevel;
		a.forScore = this.forScore;
		
		a.lineWidth = this.lineWidth;
		
		a.zPos = zPos + 0;
		
		a.prepare();
		avatars.addChild(a);
	}
	
	/**
	 * A place is one plus the number of values strictly greater, so ties share a place; for values
	 * {5, 8, 8}, both 8s get place 1 and 5 gets place 3.
	 */
	private int getPlace(float value)
	{
		if (data == null)
			return 1;
		
		int result = 1;
		for(float f : data.values())
		{
			if (f > value)
				result++;
		}
		return result;
	}
	
	private void setMaxMin(float level)
	{
		minValue = Math.min(level, minValue);
		maxValue = Math.max(level, maxValue);
	}
	
	public float posP = -1;
	/**
	 * With cap width c, the centre starts at -0.2c and is 0.4c wider than width, so it overlaps
	 * both caps; for width 100 and c 10, it spans -2 to 102.
	 */
	private void setLine(float width, SpriteNode aleft, SpriteNode aright, SpriteNode amiddle)
	{
		//update
		aleft.setX(0);
		aright.setX(width);
		amiddle.setX(-aleft.getWidth() * 0.2f);
		amiddle.setWidth(width - amiddle.getX() * 2f);
		
		//hide the line when it has no width
		aleft.setHidden(width == 0f);
		aright.setHidden(aleft.getHidden());
		amiddle.setHidden(aleft.getHidden());
	}
	
	public void  update()
	{
		if (type == null)
			return;
		
		// While the reset flag is set, the fourth update call and every later one re-runs prepare,
		// which clears the flag and lifeCounter.
		if (Vars.forceResultBarReset)
		{
			lifeCounter++;
			if (lifeCounter > 3)
				prepare(type);
		}
		
		// Each call closes 10% of the remaining gap, capped at 1% of lineWidth; with lineWidth 800
		// and a gap of 400, the step is min(40, 8) = 8.
		currentAWidth += Math.min(((targetAWidth - currentAWidth) * 0.10f), (lineWidth * 0.01f));
		setLine(currentAWidth, lineAL, lineAR, lineAC);
	}
	
	/**
	 * The closed flag makes repeat calls return at once.
	 */
	public void close()
	{
		if (closed)
			return;
		closed = true;
		
		for(int i = 0; i<avatars.getChildren().size; i++)
			((ResultBar_Avatar) avatars.getChildren().get(i)).close();
		avatars.free();
		avatars = null;
		
		removeAllChildren();
		Vars.forceResultBarReset = false;
	}
}
