/*
 * Loads every .ogg in the internal sound folder through a shared AssetManager, caches each loaded
 * Sound by file name, and hands playback to a SoundThread. prepare queues the loads and starts the
 * thread; update must then run repeatedly so the manager finishes loading, and until it does
 * playSound returns without sound. dispose stops the thread and drops all sounds so a later
 * prepare can start over.
 */
package com.rendalor.taptaprunner;

import java.util.HashMap;

public class AudioController
{
	public static final HashMap<String, com.badlogic.gdx.audio.Sound> soundsSS = new HashMap<String, com.badlogic.gdx.audio.Sound>();
	public static com.badlogic.gdx.assets.AssetManager assetManager = new com.badlogic.gdx.assets.AssetManager();
	
	public static void prepare()
	{
		com.badlogic.gdx.files.FileHandle[] files = com.badlogic.gdx.Gdx.files.internal("sound").list(".ogg");
		for(int a=0; a<files.length; a++)
			prepareSoundAL(files[a].nameWithoutExtension());
		
		// A new activity in the same process finds the thread already running.
		if (!soundThread.isAlive()) soundThread.start();
	}
	
	public static void dispose()
	{
		com.rendalor.taptaprunner.AudioController.soundThread.dispose();
		// A thread runs only once; the next prepare starts this one.
		soundThread = new SoundThread();
		// The sounds belong to this app's audio; the next prepare loads them again.
		assetManager.clear();
		soundsSS.clear();
	}

	public static void update()
	{            
		try
		{
			com.rendalor.taptaprunner.AudioController.assetManager.update();
		}
		catch(Throwable ex)
		{
			Debug.error("", ex);
		}		
	}
	
	public static void prepareSoundAL(String nameALID)
	{
		try
		{
			// Only queues the load; the sound becomes available after enough update calls.
			assetManager.load(nameToPath(nameALID), com.badlogic.gdx.audio.Sound.class);
		}
		catch(Exception ex)
		{
			Debug.error("No sound file found: "+nameALID, ex);
		}
	}
        
    public static String nameToPath(String name)
    {
        // A name such as "jump" maps to "sound/jump.ogg", the same path prepare listed it from.
        return "sound/"+name+".ogg";
    }
	
	public static SoundThread soundThread = new SoundThread();
        
    public static void playSound(String nameALID)
    {
		
		if(Vars.sfxDisabled) return;

		try
		{
			com.badlogic.gdx.audio.Sound sound = soundsSS.get(nameALID);
			// The first play after loading moves the Sound from the asset manager into the map, so
			// later plays skip the manager lookup.
			if(sound==null)
			{
				if(assetManager.isLoaded(nameToPath(nameALID)))
				{
					sound = assetManager.get(nameToPath(nameALID));
					
					if(sound!=null)
						soundsSS.put(nameALID, sound);
				}
				else
					Debug.log("Sound still not loaded: "+nameALID);
			}

			if(sound==null) return ;

			soundThread.play(sound);		
		}
		catch(Throwable ex)
		{
			Debug.error("", ex);
		}		
    }
}
