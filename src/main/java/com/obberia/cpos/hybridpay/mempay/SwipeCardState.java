/*
 * Opens the member stored-value payment dialog and routes its buttons. When the order already has
 * a member in ms1, the dialog is prefilled with that member. Otherwise it shows a hint for card,
 * phone or member code. On OK, clickConfirm either pays with the current member, going through
 * PopSecretState when a trading password is set, or starts QueryMemState with the entered code,
 * which then fills the same dialog. The protected methods are hooks a subclass can override.
 */
package com.obberia.cpos.hybridpay.mempay;

import android.view.View;

import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.TenantConfig;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

public class SwipeCardState extends CashState {

    @Override
    public void handle() {
        CustomDialog dialogReencrypt = new CustomDialog(getCashContext().getWeakContext().get());
        dialogReencrypt.setMemPay(true);
        dialogReencrypt.setHideKeyboard(isHideKeyBoard());
        dialogReencrypt.show();
        dialogReencrypt.setXText();
        dialogReencrypt.setTitle("会员储值支付");

        HaveChooseCashingMessage cashingMessage = getCashContext().getCarInfo();
        Membership ms = cashingMessage.getMs1();
        dialogReencrypt.setMemberMs(ms);

        // ms1 may be null here, and setHint handles that case by showing the hint instead.
        setHint(ms, dialogReencrypt);

        dialogReencrypt.setCancelOnClick((View view) -> {
            dialogReencrypt.dismiss();

            clickCancel();
        });

        dialogReencrypt.setOkOnClick((View view) -> {
            // Fast repeated clicks on the same view are dropped, so one tap cannot start two
            // queries or two payments.
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            } else {
                String memCode;
                // HSJ reads the raw input, while other flavors read the stored member info, which
                // setHint and QueryMemState set to the member's phone.
                if (FlavorUtil.isHSJ()) {
                    memCode = dialogReencrypt.getInput();
                } else {
                    memCode = dialogReencrypt.getMemInfo();
                }
                // 保证输入框不为空
                if (memCode != null && !memCode.isEmpty()) {
                    clickConfirm(memCode, dialogReencrypt);
                }
            }

        });

        dialogReencrypt.setScanOnClick(v -> {
            SunmiDeviceService.getInstance().scan(getCashContext().getWeakContext().get());
        });

        dialogReencrypt.setOnClickXListener(v -> dialogReencrypt.clear());
        dialogReencrypt.setOnClickBackListener(v -> dialogReencrypt.backSt());

    }

    protected boolean isHideKeyBoard() {
        TenantConfig config = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
        // The keyboard is hidden only when the search_member_only_scan config exists with the
        // exact value "true". A missing config or any other value keeps it shown.
        return config == null ? false : "true".equals(config.getValue());
    }

    protected void setHint(Membership ms, CustomDialog dialogReencrypt) {
        if (ms != null) {
            String memPhone = ms.getPhone();
            memPhone = BaseUtil.isNull(memPhone) ? "" : memPhone;

            String memInfo = ms.getMem_name() + " 手机号:" + memPhone;
            dialogReencrypt.setMemInfo(memPhone);
            dialogReencrypt.setEditText(memInfo);
        } else {
            String hint = "刷会员卡/手机号/会员编码";
            dialogReencrypt.setEditHint(hint);
        }
    }

    protected void clickConfirm(String memCode, CustomDialog dialog) {
        if (dialog.isPay()) {  // 使用当前查询的会员登录付款
            LogUtil.I("使用当前登录会员 code=" + memCode);
            Membership ms = getCashContext().getCarInfo().getMs1();
            // A member entered during this payment (ms2) takes precedence over the member logged
            // in before (ms1).
            ms = getCashContext().getCarInfo().getMs2() != null ? getCashContext().getCarInfo().getMs2() : ms;

            // 会员输入密码
            String mima = ms == null ? "" : ms.getPassword_for_trading();
            LogUtil.I("mima: " + (BaseUtil.isNull(mima) ? "none" : "set"));
            if (!BaseUtil.isNull(mima)) {
                // The dialog is handed over so PopSecretState can close it after a correct
                // password, and until then it stays open.
                getCashContext().nextState(new PopSecretState(dialog, mima, ms));
            } else {
                dialog.dismiss();
                getCashContext().nextState(getCashContext().isQucikMode() ?
                        new QuickDuctionState(ms) :
                        new DeductionState(ms));
            }

        } else {
            // The dialog is passed so the query result can be written back into it.
            getCashContext().nextState(new QueryMemState(memCode, dialog));
        }
    }

    /**
     * Cancelling aborts any member query still in progress.
     */
    protected void clickCancel() {
        MemberAction.cancelQueryMemTask();
    }

}
