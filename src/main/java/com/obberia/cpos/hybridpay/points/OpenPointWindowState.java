/*
 * Shows the points-payment dialog for the current cart and amount, then wires its two buttons. OK
 * disables itself and drops repeated fast taps. Otherwise it moves the shared cash context to
 * PointClickOkState, or to HsjPointClickOkState under the HSJ flavor. The dialog is passed on so
 * the next state can read its member data and re-enable OK. Scan starts the Sunmi device scanner
 * on the context's activity.
 */
package com.obberia.cpos.hybridpay.points;

import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.cpos.hybridpay.points.hsj.HsjPointClickOkState;
import com.obberia.library.helper.LogUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;

/**
 * 打开积分窗
 */
public class OpenPointWindowState extends CashState {

    @Override
    public void handle() {

        final JFPayDialog jfPayDialog = new JFPayDialog(getCashContext().getWeakContext().get());
        jfPayDialog.setChooseCashingMessage(getCashContext().getCarInfo());
        jfPayDialog.setPayType(1);
        jfPayDialog.setLoginedMem(getCashContext().getCarInfo().getMs1());
        jfPayDialog.setmAmt(getCashContext().getAmt());
        jfPayDialog.show();
        jfPayDialog.setOkOnClick(view -> {

            // Disabled first so a second tap cannot start another transition while this one is
            // handled; the fast-click return below re-enables it.
            jfPayDialog.setBtnEnble(false);

            if (ButtonUtils.isFastDoubleClick(18263)) {
                LogUtil.I("jf dialog is fast click return");
                jfPayDialog.setBtnEnble(true);
                return;
            }

            getCashContext().nextState(FlavorUtil.isHSJ() ? new HsjPointClickOkState() : new PointClickOkState(jfPayDialog));


        });


        jfPayDialog.setScanOnClick((view) -> {
            SunmiDeviceService.getInstance().scan(getCashContext().getWeakContext().get());
        });


    }


}
