package tap.jump.newgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.rendalor.taptaprunner.Consts;
import com.rendalor.taptaprunner.CrossPromoController;
import com.rendalor.taptaprunner.FacebookController;
import com.rendalor.taptaprunner.FacebookPlayerAvatar;
import com.rendalor.taptaprunner.Index;
import com.rendalor.taptaprunner.MenuSurvival;
import com.rendalor.taptaprunner.PopUp_ConnectFB;
import com.rendalor.taptaprunner.PopUp_ConnectFB_Done;
import com.rendalor.taptaprunner.PopUp_CrossPromo;
import com.rendalor.taptaprunner.PopUp_InviteFriendsFB;
import com.rendalor.taptaprunner.PopUp_Nointernet;
import com.rendalor.taptaprunner.PopUp_PleaseWait;
import com.rendalor.taptaprunner.SimpleButton;
import com.rendalor.taptaprunner.SurvivalController;
import com.rendalor.taptaprunner.Vars;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/** Facebook, survival players, cross promotion: the game's servers are the stand-in. */
public class OnlineJobsTest extends GameTest {
    private static final String FB = "http://www.gameserver.example/taptapdash/fb/";

    @Test
    public void facebookConnectFromLockedPet() throws Exception {
        // This player's other device has a better score on the server.
        send("POST", FB + "push_data.php", "fb_id=local_player&data=1|5|900|en");
        Vars.bestLevel(0, 2);
        restart();
        tapAndSettle(Vars.menu.worlds.popups.get(0));
        failLevel();
        press("FailChoosePet");
        SimpleButton pet9 = pet(9);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tapAndSettle(pet9);
        assertTrue(Index.instance.popup instanceof PopUp_Nointernet);
        press("AnyPopUpClose");
        shadowOf(cm).setActiveNetworkInfo(online);

        tapAndSettle(pet9);
        assertTrue(Index.instance.popup instanceof PopUp_ConnectFB);
        press("ConnectFB");
        until(() -> Index.instance.popup instanceof PopUp_ConnectFB_Done);
        assertTrue(Index.instance.popup instanceof PopUp_ConnectFB_Done);
        assertEquals(2, Vars.bestLevel(0));
        assertEquals(900, Vars.bestScore);
        assertTrue(send("POST", FB + "get_data.php", "fb_id[]=local_player").startsWith("local_player:2|"));
        assertTrue(Vars.menu.atMap);
        assertTrue(avatarShown(Index.instance.stage.getRoot(), "local_player"));
        press("AnyPopUpClose");
        assertNull(Index.instance.popup);

        // Logged in: after the configured fails the invite popup asks, and ConnectFB invites.
        Vars.fbConnectedFailsNum = 4;
        press("MenuPlay");
        until(() -> Index.instance.popup instanceof PopUp_InviteFriendsFB);
        assertTrue(Index.instance.popup instanceof PopUp_InviteFriendsFB);
        press("ConnectFB");
        assertNull(Index.instance.popup);
    }

    @Test
    public void facebookServerErrorEndsTheWait() throws Exception {
        HttpServer down = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        down.createContext("/", e -> { e.sendResponseHeaders(500, -1); e.close(); });
        down.start();
        System.setProperty("http.proxyPort", "" + down.getAddress().getPort());
        FacebookController.logInRead();                      // the player's push answers 500
        until(() -> !(Index.instance.popup instanceof PopUp_PleaseWait));
        down.stop(0);
        assertNull(Index.instance.popup);
    }

    @Test
    public void survivalShowsPlayersPerLevel() throws Exception {
        // Three other players today: one reached level 2, one level 1, one stayed on level 0.
        String scores = "http://scores.example/taptapdash/fb/";
        int today = SurvivalController.currD();
        for (String level : new String[]{"0", "1", "2", "0", "1", "0"}) {
            send("POST", scores + "push_total_1000.php", "day=" + today + "&level=" + level);
        }
        // This player, logged in to Facebook, reached level 3 today on another device.
        send("POST", scores + "push_n_get_friends_1000.php", "fb_id=local_player&day=" + today + "&level=3&tile=5");
        Vars.bestScore = 1;
        FacebookController.logInRead();
        until(() -> Index.instance.popup instanceof PopUp_ConnectFB_Done);
        press("AnyPopUpClose");

        tapAndSettle(Vars.menu.worlds.popups.get(1000));
        until(() -> MenuSurvival.players_num[1] == 2);
        assertTrue(Vars.menu.atSurvival);
        assertEquals(3, Vars.bestLevel(1000));
        assertEquals(5, Vars.bestLevelTile(1000));
        assertEquals(3, MenuSurvival.players_num[0]);
        assertEquals(2, MenuSurvival.players_num[1]);
        assertEquals(1, MenuSurvival.players_num[2]);
        assertEquals(1, MenuSurvival.players_num[3]);
        assertEquals("2", Vars.menu.survival.lines.get(1).pnum_txt.getText());
    }

