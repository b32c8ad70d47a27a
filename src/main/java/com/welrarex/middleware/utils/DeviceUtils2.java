/*
 * Keeps a flag for each app in an Osai folder under the external storage directory, recording
 * whether the app's first device serial parsed as a positive number. The first call decides and
 * writes the flag, later calls read it back, and resetUseOldSerial can force it to false. The
 * class also looks up the Bluetooth and wlan0 MAC addresses, falling back to shell commands when
 * the platform APIs give nothing usable.
 */
package com.welrarex.middleware.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public  class DeviceUtils2 {

    /**
     * 是否使用旧版本序列号
     */
    public static boolean resolveUseOldSerial(Context context, String deviceSerial) {
        // With no storage directory, the method ends at the final false.
        File dir = DeviceUtils3.getExternalStorageDir();
        if (dir != null) {
            File osai = new File(dir,"Osai");
            if (!osai.exists()) {
                osai.mkdir();
            }

            // The file is named by the MD5 hex of the package name, so each app gets its own flag
            // file in the shared folder.
            File file = new File(osai, DeviceUtils3.md5Hex(context.getPackageName()));
            if (!file.exists()) {
                // 初始化Osai目录下按包名生成的文件，记录deviceSerial是否为旧序列号
                long l = 0;
                try {
                    // A non-numeric serial throws and leaves l at 0. So "12345" gives true, while
                    // "A1B2", "0" or "-7" give false.
                    l = Long.parseLong(deviceSerial);
                } catch (Exception e) {

                }
                // Writes {"useOldSerial":true} or {"useOldSerial":false}. Once the file exists,
                // later calls ignore deviceSerial and return the stored value.
                FileUtils2.writeText(file, String.format("{\"useOldSerial\":%s}", (l > 0)));
                return l > 0;
            } else {
                // 读取Osai目录下按包名生成的文件，获取deviceSerial是否为旧序列号
                List<String> strings = FileUtils2.readLines(file);
                if (strings != null && strings.size() > 0) {
                    try {
                        // Only the first line is parsed. A missing key or malformed JSON falls
                        // through to false, and so does an empty file.
                        return new JSONObject(strings.get(0)).getBoolean("useOldSerial");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return false;
    }


    /**
     * 重置Osai目录下按包名生成的文件
     */
    public static void resetUseOldSerial(String packageName) {
        // Only an existing flag file is overwritten. Without one, nothing is created, and the next
        // resolveUseOldSerial call derives the flag again.
        File dir = DeviceUtils3.getExternalStorageDir();
        if (dir != null) {
            File osai = new File(dir,"Osai");
            if (osai.exists()) {
                File file = new File(osai, DeviceUtils3.md5Hex(packageName));
                if (file.exists()) {
                    FileUtils2.writeText(file, String.format("{\"useOldSerial\":%s}", false));
                }
            }
        }
    }

    /**
     * 蓝牙MAC地址
     */
    public static String getBluetoothMac(Context context) {
        String bluetoothMac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        // The fixed placeholder address is treated the same as a missing value.
        if (bluetoothMac == null || bluetoothMac.equals("02:00:00:00:00:00")) {
            // The shell output is returned as it stands, with no format check.
            String output = ShellExecutor.exec("settings get secure bluetooth_address", true).output;
            if (output != null) {
                return output;
            }
            return null;
        }
        return bluetoothMac;
    }

    public static String getWlanMac() {
        try {
            List<NetworkInterface> networkInterfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaceList) {
                // The interface name is matched without regard to case. If no interface is named
                // wlan0, the method returns null.
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macArray = networkInterface.getHardwareAddress();
                    if (macArray != null) {
                        StringBuilder buf = new StringBuilder();
                        // Each byte becomes two uppercase hex digits followed by a colon; negative
                        // bytes print unsigned, so {0x1A, 0xAB} gives "1A:AB:" before the last
                        // colon is removed.
                        for (byte mac : macArray)
                            buf.append(String.format("%02X:", mac));
                        if (buf.length() > 0)
                            buf.deleteCharAt(buf.length() - 1);
                        return buf.toString();
                    } else {
                        // When the interface reports no hardware address, the address is read from
                        // sysfs through the shell.
                        String output = ShellExecutor.exec("cat /sys/class/net/wlan0/address", true).output;
                        if (output != null) {
                            return output;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from enumerating the interfaces, ends in null.
            e.printStackTrace();
        }
        return null;
    }
}
