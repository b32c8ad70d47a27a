/*
 * Provides network checks: connectivity of the active network from ConnectivityManager,
 * reachability of one host through the system ping command, and the first non-loopback address of
 * an interface that is up.
 */
package com.obberia.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obberia.library.helper.LogUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态
 */
public class NetworkUtils {

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationUtil.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; no remote host is
        // contacted.
        return info != null && info.isConnected();
    }

    public static boolean isNetOnline() {
        return isConnected();
    }

    /**
     * 重新检测网络，结果同 isNetOnline
     */
    public static boolean ping() {
        // No packets are sent; this returns the connectivity state from isConnected.
        return isConnected();
    }

    public static boolean ping(String ip) {
        try {
            // Sends one packet with a two-second deadline, and exit code 0 means a reply arrived;
            // the calling thread blocks until ping exits.
            Process process = Runtime.getRuntime().exec("ping -c 1 -w 2 " + ip);
            return process.waitFor() == 0;
        } catch (Exception e) {
            LogUtil.w("ping fail", e);
            return false;
        }
    }

    public static String getIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    // A colon marks the IPv6 text form.
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int index = host.indexOf('%');
                        // Removes the zone suffix and uppercases, so "fe80::1%wlan0" gives
                        // "FE80::1".
                        return index < 0 ? host.toUpperCase() : host.substring(0, index).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.w("get ip fail", e);
        }
        // "" when no matching address was found or the lookup threw.
        return "";
    }
}
