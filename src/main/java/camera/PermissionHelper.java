/*
 * Checks whether the camera and external-storage write permissions are granted, and asks for any
 * missing ones through PermissionRequestHelper using request code 5.
 */
package camera;

import app.support.compat.permission.PermissionRequestHelper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelper {
    
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };

    public static final int REQUEST_CODE = 5;

    /**
     * True only when both permissions are already granted; otherwise the request is started and
     * false is returned.
     */
    public static boolean requestPermissions(final Activity activity) {

        if (hasPermissions(activity)) {
            return true;
        } else {
            PermissionRequestHelper.requestPermissions(activity, REQUIRED_PERMISSIONS, REQUEST_CODE);
            return false;
        }
    }

    public static boolean hasPermissions(final Activity activity) {
        // Below API 23 permissions are granted at install time, so the check is skipped and true
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < REQUIRED_PERMISSIONS.length; i++) {
                if (ApiHelper.checkActivityPermission(activity, REQUIRED_PERMISSIONS[i]) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
}
