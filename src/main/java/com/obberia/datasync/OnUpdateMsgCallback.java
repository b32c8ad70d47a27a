/*
 * Listener that receives a sync status message with its progress value.
 */
package com.obberia.datasync;

/**
 * 数据同步进度回调
 */

public interface OnUpdateMsgCallback {
    void onUpdate(String info, int progress);
}
