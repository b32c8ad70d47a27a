package com.obberia.cpos.dialog.commen_kv_select.interfaces;

import android.content.DialogInterface;

import java.util.List;

/**
 * Callbacks for a dialog's two buttons: the negative one receives only the dialog, and the
 * positive one also receives a selected index, the list of selected items, a changed flag and a
 * first item.
 */
public interface OnDialogBtnClickListener<D> {
    /**
     * 按钮1的点击监听
     * @param dialog
     */
    public void onNegativeButtonClick(DialogInterface dialog);

    /**
     * 按钮2的点击监听
     * @param dialog
     * @param selectIndex
     */
    public void onPositiveButtonClick(DialogInterface dialog, int selectIndex, List<D> selectDataList, boolean hasChange, D firstData);

}
