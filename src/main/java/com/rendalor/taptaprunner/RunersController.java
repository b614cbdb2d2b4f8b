/*
 * Holds the static state for runner characters (pets): which ones are bought, which have an opened
 * crate and which are in the active rotation, and it builds the animation for the next run. Pets
 * are recorded as bought in boughtRuners and as opened in crates_unlocked. The activeRuners list
 * is the rotation, and runCounter steps through it. getNextRunerAnim first calls checkTargetN,
 * which can force the survival pet, the snail (id 0) or a just-unlocked pet. If nothing is forced,
 * it advances runCounter and takes the next active pet. Saves are pushed on load, on crate
 * opening, and through checkSavePush after add or remove set activeRunersWasChanged.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;

public class RunersController {
    //targeting	
    public static int targetN = 3, lastRunerN = 1;

    //variables:	
    public static boolean onSnail, waitForSnail;
    public static float runerSpeedF = 1f;
    /**
     * runCounter is an index into activeRuners, always read modulo its size.
     */
    public static int runCounter;

    public static IntArray activeRuners = new IntArray(),
            boughtRuners = new IntArray();

    /**
     * Dirty flag set by addActiveRuner and remActiveRuner and cleared by checkSavePush, so a save
     * push happens once per batch of changes.
     */
    public static boolean activeRunersWasChanged = false;

    public static void prepare() {
        addActiveRuner(1);
        // On an empty list this leaves size 1 and runCounter 0, so the first read returns pet 1.
        runCounter = activeRuners.size - 1;
    }


    public static void onSavesLoad() {
        // One-time pass that grants an opened crate to every pet whose unlock level is already
        // reached; the flag stops it from running again.
        if (!crates_version_applied) {
            crates_version_applied = true;
            for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
                int n = Consts.RUNER_LEVEL_KEYS[i];
                if (n <= 0) continue;
                if (Vars.totalLevelsComplete() >= Consts.RUNER_LEVEL[i]) {
                    crates_unlocked.add(n);
                }
            }
        }

        //purchased runers always count as opened crates
        for(int i=0;i<boughtRuners.size;i++) crates_unlocked.add(boughtRuners.get(i));

        Saves.push();
    }

    public static void checkSavePush() {
        if (!activeRunersWasChanged) return;
        activeRunersWasChanged = false;
        Saves.push();
    }

    public static boolean pushAtNewRuner = false;

    /**
     * Works from Vars.totalLevelsComplete(), not the argument, and takes the first pet whose
     * unlock level matches it exactly. If that pet's crate is open, it joins the rotation and
     * pushAtNewRuner makes checkTargetN show it next. Otherwise the achievement is shown with the
     * crate and the pet is queued in crates_fail_waits. Returns false when there is no game or the
     * pet was already bought.
     */
    public static boolean newLevelUnlocked(int level) {
        for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
            int petId = Consts.RUNER_LEVEL_KEYS[i];
            if (Consts.RUNER_LEVEL[i] == Vars.totalLevelsComplete()) {//unlocked
                if (Vars.game == null || runerWasPurchasedBefore(petId)) return false;
                if (crateOpened(petId)) {
                    Vars.game.gui.dropPetAch(petId, false, false);
                    addActiveRuner(petId);
                    pushAtNewRuner = true;
                    RunersController.checkSavePush();
                } else {
                    Vars.game.gui.dropPetAch(petId, true, false);
                    crates_fail_waits.add(petId);
                }
                return true;
            }
        }
        return false;
    }

    public static int unlockedRunersNum() {
        int res = 0;
        for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
            int petId = Consts.RUNER_LEVEL_KEYS[i];
            // Ids of zero or below, such as the snail, are never counted.
            if (petId <= 0) continue;
            if (Vars.totalLevelsComplete() >= Consts.RUNER_LEVEL[i]) {
                // Bought pets are skipped here because they are all added after the loop, so none
                // is counted twice.
                if (runerWasPurchasedBefore(petId)) continue;
                res++;
            }
        }
        res += boughtRuners.size;
        return res;
    }

    public static void buyRuner(int n) {
        if (runerWasPurchasedBefore(n)) return;
        // Ids larger than the number of RUNER_LEVEL_KEYS entries are ignored.
        if (n > Consts.RUNER_LEVEL_KEYS.length) return;
        boughtRuners.add(n);

        addActiveRuner(n);
        crates_unlocked.add(n);
    }

    /**
     * Returns whether n is active afterwards, with one exception: when n is the only active pet
     * the removal is refused, yet false is still returned.
     */
    public static boolean addOrRemActiveRuner(int n) {
        if (runerInActive(n)) {
            remActiveRuner(n);
            return false;
        } else {
            addActiveRuner(n);
            return true;
        }
    }

    public static void addActiveRuner(int n) {
        if (runerInActive(n)) return;
        activeRuners.add(n);

        // Set to size-2 because getNextRunerAnim increments before reading. Example: the list
        // grows to 3, runCounter becomes 1, the increment gives 2, which is the new pet.
        runCounter = activeRuners.size - 2;
        activeRunersWasChanged = true;
    }

    public static void remActiveRuner(int n) {
        if (!runerInActive(n)) return;
        // Keeps at least one active pet so the modulo in the selectors never divides by zero.
        if (activeRuners.size <= 1) return;
        int targId = -1;
        for (int i = 0; i < activeRuners.size; i++) {
            int act = activeRuners.get(i);
            if (act == n) {
                targId = i;
            }
        }
        if (targId >= 0) activeRuners.removeIndex(targId);
        activeRunersWasChanged = true;
    }

    public static boolean runerInActive(int n) {
        return activeRuners.contains(n);
    }

    public static boolean runerWasPurchasedBefore(int n) {
        if (boughtRuners.contains(n)) return true;
        return false;
    }

    public static boolean runerUnlocked(int n) {
        if (runerWasPurchasedBefore(n)) return true;
        // Unknown ids give -1 from getPetLevel, which never exceeds the completed count, so they
        // count as unlocked.
        return getPetLevel(n) <= Vars.totalLevelsComplete();
    }

    public static IntArray crates_unlocked = new IntArray();

    static {
        // Pets 0, 1, 2 and 9 start with their crates open; the static block runs when the class
        // loads.
        crates_unlocked.add(0);
        crates_unlocked.add(1);
        crates_unlocked.add(2);
        crates_unlocked.add(9);
    }

    public static boolean crateOpened(int n) {
        // With crate boxes turned off, every pet counts as opened.
        if (!Consts.CRATEBOXES_AVAILABLE) return true;
        return crates_unlocked.contains(n);
    }

    public static IntArray crates_fail_waits = new IntArray();

    public static boolean crates_version_applied = false;

    public static void onCrateOpen(int n) {
        crates_unlocked.add(n);
        addActiveRuner(n);
        if (GameGUI_PetsChoose.onShow) {
            AudioController.playSound("hero_unlock");
            // The jump sound suffix is Mate.random()*3+1, floored.
            AudioController.playSound(Consts.RUNER_NAME.get(n) + "_jump" + MathUtils.floor(Mate.random() * 3 + 1));
            Vars.game.gui.petChoose.updatePetsStatus();
            Vars.game.gui.setChoosePetBtn();
        } else {
            // Outside the pet chooser, the unlock is announced through the achievement drop
            // instead.
            Vars.game.gui.dropPetAch(n, false, true);
        }
        Saves.push();
    }

    public static boolean haveCratesForUnlock() {
        for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
            int petId = Consts.RUNER_LEVEL_KEYS[i];
            if (petId <= 0) continue;
            // Ids of 1000 and above are left out of the crate check.
            if (petId >= 1000) continue;
            if (Vars.totalLevelsComplete() >= Consts.RUNER_LEVEL[i] &&
                    !crateOpened(petId)) return true;
        }
        return false;
    }

    public static boolean crateVideoReady() {
        return HeyzapController.instance.rewardVideoIsReady();
    }

    public static void debugRemoveBoughtRunner(int n) {
        if (runerWasPurchasedBefore(n)) boughtRuners.removeValue(n);
    }

    /**
     * Returns the locked pet with the lowest unlock level; because the comparison is strict, a tie
     * goes to the earlier entry. Returns -1 when everything is unlocked.
     */
    public static int getNextLockedRuner() {
        int res = -1;
        int minstage = Integer.MAX_VALUE;
        for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
            int petId = Consts.RUNER_LEVEL_KEYS[i];
            if (petId <= 0) continue;

            if (minstage > Consts.RUNER_LEVEL[i] &&
                    !runerUnlocked(petId)) {
                minstage = Consts.RUNER_LEVEL[i];
                res = petId;
            }
        }
        return res;
    }

    public static int getPetLevel(int n) {
        for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
            if (Consts.RUNER_LEVEL_KEYS[i] == n) {
                return Consts.RUNER_LEVEL[i];
            }
        }
        return -1;
    }

    public static int getPetChooseButtonRuner() {
        // A new player with no completed runner level, no purchases and no Facebook readiness
        // always gets pet 1.
        if (Vars.levelUnderRuner < 1 && boughtRuners.size == 0 && !FacebookController.readReady()) {
            return 1;
        }
        // Looks one step past runCounter, at the pet the rotation will pick next. Example:
        // runCounter 4 and 3 active pets give index 2.
        return activeRuners.get((runCounter + 1) % activeRuners.size);
    }

    public static int getNextPossibleRuner() {
        // Seeds the rotation lazily if nothing has been added yet.
        if (activeRuners.size == 0) {
            RunersController.prepare();
        }

        if (Vars.levelUnderRuner < 1 && boughtRuners.size == 0 && !FacebookController.readReady()) {
            return 1;
        } else {
            return activeRuners.get(runCounter % activeRuners.size);
        }
    }

    public static int[] getListOfRuners() {
        return Consts.RUNNERS_SORTED_BY_LEVEL;
    }

    public static RunerAnimBase getNextRunerAnim(RunerAnimBase current,
                                                 Runer run, boolean boost_changed) {
        checkTargetN();
        if (targetN < 0) {
            // During a boost change, a current pet other than the snail is kept, and the rotation
            // does not advance.
            if (current != null && boost_changed && current.petN != 0) {
                return current;
            } else {
                runCounter++;
                targetN = getNextPossibleRuner();
            }

        }
        if (current != null) {
            // The same pet is reused, and it is reset only when this is a new run rather than a
            // boost change.
            if (current.petN == targetN) {
                if (!boost_changed) {
                    current.reset();
                }
                return current;
            } else {
                // The old animation must be closed and detached before its replacement is added to
                // run.
                current.close();
                current.removeFromParent();
            }
        }
        RunerAnimBase runerAnim = getAnimClassByN(targetN);
        runerAnim.prepare();
        run.addChild(runerAnim);
        runerAnim.reset();
        runerAnim.petN = targetN;
        // Any pet that is displayed also counts as having its crate opened.
        if (!crates_unlocked.contains(targetN))
            crates_unlocked.add(targetN);

        // The snail (0) never becomes lastRunerN.
        if (targetN > 0) lastRunerN = targetN;

        return runerAnim;
    }

    public static void resetSnail() {
        runerSpeedF = 1;
        onSnail = false;
        waitForSnail = false;
    }


    /**
     * Sets targetN by priority: the survival pet in world 1000, then a pending snail, then a
     * just-unlocked active pet. Otherwise it stays -1. Speed is reset to 1 on every path except
     * survival and snail.
     */
    public static void checkTargetN() {
        targetN = -1;

        if (Vars.world == 1000) {
            targetN = SurvivalController.petId;
            return;
        }

        if (waitForSnail) {
            targetN = 0;
            waitForSnail = false;
            onSnail = true;
            runerSpeedF = Consts.BOOSTER_SNAIL_SPEED_F;
            return;
        } else {
            runerSpeedF = 1;
            onSnail = false;
        }

        // pushAtNewRuner is cleared only once the matching pet is found active, so the request
        // survives until it can be met.
        if (pushAtNewRuner) {
            int lv = Vars.totalLevelsComplete();
            for (int i = 0; i < Consts.RUNER_LEVEL_KEYS.length; i++) {
                int petId = Consts.RUNER_LEVEL_KEYS[i];
                if (Consts.RUNER_LEVEL[i] == lv) {
                    if (runerInActive(petId)) {
                        targetN = petId;
                        pushAtNewRuner = false;
                        return;
                    }
                }
            }
        }
    }

    public static RunerAnimBase getAnimClassByN(int n) {
        switch (n) {
            case 0:
                return new RunerAnim_0();
            case 1:
                return new RunerAnim_1();
            case 2:
                return new RunerAnim_2();
            case 3:
                return new RunerAnim_3();
            case 4:
                return new RunerAnim_4();
            case 5:
                return new RunerAnim_5();
            case 6:
                return new RunerAnim_6();
            case 7:
                return new RunerAnim_7();
            case 8:
                return new RunerAnim_8();
            case 9:
                return new RunerAnim_9();
            case 10:
                return new RunerAnim_10();
            case 11:
                return new RunerAnim_11();
            case 12:
                return new RunerAnim_12();
            case 13:
                return new RunerAnim_13();
            case 14:
                return new RunerAnim_14();
            case 15:
                return new RunerAnim_15();
            case 16:
                return new RunerAnim_16();
            case 17:
                return new RunerAnim_17();
            case 18:
                return new RunerAnim_18();
            case 19:
                return new RunerAnim_19();
            case 20:
                return new RunerAnim_20();
            case 1001:
                return new RunerAnim_1001();
            case 1002:
                return new RunerAnim_1002();
            case 1003:
                return new RunerAnim_1003();
            // Ids without their own class fall back to RunerAnim_1.
            default:
                return new RunerAnim_1();
        }
    }
}
