// Stand-in for Google Sign-In's GoogleSignInApi (not served as a jar): reads the account name the sign-in screen put in its result Intent.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** String extra of the sign-in screen's result: the name of the player who signed in. */
    public static final String EXTRA_ACCOUNT_NAME = "account_name";

    /** Without an account name (the player backed out, or no Intent) the sign-in failed. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String name = data != null ? data.getStringExtra(EXTRA_ACCOUNT_NAME) : null;
        if (name == null || name.isEmpty()) {
            return new GoogleSignInResult(null, new Status(null));
        }
        GoogleSignIn.signedInAccount = new GoogleSignInAccount(name, GoogleSignIn.requestedScopes);
        return new GoogleSignInResult(GoogleSignIn.signedInAccount, new Status(null));
    }
}
