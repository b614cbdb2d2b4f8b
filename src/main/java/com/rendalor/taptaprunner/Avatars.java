/*
 * Shows avatar markers on maze tiles, one for the player's best and one for friends' best, using
 * pooled TileAvatars kept in a static list that every Avatars instance shares; the constructor
 * empties that list. reset closes each marker, returns it to the pool and detaches all children.
 */
package com.rendalor.taptaprunner;

public class Avatars extends com.rendalor.taptaprunner.Node
{
	public static final com.badlogic.gdx.utils.Array<TileAvatars> tileAvatars;
	
	static
	{
		tileAvatars = new com.badlogic.gdx.utils.Array<TileAvatars>();
	}
	
	public Avatars()
	{
		super();
		
		tileAvatars.clear();
	}
	
	public void prepare()
	{
		
	}
	
	public void dropTileAvatars(com.rendalor.taptaprunner.MazeTile mt)
	{
		if(mt.base.playerBest) {
			TileAvatars ta = com.rendalor.taptaprunner.Pools.tileAvatars.obtain();
			ta.prepare(mt, true);
			addChild(ta);

			tileAvatars.add(ta);
		}
		
		if(mt.base.friendsBest!=null) {
			TileAvatars ta = com.rendalor.taptaprunner.Pools.tileAvatars.obtain();
			ta.prepare(mt, false);
			addChild(ta);

			tileAvatars.add(ta);
		}
	}
	
	public void reset()
	{
		for(int a=0; a<tileAvatars.size; a++)
		{
			tileAvatars.get(a).close();
			com.rendalor.taptaprunner.Pools.tileAvatars.free(tileAvatars.get(a));
		}
		
		tileAvatars.clear();
		
		removeAllChildren();
	}
	
	public void close()
	{
		reset();
	}

	public void update()
	{
		for(int a=0; a<tileAvatars.size; a++)
		{
			tileAvatars.get(a).update();
		}
		
		if(tileAvatars.size>0)
		{
			// Only the head of the list is checked, so at most one closed marker leaves the list
			// per update call.
			if(tileAvatars.get(0).closed)
			{
				tileAvatars.removeIndex(0);
			}
		}
	}
}
