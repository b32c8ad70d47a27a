/*
 * Offers a one-call way to show the list selection dialog, given only a title, a view factory, an
 * optional search factory and a listener.
 */
package com.obberia.cpos.dialog.commen_kv_select;

import android.content.Context;

import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralSearchInterface;
import com.obberia.cpos.adapter.general_adapter.i_interfeces.IGeneralViewInterface;
import com.obberia.cpos.dialog.commen_kv_select.beans.CommonDialogConfigBean;
import com.obberia.cpos.dialog.commen_kv_select.interfaces.OnDialogBtnClickListener;

import java.util.List;

/**
 * 弹窗管理器
 *
 */

public class KVDialogManager {

    /**
     * 显示通用表选择弹窗
     */
    public static <T> void showCommonKVBeanSelectDialog(Context context, String title, List<T> list, IGeneralViewInterface<T> factory, IGeneralSearchInterface<T> mSearchFactory, OnDialogBtnClickListener<T> onDialogBtnClickListener) {
        // The bean is built from the value 2, and only the title is set on it afterwards.
        CommonDialogConfigBean config = new CommonDialogConfigBean(2);
        config.setTitle(title);
        // This uses the view-factory constructor, so the dialog's mFactory is null.
        CommonKVBeanSelectDialog<T> dialog = new CommonKVBeanSelectDialog<>(context, config, list, factory,mSearchFactory, onDialogBtnClickListener);
        dialog.show();
        // Cancelable is set after show, so the back key can cancel the dialog.
        dialog.setCancelable(true);
    }

}
