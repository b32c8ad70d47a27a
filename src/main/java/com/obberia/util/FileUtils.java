/*
 * Static file helpers: strip a file extension, recursively empty a directory, write a bitmap as
 * PNG under the app's external files directory, and return the external storage root path.
 */
package com.obberia.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Cuts at the last dot, so "a.tar.gz" becomes "a.tar" and ".profile" becomes "". Null, empty
     * and dotless names are returned unchanged.
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    // 删除文件夹中的所有文件
    public static void deleteAllFiles(File root) {
        // listFiles returns null for a non-directory or on an I/O error, so nothing is done. The
        // root itself is never deleted.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    // Emptied first because File.delete returns false, without throwing, for a
                    // non-empty directory.
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.E("deleteAllFiles", e);
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // For a plain file, this recursive call finds listFiles null and returns
                        // at once.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.E("deleteAllFiles", e);
                        }
                    }
                }
            }
    }

    //保存位图到指定路径
    public static void seveBitmap2Png(Bitmap bitmap, String fileName, String folderName) {
        // The path is built as a string under getExternalFilesDir(null) + "/Pictures/".
        String filePath = ApplicationUtil.getApp().getExternalFilesDir(null) + "/Pictures/" + folderName;
        File f = new File(filePath);
        if (!f.exists()) {
            // mkdirs also creates "Pictures" itself when it is missing.
            f.mkdirs();
        }
        // fileName is used exactly as given, and no ".png" suffix is added.
        bitmap2Path(bitmap, filePath + "/" + fileName);
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. Failures are only printed, and the
     * path is returned whether or not the write succeeded.
     */
    public static String bitmap2Path(Bitmap bitmap, String path) {
        try {
            OutputStream fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the external storage root as a string only when its state is MEDIA_MOUNTED.
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        } else {
            LogUtil.E("ERROR没有内存卡");
        }
        // When storage isn't mounted sdDir stays null and null is returned.
        return sdDir != null ? sdDir.toString() : null;
    }


}
