/*
 * Shows a LoadingDialog for the life of a CtrlTask and closes it on completion or cancellation
 * before the base class hands the result to the callback. The tag is passed to the dialog, not to
 * the task, so the task tag stays empty.
 */
package com.obberia.library.task;

import android.app.Activity;

import com.obberia.library.widget.LoadingDialog;

/**
 * 扩展的任务类，可在任务执行中出现进度条显示
 * 
 */
@SuppressWarnings("rawtypes")
public class NetTaskWithLoading<T> extends CtrlTask<T> {

    private LoadingDialog loadingDialog;
    /**
     * 在Activity Or 或则Fragement中实例化 NetTaskWithLoading时需提供对象引用使得
     * {@link LoadingDialog}正常显示
     */
    public NetTaskWithLoading(ICtrlWork<T> work, ICtrlResp<T> cb, String tag,
            Activity act) {
        super(work,cb);
        loadingDialog = new LoadingDialog(act, tag);
    }



    /**
     * Does not call super, so any IWorkPre set through setWorkPre is not run.
     */
    @Override
    protected void onPreExecute(){
        if(loadingDialog!=null)
            loadingDialog.show();
    }
    @Override
    protected void onCancelled() {
        if(loadingDialog!=null)
            loadingDialog.close();

        // The dialog is closed before super, so it is gone by the time the callback runs.
        super.onCancelled();
    }
    @Override
    protected void onPostExecute(CtrlResult<T> result) {

        if(loadingDialog!=null)
            loadingDialog.close();

        super.onPostExecute(result);
    }



}
