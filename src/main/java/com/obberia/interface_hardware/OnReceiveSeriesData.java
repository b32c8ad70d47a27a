package com.obberia.interface_hardware;

/**
 * 接收数据的监听
 */
public interface OnReceiveSeriesData {
    /**
     * 成功接收到数据的回调
     * @param data  数据内容
     * @param event 是否有异常
     * @param err   异常原因
     */
    void onDataReceived(String data, boolean event, String err);
}
