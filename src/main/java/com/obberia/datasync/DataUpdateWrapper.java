/*
 * Drives data updates for the UI layer in two modes. start and hsjStart launch one DataUpdate run
 * and show an optional progress dialog. They relay its progress through onUpdate to the dialog and
 * to an external callback, finishing at progress 100. download instead starts five DownloadWorker
 * tasks on a fixed pool; these drain a shared table queue and share one DownInfo. onWorkerFinish
 * counts their reports and, once all five are in, stores the latest goods time and fires the
 * finish callback.
 */
package com.obberia.datasync;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.obberia.bean.DownInfo;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.promotion.PromotionHsjUtils;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 数据更新 应用层使用
 */
public class DataUpdateWrapper implements OnUpdateMsgCallback, OnDownloadFinishCallback.OnWorkerFinishCallback {
    /**
     * Set by cancel and reset by start or hsjStart; read through isUpdateCancel.
     */
    private boolean isUpdateCancel;
    /**
     * Counts worker completions under the wrapper's lock and is compared with WORKERSIZE.
     */
    private int workFinishNum = 0;
    private static final int WORKERSIZE = 5;//执行下载任务的多线程数量
    /**
     * Shared by all workers of one download. It holds the goods page times and the numbers of
     * goods pages that failed.
     */
    private final DownInfo downInfo = new DownInfo();
    private OnUpdateMsgCallback updateMsgCallback;//数据更新进度回调
    private OnDownloadFinishCallback downloadFinishCallback;//数据下载完成回调
    /**
     * Assigned only in start and hsjStart, and only while it is null, so one wrapper launches at
     * most one DataUpdate.
     */
    private DataUpdate updateThread;//数据更新线程
    private ProgressDialog pd;
    private Handler handler;

    public DataUpdateWrapper(Handler handler){
        this.handler = handler;
    }

    /**
     * Both flag getters return false until a DataUpdate has been created, and after that they
     * defer to it.
     */
    public boolean isBusinessChange(){
        return updateThread != null && updateThread.isBusinessChange();
    }

    public boolean isTrainingModeSwitch(){
        return updateThread != null && updateThread.isTrainingModeSwitch();
    }

