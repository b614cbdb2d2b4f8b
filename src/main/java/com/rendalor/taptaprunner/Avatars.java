package com.rendalor.taptaprunner;

public class Avatars extends com.rendalor.taptaprunner.Node
{
	/**
	 * Static list shared by every instance. The constructor clears it, so only the latest Avatars
	 * instance's entries remain.
	 */
	public static final com.badlogic.gdx.utils.Array<TileAvatars> A;
	
	static
	{
		A = new com.badlogic.gdx.utils.Array<TileAvatars>();
	}
	
	public Avatars()
	{
		super();
		
		A.clear();
	}
	
	public void prepare()
	{
		
	}
	
	public void dropTileAvatars(com.rendalor.taptaprunner.MazeTile mt)
	{
		// A tile can get two avatars, one for the player's best and one for friends' best.
		if(mt.base.playerBest) {
			TileAvatars ta = com.rendalor.taptaprunner.Pools.tileAvatars.obtain();
			ta.prepare(mt, true);
			addChild(ta);

			A.add(ta);
		}
		
		if(mt.base.friendsBest!=null) {
			TileAvatars ta = com.rendalor.taptaprunner.Pools.tileAvatars.obtain();
			ta.prepare(mt, false);
			addChild(ta);

			A.add(ta);
		}
	}
	
	public void reset()
	{
		for(int a=0; a<A.size; a++)
		{
			A.get(a).close();
			com.rendalor.taptaprunner.Pools.tileAvatars.free(A.get(a));
		}
		
		A.clear();
		
		removeAllChildren();
	}
	
	public void close()
	{
		reset();
	}

	public void update()
	{
		for(int a=0; a<A.size; a++)
		{
			A.get(a).update();
		}
		
		if(A.size>0)
		{
			// At most one closed entry, the oldest, leaves the list per update.
			if(A.get(0).closed)
			{
				A.removeIndex(0);
			}
		}
	}
}
