/*
 * Chooses the separator for appending a query parameter: empty if the URL already ends in ? or &,
 * otherwise & when it contains ?, else ?.
 */
package com.obberia.library.common.net;

public class UrlUtil {
    public static String getNextParamSymbol(String url) {
        String connector = "";
        char lastChar = url.charAt(url.length() - 1);
        if (lastChar == '?' || lastChar == '&') {
        } else {
            connector = "?";
            if (url.contains("?")) {
                connector = "&";
            }
        }
        return connector;
    }
}
