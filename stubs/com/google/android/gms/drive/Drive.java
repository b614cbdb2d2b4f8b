// Stand-in for Google Drive API's Drive (not served as a jar): the app-folder scope that cloud saves ask for.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");
}
