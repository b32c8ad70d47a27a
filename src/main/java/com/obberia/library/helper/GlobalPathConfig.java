/*
 * Works out a fixed set of directory paths once, in a static initializer that runs when the class
 * is first used, and hands them out through static getters. If shared external storage is mounted
 * and not removable, the log, crash, download and two AI paths sit under the app's external files
 * directory; otherwise they sit under its cache directory. The other paths do not depend on that
 * check. Since the initializer calls ApplicationUtil.getApp(), that application must be available
 * when the class first loads.
 */
package com.obberia.library.helper;

import android.os.Environment;

import com.obberia.library.util.ApplicationUtil;

public class GlobalPathConfig {
    private static String xLogDir;
    private static String crashDir;
    private static String downloadDir;
    private static String aiDir;
    private static String aiDir5;
    private static String xLogCacheDir;
    private static String dbDir;
    private static String shareDir;
    private static String anrDir;
    private static String anrDir2;

    static {
        // Both conditions must hold. A mounted but removable card still sends these paths to the
        // cache directory.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && !Environment.isExternalStorageRemovable()) {
            xLogDir = ApplicationUtil.getApp().getExternalFilesDir(null) + "/obberia/log";
            crashDir = ApplicationUtil.getApp().getExternalFilesDir(null) + "/obberia/crash";
            downloadDir =ApplicationUtil.getApp().getExternalFilesDir(null) + "/obberia/download";
            aiDir = ApplicationUtil.getApp().getExternalFilesDir(null) + "/AI_log";
            aiDir5 = ApplicationUtil.getApp().getExternalFilesDir(null) + "/OSAI/OSAILog";
        } else {
            xLogDir = ApplicationUtil.getApp().getCacheDir() + "/obberia/log";
            crashDir = ApplicationUtil.getApp().getCacheDir() + "/obberia/crash";
            downloadDir = ApplicationUtil.getApp().getCacheDir() + "/obberia/download";
            aiDir = ApplicationUtil.getApp().getCacheDir() + "/AI_log";
            aiDir5 = ApplicationUtil.getApp().getCacheDir() + "/OSAI/OSAILog";
        }
        // These are set whatever the storage state is: the xlog cache goes under internal files
        // storage, the database path is resolved for the name "database", and shared_prefs sits
        // under the app data directory.
        xLogCacheDir = ApplicationUtil.getApp().getFilesDir() + "/obberia/log";
        dbDir = ApplicationUtil.getApp().getDatabasePath("database").getAbsolutePath();
        shareDir = ApplicationUtil.getApp().getApplicationInfo().dataDir + "/shared_prefs";
        // The two ANR paths sit under the shared storage root rather than under app-specific
        // directories.
        anrDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/log";
        anrDir2 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/anr";
    }


    public static String getCrashDir() {
        return crashDir;
    }

    public static String getxLogCacheDir() {
        return xLogCacheDir;
    }

    public static String getxLogDir() {
        return xLogDir;
    }

    public static String getDownloadDir() {
        return downloadDir;
    }

    public static String getDBDIR() {
        return dbDir;
    }

    public static String getShareDir() {
        return shareDir;
    }

    public static String getAnrDir() {
        return anrDir;
    }

    public static String getAiDir() {
        return aiDir;
    }

    public static String getAiDir5() {
        return aiDir5;
    }

    public static String getAnrDir2() {
        return anrDir2;
    }

}
