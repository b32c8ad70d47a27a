// Stands in for the AI SDK's runtime permission request helper.
package app.support.compat.permission;

import android.app.Activity;
import android.os.Build;

public class PermissionRequestHelper {

    /**
     * Below Android 6 permissions are granted at install, so nothing is requested.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
