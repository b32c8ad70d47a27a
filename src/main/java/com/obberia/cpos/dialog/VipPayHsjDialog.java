/*
 * Shows a member payment dialog on top of BaseIVipDialog, set up from two "hsj" POS options read
 * through CashierFunc in initBeforeBase. "VipCZKByManul" decides whether changeShowEdit(Object,
 * EditText) reaches the base class. "VIPOverTime" sets the delay of the timeout armed by
 * runTimeOutTimer. setMemberMs and updateMemWallet keep the balance line and the OK button label
 * in step with the current member: a member shows the balance and the pay label, and no member
 * hides the balance and restores the ok label. The timeout only runs with the scan-only layout,
 * which is chosen by the same isHideKeyboard test used in getContentViewResId.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PosOpt;
import com.obberia.handler.AppHandler;
import com.obberia.util.BaseUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VipPayHsjDialog extends BaseIVipDialog {
    /**
     * Looked up in initBeforeBase and used without a null check by setMemberMs and
     * updateMemWallet, so it must be set before either runs.
     */
    private TextView balanceView;
    private String vipByManul;
    /**
     * Timeout in milliseconds, handed to Timer.schedule; stays -1 unless a parsable "VIPOverTime"
     * value replaces it, and any value of zero or less turns the timeout off.
     */
    private Long mVIPOverTime = -1L;

    public VipPayHsjDialog(Context context) {
        super(context);
    }

    public VipPayHsjDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VipPayHsjDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    int getContentViewResId() {
        if (isHideKeyboard()) {
            return R.layout.dialog_hsj_custom_only_scan;
        }
        return R.layout.dialog_hsj_custom;
    }

    @Override
    public void initBeforeBase() {
        balanceView = findViewById(R.id.member_balance);

        PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("VipCZKByManul", "hsj");
        PosOpt vipOverTime = CashierFunc.newInstance().selectPosOpt("VIPOverTime", "hsj");
        if (posOpt != null) {
            vipByManul = posOpt.getValue();
        }
        if (vipOverTime != null) {
            String vip = vipOverTime.getValue();
            if (!BaseUtil.isNull(vip)) {
                // A value such as "30000" gives a 30000 ms timeout; text that is not a whole
                // number is logged and leaves mVIPOverTime at -1, which disables the timer.
                try {
                    mVIPOverTime = Long.parseLong(vip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void initAfterBase() {

    }

    @Override
    public void changeShowEdit(Object attachObj, EditText cardNum) {
        // Only the exact string "0" stops the call here; a missing option (null) or any other
        // value falls through to the base class.
        if ("0".equals(vipByManul))
            return;
        super.changeShowEdit(attachObj, cardNum);
    }

    @Override
    public void changeShowEdit(boolean isIgnore, Object attachObj, EditText cardNum) {
        super.changeShowEdit(isIgnore, attachObj, cardNum);
    }

    @Override
    public void setMemberMs(Membership membership) {
        super.setMemberMs(membership);
        if (membership != null) {
            balanceView.setVisibility(View.VISIBLE);
            balanceView.setText(String.format("%s : %s", getContext()
                    .getString(R.string.member_balance), membership.getWallet_balance()));
            btnOk.setText(getContext().getString(R.string.pay));
        } else {
            btnOk.setText(getContext().getString(R.string.ok));
            balanceView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCurCash(HaveChooseCashingMessage curCash) {

    }

    @Override
    public void runTimeOutTimer() {
        // Nothing is scheduled without a positive timeout, which also keeps a negative delay away
        // from Timer.schedule, since it rejects one.
        if (mVIPOverTime <= 0)
            return;
        if (isHideKeyboard()) {
            isTimeOutTimerEnable = true;
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    AppHandler.getUIHandler().post(() -> {
                        BaseIVipDialog iDialog = getThis();
                        // Checked when the task fires: if the base flag was cleared or the dialog
                        // is no longer showing, the expired timer does nothing.
                        if (isTimeOutTimerEnable && iDialog != null && iDialog.isShowing()) {
                            iDialog.dismiss();
                            // The message dialog uses the closing dialog's context and is shown
                            // before its text is set.
                            MessageDialog customDialog = new MessageDialog(iDialog.getContext());
                            customDialog.show();
                            customDialog.setMessage("刷卡超时，请重试。");
                        }
                    });

                }
            }, mVIPOverTime);
        }

    }

    @Override
    public void updateMemWallet(double updateWallet, double yj) {
        // With no member loaded the update is ignored; otherwise the new balance goes into the
        // member object as well as the label, e.g. 85.5 is shown as "<label> : 85.5", and the
        // store view is made visible too.
        if (membership != null) {
            membership.setWallet_balance(updateWallet);
            balanceView.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.VISIBLE);
            balanceView.setText(String.format("%s : %s", getContext()
                    .getString(R.string.member_balance), updateWallet));
            btnOk.setText(getContext().getString(R.string.pay));
        }
    }
}
