// Stand-in for Google Sign-In's GoogleSignInAccount (not served as a jar): the one local player and the scopes granted to it.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    private final String displayName;
    final Set<Scope> grantedScopes;

    GoogleSignInAccount(String displayName, Set<Scope> grantedScopes) {
        this.displayName = displayName;
        this.grantedScopes = Collections.unmodifiableSet(new HashSet<>(grantedScopes));
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + displayName + ", " + grantedScopes + "}";
    }
}
