// Stand-in for gdx-facebook's GDXFacebook (not served as a jar): login grants the permissions asked for to one local
// player; graph requests on "me" and "me/friends" answer from that player, who has no friends.
package de.tomgrill.gdxfacebook.core;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class GDXFacebook {
    private static final String PLAYER_ID = "local_player";
    private static final String PLAYER_NAME = "Player";

    private final Set<String> grantedPermissions = new LinkedHashSet<>();
    private boolean loggedIn;

    GDXFacebook() {
    }

    public void loginWithReadPermissions(Collection<String> permissions, GDXFacebookCallback<GDXFacebookLoginResult> callback) {
        synchronized (this) {
            grantedPermissions.clear();
            grantedPermissions.addAll(permissions);
            loggedIn = true;
        }
        callback.onSuccess(new GDXFacebookLoginResult(getPermissions()));
    }

    public synchronized void logOut() {
        loggedIn = false;
        grantedPermissions.clear();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    /** Empty when nobody is logged in. */
    public synchronized String getUserId() {
        return loggedIn ? PLAYER_ID : "";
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
            root.addChild("id", new JsonValue(PLAYER_ID));
            for (String field : requestedFields(request)) {
                if (field.trim().equals("name")) {
                    root.addChild("name", new JsonValue(PLAYER_NAME));
                }
            }
        } else if ("me/friends".equals(request.node)) {
            root.addChild("data", new JsonValue(JsonValue.ValueType.array));
        } else {
            callback.onError(new GDXFacebookError("Unknown graph node: " + request.node));
            return;
        }
        callback.onSuccess(new GDXFacebookGraphResult(root.toJson(JsonWriter.OutputType.json)));
    }

    private static String[] requestedFields(GDXFacebookGraphRequest request) {
        String fields = request.fields.get("fields");
        return fields == null ? new String[0] : fields.split(",");
    }

    /** The local player has nobody to invite. */
    public void inviteFriends(String title, String message) {
    }
}
