/*
 * Returns the Android release version string of the device the app is running on, as reported by
 * the platform's Build class.
 */
package com.obberia.cpos.util;

import android.os.Build;

public class SystemUtil {

    /**
     * 系统版本号，如 "8.1.0"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
