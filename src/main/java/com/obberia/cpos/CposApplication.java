/*
 * When the app starts, it initialises the Business module and the Alipay invoker, then compares
 * the installed version code with the one stored at the previous launch. On a first launch it
 * clears the "patchcreate" preference, and on an upgrade it clears both patch preferences. In
 * every case it then stores the current code.
 */
package com.obberia.cpos;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.alipay.arome.aromecli.AromeBuddyAppInvoker;
import com.obberia.cpos.tinker.BuildInfo;
import com.obberia.global.Business;
import com.obberia.library.util.SharedPreferencesUtil;

public class CposApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Business.init(this, BuildInfo.FLAVOR);
        AromeBuddyAppInvoker.attachApplicationContext(this);
        checkVersionUpdate();
    }

    private void checkVersionUpdate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int newVersion = getVersionCode();
        int currentVersion = prefs.getInt("last_version_code", 0);
        // A stored value of 0 means no code was ever saved. Example: stored 20250101, installed
        // 20260101: this is an upgrade, so both patch keys are removed.
        if (0 == currentVersion) {
            SharedPreferencesUtil.remove(this, "patchcreate");
        } else if (newVersion > currentVersion) {
            SharedPreferencesUtil.remove(this, "serverpatchver");
            SharedPreferencesUtil.remove(this, "patchcreate");
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_version_code", newVersion);
        editor.apply();
    }

    private int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // -1 is returned only when the app's own package can't be found. That value is then
        // stored, and it never counts as an upgrade.
        return -1;
    }

}
