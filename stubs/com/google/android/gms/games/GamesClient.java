// Stand-in for Play Games' GamesClient (not served as a jar): the stand-in shows no popups, so the view given for them is not used.
package com.google.android.gms.games;

import android.view.View;

public class GamesClient {
    GamesClient() {
    }

    public void setViewForPopups(View view) {
    }
}
