// Stand-in for Google Sign-In's Auth entry point (not served as a jar): reads the sign-in screen's answer.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();
}
