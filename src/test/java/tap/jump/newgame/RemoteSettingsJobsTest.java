package tap.jump.newgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rendalor.taptaprunner.Consts;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Remote settings: the settings CSV on the game's data server (https, the stand-in) at start. */
public class RemoteSettingsJobsTest extends LevelJobs {
    private static final String SETTINGS = "https://www.game-data.example/taptapdash/data/settings_android_u15.csv";

    @Override
    protected void beforeStart() throws Exception {
        put("SURVIVAL_LIVES;5;i\nBOOSTER_SNAIL_SPEED_F;0.5;f\nSTARTER_PACK_OFF;1;b\nLEVEL_SPEED_WAVES_POINTS_3;30.85,70.85;a_f\nSHOP_SNAILS_FREE;;i\n");
    }

    @Test
    public void settingsFromTheServer() throws Exception {
        waitFrames(1000, () -> Consts.SURVIVAL_LIVES == 5);
        assertEquals(5, Consts.SURVIVAL_LIVES);
        assertEquals(0.5f, Consts.BOOSTER_SNAIL_SPEED_F, 0);
        assertTrue(Consts.STARTER_PACK_OFF);
        assertArrayEquals(new float[]{30.85f, 70.85f}, Consts.LEVEL_SPEED_WAVES_POINTS.get(3), 0);
        assertEquals(3, Consts.SHOP_SNAILS_FREE);            // a row without its number is skipped

        // Within the hour neither coming back to the app (which clears the loaded flag) nor a
        // fail fetches them again.
        put("SURVIVAL_LIVES;7;i\n");
        controller.pause();
        controller.resume();
        playLevel(1);
        runToFail();
        waitFrames(100, () -> Consts.SURVIVAL_LIVES != 5);
        assertEquals(5, Consts.SURVIVAL_LIVES);
    }

    /** Frames, with time for the network, until done (at most n). */
    private void waitFrames(int n, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < n && !done.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(10);
        }
    }

    /** Puts the settings file on the game's data server, as curl -T does. */
    private static void put(String csv) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SETTINGS).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.getOutputStream().write(csv.getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());
    }
}