    @Test
    public void facebookFriendAndLoginKept() throws Exception {
        // One friend, who reached level 4 of the first world and level 2 of today's survival.
        System.setProperty("gdxfacebook.friends", "friend_1:Friend");
        send("POST", FB + "push_data.php", "fb_id=friend_1&data=3|10|500|en");
        send("POST", "http://scores.example/taptapdash/fb/push_n_get_friends_1000.php",
                "fb_id=friend_1&day=" + SurvivalController.currD() + "&level=2&tile=5");
        Vars.bestScore = 1;
        FacebookController.logInRead();
        until(() -> Index.instance.popup instanceof PopUp_ConnectFB_Done);
        press("AnyPopUpClose");
        assertTrue(avatarShown(Index.instance.stage.getRoot(), "friend_1"));

        // The next start is still connected; the friend counts once on each level up to theirs.
        restart();
        assertTrue(FacebookController.readReady());
        tapAndSettle(Vars.menu.worlds.popups.get(1000));
        until(() -> MenuSurvival.players_num[2] == 1);
        assertEquals(2, MenuSurvival.players_num[0]);
        assertEquals(1, MenuSurvival.players_num[2]);
        assertEquals(0, MenuSurvival.players_num[3]);
    }

    @Test
    public void friendAtTheStartOfALevelOnTheMap() throws Exception {
        // A friend on level 4 of the first world, still at its first tile; no picture of theirs is served.
        System.setProperty("gdxfacebook.friends", "friend_1:Friend");
        send("POST", FB + "push_data.php", "fb_id=friend_1&data=3|0|500|en");
        Vars.bestScore = 1;
        FacebookController.logInRead();
        until(() -> Index.instance.popup instanceof PopUp_ConnectFB_Done);
        press("AnyPopUpClose");
        FacebookPlayerAvatar friend = Vars.menu.map.pageA.avatars.get(1);
        assertEquals("friend_1", friend.fbID);
        assertEquals(Consts.BTN_M_SIZE * 0.9f, friend.getX(), 0.01f);   // twice the shift right of its level

        // Each rebuild of the map's avatars shares the placeholder picture: no new texture.
        int textures = Texture.getNumManagedTextures();
        Vars.forceMenuMapReset = true;
        frames(10);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    @After
    public void noFriends() {
        System.clearProperty("gdxfacebook.friends");
    }

    @Test
    public void crossPromoBanner() throws Exception {
        String promo = "http://www.promo-host.example/crosspromos/android/";
        send("PUT", promo + "crosspromo_taptapdash_u15.json",
                "{\"version\":1,\"time\":3600,\"banners\":[{\"id\":\"com.example.other\",\"img_name\":\"other\",\"img_ext\":\".png\"}]}");
        send("PUT", promo + "other.png", Gdx.files.internal("image/avatar_pic_offline.png").readBytes());
        // An hour later the app is opened again: the promo is fetched and its banner shown.
        CrossPromoController.lastPrepareTime = 0;
        restart();
        until(() -> Index.instance.popup instanceof PopUp_CrossPromo);
        assertTrue(Index.instance.popup instanceof PopUp_CrossPromo);
        press("CrossPromo_Yes");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        assertNull(Index.instance.popup);

        // The cooldown holds on the next open; once it has passed, No closes without the store.
        reopen();
        assertNull(Index.instance.popup);
        CrossPromoController.fireTime = 0;
        reopen();
        assertTrue(Index.instance.popup instanceof PopUp_CrossPromo);
        press("CrossPromo_No");
        assertNull(Index.instance.popup);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void crossPromoListShrinks() throws Exception {
        String promo = "http://www.promo-host.example/crosspromos/android/", banner = ",{\"id\":\"com.example.two\",\"img_name\":\"two\",\"img_ext\":\".png\"}";
        String json = "{\"version\":1,\"time\":3600,\"banners\":[{\"id\":\"com.example.one\",\"img_name\":\"one\",\"img_ext\":\".png\"}%s]}";
        send("PUT", promo + "crosspromo_taptapdash_u15.json", String.format(json, banner));
        send("PUT", promo + "one.png", Gdx.files.internal("image/avatar_pic_offline.png").readBytes());
        CrossPromoController.lastPrepareTime = 0;
        restart();
        until(() -> Index.instance.popup instanceof PopUp_CrossPromo);
        press("CrossPromo_No");                              // the next one would be the second banner

        // An hour later the same version lists the first banner alone: it is shown again.
        send("PUT", promo + "crosspromo_taptapdash_u15.json", String.format(json, ""));
        CrossPromoController.lastPrepareTime = 0;
        CrossPromoController.fireTime = 0;
        restart();
        until(() -> Index.instance.popup instanceof PopUp_CrossPromo);
        assertEquals("com.example.one", CrossPromoController.activeBannerID);
    }

    /** Starts the best level from the map and lets the runner fall at the first turn. */
    private void failLevel() throws Exception {
        press("MenuPlay");
        until(() -> Vars.game != null && Vars.game.gui.atFail);
    }

    private void reopen() {
        controller.pause();
        controller.resume();
        frames(60);
    }

    private SimpleButton pet(int id) {
        for (Actor a : Vars.game.gui.petChoose.btns.getChildren()) {
            if (a instanceof SimpleButton && ((SimpleButton) a).paramInt == id) return (SimpleButton) a;
        }
        return null;
    }

    private boolean avatarShown(Actor actor, String id) {
        if (actor instanceof FacebookPlayerAvatar && ((FacebookPlayerAvatar) actor).fbID.equals(id)) return true;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (avatarShown(child, id)) return true;
            }
        }
        return false;
    }

    /** Frames, with time for the network, until done (at most 1000); then the popups settle. */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(10);
        }
        frames(60);
    }

    /** A request to the game's servers as another app sends it, through the run's proxy. */
    private String send(String method, String url, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.getOutputStream().write(body instanceof String ? ((String) body).getBytes("UTF-8") : (byte[]) body);
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) out.write(b);
        return out.toString("UTF-8");
    }
}
