/*
 * Lets the cashier choose while a third-party payment result is pending. "Continue querying" just
 * closes the warning. "Re-pay" cancels the pending pay call, closes the payment dialog, and
 * appends a sale-payment line with transaction status 9 carrying the order number. Outside quick
 * mode it also posts a PayFragmentChange event whose flag is true for cart modes 2 and 3. The
 * warning dialog is kept so CallPayInterfaceState can close it when a result arrives.
 */
package com.obberia.cpos.hybridpay.wxhzf;

import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.WarningDialog;
import com.obberia.cpos.hybridpay.cash.CashState;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.sntp.SntpTimeManager;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消支付
 */
public class CancelPayState extends CashState {

    private HzfWayChooseDialog tipDialog;
    private String orderNum;

    /**
     * Null until handle runs; read by CallPayInterfaceState through getWarningDialog.
     */
    private WarningDialog warningDialog;

    public CancelPayState(String orderNum, HzfWayChooseDialog tipDialog) {

        this.tipDialog = tipDialog;
        this.orderNum = orderNum;
    }

    @Override
    public void handle() {

        WarningDialog dialog = new WarningDialog(getCashContext().getWeakContext().get());
        dialog.show();

        warningDialog = dialog;

        // The cancel button is the re-pay choice.
        dialog.setOnClickCancel((view)->{
            LogUtil.I("点击[重新支付]");
            dialog.dismiss();
            tipDialog.dismiss();

            ThirdPayUtil.cancelPay();

            // Recorded after cancelPay with the current context amount, so the bill keeps a line
            // for an attempt whose outcome is unknown.
            addUnknownPayment(orderNum, getCashContext().getAmt(), getCashContext().getCurPayment());
            if (!getCashContext().isQucikMode()) {
                int mode = getCashContext().getCarInfo().getMode();
                EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange, mode == 3 ||  mode == 2));
            }



        });

        dialog.setOnClickOk((view)->{
            LogUtil.I("点击[继续查询]");
            dialog.dismiss();
        });

    }

    /**
     * 增加未知状态的支付方式
     */
    private void addUnknownPayment(String orderCode,double amt, Payment curPayment) {
        SalesAndPayment sap = new SalesAndPayment();
        sap.setPayment_code(curPayment.getPayment_code());
        sap.setPayment_name(curPayment.getPayment_name());
        sap.setPos_payment_id(curPayment.getId());
        sap.setVoucher(curPayment.getVoucher());
        sap.setTransStatus(9);
        sap.setAmount(amt);
        sap.setCreate_at(SntpTimeManager.getInstance().getFormatSystemTime());

        try {
            JSONObject ext = new JSONObject();
            ext.put("orderNo",orderCode);
            sap.setExtraInfo(ext.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        getCashContext().getCarInfo().getSapList().add(sap);
        // In quick mode the same object also goes into the global cashing message's list when one
        // exists, so both lists share one instance.
        if(getCashContext().isQucikMode()){
            HaveChooseCashingMessage chooseCashingMessage = MyResManager.getInstance().theCashingMessage;
            if(chooseCashingMessage!= null){
                chooseCashingMessage.getSapList().add(sap);
            }
        }
    }


    public WarningDialog getWarningDialog(){
        return warningDialog;
    }

}
