// Stand-in for AndroidX core's PermissionChecker (served only as an AAR): hands on to the Context's permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
