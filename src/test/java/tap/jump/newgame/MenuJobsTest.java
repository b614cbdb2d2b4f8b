package tap.jump.newgame;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.rendalor.taptaprunner.Consts;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.Locals;
import com.rendalor.taptaprunner.MenuCredits;
import com.rendalor.taptaprunner.MyStage;
import com.rendalor.taptaprunner.Node;
import com.rendalor.taptaprunner.Saves;
import com.rendalor.taptaprunner.SimpleButton;
import com.rendalor.taptaprunner.SimpleLabel;
import com.rendalor.taptaprunner.TexturesController;
import com.rendalor.taptaprunner.Vars;

import org.junit.Test;

/** Menu moves, credits, options. */
public class MenuJobsTest extends GameTest {

    /** Title, options, credits, worlds and map, and the lock while the slider moves. */
    @Test
    public void menuMoves() {
        assertTrue(Vars.menu.atTitle);
        assertEquals("Play", Vars.menu.buttonAPlay.textLabel.getText());

        tap(button("MenuOptions"));
        tap(Vars.menu.buttonAPlay); // the slider still moves: ignored
        frames(30);
        assertTrue(Vars.game == null);
        assertTrue(Vars.menu.atOptions);
        move("OptionsAbout");
        assertTrue(Vars.menu.atCredits);
        move("MenuOptions");
        assertTrue(Vars.menu.atOptions);
        move("MenuBackToTitle");
        assertTrue(Vars.menu.atTitle);

        // A new player's "Play" starts the first level.
        move("MenuPlay");
        assertTrue(Vars.game != null);
        assertEquals(0, (int) Vars.levelUnderRuner);

        // A returning player starts at the worlds; the title says "Continue" and leads back.
        Vars.bestScore = 100;
        restart();
        assertTrue(Vars.menu.atWorlds);
        move("MenuBackToTitle");
        assertTrue(Vars.menu.atTitle);
        assertEquals("Continue", Vars.menu.buttonAPlay.textLabel.getText());
        move("MenuPlay");
        assertTrue(Vars.menu.atWorlds);
        tap(Vars.menu.worlds.popups.get(0));
        frames(45); // a plate locks the buttons for 40 frames
        assertTrue(Vars.menu.atMap);
        move("MenuMoveToWorlds");
        assertTrue(Vars.menu.atWorlds);
    }

    /** The credits show their texts and the game version. */
    @Test
    public void credits() {
        move("MenuOptions");
        move("OptionsAbout");
        MenuCredits credits = Vars.menu.credits;
        Vector2 p = credits.localToStageCoordinates(new Vector2(0, 0));
        assertEquals(Index.instance.stage.getWidth() / 2, p.x, 10);
        StringBuilder texts = new StringBuilder();
        for (Actor a : credits.texts.getChildren()) texts.append(((SimpleLabel) a).getText()).append('\n');
        assertTrue(texts.toString(), texts.toString().contains("Game design\n"));
        assertTrue(texts.toString(), texts.toString().contains("Version " + Consts.GAME_VERSION() + "\n"));
    }

    /** Sounds on/off and the language (en, then ru); both saved on leaving, the language kept on restart. */
    @Test
    public void options() {
        move("MenuOptions");
        assertEquals(-40f, Vars.menu.bottomBg.getZPosition(), 0f);          // the art stays behind the buttons
        assertEquals(Consts.SCENE_WIDTH, Vars.menu.bottomBg2.getWidth(), 0f); // the panel strip spans the screen
        move("OptionsMuteSounds");
        assertTrue(Vars.sfxDisabled);
        assertSame(TexturesController.getSprite("gui_btn_sounds_off"), Vars.menu.buttonCMuteSounds.imgM.image);
        assertEquals(1, Vars.menu.buttonCMuteSounds.addon.getChildren().size);
        move("OptionsMuteSounds");
        assertFalse(Vars.sfxDisabled);
        assertSame(TexturesController.getSprite("gui_btn_sounds"), Vars.menu.buttonCMuteSounds.imgM.image);
        assertEquals(0, Vars.menu.buttonCMuteSounds.addon.getChildren().size);
        move("OptionsMuteSounds");

        assertEquals("English", Vars.menu.buttonCLang.textLabel.getText());
        move("OptionsLang");
        assertEquals("Русский", Vars.menu.buttonCLang.textLabel.getText());
        assertEquals("Настройки", Vars.menu.headerC.getText());

        Preferences prefs = Gdx.app.getPreferences("TapTapRunner");
        assertFalse(prefs.getBoolean("sfxDisabled", false));
        move("MenuBackToTitle");
        assertTrue(prefs.getBoolean("sfxDisabled", false));
        assertEquals("ru", prefs.getString("currentLang"));

        // A new process reads the language back.
        Locals.CURRENT_LANG = "";
        Saves.isLoaded = false;
        restart();
        assertEquals("ru", Locals.CURRENT_LANG);
        assertEquals("Играть", Vars.menu.buttonAPlay.textLabel.getText());
    }

