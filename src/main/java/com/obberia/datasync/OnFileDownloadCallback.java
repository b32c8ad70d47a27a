/*
 * Listener for file download progress, failure and completion events.
 */
package com.obberia.datasync;

/**
 * 文件下载进度回调
 */

public interface OnFileDownloadCallback {
    void onProgress(int progress);

    void onFail();

    void onFinish();
}
