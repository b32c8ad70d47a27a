/*
 * Callbacks for the end of a data sync and of a worker.
 */
package com.obberia.datasync;

/**
 * 同步结束回调，有对数据的处理可以写在这里
 */
public interface OnDownloadFinishCallback {
    void onDataFinish(boolean cloudHasGoodsCat);


    interface OnWorkerFinishCallback {
        void onWorkerFinish();
    }

}
