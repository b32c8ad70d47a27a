/*
 * Builds paths under a "Log" or pictures directory of the app, choosing the external app-specific
 * files directory when external storage is mounted and the internal files directory otherwise.
 * findLogFile looks for an existing file named fileName plus suffix in the log directory.
 * getOrCreateLogFile makes sure the directory exists and returns the path without creating the
 * file, with buildFilePath joining the pieces. Every call recomputes the directory, so the
 * location it picks can change if storage is mounted or removed between calls.
 */
package app.util;

import android.os.Environment;
import android.text.TextUtils;

import com.minevo.wmpos.WmAceKG;

import java.io.File;

public class LogStorage {

    public static String getLogDir() {
        File fileDir;
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // File drops the trailing "/", so the returned path has no final separator. The
            // directory is not created here.
            fileDir = new File(WmAceKG.getApp().getExternalFilesDir("Log").getPath() + "/");
        } else {
            fileDir = new File(WmAceKG.getApp().getFilesDir().getPath() + "/" + "Log" + "/");
        }
        return fileDir.getAbsolutePath();
    }

    public static String getPictureDir() {
        File fileDir;
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileDir = new File(WmAceKG.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/");
        } else {
            fileDir = new File(WmAceKG.getApp().getFilesDir().getPath() + "/" + Environment.DIRECTORY_PICTURES + "/");
        }
        return fileDir.getAbsolutePath();
    }

    /**
     * 查找log日志文件
     * @return 文件则返回完整路径，不存在返回null
     */
    public static String findLogFile(String fileName, String suffix) {
        File fileDir;
        // A null or empty name returns null before any storage is touched.
        if (TextUtils.isEmpty(fileName)){
            return null;
        }
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取私有返回。app卸载后data/data同时删除
            fileDir = new File(WmAceKG.getApp().getExternalFilesDir("Log").getPath() + "/");
        } else {
            fileDir = new File(WmAceKG.getApp().getFilesDir().getPath() + "/" + "Log" + "/");
        }
        //判断目录是否存在
        if (fileDir.exists()) {
            File[] files = fileDir.listFiles();
            // listFiles gives null when the directory cannot be listed, and that case is reported
            // as not found.
            if (files == null){
                return null;
            }
            return findFileByName(files, fileName, suffix);
        } else {
            return null;
        }
    }

    /**
     * 查找file文件，如果文件夹不存在就创建
     * @param fileName 文件名
     * @param suffix 文件拓展名
     * @return 返回文件路径
     */
    public static String getOrCreateLogFile(String fileName, String suffix) {
        File fileDir;
        if (TextUtils.isEmpty(fileName)){
            return null;
        }
        //判断sd卡是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //获取私有返回。app卸载后data/data同时删除
            fileDir = new File(WmAceKG.getApp().getExternalFilesDir("Log").getPath() + "/");
        } else {
            fileDir = new File(WmAceKG.getApp().getFilesDir().getPath() + "/" + "Log" + "/");
        }
        //判断目录是否存在
        if (!fileDir.exists()){
            // Only the directories are created; the log file itself is left for the caller to
            // create.
            fileDir.mkdirs();
        }
        return buildFilePath(fileDir.getAbsolutePath(), fileName, suffix);
    }

    /**
     * 查找文件，返回路径
     */
    public static String findFileByName(File[] files, String filePath, String suffix) {
        // The suffix is appended directly, so it must carry its own dot: "app" plus ".log" matches
        // app.log. The match is exact and case-sensitive, and the first matching file wins.
        String fileName = filePath + suffix;
        for (File f : files) {
            if (!TextUtils.isEmpty(f.getName())) {
                if(f.getName().equals(fileName)){
                    return f.getAbsolutePath();
                }
            }

        }
        return null;
    }

    /**
     * 拼接完整文件路径
     */
    public static String buildFilePath(String dire, String filePath, String suffix){
        String fileName = filePath + suffix;

        // ("/x/Log", "app", ".log") gives "/x/Log/app.log".
        return dire + "/" + fileName;
    }
}
