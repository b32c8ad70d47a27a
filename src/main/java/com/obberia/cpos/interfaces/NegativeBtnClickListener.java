package com.obberia.cpos.interfaces;

import android.content.DialogInterface;
import android.view.View;

/**
 * T is the object handed to the handler with the dialog and the clicked view.
 */
public interface NegativeBtnClickListener<T> {
    /**
     * 监听器回调方法
     *
     * @param dialog 对话框
     * @param view   点击按钮的控件
     */
    void onNegativeBtnClick(DialogInterface dialog, View view, T object);
}
