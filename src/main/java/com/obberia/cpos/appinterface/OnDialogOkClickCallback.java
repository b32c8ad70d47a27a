/*
 * Single no-argument method, usable as a lambda, for the dialog's right button.
 */
package com.obberia.cpos.appinterface;

/**
 * 类描述 弹窗确认事件
 *
 */
public interface OnDialogOkClickCallback {
    void onClickRightBtn();
}
