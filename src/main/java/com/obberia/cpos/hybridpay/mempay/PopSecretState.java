/*
 * Asks for the member's trading password before deducting from their stored value. The password
 * dialog compares the entry with the password passed in. A match closes both dialogs and moves the
 * cash context to QuickDuctionState in quick mode, or to DeductionState otherwise. A mismatch
 * shows an error message and leaves the input open for another attempt.
 */
package com.obberia.cpos.hybridpay.mempay;

import android.view.View;

import com.obberia.cpos.R;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Membership;
import com.obberia.util.FlavorUtil;

public class PopSecretState extends CashState {

    private CustomDialog customDialog;

    private String password;

    private Membership payMem;

    public PopSecretState(CustomDialog customDialog, String password, Membership payMem) {
        this.customDialog = customDialog;
        this.password = password;
        this.payMem = payMem;
    }

    @Override
    public void handle() {
        CustomDialog dialog = new CustomDialog(getCashContext().getWeakContext().get());
        dialog.show();
        dialog.psdEncrypt();
        dialog.setXText();
        dialog.setTitle(getCashContext().getWeakContext().get().getString(R.string.input_psd));
        dialog.setEditHint(FlavorUtil.isHSJ() ? "请输入密码" :
                getCashContext().getWeakContext().get().getString(R.string.input_six_psd));
        dialog.setOkOnClick((View view) -> {
            // This local shadows the field, and this.password is the expected value it is compared
            // with.
            String password;
            try {
                password = dialog.getContent();
            } catch (NumberFormatException e) {
                // If reading the content throws NumberFormatException, the click is ignored and
                // the dialog stays open.
                return;
            }

            if (password.equals(this.password)) {
                dialog.dismiss();
                // The outer dialog passed in by SwipeCardState.clickConfirm is closed too, before
                // the state changes.
                this.customDialog.cancel();
                getCashContext().nextState(getCashContext().isQucikMode() ?
                        new QuickDuctionState(this.payMem) :
                        new DeductionState(this.payMem));
            } else {
                MessageDialog messageDialog = new MessageDialog(getCashContext().getWeakContext().get());
                messageDialog.show();
                messageDialog.setMessage("密码错误!");
            }

        });

        // Cancel closes only the password dialog, so the member-pay dialog stays open, and its
        // querying flag is reset only when its keyboard is hidden.
        dialog.setCancelOnClick((View view) -> {
            dialog.dismiss();

            // 仅隐藏键盘时修改会员查询状态
            if (customDialog.isHideKeyboard()) {
                customDialog.setQueryingMember(false);
            }
        });
    }
}
