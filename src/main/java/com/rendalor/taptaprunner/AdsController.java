/*
 * Counts down a static interstitial-ad timer by a fixed 1/60 s per update call and lets a failed
 * level show an interstitial once it reaches zero. resetinterstitialTimer finds the interval
 * stored for the highest level key in Consts.ADS_INTERSTITIAL_INTERVALS that is not above the
 * player's best level, then combines it with the current timer according to a mode string. App
 * activation, level unlocks and booster changes call it to move the next ad.
 */
package com.rendalor.taptaprunner;

public class AdsController
{
	public static float interstitialTimer;
	/**
	 * update assumes one call per frame at 60 fps; the timer drops by this step per call whatever
	 * the real elapsed time.
	 */
	public static final float frameTime = 1.0f/60.0f;
	
	static
	{
		interstitialTimer = Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL;
	}
	
	public static void activateApp()
	{
		// Caps the timer at the initial interval before the minimum with the level interval is
		// taken.
		if(interstitialTimer>Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL)
		{
			interstitialTimer = Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL;
		}
		
		resetinterstitialTimer("Math.min");
	}
	
	public static void resetinterstitialTimer()
	{
		resetinterstitialTimer("good_event");
	}
	
	public static void resetinterstitialTimer(String mode)
	{		
		Debug.log("Ads Controller: resetinterstitialTimer");
		
		// If no key is at or below the best level, found_interval stays 0, so "Math.min" and "any"
		// zero the timer. With keys 5 and 10 and a best level of 7, the key-5 interval is picked.
		int found_lvl = -1;
		float found_interval = 0;
		
		for(com.badlogic.gdx.utils.IntMap.Entry<Float> entry : Consts.ADS_INTERSTITIAL_INTERVALS.entries())
		{
			if(entry.key<=Vars.bestLevel(Vars.world))
			{
				if(entry.key>found_lvl)
				{
					found_interval = entry.value;
					found_lvl = entry.key;
				}
			}
		}
		
		if(mode.equals("Math.min"))
		{
			interstitialTimer = Math.min(interstitialTimer, found_interval);
		}
		else if(mode.equals("Math.max"))
		{
			interstitialTimer = Math.max(interstitialTimer, found_interval);
		}
		else if(mode.equals("any"))
		{
			interstitialTimer = found_interval;
		}
		else if(mode.equals("ini"))
		{
			interstitialTimer = Consts.ADS_INTERSTITIAL_INITIAL_INTERVAL;
		}
		else if(mode.equals("good_event"))
		{
			// With an interval of 90 for the level, a good-event interval of 30 and 10 s left, the
			// timer becomes min(90, 30) = 30; with 40 s left it becomes 90.
			if(interstitialTimer < Consts.ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL)
			{
				interstitialTimer = Math.min(found_interval, Consts.ADS_INTERSTITIAL_GOODEVENT_ADD_INTERVAL);
			}
			else
			{
				interstitialTimer = found_interval;
			}
		}
	}
	
	public static void update()
	{
		if(Vars.adsDisabled) return;
		
		if(Vars.bestLevel(Vars.world)<Consts.ADS_INTERSTITIAL_MIN_LEVEL) return;
		
		interstitialTimer -= frameTime;
		// True only on the one call that crosses from positive to zero or below, so the message is
		// logged once per countdown.
		if(interstitialTimer<=0 && (interstitialTimer+frameTime)>0)
		{
			Debug.log("#ADS CONTROLLER: INTERSTITIAL TIME GONE WAITS FOR AD");
		}
	}
	
	public static void newLevelUnlocked(int level)
	{
		if(Consts.ADS_INTERSTITIAL_INTERVALS.containsKey(level))
		{
			resetinterstitialTimer("Math.min");
		}
	}
	
	public static void levelFail()
	{
		if(Vars.adsDisabled) return;
		
		if(com.rendalor.taptaprunner.RateController.waitRate) return;
		
		if(Vars.world==1000) return;
		
		// The timer is not reset here; it stays at or below zero until a reset call.
		if(interstitialTimer<=0 && Vars.index!=null)
		{
			HeyzapController.instance.showinterstitialForTag();
			Debug.log("##ADS SHOWING");
		}
	}
	
	public static boolean interstitialWillShow()
	{
		if(Vars.adsDisabled) return false;
		
		if(RateController.waitRate) return false;
		
		if(Vars.world==1000) return false;
		
		if(interstitialTimer<=0 && HeyzapController.instance.interstitialIsReady()) return true;
		
		return false;
	}
}
