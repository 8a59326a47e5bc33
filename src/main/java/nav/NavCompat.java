/*
 * Static navigation helpers layered on ContextHelper, plus a static result listener exposed
 * through a getter.
 */
package nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import permission.ContextHelper;

public class NavCompat extends ContextHelper {
    private static ResultListener resultListener;

    public interface ResultListener {
        boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    public static void finishAllActivities(Activity activity) {
        activity.finishAffinity();
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }

    public static void recreateActivity(Activity activity) {
        // From API 28 recreate is called directly; below that, ActivityHelper.tryRecreate is tried
        // first and recreate runs only if it returns false.
        if (Build.VERSION.SDK_INT >= 28 || !ActivityHelper.tryRecreate(activity)) {
            activity.recreate();
        }
    }


}
