/*
 * Collects diagnostic files (app log, crash, database, shared preference, ANR/logcat and AI
 * directories), zips each directory and uploads it to the server through PosApi.consoleLog, tagged
 * with the tenant, branch and POS code from getLogPath. Each upload method shows a toast, picks an
 * archive name by MyResManager.isCpos() and calls send2Server, which checks the network and the
 * directory before uploadAsync does the zipping and upload on a CtrlTask. If the archive is
 * missing or larger than 100 MB, the directory's files are uploaded one by one instead. clearLog
 * and the copy helpers work on local files only.
 */
package com.obberia.util;

import android.os.Environment;

import com.obberia.api.PosApi;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Pos;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.util.ShellUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class LogUploadUtil {

    /**
     * Archive names come in pairs; each upload method picks the cpos name when
     * MyResManager.isCpos() is true, else the mpos one. The name becomes a file next to the zipped
     * directory, so each kind of upload reuses and overwrites its own archive.
     */
    private final static String ZIPAPPLOGNAME = "mpos_applog.zip";
    private final static String ZIPAPPLOGNAME_CPOS = "cpos_applog.zip";
    private final static String ZIPAI = "mpos_ai.zip";
    private final static String ZIPAI_CPOS = "cpos_ai.zip";
    private final static String ZIPAI5 = "mpos_ai5.zip";
    private final static String ZIPAI_CPOS5 = "cpos_ai5.zip";
    private final static String ZIPANR = "mpos_logcat.zip";
    private final static String ZIPANR2 = "mpos_anr.zip";
    private final static String ZIPANR_CPOS = "cpos_logcat.zip";
    private final static String ZIPANR2_CPOS = "cpos_anr.zip";
    private final static String ZIPCRASHNAME = "mpos_crash.zip";
    private final static String ZIPCRASHNAME_CPOS = "cpos_crash.zip";
    private final static String ZIPDBNAME = "mpos_db.zip";
    private final static String ZIPDBNAME_CPOS = "cpos_db.zip";
    private final static String ZIPSHARE = "mpos_share.zip";
    private final static String ZIPSHARE_CPOS = "cpos_share.zip";

    public static void uploadAppLog() {
        // LogUtil is flushed before send2Server reads the xlog directory, so the archive is built
        // after pending log output has been flushed.
        LogUtil.flush();
        String appDir = GlobalPathConfig.getxLogDir();
        AppHandler.showUIToast("运行日志开始上传");
        send2Server(appDir, MyResManager.getInstance().isCpos()
                ? ZIPAPPLOGNAME_CPOS : ZIPAPPLOGNAME);
    }

    public static void uploadCrashLog() {
        AppHandler.showUIToast("崩溃日志开始上传");
        String crashDir = GlobalPathConfig.getCrashDir();
        send2Server(crashDir, MyResManager.getInstance().isCpos()
                ? ZIPCRASHNAME_CPOS : ZIPCRASHNAME);
    }

    public static void uploadDB() {
        AppHandler.showUIToast("数据库文件开始上传");
        String dbDir = GlobalPathConfig.getDBDIR();
        LogUtil.D("db dir:" +dbDir);
        send2Server(dbDir, MyResManager.getInstance().isCpos()
                ? ZIPDBNAME_CPOS : ZIPDBNAME);

    }

    public static void uploadShare() {
        AppHandler.showUIToast("SharedPreferences文件开始上传");
        String shareDir = GlobalPathConfig.getShareDir();
        LogUtil.D("share dir:" +shareDir);
        send2Server(shareDir, MyResManager.getInstance().isCpos()
                ? ZIPSHARE_CPOS : ZIPSHARE);

    }

    /**
     * Works in three steps: write logcat and dmesg dumps into /sdcard/log and pack that folder
     * into /sdcard/log.tar.gz, upload the ANR directory, then copy /data/anr to /sdcard/Download
     * and upload getAnrDir2. The first batch's shell results are only logged, so the first upload
     * runs even if those commands fail.
     */
    public static void uploadAnr() {
        AppHandler.showUIToast("Anr文件开始上传");
        File files = new File(GlobalPathConfig.getAnrDir());
        if(!files.exists() && !files.mkdirs()&& files.isFile()){
            files.delete();
            files.mkdirs();
        }
        Date nowTime = new Date();
        // The fields are not zero padded, and both file names use one Date, so the logcat and
        // dmesg dumps from one call carry the same stamp.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-M-d-H-m-s");
        String[] commands = {"logcat -d > /sdcard/log/Logcat_"+time.format(nowTime)+".txt",
                "dmesg > /sdcard/log/Dmesg_"+time.format(nowTime)+".txt",
                "tar -zcf /sdcard/log.tar.gz /sdcard/log/"};
        ShellUtils.CommandResult result = ShellUtils.execCmd(commands, false);
        LogUtil.I( "result：" + result.result);
        LogUtil.I( "success：" + result.successMsg);
        LogUtil.I( "error：" + result.errorMsg);
        send2Server(GlobalPathConfig.getAnrDir(), MyResManager.getInstance().isCpos()
                ? ZIPANR_CPOS : ZIPANR);
        // Runs with true as the second argument, unlike the first batch. The trailing echo puts
        // "finished" in the success output, which is checked below.
        ShellUtils.CommandResult result1 = ShellUtils.execCmd(
                new String[]{"remount","cp -rf /data/anr/ /sdcard/Download/","echo finished"}, true);
        LogUtil.I( "TAG" + result1.successMsg);
        LogUtil.I( "TAG" + result1.errorMsg);
        // Without the marker the second upload is skipped and only an error is logged. The first
        // archive may already be uploading, because send2Server hands the work to a background
        // task.
        if (!result1.successMsg.contains("finished")) {
            LogUtil.E("anr copy not finished");
            return;
        }
        send2Server(GlobalPathConfig.getAnrDir2(), MyResManager.getInstance().isCpos()
                ? ZIPANR2_CPOS : ZIPANR2);
    }

    public static void uploadAi() {
        AppHandler.showUIToast("Ai文件开始上传");
        String aiDir = GlobalPathConfig.getAiDir();
        LogUtil.D("share dir:" +aiDir);
        send2Server(aiDir, MyResManager.getInstance().isCpos()
                ? ZIPAI_CPOS : ZIPAI);
    }

    public static void uploadAi5() {
        AppHandler.showUIToast("Ai5文件开始上传");
        String ai5Dir = GlobalPathConfig.getAiDir5();
        LogUtil.D("share dir:" +ai5Dir);
        send2Server(ai5Dir, MyResManager.getInstance().isCpos()
                ? ZIPAI_CPOS5 : ZIPAI5);
    }

    /**
     * Removes only the direct children of the xlog and crash directories; File.delete returns
     * false for a nonempty subdirectory, so such folders stay. Missing directories are skipped,
     * and the toast is shown in every case.
     */
    public static void clearLog() {
        String appDir = GlobalPathConfig.getxLogDir();
        File appFile = new File(appDir);
        if(appFile.exists() && appFile.isDirectory()) {
            File[] appFiles = appFile.listFiles();
            if(appFiles != null) {
                for(File appChild : appFiles) {
                    appChild.delete();
                }
            }
        }

        String crashDir = GlobalPathConfig.getCrashDir();
        File crashFile = new File(crashDir);
        if(crashFile.exists() && crashFile.isDirectory()) {
            File[] crashFiles = crashFile.listFiles();
            if(crashFiles != null) {
                for(File crashChild : crashFiles) {
                    crashChild.delete();
                }
            }
        }

        AppHandler.showUIToast("日志清理完毕");
    }
    /**
     * Runs on the caller's thread and only validates. No network, a missing path or a directory
     * with no entries each end with a toast and no upload. A plain file passes the check; zipping
     * and network work happen later in uploadAsync.
     */
    private static void send2Server(String logPath, String zipPathName) {
        if (!NetworkUtils.isConnected()) {
            AppHandler.showUIToast("当前网络断开");
            return;
        }
        File path = new File(logPath);
        if (!path.exists()) {
            AppHandler.showUIToast("当前目录是空");
            return;
        } else if (path.isDirectory() && path.listFiles().length == 0) {
            AppHandler.showUIToast("当前目录是空文件夹");
            return;
        }
        uploadAsync(logPath, zipPathName);
    }

    /**
     * Used when no archive is sent. Each direct child is uploaded as its own file with
     * isDeleteSuccess false, so the originals are kept even after a successful upload.
     */
    private static void listLogFile(String logPath) {
        File dir = new File(logPath);
        if (!dir.exists()) {
            LogUtil.D("文件目录不存在");
            return;
        }
        File[] files = dir.listFiles();
        for (File f : files) {
            upload(f, false);
        }

    }


    private static void uploadAsync(String logPath, String zipPathName) {
        // CtrlTask runs the work, so send2Server returns before zipping starts.
        new CtrlTask<>(() -> {
            File zip = zipDirectory(logPath, zipPathName);
            if (zip.exists()) {
                // Integer division by 1024 first truncates to whole kilobytes, then dividing by
                // 1024.0 gives megabytes with a fraction. For example, 157286400 bytes gives
                // 153600, then 150.0, which is above the limit. When per-file upload is chosen,
                // the archive itself is left on disk.
                double length = zip.length() / 1024L / 1024.0;
                LogUtil.D("压缩文件大小：" + length + "M");
                // archives over 100M are uploaded file by file
                if (length > 100) {
                    listLogFile(logPath);
                } else {
                    upload(zip, true);
                }
            } else {
                listLogFile(logPath);
            }
            return null;
        }).exec();
    }

    /**
     * Returns the tenant id, branch id and POS code in that order, preferring the AppBaseData
     * values. The Pos row from CashierFunc is loaded at most once, and only when BaseUtil.isNull
     * reports a value missing. A tenant id of 0 or a null branch or POS code becomes the string
     * 99999999.
     */
    public static String[] getLogPath() {
        String tenantId = AppBaseData.getInstance().getTenantId();
        Pos pos = null;
        if (BaseUtil.isNull(tenantId)) {
            pos = CashierFunc.newInstance().getPos();
            int id = pos.getTenant_id();
            if (id == 0) {
                tenantId = "99999999";
            }else{
                tenantId = String.valueOf(pos.getTenant_id());
            }
        }
        String branchId = AppBaseData.getInstance().getBranchId();
        if (BaseUtil.isNull(branchId)) {
            if (pos == null) {
                pos = CashierFunc.newInstance().getPos();
            }
            if (pos.getBranch_id() == null) {
                branchId = "99999999";
            }else{
                branchId = pos.getBranch_id();
            }
        }

        String posNum = AppBaseData.getInstance().getPosCode();
        if (BaseUtil.isNull(posNum)) {
            if (pos == null) {
                pos = CashierFunc.newInstance().getPos();
            }
            if (pos.getPos_code() == null) {
                posNum = "99999999";
            }else{
                posNum = pos.getPos_code();
            }
        }
        String[] logPath  = new String[]{tenantId,branchId,posNum};
        return logPath;
    }
    /**
     * Sends one file with the three getLogPath values and counts the call as successful only if
     * the reply is JSON whose Result is SUCCESS. The file is deleted only on success with
     * isDeleteSuccess set, which uploadAsync uses for the archive. Any exception, including a
     * reply that is not JSON, is logged, shown as a failure and returns false.
     */
    private static boolean upload(File f, boolean isDeleteSuccess) {

        try {
            String[] logPath = getLogPath();
            String result = PosApi.consoleLog(f, logPath[0], logPath[1], logPath[2]);
            LogUtil.D(f.getName() + "上传结果：" + result);
            boolean success = "SUCCESS".equals(new JSONObject(result).getString("Result"));
            if (success && isDeleteSuccess) {
                f.delete();
            }
            AppHandler.showUIToast(f.getName() + "上传" + (success ? "成功" : "失败"));
            return success;
        } catch (Exception e) {
            LogUtil.w("upload exception", e);
            AppHandler.showUIToast(f.getName() + "上传失败");
            return false;
        }
    }

    /**
     * Writes the archive into the parent of logPath, so it is not inside the directory being read.
     * On an IOException the partly written file is still returned, and uploadAsync checks only
     * that it exists.
     */
    private static File zipDirectory(String logPath, String zipPathName) {
        File sourceFile = new File(logPath);
        File parentFile = sourceFile.getParentFile();
        File targetFile = new File(parentFile, zipPathName);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(targetFile));
            zos.setLevel(Deflater.BEST_COMPRESSION);
            zip(zos, sourceFile, sourceFile.getName());
            zos.flush();
        } catch (IOException e) {
            LogUtil.w("io exception", e);
        } finally {
            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }
    /**
     * Recurses depth first. Entry names start with the top directory's name: zipping .../xlog that
     * holds a.txt yields xlog/a.txt, joined with File.separator. Directories get no entries of
     * their own, so an empty subfolder is absent from the archive, and a null listing is skipped.
     */
    private static void zip(ZipOutputStream zos, File sourceFile, String path) throws IOException {
        if (!sourceFile.isDirectory()) {
            FileInputStream fis = new FileInputStream(sourceFile);
            zos.putNextEntry(new ZipEntry(path));
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1) {
                zos.write(buf, 0, len);
            }
            zos.flush();

            fis.close();
            zos.closeEntry();
            return;
        }

        File[] files = sourceFile.listFiles();
        if (files == null) return;
        for (File file : files) {
            zip(zos, file, path + File.separator + file.getName());
        }
    }

    /**
     * Copies the named database into the obberia folder of the app's external files directory. If
     * external storage is not mounted, nothing is copied and no error is raised. mkdir creates
     * only the last path level.
     */
    public static void copyData(String dbName) throws Exception {
        File dbFile = ApplicationUtil.getApp().getDatabasePath(dbName);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream input = new FileInputStream(dbFile);
            OutputStream output;
            File sDire = new File(ApplicationUtil.getApp().getExternalFilesDir(null) + "/obberia");
            if (!sDire.exists()) {
                sDire.mkdir();
            }
            output = new FileOutputStream(new File(sDire, dbName));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
        }
    }
    /**
     * The source is always SmartPos.xml in the share directory; shareName only names the copy in
     * the obberia folder of the external files directory. A missing source is logged and the
     * method returns. Unmounted storage copies nothing, as in copyData.
     */
    public static void copyShare(String shareName) throws Exception {
        File dbFile = new File(GlobalPathConfig.getShareDir()+"/SmartPos.xml");
        if (!dbFile.exists()) {
            LogUtil.E( "websocket 拉取share文件失败：文件不存在");
            return;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileInputStream input = new FileInputStream(dbFile);
            OutputStream output;
            File sDire = new File(ApplicationUtil.getApp().getExternalFilesDir(null) + "/obberia");
            if (!sDire.exists()) {
                sDire.mkdir();
            }
            output = new FileOutputStream(new File(sDire, shareName));
            byte[] buffer = new byte[4096];
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            input.close();
        }
    }
}
