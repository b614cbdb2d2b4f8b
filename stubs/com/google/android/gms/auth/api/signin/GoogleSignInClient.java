// Stand-in for Google Sign-In's GoogleSignInClient (not served as a jar): silent sign-in, the sign-in screen's Intent, sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class GoogleSignInClient {
    /** Action of the sign-in screen; no activity handles it, the one who answers it puts the result in. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Succeeds only when a player signed in before and has not signed out. */
    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedInAccount == null) {
            return Tasks.forException(new IllegalStateException("Sign-in required"));
        }
        return Tasks.forResult(GoogleSignIn.signedInAccount);
    }

    public Intent getSignInIntent() {
        GoogleSignIn.requestedScopes = new LinkedHashSet<>(Arrays.asList(options.getScopeArray()));
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return Tasks.forResult(null);
    }
}
