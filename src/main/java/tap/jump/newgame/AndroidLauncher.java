package tap.jump.newgame;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.rendalor.taptaprunner.AdsController;
import com.rendalor.taptaprunner.Billing;
import com.rendalor.taptaprunner.CrossPromoController;
import com.rendalor.taptaprunner.DailyRewardsController;
import com.rendalor.taptaprunner.GameCenter;
import com.rendalor.taptaprunner.HeyzapController;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.NotificationsController;
import com.rendalor.taptaprunner.ObjectsFactory;
import com.rendalor.taptaprunner.PlatformUtils;
import com.rendalor.taptaprunner.Saves;
import com.rendalor.taptaprunner.Server;
import com.rendalor.taptaprunner.SettingsLoader;
import com.rendalor.taptaprunner.Statistic;
import com.rendalor.taptaprunner.Vars;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * The Android start: runs the game in a layout that ads can join, installs the Android managers
 * before the game is built, and passes taps and lifecycle events on.
 */
public class AndroidLauncher extends AndroidApplication
{
    /**
     * Set by the app's own trips out (store, ads, Play Games screens) so that coming back does not
     * pause the game. The next resume clears it.
     */
    public static boolean skipResume = false;

    /** Height of a notch above the game, in pixels. */
    public float screenTopPadding = 0;

    public final ActivityResultEvent onActivityResultEvent = new ActivityResultEvent();

    /** Holds the game view, and the views that show over it (banner). */
    public RelativeLayout baseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;

        Index index = new Index();
        // Runs in the first frame, before Index builds the game.
        index.initManagersCallback = this::installManagers;

        baseLayout = new RelativeLayout(this);
        baseLayout.addView(initializeForView(index, config));
        setContentView(baseLayout);
    }

    /** The order matters: each manager reads the ones before it. */
    private void installManagers()
    {
        PlatformUtils.instance = new PlatformUtilsAndroid(this);
        ObjectsFactory.instance = new ObjectsFactoryAndroid(this);
        PrivacyControllerAndroid privacy = new PrivacyControllerAndroid();
        privacy.prepare(this);
        privacy.onAppLaunch();
        new CookieStorageAndroid(this);
        Statistic.insctance = new StatisticAndroid(this);
        Statistic.insctance.start();
        NotificationsControllerAndroid notifications = new NotificationsControllerAndroid(this);
        // The saves are read once a process: a later activity keeps the player's switch.
        if (Saves.isLoaded) notifications.setAvailable(NotificationsController.instance.getAvailable());
        NotificationsController.instance = notifications;
        AdMobMediation.INSTANCE.configure(this);
        HeyzapController.instance = new HeyzapControllerAndroid(this);
        Billing.instance = new BillingAndroid(this);
        GameCenter.Companion.setInstance(new GameCenterAndroid(this));
    }

    /** In-game taps reach Game.tapNow; the stage only taps on the fail screen. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                && Vars.game != null && !Vars.game.gui.atFail && !Index.instance.isPaused())
        {
            Vars.game.tapNow.incrementAndGet();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause()
    {
        if (Index.instance.ready) DailyRewardsController.onPause();
        AdMobMediation.INSTANCE.onPause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AdMobMediation.INSTANCE.onResume();
        if (Index.instance.ready)
        {
            DailyRewardsController.onResume();
            // Coming back to the app: refresh what the servers and ads keep for a session.
            postRunnable(() -> {
                Server.activateApp();
                SettingsLoader.activateApp();
                AdsController.activateApp();
                CrossPromoController.gameOpened();
            });
        }
        if (skipResume)
        {
            skipResume = false;
        } else
        {
            Index.instance.pauseNow = true;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        AdMobMediation.INSTANCE.onStart();
    }

    @Override
    protected void onStop()
    {
        AdMobMediation.INSTANCE.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        AdMobMediation.INSTANCE.onDestroy();
        if (Billing.instance instanceof BillingAndroid) ((BillingAndroid) Billing.instance).dispose();
        // The next activity of this process starts the daily rewards again; a reward day then
        // pays once, not once for the menu and once for the start.
        DailyRewardsController.ready = false;
        // The web view belongs to this activity; the next one lays out its own.
        PlatformUtilsAndroid.webView = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back closes a shown policy page first; the game goes on under it.
        if (PlatformUtilsAndroid.webView != null && PlatformUtilsAndroid.webView.getVisibility() == View.VISIBLE)
        {
            PlatformUtilsAndroid.webView.setVisibility(View.GONE);
        } else if (!AdMobMediation.INSTANCE.onBackPressed()) super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PlatformUtilsAndroid.REQUEST_CODE_ASK_PERMISSIONS) return;
        final Runnable result = grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED
                ? PlatformUtilsAndroid.onRequestPermissionSuccess : PlatformUtilsAndroid.onRequestPermissionFailed;
        if (result != null) Gdx.app.postRunnable(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResultEvent.invoke(requestCode, resultCode, data);
    }

    /** Restarts the app: this activity ends and a new one starts. */
    public void doRestart(Context context)
    {
        Intent intent = new Intent(context, AndroidLauncher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        finish();
    }

    /** Handlers of activity results; each hears every result. */
    public static class ActivityResultEvent
    {
        private final ArrayList<Function3<Integer, Integer, Intent, Unit>> handlers = new ArrayList<>();

        public void plusAssign(Function3<Integer, Integer, Intent, Unit> handler)
        {
            handlers.add(handler);
        }

        public void invoke(int requestCode, int resultCode, Intent data)
        {
            for (Function3<Integer, Integer, Intent, Unit> handler : handlers)
            {
                handler.invoke(requestCode, resultCode, data);
            }
        }
    }
}
