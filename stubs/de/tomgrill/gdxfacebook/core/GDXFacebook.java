// Stand-in for gdx-facebook's GDXFacebook (not served as a jar): login grants the permissions asked for to one local
// player and is kept in the app's preferences until logout; graph requests on "me" and "me/friends" answer from the
// setting: -Dgdxfacebook.player=id:name (default local_player:Player) and -Dgdxfacebook.friends=id:name,id:name
// (default none).
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GDXFacebook {
    private final Preferences prefs = Gdx.app.getPreferences("gdx-facebook-stand-in");
    private final Set<String> grantedPermissions = new LinkedHashSet<>();
    private boolean loggedIn = prefs.getBoolean("loggedIn", false);

    GDXFacebook() {
        String kept = prefs.getString("permissions", "");
        if (!kept.isEmpty()) grantedPermissions.addAll(Arrays.asList(kept.split(",")));
    }

    /**
     * Grants every permission asked and reports success at once, so a player declining permissions
     * or cancelling, as Facebook allows, never reaches the callback.
     */
    public void loginWithReadPermissions(Collection<String> permissions, GDXFacebookCallback<GDXFacebookLoginResult> callback) {
        synchronized (this) {
            grantedPermissions.clear();
            grantedPermissions.addAll(permissions);
            loggedIn = true;
            prefs.putBoolean("loggedIn", true).putString("permissions", String.join(",", grantedPermissions)).flush();
        }
        callback.onSuccess(new GDXFacebookLoginResult(getPermissions()));
    }

    public synchronized void logOut() {
        loggedIn = false;
        grantedPermissions.clear();
        prefs.clear();
        prefs.flush();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /** Empty when nobody is logged in. */
    public synchronized String getUserId() {
        return loggedIn ? player()[0] : "";
    }

    public synchronized Set<String> getPermissions() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(grantedPermissions));
    }

    public void newGraphRequest(GDXFacebookGraphRequest request, GDXFacebookCallback<GDXFacebookGraphResult> callback) {
        if (request.useCurrentAccessToken && !isLoggedIn()) {
            callback.onError(new GDXFacebookError("No access token: not logged in"));
            return;
        }
        JsonValue root = new JsonValue(JsonValue.ValueType.object);
        if ("me".equals(request.node)) {
            // The id always comes; of the other fields, only the name is known.
            root.addChild("id", new JsonValue(player()[0]));
            // Fields other than name are dropped without error, where the Graph API would return
            // them or report an unknown field.
            for (String field : requestedFields(request)) {
                if (field.trim().equals("name")) {
                    root.addChild("name", new JsonValue(player()[1]));
                }
            }
        } else if ("me/friends".equals(request.node)) {
            JsonValue data = new JsonValue(JsonValue.ValueType.array);
            for (String friend : System.getProperty("gdxfacebook.friends", "").split(",")) {
                if (friend.isEmpty()) continue;
                String[] idName = friend.split(":", 2);
                JsonValue entry = new JsonValue(JsonValue.ValueType.object);
                entry.addChild("id", new JsonValue(idName[0]));
                entry.addChild("name", new JsonValue(idName[1]));
                data.addChild(entry);
            }
            root.addChild("data", data);
        } else {
            callback.onError(new GDXFacebookError("Unknown graph node: " + request.node));
            return;
        }
        // The callback runs on the calling thread before this method returns, where gdx-facebook
        // answers only after a network round trip.
        callback.onSuccess(new GDXFacebookGraphResult(root.toJson(JsonWriter.OutputType.json)));
    }

    /** The player's id and name. */
    private static String[] player() {
        return System.getProperty("gdxfacebook.player", "local_player:Player").split(":", 2);
    }

    private static String[] requestedFields(GDXFacebookGraphRequest request) {
        String fields = request.fields.get("fields");
        return fields == null ? new String[0] : fields.split(",");
    }

    /** The stand-in sends no invitations. */
    public void inviteFriends(String title, String message) {
    }
}
