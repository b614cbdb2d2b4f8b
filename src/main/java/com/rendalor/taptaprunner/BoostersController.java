/*
 * Static counters for two boosters, snails and level skips, each split into free and paid stock,
 * with free stock always spent first. Each spent snail raises a counter that grants a free skip
 * when it reaches a task size, and that size grows with every skip earned, up to a cap. Every
 * change to the stock saves through Saves.push, and several also call resetinterstitialTimer.
 */
package com.rendalor.taptaprunner;

public class BoostersController
{
	public static int snailsForSkipTask()
	{
		// With a base of 5, an increment of 2 and 3 skips already earned, the task is min(cap, 5 +
		// 6) = 11 snails.
		return Math.min(Consts.SNAILS_FOR_SKIP_MAX, Consts.SNAILS_FOR_SKIP + (Consts.SNAILS_FOR_SKIP_GOT_INCREMENT * skipsFromSnailsGot));
	}
	
	public static int paidSnails = 0;
	public static int freeSnails = 0;
	public static int snailsNum()
	{
		return freeSnails+paidSnails;
	}
	
	public static int paidSkipLevel = 0;
	public static int freeSkipLevel = 0;
	public static int skipLevelNum()
	{
		return freeSkipLevel+paidSkipLevel;
	}
	
	public static boolean snailsUnlocked = false;
	public static boolean skipLevelUnlocked = false;
	
	public static int snailsForSkipCounter = 0;
	public static int skipsFromSnailsGot = 0;
	
	public static int skipUsed = 0;
	public static int snailsUsed = 0;
	
	public static boolean cutSnail()
	{
		// Counts only a snail that is spent; with none left false is returned.
		if(freeSnails>0 || paidSnails>0) { // count only when at least one snail is available
			snailsUsed++;
			Statistic.insctance.snailUsed(snailsUsed);
			AdsController.resetinterstitialTimer();
		}
		
		if(freeSnails>0)
		{
			freeSnails--;
			
			snailUsed();
			
			com.rendalor.taptaprunner.Saves.push();
			return true;
		}
		else if(paidSnails>0)
		{
			paidSnails--;
			
			snailUsed();
			
			com.rendalor.taptaprunner.Saves.push();
			return true;
		}
		
		return false;
	}
	
	public static void snailUsed()
	{
		// A non-positive base turns the earned-skip mechanic off, so spent snails neither unlock
		// skips nor grant them.
		if(Consts.SNAILS_FOR_SKIP<=0) return;
		
		skipLevelUnlocked = true;
			
		snailsForSkipCounter ++;
		int snailsForSkipTask = snailsForSkipTask();
		if(snailsForSkipCounter>=snailsForSkipTask)
		{
			// The counter restarts at 0 and the next task is larger because skipsFromSnailsGot has
			// grown.
			snailsForSkipCounter = 0;
			freeSkipLevel++;
			
			skipsFromSnailsGot++;
			
			Statistic.insctance.skipGotFromSnails(snailsForSkipTask);
		}

		// Needs Vars.game to be set; it is reached only after a snail is spent.
		com.rendalor.taptaprunner.Vars.game.gui.dropSkipAch();
	}
	
	public static int addSnail(int amount)
	{
		return addSnail(amount, true, false);
	}
	
	public static int addSnail(int amount, boolean showAchievementLabel, boolean fromPopup)
	{
		Debug.log("Boosters: Added snail");
		
		paidSnails += amount;
		
		com.rendalor.taptaprunner.Saves.push();
		
		if(com.rendalor.taptaprunner.Vars.game!=null)
		{
			if(showAchievementLabel)
			{
				com.rendalor.taptaprunner.Vars.game.gui.dropSnailAch(amount, fromPopup);
				AdsController.resetinterstitialTimer();
			}
		}
		
		snailsUnlocked = true;
		
		return snailsNum();
	}
	
	public static boolean cutSkipLevel()
	{
		// skipUsed rises on every call, even when no skip is left and false is returned.
		skipUsed++;
		
		if(freeSkipLevel>0)
		{
			Statistic.insctance.skipUsed(skipUsed);
			
			freeSkipLevel--;
			com.rendalor.taptaprunner.Saves.push();
			return true;
		}
		else if(paidSkipLevel>0)
		{
			Statistic.insctance.skipUsed(skipUsed);
			
			paidSkipLevel--;
			
			com.rendalor.taptaprunner.Saves.push();
			AdsController.resetinterstitialTimer();
			return true;
		}
		
		return false;
	}
	
	public static int addSkipLevel(int amount)
	{		
		paidSkipLevel += amount;
		
		com.rendalor.taptaprunner.Saves.push();
		AdsController.resetinterstitialTimer();
		
		return skipLevelNum();
	}
}
