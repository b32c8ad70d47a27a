/*
 * Downloads an APK over HTTP into the download directory, checks it against an expected MD5 and
 * hands it to the system package installer. The installer path depends on the SDK level. On
 * Android O and later, when install permission is missing, it opens the unknown-sources settings
 * page. Each download runs on a CtrlTask held in the shared task field, and cancel(), isRun() and
 * isFinished() act on that field. Progress and outcome reach the caller through
 * OnFileDownloadCallback. A version check and helpers for querying DownloadManager rows sit
 * alongside the download and install flow.
 */
package com.obberia.datasync;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.obberia.api.PosApi;
import com.obberia.bean.VersionUpdateBean;
import com.obberia.handler.AppHandler;
import com.obberia.library.common.net.CommonHttpUtil;
import com.obberia.library.helper.GlobalPathConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ActivityUtils;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.ShellUtils;
import com.obberia.security.MD5Utils;
import com.obberia.util.ContextUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class ApkDownload {

    /**
     * Passed to startActivityForResult when opening the unknown-sources settings, so the hosting
     * activity's onActivityResult can tell that this screen has returned.
     */
    public static final int INSTALL_REQUESTCODE = 0xa;

    private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
    /**
     * Both APK paths are the download directory plus a file name with no separators, so they
     * always sit at the same directory depth.
     */
    private static final String APK_FILE_PATH = GlobalPathConfig.getDownloadDir() + File.separator + "pos.apk";
    private static final String TTS_FILE_PATH = GlobalPathConfig.getDownloadDir() + File.separator + "tts.apk";

    /**
     * Must be an Activity for applyInstallPermission to do anything, since that method returns
     * early for any other Context.
     */
    private Context appContext;
    /**
     * Shared by httpDownload and httpDownloadTTS. Starting a second download replaces the
     * reference, so cancel(), isRun() and isFinished() only ever see the latest task.
     */
    private CtrlTask task;

    private OnFileDownloadCallback onFileDownloadCallback;

    /**
     * When true, the O+ install branches skip the canRequestPackageInstalls result and go straight
     * to the installer.
     */
    private boolean isZBC = false;

    public ApkDownload(Context appContext, OnFileDownloadCallback onFileDownloadCallback) {
        this.appContext = appContext;
        this.onFileDownloadCallback = onFileDownloadCallback;
    }

    /**
     * The callback runs before installApk because the install branches end by killing this
     * process, after which no callback could run.
     */
    private void callbackAndInstallApk(){

        if(onFileDownloadCallback != null) {
            onFileDownloadCallback.onFinish();
        }

        installApk();
    }

    public void downloadApkFile(String apkUrl, String md5){
    }

    /**
     * Counts path separators to decide how many levels the chmod loop walks up. For example,
     * "/sdcard/Download/pos.apk" splits into four parts, so the count is 3.
     */
    private int getLoopCount(){
        String[] temp = APK_FILE_PATH.split("/");
        if(temp.length > 1){
            return temp.length - 1;
        }else{
            return 0;
        }
    }

    /*安装新的APK*/
    public void  installApk() {

        // Builds an install intent for the downloaded APK and starts it. In the two direct-install
        // branches, this process is then killed so the installer can replace the running app.
        Intent intent = new Intent();
        File apkFile = new File(APK_FILE_PATH);

        // If any permission bit is missing, chmod is run on the file and then on each parent
        // directory in turn, so the installer can reach the file. With a count of 3, the walk
        // covers pos.apk, Download and sdcard.
        if(!apkFile.canRead() || !apkFile.canWrite() || !apkFile.canExecute()){

            int count = getLoopCount();
            LogUtil.I("chmod rwx loop count : "+count);
            for(int i=0; i<count; i++){
                // getParentFile returns null once the walk passes the root, so the null check
                // stops further chmod calls.
                if(apkFile != null){
                    LogUtil.I("cr result :"+ ShellUtils.execChmod(apkFile, false).result);
                    apkFile = apkFile.getParentFile();
                }
            }
            // The loop moved apkFile up to a parent directory, so it is rebuilt to point at the
            // APK again.
            apkFile = new File(APK_FILE_PATH);
        }





        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            appContext.startActivity(intent);
            ActivityUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            // The authority must match the FileProvider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            final String packageName = ApplicationUtil.getApp().getPackageName();
            final String authority = packageName + ".fileProvider";
            final Uri contentUri = FileProvider.getUriForFile(appContext, authority, apkFile);
            intent.setData(contentUri);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            // setFlags replaces any earlier flags, so this intent carries only the read grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            appContext.startActivity(intent);
            ActivityUtils.finishAllActivities();
            Process.killProcess(Process.myPid());
        }else {
            // From O onward, installing from this app needs the unknown-sources permission for it.
            boolean hasIntallPermission = appContext.getPackageManager().canRequestPackageInstalls();
            if(isZBC){
                hasIntallPermission = true;
            }
            if (hasIntallPermission) {
                LogUtil.I("已有未知来源安装权限");
                String packageName = ApplicationUtil.getApp().getPackageName();
                String authority = packageName + ".fileProvider";

                Uri apkUri = FileProvider.getUriForFile(appContext, authority, apkFile);

                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read permission on the content URI is granted to every activity that can
                // handle the install intent, so whichever installer the system picks can open the
                // file.
                List<ResolveInfo> resInfoList =
                        appContext.getPackageManager().queryIntentActivities(install, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName2 = resolveInfo.activityInfo.packageName;
                    appContext.grantUriPermission(
                            packageName2, apkUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
                }
                appContext.startActivity(install);
                Process.killProcess(Process.myPid());
            } else {
                LogUtil.I("申请未知来源安装权限");
                // Without permission, nothing is installed here. The user is sent to settings, and
                // the install must be retried after the result comes back.
                applyInstallPermission();
            }
        }
    }

    public static String getTtsFilePath(){
        return TTS_FILE_PATH;
    }
    /**
     * Reports only whether the TTS APK file exists. Its size and MD5 are not checked.
     */
    public static boolean isExitTTS(){
        File file = new File(TTS_FILE_PATH);
        if (file.exists()){
            return true;
        }
        return false;
    }
    /**
     * Mirrors installApk for the TTS package. On O and later it uses ACTION_INSTALL_PACKAGE rather
     * than ACTION_VIEW, and it grants the read permission through the intent flag only.
     */
    public void installApkTTS() {

        Intent intent = new Intent();
        File apkFile = new File(TTS_FILE_PATH);

        if(!apkFile.canRead() || !apkFile.canWrite() || !apkFile.canExecute()){

            // The count comes from the main APK path. Both files share a directory, so the depth
            // is the same.
            int count = getLoopCount();
            LogUtil.I("chmod rwx loop count : "+count);
            for(int i=0; i<count; i++){
                if(apkFile != null){
                    LogUtil.I("cr result :"+ ShellUtils.execChmod(apkFile, false).result);
                    apkFile = apkFile.getParentFile();
                }
            }
            apkFile = new File(TTS_FILE_PATH);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            appContext.startActivity(intent);
            Process.killProcess(Process.myPid());
        }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            final String packageName = ApplicationUtil.getApp().getPackageName();
            final String authority = packageName + ".fileProvider";
            final Uri contentUri = FileProvider.getUriForFile(appContext, authority, apkFile);
            intent.setData(contentUri);
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            appContext.startActivity(intent);
            Process.killProcess(Process.myPid());
        }else {
            boolean hasIntallPermission = appContext.getPackageManager().canRequestPackageInstalls();
            if(isZBC){
                hasIntallPermission = true;
            }
            if (hasIntallPermission) {
                LogUtil.I("已有未知来源安装权限");
                String packageName = ApplicationUtil.getApp().getPackageName();
                String authority = packageName + ".fileProvider";

                Uri apkUri = FileProvider.getUriForFile(appContext, authority, apkFile);
                intent.setData(apkUri);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
                ActivityUtils.finishAllActivities();
                Process.killProcess(Process.myPid());
            } else {
                LogUtil.I("申请未知来源安装权限");
                applyInstallPermission();
            }
        }
    }
    /**
     * Returns the STATUS_* value of the download row, or 0 when the cursor is null or has no row.
     * 0 matches none of the DownloadManager status constants.
     */
    private int checkStatus(DownloadManager dm, long id) {
        int result = 0;

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);

        Cursor cursor = dm.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
            }
        }
        return result;
    }

    /**
     * remove() returns how many downloads were removed, so the log shows 0 when the id was
     * unknown.
     */
    public void cancel(DownloadManager dm, long id){
        int result = dm.remove(id);
        LogUtil.I("取消下载"+id+",返回："+result);
    }

    /**
     * The switch only logs the state. The result is true solely for STATUS_RUNNING, so paused,
     * pending, finished, failed and unknown ids all give false.
     */
    public boolean isRunning(DownloadManager dm, long id){

        int status = checkStatus(dm, id);
        boolean runFlag = true;
        switch (status){
            case DownloadManager.STATUS_PAUSED:{
                LogUtil.I("下载暂停");break;
            }
            case DownloadManager.STATUS_PENDING:{
                LogUtil.I("下载延迟");break;
            }
            case DownloadManager.STATUS_RUNNING:{
                runFlag = true;
                LogUtil.I("正在下载");break;
            }
            case DownloadManager.STATUS_SUCCESSFUL:{
                LogUtil.I("下载完成");break;
            }
            case DownloadManager.STATUS_FAILED:{
                LogUtil.I("下载失败");
                break;
            }
        }
        if(status == DownloadManager.STATUS_RUNNING){
            runFlag = true;
        }else{
            runFlag = false;
        }
        return runFlag;
    }

    /**
     * Reads COLUMN_REASON as a string and shows it in a toast as well as in the log.
     */
    private void queryReason(DownloadManager downMan, long id) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downMan.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnReason = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                String reason = cursor.getString(columnReason);
                LogUtil.I("reason:"+reason);
                AppHandler.showUIToast("reson:"+reason);
                cursor.close();
            }
        }
    }

    /**
     * Any state other than the three disabled ones, including the default state, counts as
     * enabled.
     */
    private boolean isDownloadServiceEnable() {
        PackageManager pm = appContext.getPackageManager();
        int state = pm.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
    }

    /**
     * Opens the details page of the downloads provider. If no activity handles that intent, it
     * falls back to the general application list.
     */
    private void enableDownloadManager(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }
    /**
     * 申请安装未知来源应用权限
     */
    private void applyInstallPermission() {
        // For any non-Activity context this returns without a prompt, so the install never starts.
        if(!(appContext instanceof Activity)){
            return;
        }

        Activity activity = (Activity)appContext;
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                packageURI);
        activity.startActivityForResult(intent, INSTALL_REQUESTCODE);
    }

    /**
     * Runs on a CtrlTask and asks the server about the given title. resp receives a success
     * carrying the bean only when a newer version exists.
     */
    public void checkAppVersion(final String appVersion, final String title, CtrlTask.ICtrlResp<VersionUpdateBean> resp) {
        new CtrlTask<VersionUpdateBean>(new CtrlTask.ICtrlWork<VersionUpdateBean>() {

            @Override
            public CtrlResult<VersionUpdateBean> doWork() {
                try {
                    //检查是否需要更新APP
                    String resultJson = PosApi.checkVersion(title);
                    Gson gson = new Gson();
                    VersionUpdateBean updateBean = gson.fromJson(resultJson,
                            VersionUpdateBean.class);
                    // A newer version requires both a "SUCCESS" result and a local version that
                    // compares lower than the server's. An equal or newer local version ends in
                    // the "no new version" error.
                    if ("SUCCESS".equals(updateBean.getResult())
                            && ContextUtil.compareVersion(appVersion, updateBean
                            .getVersion()) < 0) {// 如果有新版本
                        LogUtil.D("----检查到有新版本");
                        return CtrlResult.createSuccessResult(updateBean);
                    }
                } catch (Exception e) {
                    LogUtil.w("", e);
                    // Any failure, including a network error or JSON that cannot be parsed, is
                    // reported as error code -3.
                    return CtrlResult.createErrorResult(-3, "异常");
                }
                return CtrlResult.createErrorResult("没有新版本");
            }
        }, resp).exec();
    }
    /**
     *
     * @param urlStr http下载
     * @param md5 MD5校验码
     */
    public void httpDownload(final String urlStr, final String md5){
        // Downloads the main APK, unless a local copy already matches md5. On a match or a
        // verified download, it calls onFinish and then installs.
        final String path = APK_FILE_PATH;
        LogUtil.I("apkfile path:"+path);
        final File file = new File(path);
        // mkdirs returns false when the directory already exists, so a logged failure here does
        // not stop the download.
        if (!file.exists()) {
            boolean isOK = file.getParentFile().mkdirs();
            LogUtil.I("父目录创建"+(isOK ? "成功":"失败"));
        } else {

            try {
                String rMd5 = MD5Utils.fileMD5(file);
                LogUtil.I("本地安装包md5:"+rMd5);

                // A matching local file is installed straight away, without any network request.
                if(md5.equalsIgnoreCase(rMd5)){
                    LogUtil.I("本地安装包md5和要下载的一致，不用下载");
                    callbackAndInstallApk();
                    return;
                }else{
                    LogUtil.I("本地安装包md5和要下载的不一致，删除本地文件，启动下载");
                    boolean isOK = file.delete();
                    LogUtil.I("删除"+(isOK ? "成功":"失败"));
                }
            } catch (Exception e) {
                // If hashing fails, the old file is left in place. The download still starts and
                // FileOutputStream truncates it.
                LogUtil.w("get file md5 fail", e);
            }
        }
        // doWork runs off the UI thread. The second argument receives the result.
        task = new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                CommonHttpUtil cm = new CommonHttpUtil();
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    Map<String, Object> data = cm.download(urlStr);
                    is = (InputStream) data.get("content");
                    // The cast unboxes the map value, so it needs the value stored under
                    // "Content-Length" to be a Long.
                    long contentLen = (long) data.get("Content-Length");
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];

                    long off = 0;

                    for (; ; ) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        // Cancellation is checked once per 2048-byte read. After a break, the
                        // partial file still goes through the flush and MD5 check below.
                        if (task.isCancelled()) {
                            LogUtil.I("task is canceled");
                            break;
                        }
                        fos.write(buffer, 0, len);
                        off += len;
                        // Progress is a whole percentage. For example, off=1024 and
                        // contentLen=4096 give 0.25 × 100, which is 25.
                        final int progress = (int) (off * 1f / contentLen * 100f);
                        LogUtil.D("offset:" + off + ",total len:" + contentLen + ", progress:" + progress);
                        // Posted to the UI handler, so onProgress always runs on the main thread
                        // with a final copy of the percentage.
                        AppHandler.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFileDownloadCallback != null) {
                                    onFileDownloadCallback.onProgress(progress);
                                }
                            }
                        });
                    }
                    fos.flush();
                    // A mismatched file is deleted and null is returned instead of a success
                    // result, so the install is not reached.
                    String dMd5 = MD5Utils.fileMD5(file);
                    if (!md5.equalsIgnoreCase(dMd5)) {
                        LogUtil.I("下载的安装包md5不一致:" + dMd5);
                        boolean isDeleted = file.delete();
                        LogUtil.I("删除" + (isDeleted ? "成功" : "失败"));
                        return null;
                    }
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("download fail", e);
                } finally {
                    // Both streams are closed on every path, including exceptions, before doWork
                    // returns.
                    try {
                        LogUtil.I("close io");
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        LogUtil.w("close io fail", e);
                    }
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> data) {
                  // Installs only after onSuccess, which means the MD5 check above passed.
                  callbackAndInstallApk();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> data) {
                if(onFileDownloadCallback != null){
                    onFileDownloadCallback.onFail();
                }
            }
        });
        task.exec();
    }
    public void httpDownloadTTS(final String urlStr, final String md5){
        final String path = TTS_FILE_PATH;
        LogUtil.I("apkfile path:"+path);
        final File file = new File(path);
        if (!file.exists()) {
            boolean isOK = file.getParentFile().mkdirs();
            LogUtil.I("父目录创建"+(isOK ? "成功":"失败"));
        } else {

            // Unlike the main APK, any existing TTS file is always deleted without a hash
            // comparison, so every call downloads again.
            try {
                {
                    LogUtil.I("本地安装包md5和要下载的不一致，删除本地文件，启动下载");
                    boolean isOK = file.delete();
                    LogUtil.I("删除"+(isOK ? "成功":"失败"));
                }
            } catch (Exception e) {
                LogUtil.w("get file md5 fail", e);
            }
        }
        task = new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                CommonHttpUtil cm = new CommonHttpUtil();
                InputStream is = null;
                FileOutputStream fos = null;
                try {

                    Map<String, Object> data = cm.download(urlStr);
                    is = (InputStream) data.get("content");
                    long contentLen = (long) data.get("Content-Length");
                    fos = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];

                    long off = 0;

                    for (; ; ) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        if (task.isCancelled()) {
                            LogUtil.I("task is canceled");
                            break;
                        }
                        fos.write(buffer, 0, len);
                        off += len;
                        final int progress = (int) (off * 1f / contentLen * 100f);
                        LogUtil.D("offset:" + off + ",total len:" + contentLen + ", progress:" + progress);
                        AppHandler.getUIHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onFileDownloadCallback != null) {
                                    onFileDownloadCallback.onProgress(progress);
                                }
                            }
                        });
                    }
                    fos.flush();
                    // A null or empty md5 skips verification, and the downloaded file is accepted
                    // as is.
                    if (md5 != null && md5.length() > 0) {
                        String dMd5 = MD5Utils.fileMD5(file);
                        if (!md5.equalsIgnoreCase(dMd5)) {
                            LogUtil.I("下载的安装包md5不一致:" + dMd5);
                            boolean isDeleted = file.delete();
                            LogUtil.I("删除" + (isDeleted ? "成功" : "失败"));
                            return null;
                        }
                    }
                    return CtrlResult.createSuccessResult();
                } catch (Exception e) {
                    LogUtil.w("download fail", e);
                } finally {
                    try {
                        LogUtil.I("close io");
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        LogUtil.w("close io fail", e);
                    }
                }
                return null;
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> data) {
                // Goes straight to installApkTTS without calling onFinish on the callback.
                installApkTTS();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> data) {
                if(onFileDownloadCallback != null){
                    onFileDownloadCallback.onFail();
                }
            }
        });
        task.exec();
    }
    /**
     * Only a task in the RUNNING state is cancelled and cleared. A pending or finished task stays
     * referenced.
     */
    public void cancel(){
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
            task = null;
        }
    }

    /**
     * After cancel() clears the field, this returns false instead of true.
     */
    public boolean isFinished(){
        if(task == null){
            return false;
        }
        if(task.getStatus() == AsyncTask.Status.FINISHED){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Reports only the most recently started download task.
     */
    public boolean isRun(){
        if(task == null){
            return false;
        }
        if(task.getStatus() == AsyncTask.Status.RUNNING){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Set this before calling an install method, since the O+ branches read it at call time.
     */
    public void setZBC(boolean isZBC) {
        this.isZBC = isZBC;
    }
}