    /**
     * 初始化对话框
     */
    private void initDialog(Context context, String title, String isTaskgoodsUp){
        // A default dialog is created first and replaced by a themed one only when isCpos is true.
        // popStyle 0 selects the dark theme; any other value selects the light one.
        pd = new ProgressDialog(context);
        if(MyResManager.getInstance().isCpos()){
            if(BaseUtil.getSystemConfig().getPopStyle() == 0){
                pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
            }else {
                pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            }
        }
        // The back key cannot close the dialog. The negative button goes through cancel, so the
        // running update is stopped as well.
        pd.setCancelable(false);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle(title);
        pd.setMessage(context.getString(R.string.loading_update_data));
        pd.setMax(100);
        pd.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cancel();
            }
        });
        pd.show();
        pd.setProgress(0);
        // When the background-sync flag is "1", the dialog is dismissed right after being shown.
        // pd still refers to it, so onUpdate keeps setting its progress.
        if("1".equals(isTaskgoodsUp)){ //后台同步中
            pd.dismiss();
        }
    }

    /**
     * 设置更新状态外部回调
     */
    public void setUpdateMsgCallback(OnUpdateMsgCallback updateMsgCallback){
        this.updateMsgCallback = updateMsgCallback;
    }

    public void start(Context context, String[] params, OnDownloadFinishCallback downloadFinishCallback){
        isUpdateCancel = false;
        if(updateThread == null){
            if(context != null)
                initDialog(context, params[5], params[6]);
            this.downloadFinishCallback = downloadFinishCallback;
            updateThread = new DataUpdate(params, handler);
            updateThread.registerCallback(this);
            updateThread.begin();
        }
    }

    public void hsjStart(Context context, String[] params, OnDownloadFinishCallback downloadFinishCallback){
        isUpdateCancel = false;
        if(updateThread == null){
            if(context != null)
                initDialog(context, params[5], params[6]);
            this.downloadFinishCallback = downloadFinishCallback;
            updateThread = new DataUpdate(params, handler);
            // Differs from start only in telling DataUpdate to reset timestamps.
            updateThread.setResetTimestamp(true);
            updateThread.registerCallback(this);
            updateThread.begin();
        }
    }

    public void cancel(){
        isUpdateCancel = true;
        if(updateThread != null){
            updateThread.cancel();
        }
        // Outside self mode, the finish callback receives false. In self mode, promotion data is
        // refreshed locally instead and no finish callback is sent.
        if(!MyResManager.getInstance().isSelf()){
            if(downloadFinishCallback != null)
                downloadFinishCallback.onDataFinish(false);
        }else{
            PromotionHsjUtils.getInstance().refreshBaseData();//本地刷新促销数据
        }
        dismiss();
    }

    private void dismiss(){
        // Guarded by isShowing, and any exception thrown by dismiss is only logged.
        if(pd != null && pd.isShowing()){
            try {
                pd.dismiss();
            } catch (Exception e){
                LogUtil.I("DataUpdateWrapper.dismiss: " + e.getMessage());
            }
        }
    }

    public boolean isUpdateCancel(){
        return isUpdateCancel;
    }

    @Override
    public void onUpdate(String msg, int progress) {
        if(updateMsgCallback != null){
            updateMsgCallback.onUpdate(msg, progress);
        }
        // Progress 0 leaves the dialog untouched, while positive values move the bar and update
        // the text.
        if(pd != null && progress > 0){
            pd.setProgress(progress);
            pd.setMessage(msg);
        }
        // A value of 100 closes the dialog and reports the finish. A negative value resets the
        // bar, shows the message and closes the dialog after one second, without calling the
        // finish callback.
        if(progress == 100){//数据更新完成
            dismiss();
            if(downloadFinishCallback != null){
                downloadFinishCallback.onDataFinish(false);
            }
        }else if(pd != null && progress < 0){
            pd.setProgress(0);
            pd.setMessage(msg);
            handler.postDelayed(()->dismiss(), 1000);
        }
    }

    public void download(String queryId, OnDownloadFinishCallback downloadFinishCallback){
        LogUtil.I("开始数据下载");
        this.downloadFinishCallback = downloadFinishCallback;
        ExecutorService service=Executors.newFixedThreadPool(WORKERSIZE);
        for(int i = 0; i < WORKERSIZE; i++){
            // queryId is passed as each worker's appVersion, which is sent with every download
            // request.
            DownloadWorker worker = new DownloadWorker(this, handler,queryId, WORKERSIZE);
            worker.setDownInfo(downInfo);
            service.submit(worker);
        }
    }

    @Override
    public void onWorkerFinish() {
        synchronized (this){
            workFinishNum++;
            // Only the fifth report does the final work; the earlier ones just increment the
            // count.
            if(workFinishNum == WORKERSIZE){
                LogUtil.D("---所有表已经下载完成");
                // The goods time is saved only when no goods page failed. Among the workers'
                // collected times, the one that DateUtil.getTime ranks highest is stored.
                if(downInfo.getErrorPageNum().isEmpty()){
                    String targetTime = null;
                    for(String t:downInfo.getTime()){
                        LogUtil.D("时间："+t);
                        if(DateUtil.getTime(t)>DateUtil.getTime(targetTime)){
                            targetTime = t;
                        }
                    }
                    if(targetTime!=null)
                        CashierFunc.newInstance().insertDownloadTime("Goods", targetTime);
                }
                // The finish callback fires even when goods pages failed, with the same false
                // argument.
                if(downloadFinishCallback != null) {
                    downloadFinishCallback.onDataFinish(false);
                }
            }
        }
    }
}
