/*
 * Looks up a member by the entered code, showing a waiting tip dialog while the lookup runs. On
 * success the dialog closes and the code is written onto the current payment with the once-card
 * flag set to 0. On failure the tip dialog shows the returned message with a confirm button that
 * closes it. When the calling dialog hides its keyboard, its querying flag is set before the
 * lookup and cleared on failure.
 */
package com.obberia.cpos.hybridpay.mempay.hsj;

import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.task.CtrlResult;
import com.obberia.service.member.MemberAction;

/**
 * 会员查询状态类
 *
 */
public class HsjQueryMemState extends CashState {

    private String code;
    private CustomDialog customDialog;

    public HsjQueryMemState(String code, CustomDialog customDialog) {
        this.code = code;
        this.customDialog = customDialog;
    }

    @Override
    public void handle() {
        final TipDialog loadDialog = new TipDialog(getCashContext().getWeakContext().get());
        loadDialog.show();
        loadDialog.setContent("正在查询会员信息，请稍等...");
        loadDialog.setNoneBtnStyle();
        if (customDialog.isHideKeyboard()) {
            customDialog.setQueryingMember(true);
        }
        // The returned Membership is not used here; only the entered code is stored on the
        // payment.
        MemberAction.getMemberShipWrapper(code, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership ms) {
                //获取会员信息成功 开始查询一次性卡
                loadDialog.dismiss();
                searchHsjOnceCard();
            }

            @Override
            public void onFail(CtrlResult<Membership> data) {
                loadDialog.setContent(data.getRespMsg());
                loadDialog.setConfirmStyle();
                loadDialog.setOnClickOk(view -> loadDialog.dismiss());
                if (customDialog.isHideKeyboard()) {
                    customDialog.setQueryingMember(false);
                }

            }
        });
    }

    /**
     * 查询一次性卡信息
     */
    private void searchHsjOnceCard() {
        // Writes to the payment shared through the cash context, so later states see this card
        // code.
        Payment curPayment = getCashContext().getCurPayment();
        curPayment.setCardCode(code);
        curPayment.setIs_hsj_once(0);
    }
}
