/*
 * Declares what a membership dialog offers the POS main screen: title and edit-field setup; ok,
 * cancel, scan, close and back click hooks; card input and scan delivery; member lookup; wallet
 * and amount display; timeout handling; and payment and query state flags.
 */
package com.obberia.cpos.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;

public interface IVipDialog {
    void setActivity(PosMainActivity activity);

    IVipDialog getThis();

    void setCancelOnClick(View.OnClickListener listener);

    void setTitle(String value);

    void setEditText(String text);

    void setEditHint(String text);

    TextView getBtnOk();

    void setOkOnClick(View.OnClickListener listener);

    void cancel();

    /**
     * show, dismiss, cancel, isShowing and setOnDismissListener match the public signatures of
     * android.app.Dialog, so a Dialog subclass meets these by inheritance.
     */
    void show();

    void dismiss();

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setScanOnClick(View.OnClickListener listener);

    void setMemberMs(Membership memberMs);

    /**
     * 卡号
     */
    String getInput();

    void setSunmiScan(String card);

    void setCurCash(HaveChooseCashingMessage cash);

    void runTimeOutTimer();

    void searchCard();

    void updateMemWallet(double before,double after);

    void setMemInfo(String info);

    String getMemInfo();

    void setAmt(double amt);

    void backSt();

    void clear();

    boolean isCzInfo();

    void checkPayImmediately();

    void setOnClickXListener(View.OnClickListener listener);

    void setOnClickBackListener(View.OnClickListener listener);

    void setMemberStyle();

    boolean isPay();

    void changeShowEdit(boolean isHide, Object value, EditText text);

    void changeShowEdit(Object show, EditText text);
    void setHideKeyboard(boolean hideKeyboard);

    boolean isShowing();

    boolean isStrBuilderEmpty();

    boolean isHideKeyboard();

    boolean isQueryingMember();

    void setQueryingMember(boolean queryingMember) ;
}
