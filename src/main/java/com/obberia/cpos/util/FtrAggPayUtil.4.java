package com.obberia.cpos.util;

import android.content.ContentValues;
import com.alipay.zoloz.smile2pay.service.Zoloz;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.dialog.DiscountCouponPayDialog;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.ZfbPresentation;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.FacePayUtil;
import com.obberia.service.trade.PayCallBack;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;

public class FtrAggPayUtil{

    private ZfbPresentation zfbPresentation;
    private TipDialog  tipDialog;
    private SelfPayCallback selfPayCallback;
    private TipDialog msgDialog;
    private double   mAmt;


    private boolean isQuick;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private HaveChooseCashingMessage curCash;
    private String memberToken;
    private String bonousToken;



    public interface OnTimeOutCallBack {

        void timeOutOnPay();

    }
    /**
     * Runs an Alipay face payment through Zoloz. If no appid is stored, it closes every open
     * dialog, reports payFail to selfPayCallback and cancels the presentation without contacting
     * the SDK.
     */
    private void zfbFace(final Zoloz pay, final TipDialog dialog, final double amt, final Payment payment) {
        final String appid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"appid");
        if(BaseUtil.isNull(appid)){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                hzfWayChooseDialog.dismiss();
            }
            if(msgDialog !=null &&msgDialog.isShowing()){
                msgDialog.dismiss();
            }
            if (tipDialog !=null&&tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            AppHandler.showUIToast("IOTSDK初始化失败，无法进行刷脸支付");
            LogUtil.E("IOTSDK初始化失败，无法进行刷脸支付");
            if(selfPayCallback !=null){
                selfPayCallback.payFail("IOTSDK初始化失败，无法进行刷脸支付",null );
            }
            // The presentation is a UI object, so it is cancelled on the UI handler and not from
            // the calling thread.
            AppHandler.getUIHandler().post(() -> {
                if( zfbPresentation !=null){
                    zfbPresentation.cancel();
                }
            });
            return;
        }
        String privatekey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "privatekey");
        String publickey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "publickey");
        String signtype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "signtype");
        String pid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "pid");
        String apptoken = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"apptoken");
        // Order number is tenant id + POS code + SNTP system time; for example "T1" + "01" + 123
        // gives "T101123". The same value is used for payment, saving the bill and cancelling on
        // timeout.
        final String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
        FacePayUtil.zfbPay(false, pay, orderNum, amt,appid,privatekey,publickey,signtype,pid,apptoken, new PayCallBack() {

            @Override
            public void paySuccess(String msg) {

                AppHandler.showUIToast(msg);
                // The bill is saved first and the dialogs are closed after it.
                cashAndSaveBill(false,null, amt, payment, orderNum, false, true);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if(msgDialog !=null &&msgDialog.isShowing()){
                    msgDialog.dismiss();
                }
                if (tipDialog !=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.paySucceed();
                    }
                });
            }
            @Override
            public void payFail(String msg) {
                AppHandler.showUIToast(msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(hzfWayChooseDialog !=null &&hzfWayChooseDialog.isShowing()){
                    hzfWayChooseDialog.dismiss();
                }
                if(msgDialog !=null &&msgDialog.isShowing()){
                    msgDialog.dismiss();
                }
                if (tipDialog !=null&&tipDialog.isShowing()){
                    tipDialog.dismiss();
                }
                // The presentation cancel and the callback run together on the UI thread, so the
                // presentation closes before selfPayCallback sees the failure.
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.cancel();
                    }
                    if(selfPayCallback !=null){
                        selfPayCallback.payFail(msg,dialog);
                    }
                });

            }

            @Override
            public void payError(String msg) {
                AppHandler.showUIToast(msg);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only the dialog passed in is closed here. The presentation shows a failure
                // instead of being cancelled.
                AppHandler.getUIHandler().post(() -> {

                    if( zfbPresentation !=null){
                        zfbPresentation.payFail();
                    }
                    if(selfPayCallback !=null){
                        selfPayCallback.payFail(msg,dialog);
                    }
                });
            }

            @Override
            public void payStart() {
                AppHandler.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if( zfbPresentation !=null){
                            zfbPresentation.startSecond();
                        }
                    }
                });
            }

            @Override
            public void payloading() {
            }


            // Arms the timeout before submitting. On timeout it cancels the third-party payment,
            // then reverses it by order number. The timeout reads payment.getPayment_code() when
            // it fires, so it sees the code set below, not the one set now.
            @Override
            public void getPayCode(final String authCode) {
                // Start the timeout timer; on timeout the payment is cancelled
                AppHandler.getUIHandler().post(() -> {
                    if( zfbPresentation !=null){
                        zfbPresentation.cancel();
                    }

                    setOnTimeOutCallBack(new OnTimeOutCallBack() {
                        @Override
                        public void timeOutOnPay() {
                            ThirdPayUtil.cancelPay();
                            final String goodsinfo = BaseUtil.generateGoodsInfo(curCash);
                            startCancel(payment.getPayment_code(), amt, orderNum, goodsinfo);
                        }
                    });
                    startTimer();
                });

                // The payment object is changed in place. Every later reader of this Payment sees
                // this code and the name set below.
                if (MyResManager.getInstance().isSelf() && FlavorUtil.isHSJ()){
                    payment.setPayment_code(PosPayment.getPayHzf());
                }else if(FlavorUtil.isHSJ()){
                    payment.setPayment_code("0X");
                }else{
                    payment.setPayment_code(PosPayment.getPayHzf());
                }
                payment.setPayment_name("惠支付");
                String goods = BaseUtil.generateHzfGoodsJson(curCash);
                ContentValues cv = new ContentValues();
                cv.put("saleCode", curCash.getBillCode());
                cv.put("pCode", payment.getPayment_code());
                cv.put("authCode", authCode);
                cv.put("fee", amt);
                cv.put("orderNum", orderNum);
                cv.put("goodsJson", goods);
                // smallFacePay sends these two keys empty, so these values apply to this path
                // only.
                cv.put("payType", "2");
                cv.put("faceType", "1");
                pay(cv, payment);
            }
        });
    }


    /**
     * Pays with an authCode that is already known. If no appid is stored, it only closes tipDialog
     * and shows a toast, and no callback is told.
     */
    private void smallFacePay(final TipDialog tipDialog, String authCode,String orderNum, double amt, Payment payment) {
        final String appid = SharedPreferencesUtil.getString(ApplicationUtil.getApp(),"appid");
        if(BaseUtil.isNull(appid)){
            if(tipDialog.isShowing()){
                tipDialog.dismiss();
            }
            AppHandler.showUIToast("IOTSDK初始化失败，无法进行刷脸支付");
            LogUtil.E("IOTSDK初始化失败，无法进行刷脸支付");
            return;
        }
        String privatekey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "privatekey");
        String publickey = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "publickey");
        String signtype = SharedPreferencesUtil.getString(ApplicationUtil.getApp(), "signtype");

        ContentValues cv = new ContentValues();
        cv.put("saleCode", curCash.getBillCode());
        cv.put("pCode", payment.getPayment_code());
        cv.put("fee", amt);
        cv.put("orderNum", orderNum);
        cv.put("payType", "");
        cv.put("faceType", "");
        String orderInfo = CashTempBillUtil.getInstance().contentValues2Json(cv);
        // Save the pending payment to the temporary bill before paying
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash,payment,amt,orderInfo,memberToken,bonousToken,isQuick,true);

        FacePayUtil.payMoney(authCode, amt, orderNum,appid,privatekey,publickey,signtype, new PayCallBack() {

            @Override
            public void paySuccess(String msg) {
                AppHandler.showUIToast(msg);
                cashAndSaveBill(false,null, amt, payment, orderNum, false, true);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payFail(String msg) {
                AppHandler.showUIToast(msg);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payError(String msg) {
                AppHandler.showUIToast(msg);
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }

            @Override
            public void payStart() {
            }

            @Override
            public void payloading() {
            }

            @Override
            public void getPayCode(String authCode) {
            }
        });
    }

    /**
     * Opens the coupon dialog for a points or coupon payment. curCash and its sales/payment list
     * must be non-null.
     */
    private void payByJFNew(double amt, Payment p) {
        // Kept in a field because the OK handler below reads mAmt when the button is clicked. A
        // later call changes the amount that click uses.
        mAmt = amt;
        //Ensure points payment is used only once per bill
        if (PosPayment.isJF(p.getPayment_code())) {
            // Any earlier line with the same points payment code blocks a second use, whatever its
            // amount.
            for (int i = 0; i < curCash.getSapList().size(); i++) {
                if (((SalesAndPayment) curCash.getSapList().get(i)).getPayment_code().equals(p.getPayment_code())) {
                    LogUtil.E("不支持多次积分支付");
                    AppHandler.showUIToast("积分支付只能使用一次");
                    return;
                }
            }
        }
        // The customer-side member info is hidden only when the IoT link reports success.
        // Otherwise the step is skipped.
        if(IotUtil.getInstance().isSuccess()){
            IotUtil.getInstance().sendhideMemberInfo(false);
        }


            DiscountCouponPayDialog discountCouponPayDialog =new DiscountCouponPayDialog(getWeakReference(),p);
            discountCouponPayDialog.setLoginedMem(curCash.getMs());
            discountCouponPayDialog.show();
            discountCouponPayDialog.setOkOnClick(view->{
                // An empty code is rejected before consumeCoupon. Position 0 asks the user to pick
                // a coupon, and any other position asks for a typed code.
                if(discountCouponPayDialog.getCardCode().isEmpty()){
                    if(discountCouponPayDialog.getPosition()==0){
                        AppHandler.showUIToast("请选择优惠券");
                    }else {
                        AppHandler.showUIToast("请输入优惠券码");
                    }
                    return;
                }
                consumeCoupon(discountCouponPayDialog,discountCouponPayDialog.getCardCode(),mAmt,p);
            });
    }

}
