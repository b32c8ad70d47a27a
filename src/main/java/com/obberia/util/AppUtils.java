/*
 * Reads the app's own version name and code through one shared PackageManager lookup. When that
 * lookup throws, the failure is logged and the getters return "" and -1 instead.
 */
package com.obberia.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.obberia.library.helper.LogUtil;

public class AppUtils {

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no optional package data, because only the version fields are read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            LogUtil.w("get package info fail", e);
            return null;
        }
    }
}
