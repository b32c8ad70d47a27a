// Stand-in for a missing part of the com.dorvilin scale SDK: hex text to ASCII text and back.
package com.dorvilin.common.utils;

public class ASCIIUtils {

    /**
     * "414243" gives "ABC"; a trailing odd digit is ignored.
     */
    public static String convertHexToString(String hex) {
        if (hex == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }

    /**
     * "ABC" gives "414243", two uppercase digits per character.
     */
    public static String convertStringToHex(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            sb.append(String.format("%02X", (int) c & 0xFF));
        }
        return sb.toString();
    }
}
