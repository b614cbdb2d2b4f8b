// Stand-in for Instant Apps' PackageManagerCompat (not served as a jar): the app is never an instant app; the cookie is kept in memory as set.
package com.google.android.gms.instantapps;

public class PackageManagerCompat {
    private static byte[] cookie;

    PackageManagerCompat() {
    }

    public boolean isInstantApp() {
        return false;
    }

    public byte[] getInstantAppCookie() {
        synchronized (PackageManagerCompat.class) {
            return cookie == null ? null : cookie.clone();
        }
    }

    public boolean setInstantAppCookie(byte[] cookie) {
        synchronized (PackageManagerCompat.class) {
            PackageManagerCompat.cookie = cookie == null ? null : cookie.clone();
        }
        return true;
    }
}
