/*
 * Gates the points payment behind the member's trading password. With no password it goes straight
 * to PointStartPayState. Otherwise it opens an input dialog and advances only when the typed text
 * equals the stored password. On a mismatch it shows an error and keeps the dialog open for
 * another try. vipId, needScore and the points dialog pass through unchanged.
 */
package com.obberia.cpos.hybridpay.points;

import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.util.BaseUtil;

/**
 * 密码验证状态类
 */
public class PointMMState extends CashState {

    private String passWord;
    private String vipId;
    private double needScore;
    private JFPayDialog jfPayDialog;

    /**
     * @param passWord  密码
     * @param vipId     会员id
     * @param jfPayDialog 原积分支付弹窗
     */
    public PointMMState(String passWord, String vipId, double needScore, JFPayDialog jfPayDialog) {
        this.passWord = passWord;
        this.vipId = vipId;
        this.needScore = needScore;
        this.jfPayDialog = jfPayDialog;
    }

    @Override
    public void handle() {

        if (BaseUtil.isNull(passWord)) {
            //开始支付
            getCashContext().nextState(new PointStartPayState(vipId, needScore, jfPayDialog));

        } else {
            //打开密码输入框
            final CustomDialog psdDialog = new CustomDialog(getCashContext().getWeakContext().get());
            psdDialog.show();
            psdDialog.setXText();
            psdDialog.setTitle((getCashContext().getWeakContext().get().getString(R.string.input_psd)));
            psdDialog.setEditHint((getCashContext().getWeakContext().get().getString(R.string.input_six_psd)));
            psdDialog.setOkOnClick((view) -> {
                String content;
                // A NumberFormatException from getContent just ends this tap, leaving the prompt
                // open for another entry.
                try {
                    content = psdDialog.getContent();
                } catch (NumberFormatException e) {
                    return;
                }

                // Exact string match; the prompt is dismissed only on success, so a wrong entry
                // can be retyped in the same dialog.
                if (content.equals(passWord)) {
                    psdDialog.dismiss();
                    //开始支付
                    getCashContext().nextState(new PointStartPayState(vipId, needScore, jfPayDialog));

                } else {
                    DialogShowManager.show("密码错误!", getCashContext().getWeakContext().get());
                }
            });

        }

    }
}
