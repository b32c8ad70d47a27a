/*
 * String helpers for building query URLs and deriving property names. urlFactory and
 * urlFactoryObject append appName, controllerName, actionName and paramsJson pairs straight after
 * the caller's base URL, so that base must already end in its own ? or &. The two name methods
 * convert separator-delimited text to capitalized joined form, and a dotted name to its last
 * segment with a lower-case first letter.
 */
package com.obberia.api;

import java.util.Locale;
import java.util.Map;

class NameUtils {
    public static String urlFactory(String url, Map<String, String> args) {
        String appName = args.get("appName");
        String controllerName = args.get("controllerName");
        String actionName = args.get("actionName");
        String paramsJson = args.get("paramsJson");
        String mediaType = args.get("mediaType");
        String token = args.get("access_token");

        StringBuilder sb = new StringBuilder();
        // access_token is added only when the token is non-empty, but mediaType below is added
        // whenever it is non-null, even if empty.
        if (token != null && token.length() > 0) {
            // Values are appended without URL encoding, and a missing map entry appears as the
            // text null.
            sb.append(url)
                    .append("appName=").append(appName).append("&")
                    .append("controllerName=").append(controllerName).append("&")
                    .append("actionName=").append(actionName).append("&")
                    .append("paramsJson=").append(paramsJson).append("&")
                    .append("access_token=").append(token);

        } else {
            sb.append(url)
                    .append("appName=").append(appName).append("&")
                    .append("controllerName=").append(controllerName).append("&")
                    .append("actionName=").append(actionName).append("&")
                    .append("paramsJson=").append(paramsJson);
        }

        if (mediaType != null) {
            sb.append("&").append("mediaType=").append(mediaType);
        }

        return sb.toString();
    }

    public static String urlFactoryObject(String url, Map<String, Object> map) {
        // Each cast throws ClassCastException if that entry is not a String; this variant never
        // adds access_token or mediaType.
        String appName = (String) map.get("appName");
        String controllerName = (String) map.get("controllerName");
        String actionName = (String) map.get("actionName");
        String paramsJson = (String) map.get("paramsJson");

        StringBuilder sb = new StringBuilder();
        sb.append(url)
                .append("appName=").append(appName).append("&")
                .append("controllerName=").append(controllerName).append("&")
                .append("actionName=").append(actionName).append("&")
                .append("paramsJson=").append(paramsJson);

        return sb.toString();
    }

    /**
     * For example "user-name" with separator "-" gives "UserName"; a blank separator falls back to
     * "-", and a blank value is returned unchanged.
     */
    public static String getPropertyNameForLowerCaseHyphenSeparatedName(String value, String separator) {
        if (isBlank(value)) {
            return value;
        }
        if (isBlank(separator)) {
            separator = "-";
        }

        // 不包含分隔符
        if (value.indexOf(separator) == -1) {
            return value.substring(0, 1).toUpperCase() + value.substring(1);
        }

        StringBuilder sb = new StringBuilder();

        // split reads the separator as a regular expression, while the indexOf check above reads
        // it literally.
        String[] parts = value.split(separator);
        for (String item : parts) {
            // Empty pieces, such as those between doubled separators or before a leading one, are
            // skipped.
            if (item != null && item.length() != 0) {
                // 获取分隔符后的首字母，进行大写
                sb.append(item.substring(0, 1).toUpperCase());
                // 获取首字母之后的字符串
                sb.append(item.substring(1));
            }
        }

        return sb.toString();
    }

    /**
     * For example "com.x.UserName" gives "userName", while "com.x.URL" keeps "URL" because its
     * first two letters are upper case. An empty last segment, as from a trailing dot, makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String getPropertyName(String fullname) {
        int dot = fullname.lastIndexOf('.');
        fullname = (dot == -1) ? fullname : fullname.substring(dot + 1);
        if (fullname.length() > 1 && Character.isUpperCase(fullname.charAt(0)) && Character.isUpperCase(fullname.charAt(1))) {
            return fullname;
        }
        String plainName = fullname.substring(0, 1).toLowerCase(Locale.ENGLISH) + fullname.substring(1);
        return plainName.indexOf(' ') > -1 ? plainName.replaceAll("", "") : plainName;
    }

    public static boolean isBlank(String str) {
        return null == str || str.trim().length() == 0;
    }
}
