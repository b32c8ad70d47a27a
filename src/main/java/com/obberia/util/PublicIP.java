/*
 * Looks up the device's public IPv4 address by asking a fixed list of plain-text echo services in
 * turn and returning the first reply that passes isValidIP. getPublicIP drives the loop,
 * fetchIPFromService makes one blocking HTTP GET, and isValidIP screens the reply. A service that
 * throws is logged and skipped, and null is returned when none succeeds. Android forbids this
 * network access on the main thread, so callers run it in the background.
 */
package com.obberia.util;

import com.obberia.library.helper.LogUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class PublicIP {

    /**
     * 获取当前公网 IP 地址（通过外部服务）
     *
     * @return 公网 IP 地址字符串，失败返回 null
     */
    public static String getPublicIP() {
        // 主接口 + 备用接口
        String[] urls = {"http://ip.42.pl/raw","http://checkip.amazonaws.com", "http://icanhazip.com/", "http://bot.whatismyipaddress.com", "http://ifconfig.me/ip"};

        for (String urlStr : urls) {
            try {
                String ip = fetchIPFromService(urlStr);
                // A reply that is not four dotted numbers, such as an IPv6 address or an HTML
                // page, moves on to the next service without being logged.
                if (isValidIP(ip)) {
                    return ip;
                }
            } catch (Exception e) {
                LogUtil.E(String.format("{%s} 失败: {%s}", urlStr, e.getMessage()));
                // 继续尝试下一个接口
            }
        }

        LogUtil.E("无法获取公网 IP: 所有服务都尝试失败");
        return null;
    }

    /**
     * 从指定服务获取 IP
     */
    private static String fetchIPFromService(String urlStr) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0");
        // Connecting and each read give up after 5 seconds; the timeout arrives as an exception
        // that getPublicIP logs before trying the next service.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);

        try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
            StringBuilder response = new StringBuilder();
            String inputLine;
            // Lines are joined with no separator and the whole reply is trimmed, so a one-line
            // answer ending in a newline comes back as the bare address.
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            String result = response.toString().trim();
            return result;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * 验证是否为合法 IPv4 地址
     */
    private static boolean isValidIP(String ip) {
        if (ip == null || ip.isEmpty()) return false;

        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) return false;

        for (String part : parts) {
            try {
                int num = Integer.parseInt(part);
                if (num < 0 || num > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }
}
