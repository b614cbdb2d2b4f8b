// Stand-in for Google Play services' ConnectionResult (not served as a jar): only the type of a field the glue keeps.
package com.google.android.gms.common;

public class ConnectionResult {
}
