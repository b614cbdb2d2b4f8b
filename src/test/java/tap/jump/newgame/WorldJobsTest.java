package tap.jump.newgame;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.rendalor.taptaprunner.Consts;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.MenuWorlds_Popup;
import com.rendalor.taptaprunner.PopUp_OtherWorlds;
import com.rendalor.taptaprunner.PopUp_WorldB;
import com.rendalor.taptaprunner.SimpleButton;
import com.rendalor.taptaprunner.Vars;

import org.junit.Test;

/** Choose a world, unlock one with videos, the world popups after a fail, the map. */
public class WorldJobsTest extends GameTest {

    /** An open plate leads to its map, a locked one shows its target and ignores taps, 1000 is survival. */
    @Test
    public void chooseWorld() {
        openWorlds(15);
        MenuWorlds_Popup c = Vars.menu.worlds.popups.get(2);
        assertTrue(c.locked);
        assertEquals("Collect 1000 gems to open", c.text_l.getText());
        assertEquals("0 / 1000", c.text_lx.getText());
        choose(2);
        assertTrue(Vars.menu.atWorlds);
        assertEquals(0, Vars.world);
        assertNull(Index.instance.popup);

        choose(1);
        assertEquals(1, Vars.world);
        assertTrue(Vars.menu.atMap);
        move("MenuMoveToWorlds");
        assertEquals(0, Vars.world);
        choose(1000);
        assertEquals(1000, Vars.world);
        assertTrue(Vars.menu.atSurvival);
    }

    /** The worlds list counts each open plate (world A and survival here) once, however long it shows. */
    @Test
    public void openWorldsVisitedOnce() {
        openWorlds(1);
        frames(60);
        assertEquals("[0, 1000]", Vars.worldVisited.toString());
    }

    /** Each reward video counts and is saved; the plate opens at the target. */
    @Test
    public void unlockWithVideos() {
        openWorlds(15);
        MenuWorlds_Popup d = Vars.menu.worlds.popups.get(3);
        assertFalse(d.cont_v.getHidden());
        for (int n = 1; n <= 3; n++) {
            choose(3);
            assertTrue(Vars.menu.atWorlds);
            assertEquals(n, Vars.worldUnlockVideosCounter.get(3, 0));
            assertEquals(n, Gdx.app.getPreferences("TapTapRunner").getInteger("worldUnlockVideosCounter_w3"));
        }
        assertFalse(d.cont_u.getHidden());
        choose(3);
        assertEquals(3, Vars.world);
        assertTrue(Vars.menu.atMap);
    }

    /** PopUp_WorldB once for a newly opened world; PopUp_OtherWorlds once at 30 levels. */
    @Test
    public void worldPopupsAfterFail() {
        Consts.STARTER_PACK_OFF = true; // remote setting: no starter pack offer after fails
        openWorlds(14);
        choose(0);
        move("MenuPlay"); // "Play level 15"
        assertEquals(14, (int) Vars.levelUnderRuner);
        Vars.bestLevel(0, 15); // level 15 reached in this run: world B opens
        failRun();
        assertTrue(Index.instance.popup instanceof PopUp_WorldB);
        move("CheckNewWorldUnlocked");
        frames(15);
        assertTrue(Vars.game == null);
        assertTrue(Vars.menu.atWorlds);

        choose(0);
        move("MenuPlay");
        Vars.bestLevel(0, 30);
        failRun();
        assertTrue(Index.instance.popup instanceof PopUp_OtherWorlds);
        move("CheckNewWorldUnlocked");
        frames(15);
        choose(0);
        move("MenuPlay");
        failRun();
        assertNull(Index.instance.popup);
    }

    /** Pages of 12 within the world, locked levels, crowns, and a level button starts its level. */
    @Test
    public void chooseLevelOnMap() {
        Vars.levelCrowns.get(0).set(2, true);
        Vars.bestLevel(1, 118);
        openWorlds(15);
        choose(1);
        assertEquals(9, Vars.menuMapLevelButtonsPage, 0);
        move("MenuMapNextPage");
        assertEquals(10, Vars.menuMapLevelButtonsPage, 0);
        assertNull(button("MenuMapNextPage"));
        assertEquals("\u221e", level(120).textLabel.getText());
        move("MenuMoveToWorlds");

        choose(0);
        assertEquals(1, Vars.menuMapLevelButtonsPage, 0);
        assertEquals("Play level 16", Vars.menu.buttonBPlay.textLabel.getText());
        assertFalse(level(15).locked);
        tap(level(16));
        frames(5);
        assertTrue(Vars.menu != null && Vars.menu.atMap);
        move("MenuMapPrevPage");
        assertEquals(0, Vars.menuMapLevelButtonsPage, 0);
        assertNull(button("MenuMapPrevPage"));
        assertTrue(level(2).addon.findActor("crown").isVisible());
        assertFalse(level(3).addon.findActor("crown").isVisible());
        tap(level(4));
        frames(5);
        assertTrue(Vars.game != null);
        assertEquals(4, (int) Vars.levelUnderRuner);
    }

    /** The unlock rules the plates and popups rest on. */
    @Test
    public void worldUnlockRules() {
        Vars.bestLevel(0, 14);
        assertFalse(Vars.world_unlocked(1));
        Vars.bestLevel(1000, 5); // survival levels do not count
        assertFalse(Vars.world_unlocked(1));
        Vars.bestLevel(2, 1); // levels of every other world do
        assertTrue(Vars.world_unlocked(1));

        Vars.gemsGot = 999;
        assertTrue(Vars.world_unlocked(2)); // by its own progress
        Vars.bestLevel(2, 0);
        assertFalse(Vars.world_unlocked(2));
        Vars.gemsGot = 1000;
        assertTrue(Vars.world_unlocked(2));

        Vars.bestLevel(0, 100); // world D counts videos, not levels
        Vars.worldUnlockVideosCounter.put(3, 2);
        assertFalse(Vars.world_unlocked(3));
        Vars.worldUnlockVideosCounter.put(3, 3);
        assertTrue(Vars.world_unlocked(3));
        Vars.worldUnlockVideosCounter.put(3, 0);
        Vars.bestLevelTile(3, 4);
        assertTrue(Vars.world_unlocked(3));
        assertTrue(Vars.world_unlocked(1000));
    }

    /** A returning player with this best level in world A opens the app: the worlds list. */
    private void openWorlds(int bestLevelA) {
        Vars.bestLevel(0, bestLevelA);
        Vars.bestScore = 100;
        restart();
        assertTrue(Vars.menu.atWorlds);
    }

    /** Taps a world plate; it locks the buttons for 40 frames. */
    private void choose(int world) {
        tap(Vars.menu.worlds.popups.get(world));
        frames(45);
    }


    /** The map's button of this level, on screen. */
    private SimpleButton level(int n) {
        for (SimpleButton b : Vars.menu.map.pageA.levelButtons) if (b.paramInt == n && onScreen(b)) return b;
        for (SimpleButton b : Vars.menu.map.pageB.levelButtons) if (b.paramInt == n && onScreen(b)) return b;
        throw new AssertionError("no level button " + n);
    }

    private boolean onScreen(SimpleButton b) {
        float x = b.localToStageCoordinates(new Vector2(0, 0)).x;
        return !b.getHidden() && x > 0 && x < Index.instance.stage.getWidth();
    }

    /** Lets the runner run without taps until it falls, then lets the fail screen come up. */
    private void failRun() {
        for (int n = 0; !Vars.game.gui.atFail; n++) {
            assertTrue("no fail", n < 300);
            frames(10);
        }
        frames(60);
    }
}
