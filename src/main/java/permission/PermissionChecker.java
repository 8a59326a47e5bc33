/*
 * Reports whether a pid/uid holds a permission, requiring both the context's permission check and,
 * where AppOpsHelper maps the permission to an op, an allowed op mode for the package; -2 marks a
 * permission that is granted but blocked by its op.
 */
package permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import nav.AppOpsHelper;

public final class PermissionChecker {
    public static int checkAppPermission(Context context, String permission, int pid, int uid, String pkg) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED) {
            String op = AppOpsHelper.permissionToOp(permission);
            if (op == null)
                return PackageManager.PERMISSION_GRANTED;
            else if (pkg == null) {
                // Without a package, the uid's first listed package is checked; a uid with no
                // packages is denied.
                String[] packs = context.getPackageManager().getPackagesForUid(uid);
                if (packs != null && packs.length > 0)
                    pkg = packs[0];
                else
                    return PackageManager.PERMISSION_DENIED;
            }
            // -2: denied by the app op
            return AppOpsHelper.checkOp(context, op, pkg) == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
        } else
            return PackageManager.PERMISSION_DENIED;
    }

    public static int checkSelfPermission(Context context, String permission) {
        return checkAppPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName());
    }
}
