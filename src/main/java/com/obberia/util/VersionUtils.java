/*
 * Returns the version name of the context from ApplicationUtil.getApp, or "" if the lookup fails.
 */
package com.obberia.util;

import com.obberia.library.util.ApplicationUtil;

public class VersionUtils {

    public static String getVersionName() {
        return AppUtils.getVersionName(ApplicationUtil.getApp());
    }
}