    /** A button takes its tap while another finger lands in the same frame. */
    @Test
    public void tapBesideSecondFinger() {
        Vector2 other = Index.instance.stage.stageToScreenCoordinates(new Vector2(20, 1260));
        Vector2 options = Index.instance.stage.stageToScreenCoordinates(
                button("MenuOptions").mc.localToStageCoordinates(new Vector2(0, 0)));
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, other));
        activity.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, other, options));
        frames(1);
        activity.dispatchTouchEvent(fingers(t + 50, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, other, options));
        activity.dispatchTouchEvent(fingers(t + 60, MotionEvent.ACTION_UP, other));
        frames(30);
        assertTrue(Vars.menu.atOptions);
    }

    private static MotionEvent fingers(long t, int action, Vector2... at) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[at.length];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[at.length];
        for (int i = 0; i < at.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = at[i].x;
            points[i].y = at[i].y;
        }
        return MotionEvent.obtain(t, t, action, at.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** A button's shadow (at alpha 0.1) leaves the batch white for what is drawn next, sorted or not. */
    @Test
    public void shadowLeavesNoTint() {
        Color seen = new Color();
        Node next = new Node() {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                calcWorldTransform();
                if (MyStage.sortedDraw) Index.instance.stage.sortedSpriteDraw(this);
                else seen.set(batch.getColor());
            }

            @Override
            public void drawSorted(Batch batch) {
                seen.set(batch.getColor());
            }
        };
        next.setZPosition(0.01f);
        Vars.menu.buttonAPlay.imgS.addChild(next);
        frames(1);
        assertEquals(Color.WHITE, seen);
        seen.set(Color.CLEAR);
        MyStage.sortedDraw = false;
        frames(1);
        MyStage.sortedDraw = true;
        assertEquals(Color.WHITE, seen);
    }

    /** The bold font is made from its own file: a bold label is wider than a regular one. */
    @Test
    public void boldFontFromItsFile() {
        float regular = new SimpleLabel("Play", 0xFFFFFF, 1, "Helvetica", false).getWidth();
        assertTrue(new SimpleLabel("Play", 0xFFFFFF, 1, "Helvetica Bold", false).getWidth() > regular);
    }

    /** A locked button with no locked text keeps showing its active text, also after a one-text setText. */
    @Test
    public void lockedButtonWithoutLockedText() {
        SimpleButton restore = Vars.menu.buttonCRestoreIAPs;
        restore.setText("Restore", "");
        restore.setLock(true);
        assertEquals("Restore", restore.textLabel.getText());
        restore.setText("Restore all");
        assertEquals("Restore all", restore.textLabel.getText());
    }

    /** A region button with a zero side takes it from the region; a button's frame covers its image. */
    @Test
    public void buttonSizes() {
        TextureRegion region = TexturesController.getSprite("gui_btn_restart_new2");
        SimpleButton banner = new SimpleButton();
        banner.prepare("CrossPromo_Yes", 0, 100, region);
        assertEquals(100f * region.getRegionWidth() / region.getRegionHeight(), banner.width, 0.01f);
        SimpleButton play = Vars.menu.buttonAPlay;
        Rectangle frame = play.calculateAccumulatedFrame();
        assertTrue(frame.width >= play.width && frame.height >= play.height);
    }
}
