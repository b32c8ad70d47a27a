/*
 * Shows a scan-to-pay prompt for the current payment once checkCommonError() passes, and drives a
 * non-cancelable TipDialog through a transaction-status integer that the dialog itself stores. The
 * status is 4 while waiting for a code and becomes 3 when the scan callback fires. The Cancel and
 * Ok handlers read that status back from the dialog rather than keeping their own state.
 */
package com.obberia.cpos.hybridpay.wxhzf;

import android.content.Intent;

import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.global.AppBaseData;
import com.obberia.library.helper.LogUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.DeviceUtil;

public class WxhzfCheckState extends CashState {
    private CancelPayState cancelPayState;

    public CancelPayState getCancelPayState() {
        return cancelPayState;
    }


    @Override
    public void handle() {
        // Any reported common error stops here before a dialog is created.
        if (checkCommonError()) return;

        TipDialog tipDialog = new TipDialog(getCashContext().getWeakContext().get());
        tipDialog.show();
        // Status 4 marks the wait-for-scan phase that the Cancel handler checks.
        tipDialog.setTransStatus(4);
        tipDialog.setCancelStyle();
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setCancelable(false);
        tipDialog.setTitle(getCashContext().getCurPayment().getPayment_name());
        tipDialog.setContent("交易金额" + getCashContext().getAmt() + "元，请使用扫码枪扫描付款码");
        AppBaseData.getInstance().getTenantId();
        AppBaseData.getInstance().getPosCode();
        SntpTimeManager.getInstance().getSystemTime();

        // Once a code is scanned the status becomes 3. No order is sent from here, so Cancel
        // still just closes the dialog.
        tipDialog.setOnScanFinishCallback(s -> {
            tipDialog.setContent("正在支付中，请稍等....");
            tipDialog.setTransStatus(3);
        });

        // Cancel dismisses in both statuses this state sets (4 and 3), and does nothing for any
        // other value.
        tipDialog.setOnClickCancel(v -> {
            int status = tipDialog.getTransStatus();
            LogUtil.I("点击[取消],status:" + status);
            if (status == 4) {
                tipDialog.dismiss();

            } else if (status == 3) {
                tipDialog.dismiss();
            }
        });

        // Ok only closes for status 1 or 6, so it has no effect in statuses 4 and 3.
        tipDialog.setOnClickOk(v -> {
            int status = tipDialog.getTransStatus();
            if (status == 1 || status == 6) tipDialog.dismiss();
        });

        tipDialog.setScanOnClick(v -> {
            // Sunmi models listed here use the device scanner, Imin devices open a camera screen,
            // and any other device does nothing on this button.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getCashContext().getWeakContext().get());
            } else if (DeviceUtil.isImin()) {
                //跳转摄像头扫码页面
                Intent intent = new Intent(getCashContext().getWeakContext().get(), CameraActivity.class);
                // The request code 200 result is delivered to the hosting activity's
                // onActivityResult, not to this state.
                getCashContext().getWeakContext().get().startActivityForResult(intent, 200);
            }
        });

    }
}
