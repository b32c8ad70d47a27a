/*
 * Answers network questions for the app. isConnected asks the ConnectivityManager for the active
 * network, while hasInternet and isHostReachable only check that a host name resolves. pingHost
 * and isReachable run a one-packet ping through execShell, which feeds a command to a sh or su
 * process and returns its exit code. isOnline is true if either the default name resolves or the
 * default address answers a ping.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.minevo.wmpos.WmAceKG;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 网络工具类
 *
 */
public class NetUtils {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 网络是否可用
     *
     * @return true：可用；false：不可用
     */
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 获取活动的网络信息
     *
     * @return NetworkInfo
     */
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) WmAceKG.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which isConnected reports as false.
        if (cm == null) return null;
        return cm.getActiveNetworkInfo();
    }

    public static boolean isOnline() {
        return hasInternet() || pingHost(null);
    }

    public static boolean hasInternet() {
        return isHostReachable("");
    }

    /**
     * 判断域名是否能够解析
     *
     * @param domain 域名
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isHostReachable(final String domain) {
        boolean isReachable = false;
        String testDomain = domain;
        // A null or empty domain falls back to a fixed default host name.
        if (TextUtils.isEmpty(testDomain)) {
            testDomain = "www.baidu.com";
        }
        try {
            // getByName throws instead of returning null, so true means the name resolved. A
            // failed lookup is printed and gives false.
            isReachable = InetAddress.getByName(testDomain) != null;
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return isReachable;
    }

    public static boolean isReachable() {
        return pingHost("");
    }

    /**
     * ping域名
     *
     * @param domain 域名
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean pingHost(final String domain) {
        String testDomain = domain;
        if (TextUtils.isEmpty(testDomain)) {
            testDomain = "223.5.5.5";
        }
        // 参数用单引号包裹，防止命令注入
        String quotedDomain = "'" + testDomain.replace("'", "'\\''") + "'";
        // "-c 1" sends one echo request, and the exit status is 0 only when a reply comes back.
        return execShell(String.format("ping -c 1 %s", quotedDomain), false) == 0;
    }

    public static int execShell(final String command, final boolean isRooted) {
        Process process = null;
        DataOutputStream os = null;
        // Stays -1 when the process cannot start or the wait throws.
        int result = -1;
        try {
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            os.write(command.getBytes());
            os.writeBytes(LINE_SEPARATOR);
            os.flush();
            // Without "exit" the shell would keep reading its open input, and waitFor would block.
            os.writeBytes("exit" + LINE_SEPARATOR);
            os.flush();
            // This is the shell's exit status, which after a bare exit is that of the last command
            // run.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }
}
