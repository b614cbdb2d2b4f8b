/*
 * Drives the pet chooser on the fail screen, crate opening, the starter pack and the update gift
 * through the LevelJobs helpers, then checks the RunersController sets and Index.instance.popup
 * after each press. The tests that fail on level 5 set STARTER_PACK_OFF. Without it, the starter
 * pack popup (which starterPackGivesPets14And15 gets after a fail on level 3) would come first.
 * The two gift tests leave the flag alone on purpose, since those popups are what they check.
 */
package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rendalor.taptaprunner.*;

import org.junit.Test;

/** Choose pets, open a crate, starter pack / game-updated gift. */
public class PetJobsTest extends LevelJobs {

    @Test
    public void chooserTogglesPetsOpensCratesAndChosenPetsRun() {
        Consts.STARTER_PACK_OFF = true;
        playLevel(5);
        runToFail();
        closePopups();
        press("FailChoosePet");
        GameGUI_PetsChoose chooser = Vars.game.gui.petChoose;
        assertTrue(chooser.active);
        // Every pet from 2 to 20 must have a visible button, while pet 1 is not looked at.
        for (int pet = 2; pet <= 20; pet++) {                // every pet won or sold has its button
            boolean found = false;
            // The |= keeps found true once any button matches both the id and visibility.
            for (SimpleButton b : chooser.petButtons) found |= b.paramInt == pet && b.isVisible();
            assertTrue("pet " + pet, found);
        }

        // Pressing an owned pet's button toggles its id in activeRuners, so two presses leave the
        // set as it was.
        press("FailPetChooseBtn", 2);
        assertTrue(RunersController.activeRuners.contains(2));
        press("FailPetChooseBtn", 2);                        // and off again
        assertFalse(RunersController.activeRuners.contains(2));

        press("FailPetChooseBtn", 5);                        // unlocked by levels later: no reaction
        assertNull(Index.instance.popup);
        press("FailPetChooseBtn", 4);                        // a bought pet: the store
        // asked records store requests in order, and its first entry must be pet 4's IAP id.
        assertEquals(Consts.IAP_PET2ID(4), asked.get(0));
        press("FailPetChooseBtn", 9);                        // the Facebook pet
        assertTrue(Index.instance.popup instanceof PopUp_ConnectFB);
        // A touch near the corner dismisses the Facebook popup, and the frames let it close so the
        // crate popup below is the one open.
        touchStage(20, 20);
        frames(60);

        press("FailPetChooseBtn", 3);                        // unlocked, crate closed
        assertTrue(Index.instance.popup instanceof PopUp_OpenCrate);
        press("OpenCrateWatchVideo");
        // Watching the video both opens pet 3's crate and puts pet 3 among the active pets.
        assertTrue(RunersController.crateOpened(3));
        assertTrue(RunersController.runerInActive(3));

        press("FailPetChooseClose");
        assertFalse(chooser.active);
        press("FailRetry");
        // After the retry the runner's animation takes pet 3, the pet activated last.
        assertEquals(3, Vars.game.runer.anim.petN);
    }

    @Test
    public void chooserIsBuiltAgainAfterClose() {
        Consts.STARTER_PACK_OFF = true;
        playLevel(5);
        runToFail();
        closePopups();
        press("FailChoosePet");
        press("FailPetChooseClose");
        GameGUI_PetsChoose chooser = Vars.game.gui.petChoose;
        // close() runs on the same chooser object the close button already hid, and the next show
        // must make that object active again with pet 2's button rebuilt.
        chooser.close();                                     // torn down: the next show builds it anew
        press("FailChoosePet");
        assertTrue(chooser.active);
        assertNotNull(button("FailPetChooseBtn", 2));
    }

    @Test
    public void pet5RunsWithItsWings() {
        // With pet 5 as the only active pet the runner's anim must be a RunerAnim_5, or the cast
        // below throws.
        RunersController.activeRuners.clear();
        RunersController.activeRuners.add(5);
        playLevel(5);
        RunerAnim_5 anim = (RunerAnim_5) Vars.game.runer.anim;
        // Both wings must be direct children of the animation itself.
        assertSame(anim, anim.wingL.getParent());
        assertSame(anim, anim.wingR.getParent());
    }

    @Test
    public void closedCrateIsOfferedAfterAFail() {
        Consts.STARTER_PACK_OFF = true;
        playLevel(5);
        // A pet in crates_fail_waits has its crate offered at the next fail, and the popup names
        // that pet in pet_id.
        RunersController.crates_fail_waits.add(3);           // pet 3 came with a closed crate
        runToFail();
        assertTrue(Index.instance.popup instanceof PopUp_OpenCrate);
        assertEquals(3, ((PopUp_OpenCrate) Index.instance.popup).pet_id);
    }

    @Test
    public void starterPackGivesPets14And15() {
        // With STARTER_PACK_OFF left at its default, the first fail on level 3 shows the pack.
        // Pets 14 and 15 are already bought and active while it is open.
        playLevel(3);
        runToFail();
        assertTrue(Index.instance.popup instanceof PopUp_StarterPack);
        assertTrue(RunersController.runerWasPurchasedBefore(14) && RunersController.runerWasPurchasedBefore(15));
        assertTrue(RunersController.runerInActive(14) && RunersController.runerInActive(15));
        closePopups();
        press("FailRetry");                                  // given once only
        runToFail();
        assertFalse(Index.instance.popup instanceof PopUp_StarterPack);
    }

    @Test
    public void giftRules() {
        playLevel(2);                                        // below level 3: nothing
        runToFail();
        assertNull(Index.instance.popup);

        // Owning 14 without 15 and having reached level 3 makes the fail give PopUp_Update_Done
        // instead of the pack, and 15 becomes purchased.
        RunersController.boughtRuners.add(14);               // one of the two owned: the update gift
        Vars.bestLevel(0, 3);
        press("FailRetry");
        runToFail();
        assertTrue(Index.instance.popup instanceof PopUp_Update_Done);
        assertTrue(RunersController.runerWasPurchasedBefore(15));
    }
}
