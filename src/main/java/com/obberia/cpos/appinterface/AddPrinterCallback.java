/*
 * Single no-argument callback, onFinish, with no result, run when the awaited work completes.
 */
package com.obberia.cpos.appinterface;

/**
 * 类描述 添加打印机回调
 *
 */
public interface AddPrinterCallback {
    void onFinish();
}
