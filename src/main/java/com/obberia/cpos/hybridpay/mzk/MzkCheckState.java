/*
 * Opens the card entry dialog in pay type 2 after the common checks pass. Confirm passes the card
 * code, the dialog's token and the dialog itself to MzkPayState. The scan button picks a scanner
 * by device model, as in the coupon flow.
 */
package com.obberia.cpos.hybridpay.mzk;

import android.content.Intent;

import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.DeviceUtil;

public class MzkCheckState extends CashState {

    @Override
    public void handle() {
        // A true result stops here, before any dialog is shown.
        if (checkCommonError()) {
            return;
        }

        JFPayDialog dialog = new JFPayDialog(getCashContext().getWeakContext().get());
        dialog.setChooseCashingMessage(getCashContext().getCarInfo());
        dialog.setPayType(2);
        dialog.show();
        dialog.setOkOnClick(v -> {
            // Repeat taps caught by the guard are ignored, so one tap starts only one MzkPayState.
            if (ButtonUtils.isFastDoubleClick(18263)) {
                LogUtil.I("jf dialog is fast click return");
                return;
            }

            getCashContext().nextState(new MzkPayState(dialog.getCardCode(), dialog.getMzkToken(), dialog));
        });
        dialog.setScanOnClick(v -> {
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
