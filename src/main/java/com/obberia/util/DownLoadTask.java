/*
 * Downloads the resource at a URL into a file named after the URL's last path segment, logging the
 * start time and the elapsed milliseconds. The one-argument overload writes under the external
 * storage root and passes exceptions to the caller. The two-argument overload writes into a
 * caller-given directory and logs exceptions itself. Both copy the connection stream in 1 KB
 * chunks.
 */
package com.obberia.util;

import android.os.Environment;

import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownLoadTask {

    public static void downFile(String path) throws Exception {
        // 1 获取SD卡目录
        String sdpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        long startTime = System.currentTimeMillis();//取得系统当前时间
        LogUtil.I("DOWNLOAD startTime=" + startTime);
        // 2 提取文件名
        String fileName = path.substring(path.lastIndexOf("/") + 1);
        URL url = new URL(path);
        URLConnection conn = url.openConnection();
        conn.connect();

        InputStream is = conn.getInputStream();

        File fpath = new File(sdpath);
        // Creates the target directory chain if absent; the result of mkdirs is not checked.
        if (!fpath.exists()) {
            fpath.mkdirs();
        }

        // An existing file with the same name is overwritten.
        FileOutputStream fos = new FileOutputStream(sdpath + "/" + fileName);

        int len = 0;
        byte[] buf = new byte[1024];
        // Only len bytes are written, because the last chunk is usually shorter than 1024; read
        // returns -1 at end of stream.
        while ((len = is.read(buf)) != -1) {
            fos.write(buf, 0, len);
        }
        LogUtil.I("DOWNLOAD download success");
        long endTime = System.currentTimeMillis();//取得系统当前时间
        LogUtil.I("DOWNLOAD totalTime=" + (endTime - startTime));
        is.close();
        fos.close();
    }

    /**
     * Same copy as above, but into sdpath.
     */
    public static void downFile(String sdpath, String path) {

        try {
            long startTime = System.currentTimeMillis();//取得系统当前时间
            LogUtil.I("DOWNLOAD startTime=" + startTime);
            // 2 提取文件名
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            URL url = new URL(path);
            URLConnection conn = url.openConnection();
            conn.connect();

            InputStream is = conn.getInputStream();

            File fpath = new File(sdpath);
            if (!fpath.exists()) {
                fpath.mkdirs();
            }

            FileOutputStream fos = new FileOutputStream(sdpath + "/" + fileName);

            int len = 0;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            LogUtil.I("DOWNLOAD download success");
            long endTime = System.currentTimeMillis();//取得系统当前时间
            LogUtil.I("DOWNLOAD totalTime=" + (endTime - startTime));
            is.close();
            fos.close();
        } catch (Exception e) {
            // The failure is logged with the URL and not rethrown, so the caller cannot tell
            // success from failure.
            LogUtil.I(path + "图片下载异常", e);
        }
    }
}
