package com.obberia.cpos.util;
import android.util.Pair;
import com.obberia.bean.JHTGPayData;
import com.obberia.bean.JHTGPrepareData;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.JuHeTuanGouDialog;
import com.obberia.cpos.dialog.JuHeTuanGouSkuCheckDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.interfaces.JHTGDealingCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.NetworkUtils;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  聚合支付工具类
 */
public class FtrAggPayUtil {


    /**
     * Held weakly so this helper does not keep the activity alive. get() may return null once the
     * activity is gone.
     */
    private WeakReference<PosMainActivity> weakReference;


    private  HaveChooseCashingMessage curCash ;


    /**
     * Passed through to the temp bill update.
     */
    private boolean isQuick ;


    /**
     * 聚合团购：弹出券码输入框，确认后先验券（预支付），
     * 再根据商品券或资产券的可用次数与金额校验后进行支付。
     * */

    private void payByJHTGAfterCheck(double subtotal, Payment p, List<Pair<String, String>> presetPayAmt, boolean isQian) {
        JuHeTuanGouDialog juHeTuanGouDialog = new JuHeTuanGouDialog(weakReference.get(), presetPayAmt);
        juHeTuanGouDialog.show();
        juHeTuanGouDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.group_purchase));
        juHeTuanGouDialog.setEditHint(ApplicationUtil.getApp1().getString(R.string.please_scan_group_purchase));

        juHeTuanGouDialog.setOkOnClick(view -> {
            //防手抖
            if (ButtonUtils.isFastDoubleClick(123)) {
                return;
            }

            Pair<String, String> jhtgInputNum = juHeTuanGouDialog.getJHTGInputNum();

            String platCode = juHeTuanGouDialog.getPlatCode();

            //获取不到渠道码得提出来
            if (BaseUtil.isNull(platCode)) {
                LogUtil.I("获取的platCode为空！");
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.failed_to_obtain_group_purchase_configuration));

                return;
            }


            //流水号
            if (BaseUtil.isNull(curCash.getBillCode())){
                // The bill code is generated once and kept on curCash, so retries reuse the same
                // bill number.
                String code = BaseUtil.genarateTradeBillCode();

                LogUtil.I("流水号：" + code);

                curCash.setBillCode(code);
            }

            String billNo = curCash.getBillCode();

            LogUtil.D("总价 : " + curCash.getTotalPrice());

            //订单号  租户ID + POS编号 + 系统时间
            String orderNum = AppBaseData.getInstance().getTenantId() + AppBaseData.getInstance().getPosCode() + SntpTimeManager.getInstance().getSystemTime();


            // Real price in cents, e.g. 12.34 becomes 1234.0. It is used here only to reject
            // non-positive amounts.
            double amount = MathUtils.refinedCaculationMulti(curCash.getRealPrice(), 100.0);

            if (BaseUtil.isNull(orderNum)) {
                AppHandler.showUIToast("订单号为空");
                return;
            }
            // Prepayment may go ahead with a zero or negative amount.
            if (!isQian
                    && amount <= 0) {
                AppHandler.showUIToast("付款金额错误");
                return;
            }

            if (!NetworkUtils.isConnected()) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.net_error_please_check_net_connect));
                return;
            }

            String inputCode = jhtgInputNum.first;

            String couponCodeResult = jhtgInputNum.second;

            if (BaseUtil.isNull(inputCode) && BaseUtil.isNull(couponCodeResult)) {
                AppHandler.showUIToast(ApplicationUtil.getApp1().getString(R.string.error_in_entering_coupon_code));
                return;
            }
            //有校验码 用校验码
            if (!BaseUtil.isNull(couponCodeResult)) {
                // A verification code, when present, replaces the typed coupon code.
                inputCode = couponCodeResult;
            }

            String couponCode = inputCode;

            //聚合团购预支付（验券），成功后根据可用次数继续支付
            JHTGPayUtils.prepareJHTG(getWeakReference(), curCash, billNo, platCode, null, couponCode, isQian, new CtrlTask.ICtrlResp<Pair<Boolean, List<JHTGPrepareData>>>() {
                @Override
                public void onSuccess(CtrlResult<Pair<Boolean, List<JHTGPrepareData>>> data) {
                    Pair<Boolean, List<JHTGPrepareData>> data1 = data.getData();
                    //有 sku 且不是惠省家
                    boolean isSku =  data1.first && !FlavorUtil.isHSJ();

                    boolean canUseMore = data1.first;//可否多个

                    List<JHTGPrepareData> prepareData = data1.second;
                    // The prepare list must hold at least one entry. The first entry supplies the
                    // market amount, SKU info and SKU count.
                    JHTGPrepareData jhtgPrepareData = prepareData.get(0);
                    double mkprice = jhtgPrepareData.getMarketAmount();

                    //未支付金额
                    double originAmt = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));

                    JHTGPrepareSkuInfo jhtgPrepareSkuInfo = jhtgPrepareData.getSkuInfo();

                    int skuNum = jhtgPrepareData.getSkuNum();

                    if (isSku) {
                        String thirdSkuId = jhtgPrepareSkuInfo.getThirdSkuId();
                        Goods parkByBarCode = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                        //商品是否在用
                        if (parkByBarCode == null || parkByBarCode.getGoods_status() != 0) {
                            //无此商品 ，或不可用不能进行操作
                            if (parkByBarCode == null) {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.the_product_barcode_in_voucher_not_exist));
                            } else {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.items_in_vouchers_not_allowed_sold));
                            }
                            return;
                        }
                        JuHeTuanGouSkuCheckDialog juHeTuanGouSkuCheckDialog = new JuHeTuanGouSkuCheckDialog(weakReference.get(), prepareData, curCash, isQian);
                        juHeTuanGouSkuCheckDialog.show();
                        juHeTuanGouSkuCheckDialog.setClickOk(view2 -> {

                            double payAmt = 0;

                            //结果可用次数
                            int useCount = juHeTuanGouSkuCheckDialog.getUseCount();

                            // For prepayment the unpaid amount is not checked and the chosen use
                            // count is paid directly.
                            if (isQian) {
                                //预支付时不校验未支付金额，直接支付
                                String num = String.valueOf(useCount);

                                payByJHTGNow(num, couponCode, platCode, p, subtotal, billNo, isQian, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);

                                // Dismissed after the pay request is started; the result arrives
                                // asynchronously.
                                juHeTuanGouSkuCheckDialog.dismiss();

                            } else {
                                //需要校验点击确认的时候  是否有非本支付方式以外的其它支付方式，如有，及最终结果不能大于  订单的未支付金额
                                boolean checkPayTypeTmp = checkPaymentsOtherThanSkuVouchers(curCash);

                                LogUtil.I("是否存在非商品券以外的支付方式: " + checkPayTypeTmp);

                                // The cap against the unpaid amount only applies when some
                                // non-SKU-voucher payment already exists. With only SKU vouchers,
                                // any use count is accepted.
                                if (checkPayTypeTmp) {
                                    //判断本次支付金额是否大于未支付金额

                                    LogUtil.I("unPayAmt: " + originAmt);
                                    payAmt = JHTGPayUtils.getOrgPayTotalBySkuInfoAndUseCount(curCash, jhtgPrepareSkuInfo, useCount, skuNum);

                                    LogUtil.I("orgPayAmtWithSkuAndUseCount: " + payAmt);

                                    // Equal to the unpaid amount is allowed; only a strictly
                                    // greater amount is rejected. The coupon input dialog stays
                                    // open.
                                    if (payAmt > originAmt) {
                                        juHeTuanGouSkuCheckDialog.dismiss();
                                        weakReference.get().showMessageDialog(ApplicationUtil.getApp1().getString(R.string.amount_is_greater_than_this_order));
                                        return;
                                    }
                                }

                                String num = String.valueOf(useCount);

                                payByJHTGNow(num, couponCode, platCode, p, subtotal, billNo, isQian, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);

                                juHeTuanGouSkuCheckDialog.dismiss();
                            }

                        });

                    } else {

                        //走资产 或 惠省家，可用次数确认
                        int num1 = prepareData.size();

                        int num = 1;

                        Pair<Integer, Integer> usedCount = JHTGPayUtils.getUsedCount(curCash, prepareData);

                        int useCount = usedCount.first;

                        int maxCountIncart = usedCount.second;


                        if (canUseMore) {
                            //确定多可用  次数
                            int usedMaxCount = maxCountIncart - useCount;

                            if (usedMaxCount <= 0) {
                                juHeTuanGouDialog.setError(ApplicationUtil.getApp1().getString(R.string.error_specified_product_not_added_to_shopping_cart));
                                return;
                            }

                            num = Math.min(usedMaxCount, num1);
                            mkprice = MathUtils.refinedCaculationMulti(num, jhtgPrepareSkuInfo.getSkuPrice());
                        }

                        //金额超出时，校验本支付方式是否允许找零
                        String num3 = String.valueOf(num);

                        boolean sufficient = true;

                        // When the voucher value exceeds the subtotal and the payment disallows
                        // change, sufficient is cleared. This stops the direct pay below, and
                        // payment only happens after the tip dialog's OK. Without the flag the
                        // coupon would be paid twice.
                        if (mkprice > subtotal) {

                            if (p.getTo_change() == 0) {
                                sufficient = false;

                                TipDialog tipDialog = new TipDialog(getWeakReference());
                                tipDialog.show();
                                tipDialog.setContent(ApplicationUtil.getApp1().getString(R.string.this_payment_method_does_not_allow_change));
                                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.tips));
                                tipDialog.setOnClickOk(view2 -> {
                                    //结束弹层，进行下一步操作。
                                    tipDialog.dismiss();
                                    //跳转支付
                                    payByJHTGNow(num3, couponCode, platCode, p, subtotal, billNo, false, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);
                                });
                            }

                        }
                        //继续支付 跳过弹层
                        if (sufficient){
                            payByJHTGNow(num3, couponCode, platCode, p, subtotal, billNo, false, skuNum, isSku, canUseMore, jhtgPrepareSkuInfo, juHeTuanGouDialog);
                        }
                    }

                }

                @Override
                public void onFailOrCancel(CtrlResult<Pair<Boolean, List<JHTGPrepareData>>> data) {
                    juHeTuanGouDialog.setError(data.getRespMsg());
                }
            });

        });
    }

    /**
        *  方法描述 ： 判断已选支付方式中是否存在商品券以外的支付方式。
        */
    private boolean checkPaymentsOtherThanSkuVouchers(HaveChooseCashingMessage curCash) {
        List<SalesAndPayment> sapList = curCash.getSapList();

        // With no payments chosen yet there is nothing else to compare, so the unpaid-amount check
        // is skipped.
        if (sapList == null || sapList.isEmpty()) {
            return false;
        }

        for (SalesAndPayment sap : sapList) {

            // Any payment that is not a group-buy one counts as "other" straight away.
            if (! PosPayment.isJHTG(sap.getPayment_code())){
               return true;
            }

            String extraInfo = sap.getExtraInfo();

            boolean isSku = false;
            // A group-buy entry counts as a SKU voucher only when extraInfo holds isSkuJhtgPay
            // reading "true". Missing, empty or unparsable extraInfo makes it count as "other".
            if (!BaseUtil.isNull(extraInfo)) {
                try {
                    JSONObject jsonObj = new JSONObject(extraInfo);
                    if (!jsonObj.isNull("isSkuJhtgPay")) {
                        String skuPay = jsonObj.getString("isSkuJhtgPay");
                        if ("true".equals(skuPay)) {
                            isSku = true;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.w("判断聚合团购商品券支付时出错 ---> ", e);
                }
                if (isSku) {
                    continue;
                }
            }
            return true;
        }
        return false;
    }

    /**
        *  方法描述: 现在跳转支付。  团购和 惠省家     获取入参后跳此方法。
        */
    private void payByJHTGNow ( String  couponNumber, String couponCode, String platCode, Payment p, double subtotal, String billNo, boolean isQian, int skuNum, boolean isSku, boolean canUseMore, JHTGPrepareSkuInfo jhtgPrepareSkuInfo, JuHeTuanGouDialog juHeTuanGouDialog) {

        JSONObject extraInfoJson = new JSONObject();
        try {
            extraInfoJson.put("platCode", platCode);
            extraInfoJson.put("couponCode", couponCode);
            //需要记录是否有前支付。
            extraInfoJson.put("isPrePay", isQian);

            extraInfoJson.put("skuNum", skuNum);
            // skuInfo is stored as a Gson string inside extraInfo, not as a nested JSON object.
            if (isSku) {
                Gson gson = new Gson();
                String skuInfo = gson.toJson(jhtgPrepareSkuInfo);
                extraInfoJson.put("skuInfo", skuInfo);
            }
        } catch (Exception e) {
            LogUtil.w("JSONObjectExtra Exception --> ", e);
        }
        LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "正在验券...");

        loadingDialog.show();

        // The temp bill is written before payJHTG is sent, so it is updated even when the pay
        // request then fails.
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, subtotal, extraInfoJson.toString(), null, null, null, null, 0.0, null, null, isQuick, false);

        JHTGPayUtils.payJHTG(getWeakReference(), billNo, platCode, couponCode, null, couponNumber, null, new CtrlTask.ICtrlResp<JHTGPayData>() {
            @Override
            public void onSuccess(CtrlResult<JHTGPayData> data) {
                JHTGPayData respData = data.getData();
                //所有处理都在 dealingJHTGPayData 中，通过回调更新 UI
                dealingJHTGPayData(respData, isQian, isSku, canUseMore, jhtgPrepareSkuInfo, platCode, couponCode, p , billNo, skuNum, new JHTGDealingCallback() {
                    @Override
                    public void onDialogDismiss() {
                        //关闭 loading 关闭 JuHeTuanGouDialog 弹窗
                        loadingDialog.dismiss();
                        // On success both the loading and coupon dialogs close; on a message only
                        // the loading dialog closes.
                        juHeTuanGouDialog.dismiss();
                    }

                    @Override
                    public void onRespMsg(String msg) {
                        //关闭 loading
                        loadingDialog.dismiss();
                        //在 JuHeTuanGouDialog 弹窗中显示msg
                        juHeTuanGouDialog.setError(msg);
                    }
                });

            }

            @Override
            public void onFailOrCancel(CtrlResult<JHTGPayData> data) {
                loadingDialog.dismiss();
                //若  respCode == -5 重新查询一次
                if (-5 == data.getRespCode()){
                    juHeTuanGouDialog.dismiss();

                    JHTGPayData jhtgPayData = data.getData();

                    queryJHTG(data.getRespMsg() ,isQian, isSku, canUseMore, jhtgPrepareSkuInfo, billNo, platCode, null,couponCode, skuNum, p);

                }else {
                    juHeTuanGouDialog.setError(data.getRespMsg());
                }
            }
        });

    }

}
