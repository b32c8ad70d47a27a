package com.obberia.cpos.util;

import com.obberia.api.PosApi;
import com.obberia.bean.LongSumAmount;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CodePayDialog;
import com.obberia.cpos.dialog.HzfWayChooseDialog;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.payutils.BaseTransInterface;
import com.obberia.cpos.payutils.landipay.LandiPayUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.trade.GeneralController;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.landi.cashierpaysdk.exception.SDKException;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

public class FtrAggPayUtil {
    public IVipDialog mVipDialog;
    private TipDialog tipDialog;
    private JFPayDialog jfPayDialog;
    private HzfWayChooseDialog hzfWayChooseDialog;
    private WeakReference<PosMainActivity> weakReference;
    private HaveChooseCashingMessage curCash;
    private boolean isQuick;

    //兰迪支付
    private void payByLandiPay(double amt, Payment aim) {
        LandiPayUtil landiPayUtil = new LandiPayUtil();
        String extra = landiPayUtil.generateLDOrderInfo(curCash, aim, String.valueOf(amt));
        // A retreat mode of 0 starts a Landi payment; any other value refunds the same amount.
        // Both paths record the result the same way on success.
        if(curCash.getRetreatMode() == 0){
            try {
                landiPayUtil.startPay(getWeakReference(), extra, aim.getLdTransName(), "" + amt, new BaseTransInterface() {
                    @Override
                    public void onTransSuccess(String data) {
                        // The raw success payload from the SDK is passed to the payment record
                        // under the "extra" key.
                        Map<String, Object> param = new HashMap<>();
                        param.put("extra", data);
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, amt, aim, null, param, getWeakReference().getmCommandManager());
                                return null;
                            }
                        }).exec();
                    }

                    @Override
                    public void onTransFail(String data) {
                        AppHandler.showUIToast(data);
                    }

                    @Override
                    public void onTransUnknown(String data) {
                        AppHandler.showUIToast(data);
                    }
                });
            } catch (SDKException e) {
                // An SDK exception is only logged, so the cashier gets no toast and no payment is
                // recorded.
                LogUtil.w("landi pay exception",e);
            }
        } else {
            LogUtil.D("退款 金额 : " + amt);
            try {
                landiPayUtil.refundByRetreatMode(getWeakReference(), extra, aim, "" + amt, new BaseTransInterface() {
                    @Override
                    public void onTransSuccess(String data) {
                        Map<String, Object> param = new HashMap<>();
                        param.put("extra", data);
                        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, amt, aim, null, param, getWeakReference().getmCommandManager());
                                return null;
                            }
                        }).exec();
                    }

                    @Override
                    public void onTransFail(String data) {
                        AppHandler.showUIToast(data);
                    }

                    @Override
                    public void onTransUnknown(String data) {
                        AppHandler.showUIToast(data);
                    }
                });
            } catch (SDKException e) {
                LogUtil.w("landi pay exception",e);
            }
        }
    }

    /**
     * The scan result goes to every dialog that is currently showing, so more than one dialog can
     * receive the same code.
     */
    public void setSunmiScan(String sunmiScan) {
        LogUtil.D("商米扫码返回 : " + sunmiScan);
        if (mVipDialog != null && mVipDialog.isShowing()) {
            LogUtil.D("商米扫码返回12 : " + sunmiScan);
            mVipDialog.setSunmiScan(sunmiScan);
        }
        if (jfPayDialog != null && jfPayDialog.isShowing()) {
            jfPayDialog.setSunmiScan(sunmiScan);
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.setSunmiScan(sunmiScan);
        }
        if (hzfWayChooseDialog != null && hzfWayChooseDialog.isShowing()) {
            hzfWayChooseDialog.setSunmiScan(sunmiScan);
        }
    }

    public TipDialog getDialog() {
        return tipDialog;
    }

    private void payByMTTG(Payment aim, double amt) {
        String meituanBusiness = AppBaseData.getInstance().getMeituanBusiness();
        // Empty bindings are rejected first, so the equals checks below never run on a null value.
        // Only binding values "1" and "3" allow coupon redemption.
        if (BaseUtil.isNull(meituanBusiness)) {
            AppHandler.showUIToast("美团团购验券须先进行门店绑定，请在设置->外卖/团购设置中初始化美团团购验证后再进行验证操作");
            return;
        } else if (!meituanBusiness.equals("1") && !meituanBusiness.equals("3")) {
            AppHandler.showUIToast("美团团购验券须先进行门店绑定，请在设置->外卖/团购设置中初始化美团团购验证后再进行验证操作");
            return;
        }
        CodePayDialog mtCodePayDialog = new CodePayDialog(weakReference.get());
        mtCodePayDialog.show();
        mtCodePayDialog.setTitle("美团团购核销");
        mtCodePayDialog.setEditHint("请输入美团团购验证码");
        mtCodePayDialog.setOnlyNumber(true);
        mtCodePayDialog.setOkOnClick(v -> {
            // Taps within 999 ms of the previous tap are ignored, so one code is not submitted
            // twice.
            if(ButtonUtils.isFastDoubleClick(999)){
                return;
            }
            String inputNum = mtCodePayDialog.getInputNum();
            // The input is numeric only and must be at least 12 digits.
            if(inputNum.length() < 12){
                mtCodePayDialog.setError("验证码须大于等于12位");
                return;
            }
            LogUtil.I(inputNum);
            String outTradeNo = curCash.getBillCode();
            LogUtil.D("总价 : " + curCash.getTotalPrice());
            String out_batch_no = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();
            // The real price is multiplied by 100, for example 12.5 becomes 1250. It is used only
            // to reject bills whose amount is zero or negative.
            double val = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100);
            if (BaseUtil.isNull(out_batch_no)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            if (val <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }
            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast("网络未连接，请连接网络");
                return;
            }

            LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");
            loadingDialog.show();
            new CtrlTask<Void>(() -> {
                JSONObject data;
                try {
                    //第一步 美团团购券确认验证
                    String msg = PosApi.prepareCouponMeiTuan(inputNum);
                    LogUtil.I("----美团团购券 准备验券 结果："+msg);
                    JSONObject mtObj = new JSONObject(msg);
                    boolean isSuccess = mtObj.getBoolean("isSuccess");
                    // data is read before isSuccess is checked. A reply without a data object
                    // therefore fails with the JSON exception's message.
                    data  = mtObj.getJSONObject("data");
                    if(!isSuccess){
                        String message = mtObj.getString("message");
                        LogUtil.E("美团团购券 准备验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    boolean resultByMeiTuan = data.getBoolean("resultByMeiTuan");
                    if(!resultByMeiTuan){
                        String message = data.getString("msg");
                        LogUtil.E("美团团购券 准备验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    //第二步 美团团购执行验证
                    LogUtil.I("验券准备成功,接下来进行验券");
                    // The temporary bill entry is written before the check call. The failure
                    // handler rewrites it from curCash alone.
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash, aim, amt, out_batch_no, null,null, isQuick,false);
                    msg = PosApi.checkCouponMeiTuan(inputNum, outTradeNo);
                    JSONObject amObj = new JSONObject(msg);
                    isSuccess = amObj.getBoolean("isSuccess");
                    if(!isSuccess){
                        String message = amObj.getString("message");
                        LogUtil.E("美团团购券 执行验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    data = amObj.getJSONObject("data");
                    resultByMeiTuan = data.getBoolean("resultByMeiTuan");
                    if(!resultByMeiTuan){
                        String message = data.getString("msg");
                        LogUtil.E("美团团购券 执行验券 出错！ message："+message);
                        return CtrlResult.createErrorResult(message);
                    }
                    //第三步 核销金额超出应付时记为溢收
                    double value = data.getDouble("dealValue");
                    LongSumAmount longSumAmount = null;
                    if(value > amt){
                        longSumAmount = new LongSumAmount();
                        double mCash = MathUtils.refinedCaculationSubt(value, amt);
                        longSumAmount.setIsLong(1);
                        longSumAmount.setLongCash(mCash);
                    }
                    LogUtil.I("美团团购核销金额 value : " + value);
                    // The full coupon value is recorded, not amt. Any excess is carried in
                    // longSumAmount.
                    GeneralController.addPaymentOrCash(curCash, 1, value, aim, longSumAmount, null,  weakReference.get().getmCommandManager());
                    return CtrlResult.createSuccessResult("验券成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }, new CtrlTask.ICtrlResp<Void>() {
                @Override
                public void onSuccess(CtrlResult<Void> result) {
                    LogUtil.I("美团券支付成功");
                    // On success both dialogs close. On failure the code dialog stays open with
                    // the error, so another code can be entered.
                    mtCodePayDialog.dismiss();
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailOrCancel(CtrlResult<Void> result) {
                    loadingDialog.dismiss();
                    mtCodePayDialog.setError(result.getRespMsg());
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }).exec();
        });
    }

    public HzfWayChooseDialog getHzfWayChooseDialog() {
        return hzfWayChooseDialog;
    }

}
