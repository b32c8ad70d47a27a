/*
 * Produces a device identifier from network hardware addresses, falling back to the Android ID
 * when none is found. getDeviceMac picks a strategy by SDK level: from API 30 it reads adapter
 * names from /proc/net/dev and their addresses from /sys/class/net, and below that it asks
 * getMacAddress, which tries several sources in turn and keeps the first one isValidMac accepts.
 * getMacList does the same for every interface instead of one. The getters catch their own
 * exceptions and signal failure with the placeholder string that isValidMac rejects.
 */
package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.minevo.wmpos.WmAceKG;
import com.minevo.wmpos.utils.LogUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class DeviceIds {

    /**
     * Reads the secure ANDROID_ID setting through the content resolver of the application returned
     * by WmAceKG.getApp(); getDeviceMac and getMacList use it as their last fallback.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(WmAceKG.getApp().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Unlike getAndroidId, this uses the caller's context and looks the ANDROID_ID key up through
     * Settings.System.
     */
    public static String getAndroidIdByContext(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns uppercase hex without colons, so aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF. From API 30
     * an empty result is replaced by the Android ID; below API 30 the result can be an empty
     * string, because getMacAddress returns "" when every source fails.
     */
    public static String getDeviceMac() {
        String mac = "";
        if (Build.VERSION.SDK_INT >= 30) {
            String elementMac = "";
            try {
                // A failure while reading is only logged and leaves elementMac empty, which leads
                // to the Android ID fallback.
                elementMac = readMacFromProcNetDev("/proc/net/dev");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(elementMac)) {
                mac = elementMac.replaceAll(":", "").toUpperCase();
            }
            if (TextUtils.isEmpty(mac)) {
                mac = getAndroidId();
                XLog.i("MAC为空, 取AndroidID:%s", mac);
            }

        } else {
            // The cast passes a null excepts array, so isValidMac rejects only empty values and
            // the placeholder.
            mac = getMacAddress((String[]) null);
            // When nothing was found and Wi-Fi is off, Wi-Fi is switched on and straight back off
            // before a second attempt; when Wi-Fi is already on, the empty result is kept.
            if (TextUtils.isEmpty(mac) && !isWifiOn()) {
                setWifiState(true);
                setWifiState(false);
                mac = getMacAddress((String[]) null).replaceAll(":", "").toUpperCase();
            } else {
                mac = mac.replaceAll(":", "").toUpperCase();
            }
        }

        return mac;
    }

    /**
     * Reports false when no WifiManager is available.
     */
    public static boolean isWifiOn() {
        WifiManager wm = (WifiManager) WmAceKG.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return false;
        return wm.isWifiEnabled();
    }

    /**
     * Does nothing when no WifiManager is available or the adapter is already in the requested
     * state.
     */
    public static void setWifiState(final boolean enabled) {
        WifiManager wm = (WifiManager) WmAceKG.getApp().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) return;
        if (enabled == wm.isWifiEnabled()) return;
        wm.setWifiEnabled(enabled);
    }

    /**
     * Tries eth0, then wlan0, then the interface holding the first local IPv4 address, then
     * WifiManager, then the default, and returns the first value isValidMac accepts, or "" if none
     * is accepted. The interface getters give lowercase hex without separators, while getWifiMac
     * keeps the case WifiManager reports.
     */
    public static String getMacAddress(final String... excepts) {
        String macAddress = getEth0Mac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getWlan0Mac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getMacByInetAddress();
        // The fallback of getMacByInetAddress is 02:00:00:00:00:00 with colons; stripping them
        // gives 020000000000, which isValidMac rejects. A real result has no colons, so stripping
        // leaves it unchanged.
        if (isValidMac(macAddress.replaceAll(":", ""), excepts)) return macAddress;
        macAddress = getWifiMac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        macAddress = getDefaultMac();
        if (isValidMac(macAddress, excepts)) return macAddress;
        return "";
    }

    /**
     * Accepts any non-empty value except the placeholder and except an exact, case-sensitive match
     * with a non-null entry of excepts.
     */
    public static boolean isValidMac(final String macAddress, final String... excepts) {
        if (TextUtils.isEmpty(macAddress)) return false;
        if ("020000000000".equals(macAddress)) return false;
        if (excepts == null || excepts.length == 0) return true;
        for (String filter : excepts) {
            if (filter != null && filter.equals(macAddress)) return false;
        }
        return true;
    }

    /**
     * Strips colons from the connected adapter's address. A missing manager, a missing connection
     * info, an empty address or any exception yields the placeholder.
     */
    public static String getWifiMac() {
        try {
            Context context = WmAceKG.getApp().getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macAddress = wifiInfo.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        return macAddress.replaceAll(":", "");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "020000000000";
    }

    /**
     * Matches the interface name case-insensitively and hex-encodes its hardware address. Returns
     * the placeholder when there is no such interface, it has no address, or the enumeration
     * throws.
     */
    public static String getWlan0Mac() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif != null && nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // %02x on a byte prints two lowercase hex digits and treats negative
                            // bytes as unsigned, so the bytes 0x0A and 0xBF give 0abf.
                            res1.append(String.format("%02x", b));
                        }
                        return res1.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "020000000000";
    }

    /**
     * Same as getWlan0Mac but for eth0; an exception is also passed to LogUtils.e.
     */
    public static String getEth0Mac() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                if (nif != null && nif.getName().equalsIgnoreCase("eth0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes != null && macBytes.length > 0) {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            res1.append(String.format("%02x", b));
                        }
                        return res1.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.getLocalizedMessage());
        }
        return "020000000000";
    }

    /**
     * Below API 30, collects one uppercase, separator-free address per interface that has one, in
     * enumeration order and without duplicates; from API 30 the list comes from
     * readMacListFromProcNetDev. The list is never empty: when nothing is found or an exception is
     * thrown, it holds only the Android ID.
     */
    public static List<String> getMacList() {
        List<String> macs = new ArrayList<>();
        StringBuilder res1 = new StringBuilder();
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                macs = readMacListFromProcNetDev("/proc/net/dev");
            } else {
                Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
                while (all.hasMoreElements()) {
                    NetworkInterface nif = all.nextElement();
                    if (nif == null) continue;
                    final byte[] pNetworkInterface = nif.getHardwareAddress();
                    if (pNetworkInterface == null || pNetworkInterface.length <= 0)
                        continue;

                    //转换为字符串
                    for (byte b : pNetworkInterface) {
                        res1.append(String.format("%02x", b));
                    }

                    // The builder is shared across interfaces, so a new one replaces it after each
                    // address is taken.
                    if (res1.length() > 0) {
                        if (!macs.contains(res1.toString().toUpperCase())) {
                            macs.add(res1.toString().toUpperCase());
                            XLog.i("mac " + res1.toString().toUpperCase());
                        }
                        res1 = new StringBuilder();
                    }
                }
            }

            if (macs.size() == 0) { // fall back to the Android ID
                macs.add(getAndroidId());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Entries gathered before the failure are dropped, so the caller gets the Android ID
            // instead of a partial list.
            macs.clear();
            if (macs.size() == 0) { // fall back to the Android ID
                macs.add(getAndroidId());
            }

        }
        return macs;
    }

    /**
     * Hex-encodes the hardware address of the interface that owns the address from
     * getLocalInetAddress. When there is no such address or interface, no hardware address, or an
     * exception, it returns the colon form of the placeholder.
     */
    public static String getMacByInetAddress() {
        String macSerial = "02:00:00:00:00:00";
        try {
            InetAddress inetAddress = getLocalInetAddress();
            if (inetAddress != null) {
                NetworkInterface nif = NetworkInterface.getByInetAddress(inetAddress);
                if (nif != null) {

                    final byte[] pNetworkInterface = nif.getHardwareAddress();
                    if (pNetworkInterface == null || pNetworkInterface.length <= 0)
                        return macSerial;

                    StringBuilder res1 = new StringBuilder();
                    //转换为字符串
                    for (byte b : pNetworkInterface) {
                        res1.append(String.format("%02x", b));
                    }

                    if (res1.length() > 0) {
                        macSerial = res1.toString();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Walks the interfaces in enumeration order and skips any that are down. Returns the first
     * address that is not loopback and whose text has no colon, which excludes IPv6 text forms;
     * returns null when none exists or on SocketException.
     */
    public static InetAddress getLocalInetAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                if (!nif.isUp()) continue;
                Enumeration<InetAddress> inet2 = nif.getInetAddresses();
                while (inet2.hasMoreElements()) {
                    InetAddress inet = inet2.nextElement();
                    if (!inet.isLoopbackAddress() && inet.getHostAddress().indexOf(':') < 0) {
                        return inet;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                //获得网络接口
                NetworkInterface nif = en.nextElement();
                // Only display names exactly equal to wlan0 or eth0 are considered, whichever the
                // enumeration reaches first.
                if (nif.getDisplayName().equals("wlan0") || nif.getDisplayName().equals("eth0")) {
                    //获得与该网络接口绑定的 IP 地址，一般只有一个
                    for (Enumeration<InetAddress> inet2 = nif.getInetAddresses(); inet2.hasMoreElements(); ) {
                        InetAddress inet = inet2.nextElement();
                        if (inet instanceof Inet4Address && !inet.isLoopbackAddress()) {
                            return inet.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Collects adapter names from the given file and reads each adapter's address from
     * /sys/class/net/<name>/address. Names containing wlan are tried before those containing eth,
     * and the first non-empty address wins, returned as the file holds it, with colons. Returns ""
     * when nothing is found or reading fails.
     */
    public static String readMacFromProcNetDev(String fileName) {
        String mac = "";
        InputStreamReader io = null;
        BufferedReader reader = null;
        FileInputStream fis = null;

        List<String> data = new ArrayList<>();
        try {
            String line = "";
            String value = "";
            fis = new FileInputStream(fileName);
            io = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(io);

            while ((line = reader.readLine()) != null) {
                // A line such as "wlan0: 1234 ..." splits at the colon, so its first piece, once
                // trimmed, is the interface name.
                String[] stringArray = line.split(":");
                for (int i = 0; i < stringArray.length; i++) {
                    if (stringArray[i].contains("eth") || stringArray[i].contains("wlan")) {
                        data.add(stringArray[i].trim());
                    }
                }
            }

            // Sorting removes the dependence on file order, so wlan0 is tried before wlan1.
            Collections.sort(data);

            for (String adapterName : data) {
                if (adapterName.contains("wlan")) {
                    value = readLastLine("/sys/class/net/" + adapterName + "/address");
                    if (!TextUtils.isEmpty(value)) {
                        XLog.i("wlan0 " + value);
                        mac = value;
                        break;
                    }
                }
            }

            if (TextUtils.isEmpty(mac)) {
                for (String adapterName : data) {
                    if (adapterName.contains("eth")) {
                        value = readLastLine("/sys/class/net/" + adapterName + "/address");
                        if (!TextUtils.isEmpty(value)) {
                            XLog.i("eth0 " + value);
                            mac = value;
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
                if (reader != null) reader.close();
                if (io != null) io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Gives the uppercase, colon-free address of each adapter named in the file, in sorted name
     * order. An adapter whose address file is empty or unreadable is skipped. Any exception
     * empties the list, so callers get either what was found or nothing.
     */
    public static List<String> readMacListFromProcNetDev(String fileName) {
        InputStreamReader io = null;
        BufferedReader reader = null;
        FileInputStream fis = null;

        List<String> data = new ArrayList<>();
        List<String> macList = new ArrayList<>();
        try {
            String line = "";
            String value = "";
            fis = new FileInputStream(fileName);
            io = new InputStreamReader(fis, "UTF-8");
            reader = new BufferedReader(io);

            while ((line = reader.readLine()) != null) {
                String[] stringArray = line.split(":");
                for (int i = 0; i < stringArray.length; i++) {
                    if (stringArray[i].contains("eth") || stringArray[i].contains("wlan")) {
                        data.add(stringArray[i].trim());
                    }
                }
            }

            Collections.sort(data);

            for (String adapterName : data) {
                if (adapterName.contains("wlan")) {
                    value = readLastLine("/sys/class/net/" + adapterName + "/address");
                    if (!TextUtils.isEmpty(value)) {
                        macList.add(value.replaceAll(":", "").toUpperCase());
                        XLog.i("wlan " + value);
                    }
                }

                if (adapterName.contains("eth")) {
                    value = readLastLine("/sys/class/net/" + adapterName + "/address");
                    if (!TextUtils.isEmpty(value)) {
                        macList.add(value.replaceAll(":", "").toUpperCase());
                        XLog.i("eth " + value);
                    }
                }
            }

        } catch (Exception e) {
            XLog.e("获取MAC地址列表异常:" + e.toString());
            macList.clear();
        } finally {
            try {
                if (fis != null) fis.close();
                if (reader != null) reader.close();
                if (io != null) io.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return macList;
    }

    //读取文件最后一行
    public static String readLastLine(String fileName) {
        // Keeps overwriting line until EOF, so it returns the last line, or null when the file is
        // empty or cannot be read; exceptions are logged and swallowed. Callers check the result
        // with TextUtils.isEmpty, which treats null as empty.
        String line = null;
        try {
            FileInputStream fis = new FileInputStream(fileName);
            InputStreamReader io = new InputStreamReader(fis, "UTF-8");
            BufferedReader reader = new BufferedReader(io);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                line = tempString;
            }
            reader.close();
            io.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * The same placeholder the other getters return on failure.
     */
    public static String getDefaultMac() {
        return "020000000000";
    }
}
