// Stand-in for Play Games' GamesActivityResultCodes (not served as a jar): the result of a games screen that asks to sign in again.
package com.google.android.gms.games;

import android.app.Activity;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = Activity.RESULT_FIRST_USER + 10000;
}
