// Stand-in for Play Games' Player (not served as a jar): the local player, who has no picture.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    Player() {
    }

    public Uri getIconImageUri() {
        return null;
    }
}
