/*
 * Holds the settings for a selection dialog: title, button labels, which buttons to show, how a
 * selection is committed, single or multiple select, and a few button and close flags. It is a
 * plain mutable holder with no checks; the only required value is the show type given to the
 * constructor. Every other field starts at Java's default, so the select type is
 * SELECT_TYPE_CLICK, selection is single and all flags are false until set. The IntDef annotations
 * use SOURCE retention, so only build-time lint sees them, and any int can still be stored.
 */
package com.obberia.cpos.dialog.commen_kv_select.beans;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonDialogConfigBean {
    private String title;

    private String cancelBtnContent;

    private String okBtnContent;
    /**
     * One of the SHOW_TYPE_ constants; setShowType takes a plain int, so lint checks this value
     * only in the constructor.
     */
    private int showType;
    /**
     * Starts at 0, which equals SELECT_TYPE_CLICK; setSelectType does not carry the SelectType
     * annotation.
     */
    private int selectType;
    /**
     * The adapter reads this flag on each click: when false, selecting one row clears all others.
     */
    private boolean isMultipleSelect;

    private boolean switchPosPositiveAndNegative;
    private boolean btnClickNotAutoDismiss;
    private boolean showImgCloseBtn;

    public static final int SHOW_TYPE_ALL = 0x0;
    public static final int SHOW_TYPE_ONLY_OK = 0x1;
    public static final int SHOW_TYPE_ONLY_CANCEL = 0x2;
    @IntDef({SHOW_TYPE_ALL, SHOW_TYPE_ONLY_OK, SHOW_TYPE_ONLY_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    @interface ShowType{}

    public static final int SELECT_TYPE_CLICK = 0x0;
    public static final int SELECT_TYPE_BTN_OK = 0x1;

    @IntDef({SELECT_TYPE_CLICK, SELECT_TYPE_BTN_OK})
    @Retention(RetentionPolicy.SOURCE)
    @interface SelectType{}

    public CommonDialogConfigBean(@ShowType int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCancelBtnContent() {
        return cancelBtnContent;
    }

    public void setCancelBtnContent(String cancelBtnContent) {
        this.cancelBtnContent = cancelBtnContent;
    }

    public String getOkBtnContent() {
        return okBtnContent;
    }

    public void setOkBtnContent(String okBtnContent) {
        this.okBtnContent = okBtnContent;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public boolean isMultipleSelect() {
        return isMultipleSelect;
    }

    public void setMultipleSelect(boolean multipleSelect) {
        isMultipleSelect = multipleSelect;
    }

    public boolean isSwitchPosPositiveAndNegative() {
        return switchPosPositiveAndNegative;
    }

    public void setSwitchPosPositiveAndNegative(boolean switchPosPositiveAndNegative) {
        this.switchPosPositiveAndNegative = switchPosPositiveAndNegative;
    }

    public boolean isBtnClickNotAutoDismiss() {
        return btnClickNotAutoDismiss;
    }

    public void setBtnClickNotAutoDismiss(boolean btnClickNotAutoDismiss) {
        this.btnClickNotAutoDismiss = btnClickNotAutoDismiss;
    }

    public boolean isShowImgCloseBtn() {
        return showImgCloseBtn;
    }

    public void setShowImgCloseBtn(boolean showImgCloseBtn) {
        this.showImgCloseBtn = showImgCloseBtn;
    }
}
