// Stand-in for Google Sign-In's GoogleSignIn (not served as a jar): holds the one local signed-in player in memory; nobody is signed in at start.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignIn {
    /** The player signed in on this device, or null. */
    static GoogleSignInAccount signedInAccount;
    /** The scopes the last sign-in screen was opened for; a sign-in grants them. */
    static Set<Scope> requestedScopes = new LinkedHashSet<>();

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.grantedScopes.containsAll(Arrays.asList(scopes));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }
}
