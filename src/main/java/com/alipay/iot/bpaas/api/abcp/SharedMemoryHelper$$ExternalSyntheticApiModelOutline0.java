/*
 * Static one-line adapters around Android platform calls: each takes the receiver object or the
 * arguments and returns what the platform call returns, and none holds state. Most share the name
 * m and differ by parameter types; the names m$1, m_3, m_4 and m_5 separate those whose parameter
 * lists would clash. None checks Build.VERSION, so a caller must do so before using one whose
 * platform method is newer than the app's minimum level.
 */
package com.alipay.iot.bpaas.api.abcp;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import dalvik.system.DelegateLastClassLoader;

import java.io.File;
import java.util.UUID;

public final class SharedMemoryHelper$$ExternalSyntheticApiModelOutline0 {
    public static NotificationChannel m(String str, CharSequence charSequence, int i) {
        return new NotificationChannel(str, charSequence, i);
    }

    /**
     * Returns the baseActivity field; m$1 with the same parameter returns topActivity instead.
     */
    public static ComponentName m(ActivityManager.RunningTaskInfo runningTaskInfo) {
        return runningTaskInfo.baseActivity;
    }

    public static Network m(ConnectivityManager connectivityManager) {
        return connectivityManager.getActiveNetwork();
    }

    /**
     * Maps an app uid to the user that owns it.
     */
    public static UserHandle m(int i) {
        return UserHandle.getUserHandleForUid(i);
    }

    public static DelegateLastClassLoader m(String str, ClassLoader classLoader) {
        return new DelegateLastClassLoader(str, classLoader);
    }

    public static File m(Application application) {
        return application.getDataDir();
    }

    /**
     * Build.getSerial throws SecurityException when the app lacks the required permission.
     */
    public static String m() {
        return Build.getSerial();
    }

    public static String m(TelephonyManager telephonyManager) {
        return telephonyManager.getImei();
    }

    public static String m(TelephonyManager telephonyManager, int i) {
        return telephonyManager.getImei(i);
    }

    public static UUID m_3() {
        return StorageManager.UUID_DEFAULT;
    }

    /**
     * Does nothing and returns at once, as does m$1 with no parameters.
     */
    public static void m_4() {
    }

    public static void m(NotificationManager notificationManager, NotificationChannel notificationChannel) {
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static boolean m(KeyguardManager keyguardManager) {
        return keyguardManager.isDeviceLocked();
    }

    public static boolean m(DevicePolicyManager devicePolicyManager, ComponentName componentName, String str, byte[] bArr, int i) {
        return devicePolicyManager.resetPasswordWithToken(componentName, str, bArr, i);
    }

    public static boolean m(DevicePolicyManager devicePolicyManager, ComponentName componentName, byte[] bArr) {
        return devicePolicyManager.setResetPasswordToken(componentName, bArr);
    }

    public static boolean m(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * moveDatabaseFrom returns false when the move fails; m$1 with the same parameters moves
     * shared preferences the same way.
     */
    public static boolean m(Context context, Context context2, String str) {
        return context.moveDatabaseFrom(context2, str);
    }

    public static boolean m_5(TelephonyManager telephonyManager) {
        return telephonyManager.isDataEnabled();
    }

    public static ComponentName m$1(ActivityManager.RunningTaskInfo runningTaskInfo) {
        return runningTaskInfo.topActivity;
    }

    public static String m$1(TelephonyManager telephonyManager) {
        return telephonyManager.getMeid();
    }

    public static void m$1() {
    }

    public static boolean m$1(Context context, Context context2, String str) {
        return context.moveSharedPreferencesFrom(context2, str);
    }
}
