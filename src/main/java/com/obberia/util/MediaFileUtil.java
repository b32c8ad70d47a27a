/*
 * Classifies a path as image or video by the lowercased text after its last dot, matched against
 * fixed extension lists.
 */
package com.obberia.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按扩展名判断媒体文件类型
 */
public class MediaFileUtil {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "ts", "m4v", "mpg", "mpeg");

    public static boolean isImageFileType(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isVideoFileType(String path) {
        return VIDEO.contains(extension(path));
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        // A null path or one without a dot yields "", which neither list holds. "a.JPG" gives
        // "jpg", and "x.tar.gz" gives only "gz".
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
