// Stand-in for Instant Apps' InstantApps (not served as a jar): hands out the package manager view of instant-app state.
package com.google.android.gms.instantapps;

import android.content.Context;

public final class InstantApps {
    public static PackageManagerCompat getPackageManagerCompat(Context context) {
        return new PackageManagerCompat();
    }
}
