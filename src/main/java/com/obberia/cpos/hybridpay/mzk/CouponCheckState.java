/*
 * Opens a coupon entry dialog after the common checks pass, then moves to CouponPayState with the
 * entered code and that dialog. With a member on the cart, the member coupon dialog is used and an
 * empty code is rejected with a toast. Without a member, JFPayDialog is used in pay type 0, with a
 * double-click guard and a scan button. The dialog is passed on so CouponPayState can close it
 * once payment succeeds.
 */
package com.obberia.cpos.hybridpay.mzk;

import android.content.Intent;

import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.DiscountCouponPayDialog;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.Membership;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DeviceUtil;

/**
 * 优惠券校验状态
 *
 */

public class CouponCheckState extends CashState {


    @Override
    public void handle() {
        // A true result stops here, before any dialog is shown.
        if (checkCommonError()) {
            return;
        }

        Membership loginMem = getCashContext().getCarInfo().getMs();
        if (loginMem != null) {
            //会员优惠券
            DiscountCouponPayDialog disCountCouponDialog = new DiscountCouponPayDialog(getCashContext().getWeakContext().get(), getCashContext().getCurPayment());
            disCountCouponDialog.setLoginedMem(loginMem);
            disCountCouponDialog.show();
            disCountCouponDialog.setOkOnClick(v -> {
                // Position 0 means picking a coupon from the list, so its toast asks for a
                // selection; any other position asks for a typed code.
                if (disCountCouponDialog.getCardCode().isEmpty()) {
                    if (disCountCouponDialog.getPosition() == 0) {
                        AppHandler.showUIToast("请选择优惠券");
                    } else {
                        AppHandler.showUIToast("请输入优惠券码");
                    }
                    return;
                }

                getCashContext().nextState(new CouponPayState(disCountCouponDialog.getCardCode(), disCountCouponDialog));
            });
        } else {
            JFPayDialog dialog = new JFPayDialog(getCashContext().getWeakContext().get());
            dialog.setChooseCashingMessage(getCashContext().getCarInfo());
            dialog.setPayType(0);
            dialog.show();
            dialog.setOkOnClick(v -> {
                // Repeat taps caught by the guard under this key are dropped, so one tap starts
                // only one CouponPayState.
                if (ButtonUtils.isFastDoubleClick(18263)) {
                    LogUtil.I("jf dialog is fast click return");
                    return;
                }
                getCashContext().nextState(new CouponPayState(dialog.getCardCode(), dialog));
            });

            dialog.setScanOnClick(v -> {
                // Sunmi mini models use the device scanner; Imin devices open the camera activity;
                // other devices do nothing.
                if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()){
                    SunmiDeviceService.getInstance().scan(getCashContext().getWeakContext().get());
                } else if (DeviceUtil.isImin()) {
                    Intent intent = new Intent(getCashContext().getWeakContext().get(), CameraActivity.class);
                    // The scan result returns to the activity's result callback under request code
                    // 200.
                    getCashContext().getWeakContext().get().startActivityForResult(intent, 200);
                }
            });
        }

    }


}
