package tap.jump.newgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreStandIn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.SimpleButton;

import gameservers.GameServers;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as Android does, with the host's part played here: a store is bound, the GL
 * surface gets its size once and each frame is drawn on call. Taps go through the activity.
 */
@RunWith(FreshGameRunner.class)
public abstract class GameTest {
    protected ActivityController<AndroidLauncher> controller;
    protected AndroidLauncher activity;
    protected AndroidGraphics graphics;

    /** The game's servers (stubs/gameservers), empty at start; the run reaches them as its proxy. */
    private GameServers servers;

    @Before
    public void startGame() throws Exception {
        servers = GameServers.start(0);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", "" + servers.port());
        }
        bindStore(store());
        beforeStart();
        launch();
    }

    /** What a test puts on the game's servers before the game starts; nothing by default. */
    protected void beforeStart() throws Exception {
    }

    @After
    public void stopGame() {
        servers.stop();
    }

    /** The store bound at start: the stand-in, which answers unpaid. */
    protected IInAppBillingService.Stub store() {
        return new StoreStandIn();
    }

    /** The service IabHelper binds gets this store. */
    protected void bindStore(IInAppBillingService.Stub store) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "Store"), store);
    }

    /** A new activity, its surface and its first frames (the game is built in the first). */
    protected void launch() {
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity = controller.get();
        graphics = (AndroidGraphics) Gdx.graphics;
        ShaderProgram.pedantic = false;
        graphics.setGL20(FakeGL.gl20());
        graphics.onSurfaceChanged(FakeGL.gl10(), graphics.getView().getWidth(), graphics.getView().getHeight());
        frames(10);
    }

    /** Ends the app as a player leaving it does, then starts a new one. */
    protected void restart() {
        controller.pause().stop().destroy();
        launch();
    }

    protected void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            graphics.onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch at a point of the stage, through the activity; then frames until it is handled. */
    protected void touchStage(float x, float y) {
        Vector2 screen = Index.instance.stage.stageToScreenCoordinates(new Vector2(x, y));
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, screen.x, screen.y, 0);
        activity.dispatchTouchEvent(down);
        frames(1);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, screen.x, screen.y, 0);
        activity.dispatchTouchEvent(up);
        frames(2);
    }

    /** Taps the middle of an actor (a button's middle is its mc node). */
    protected void tap(Actor actor) {
        Actor centre = actor instanceof SimpleButton ? ((SimpleButton) actor).mc : actor;
        Vector2 p = centre.localToStageCoordinates(new Vector2(0, 0));
        touchStage(p.x, p.y);
    }

    /**
     * The shown button with this action whose middle is on screen, or null. Buttons of screens
     * that slid away stay in the tree but off screen.
     */
    protected SimpleButton button(String action) {
        return find(Index.instance.stage.getRoot(), action, null);
    }

    /** The same, for a button with this parameter (a world plate, a level, a pet), on screen or not. */
    protected SimpleButton button(String action, int param) {
        return find(Index.instance.stage.getRoot(), action, param);
    }

    private SimpleButton find(Actor actor, String action, Integer param) {
        if (!actor.isVisible()) return null;
        if (actor instanceof SimpleButton) {
            SimpleButton b = (SimpleButton) actor;
            if (action.equals(b.action) && b.shown && !b.getHidden()
                    && (param == null ? onScreen(b.mc) : b.paramInt == param)) return b;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                SimpleButton b = find(child, action, param);
                if (b != null) return b;
            }
        }
        return null;
    }

    private boolean onScreen(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(0, 0));
        return p.x > 0 && p.y > 0 && p.x < Index.instance.stage.getWidth() && p.y < Index.instance.stage.getHeight();
    }

    /** Taps the shown button with this action and lets the result settle; fails when none is shown. */
    protected void press(String action) {
        SimpleButton b = button(action);
        if (b == null) throw new AssertionError("no button " + action + " on screen");
        tapAndSettle(b);
    }

    /** The same for a button with this parameter. */
    protected void press(String action, int param) {
        SimpleButton b = button(action, param);
        if (b == null) throw new AssertionError("no button " + action + " " + param);
        tapAndSettle(b);
    }

    /** Taps the shown button and lets a menu slide settle (the buttons unlock within 30 frames). */
    protected void move(String action) {
        SimpleButton b = button(action);
        if (b == null) throw new AssertionError("no button " + action + " on screen");
        tap(b);
        frames(30);
    }

    /** Taps, then lets the menu slide or popup settle. */
    protected void tapAndSettle(Actor actor) {
        tap(actor);
        frames(90);
    }
}
