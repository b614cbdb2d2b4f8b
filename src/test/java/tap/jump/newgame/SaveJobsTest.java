package tap.jump.newgame;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.IntArray;
import com.rendalor.taptaprunner.BoostersController;
import com.rendalor.taptaprunner.Consts;
import com.rendalor.taptaprunner.RunersController;
import com.rendalor.taptaprunner.Saves;
import com.rendalor.taptaprunner.Vars;

import org.junit.Test;

/** Save and load. */
public class SaveJobsTest extends GameTest {

    /** Progress, boosters, pets and settings saved on leaving the options come back in a new process. */
    @Test
    public void saveAndLoad() {
        Vars.bestScore = 4567;
        Vars.bestLevel(0, 20);
        Vars.bestLevelTile(0, 7);
        Vars.bestLevel(1, 3);
        Vars.levelCrowns.get(0).set(5, true);
        Vars.gemsGot = 321;
        BoostersController.paidSnails = 4;
        BoostersController.freeSkipLevel = 2;
        RunersController.boughtRuners.add(4);
        RunersController.activeRuners.add(4);
        move("MenuOptions");
        move("OptionsMuteSounds");
        move("MenuBackToTitle");
        assertEquals(20, prefs().getInteger("bestLevel"));

        // A new process: the fields are back at their start values and the prefs are read again.
        Vars.bestScore = 0;
        Vars.bestLevel = Consts.GET_WORLDS_DICT_ZERO();
        Vars.bestLevelTile = Consts.GET_WORLDS_DICT_ZERO();
        Vars.levelCrowns.get(0).set(5, false);
        Vars.gemsGot = 0;
        Vars.sfxDisabled = false;
        BoostersController.paidSnails = 0;
        BoostersController.freeSkipLevel = 0;
        RunersController.boughtRuners = new IntArray();
        RunersController.activeRuners = new IntArray();
        Saves.isLoaded = false;
        restart();

        assertTrue(Vars.menu.atWorlds);
        assertEquals(4567, Vars.bestScore);
        assertEquals(20, Vars.bestLevel(0));
        assertEquals(7, Vars.bestLevelTile(0));
        assertEquals(3, Vars.bestLevel(1));
        assertTrue(Vars.levelCrowns.get(0).get(5));
        assertEquals(321, Vars.gemsGot);
        assertEquals(4, BoostersController.paidSnails);
        assertEquals(2, BoostersController.freeSkipLevel);
        assertTrue(RunersController.boughtRuners.contains(4));
        assertTrue(RunersController.activeRuners.contains(4));
        assertTrue(Vars.sfxDisabled);
    }

    /** Saved bests and gems only rise; survival is saved as it is (its day resets it). */
    @Test
    public void savesKeepTheBest() {
        Vars.bestLevel(0, 20);
        Vars.bestLevel(1000, 6);
        Vars.gemsGot = 50;
        Saves.push();
        Vars.bestLevel(0, 10);
        Vars.bestLevel(1000, 2);
        Vars.gemsGot = 40;
        Saves.push();
        assertEquals(20, prefs().getInteger("bestLevel"));
        assertEquals(2, prefs().getInteger("bestLevel_w1000"));
        assertEquals(50, prefs().getInteger("gemsGot"));
    }

    /** The saves as bytes (getBytes) are read back into the prefs by setBytes, to be flushed. */
    @Test
    public void savesFromBytes() {
        Vars.bestLevel(0, 20);
        Saves.push();
        byte[] copy = Saves.getBytes();
        prefs().putInteger("bestLevel", 3).flush();
        Saves.setBytes(copy);
        Saves.prefs.flush();
        assertEquals(20, prefs().getInteger("bestLevel"));
    }

    private Preferences prefs() {
        return Gdx.app.getPreferences("TapTapRunner");
    }

}
