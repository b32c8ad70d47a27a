/*
 * Single no-argument notification that carries no data, so listeners must re-read any state
 * themselves.
 */
package com.obberia.cpos.appinterface;

/**
 * 类描述 更新打印作业更新回调
 *
 */
public interface OnPrinterUpdateCallback {
    void onUpdate();
}
