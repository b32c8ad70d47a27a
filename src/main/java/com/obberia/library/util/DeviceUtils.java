/*
 * Provides static readers of device information: Build fields, the Android ID, the MAC address of
 * a Wi-Fi or Ethernet interface, and whether a presentation display exists. There is also a
 * shutdown request. Every value is read from the platform at call time and none is cached.
 * ApplicationUtil.getApp supplies the context where one is needed.
 */
package com.obberia.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.provider.Settings;

import com.obberia.library.helper.LogUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceUtils {

    public static String getModel() {
        String model = Build.MODEL;
        // Only the model is null-checked and trimmed; the other Build getters return the field
        // unchanged.
        return model == null ? "" : model.trim();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getUser() {
        return Build.USER;
    }

    public static String getDisplay() {
        return Build.DISPLAY;
    }

    public static String getFingerprint() {
        return Build.FINGERPRINT;
    }

    public static String getHost() {
        return Build.HOST;
    }

    @SuppressWarnings("deprecation")
    public static String getSerial() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        // A null result from Settings.Secure is turned into "".
        String id = Settings.Secure.getString(ApplicationUtil.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 读取 wlan0 或 eth0 的硬件地址，取不到时返回 ""
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            // wlan0 is searched across all interfaces before eth0, so the Wi-Fi address wins when
            // both exist.
            for (String name : new String[]{"wlan0", "eth0"}) {
                for (NetworkInterface ni : interfaces) {
                    if (!name.equalsIgnoreCase(ni.getName())) {
                        continue;
                    }
                    byte[] mac = ni.getHardwareAddress();
                    // An interface with no hardware address is skipped and the search continues.
                    if (mac == null || mac.length == 0) {
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // %02x prints a Byte as unsigned two-digit lowercase hex, so bytes 0x0A
                        // and 0xFF give "0a:ff:" before the trim.
                        sb.append(String.format("%02x:", b));
                    }
                    // Drops the trailing colon.
                    return sb.substring(0, sb.length() - 1);
                }
            }
        } catch (Exception e) {
            LogUtil.w("get mac address fail", e);
        }
        // "" when no listed interface has an address or the lookup threw.
        return "";
    }

    /**
     * 关机，需系统权限
     */
    public static void shutdown() {
        Intent intent = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
        // The extra set to false asks for no confirmation prompt.
        intent.putExtra("android.intent.extra.KEY_CONFIRM", false);
        // Started from the application context, so NEW_TASK is required; if nothing handles the
        // action, startActivity throws ActivityNotFoundException.
        ApplicationUtil.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 是否存在副屏
     */
    public static boolean getDisplayManager() {
        DisplayManager manager = (DisplayManager) ApplicationUtil.getApp().getSystemService(Context.DISPLAY_SERVICE);
        // A missing service gives false; otherwise the result is true when at least one
        // presentation-category display exists.
        return manager != null && manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
}
