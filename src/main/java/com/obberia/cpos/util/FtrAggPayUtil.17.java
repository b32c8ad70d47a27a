package com.obberia.cpos.util;
import android.text.TextUtils;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.JHTGPayData;
import com.obberia.bean.JHTGPrepareSkuInfo;
import com.obberia.bean.JhtgEventBean;
import com.obberia.bean.LongSumAmount;
import com.obberia.bean.VoucherItemData;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.interfaces.JHTGDealingCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.JHTGPayUtils;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方支付工具类
 */
public class FtrAggPayUtil {

    /**
     * The holder class is initialised by the JVM on first access, which creates the single
     * instance lazily and thread-safely.
     */
    private static final class FtrAggPayUtilHolder {
        static final FtrAggPayUtil ftrAggPayUtil = new FtrAggPayUtil();
    }

    public interface OnTimeOutCallBack {
        void timeOutOnPay();

    }

    /**
     * Every method here reads curCash, but none of them set it, so it has to be assigned before
     * any of them are called.
     */
    private HaveChooseCashingMessage curCash;

    /**
     * 通用 集团需要处理的数据
     */
    private void dealingJHTGPayData(JHTGPayData jhtgPayData, boolean isPrePay, boolean isSkuJhtgPay, boolean isHsj
            , JHTGPrepareSkuInfo skuInfo, String interfaceCode, String couponCodeResult, Payment p
            , String tempBillCode, int skuBuyCount
            , JHTGDealingCallback jhtgDealingCallback) {

        List<VoucherItemData> voucherList = jhtgPayData.getVoucherList();
        // A response with no vouchers at all fails before any task is started. The caller hears of
        // it only through the callback.
        if (voucherList.isEmpty()) {
            LogUtil.E("团购券信息识别失败，请确认后重试");
            if (jhtgDealingCallback != null) {
                jhtgDealingCallback.onRespMsg(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
            }
        } else {
            // Pre-check never adds a payment here. It always needs skuInfo and matching goods,
            // then hands everything on in an EVENT_JHTG_PRE event.
            if (isPrePay) {//预验券
                new CtrlTask<>(() -> {
                    // Only vouchers whose status is true take part. If none succeeded, the whole
                    // query counts as failed.
                    List<VoucherItemData> successVouList = getAllSuccessVoucherList(voucherList);
                    if (successVouList.isEmpty()) {//无成功记录
                        LogUtil.E("团购券信息识别失败，请确认后重试");
                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                    } else {//有成功记录
                        if (skuInfo != null) {
                            String thirdSkuId = skuInfo.getThirdSkuId();
                            Goods goods = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                            if (goods != null) {//单品

                                JhtgEventBean jhtgEventBean = new JhtgEventBean();
                                jhtgEventBean.setPlatCode(interfaceCode);
                                jhtgEventBean.setBillCode(tempBillCode);
                                jhtgEventBean.setSkuGoods(goods);
                                jhtgEventBean.setSkuInfo(skuInfo);
                                jhtgEventBean.setSkuNum(skuBuyCount);
                                jhtgEventBean.setSuccessVoucherList(successVouList);
                                jhtgEventBean.setCouponCodeResult(couponCodeResult);
                                jhtgEventBean.setP(p);
                                jhtgEventBean.setPrePay(isPrePay);

                                return CtrlResult.createSuccessResult(jhtgEventBean);
                            } else {
                                LogUtil.E("团购券信息识别失败，请确认后重试");
                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                            }
                        } else {
                            LogUtil.E("团购券信息识别失败，请确认后重试");
                            return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                        }
                    }
                }, new CtrlTask.ICtrlResp<JhtgEventBean>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<JhtgEventBean> ret) {
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onRespMsg(ret.getRespMsg());
                        }
                    }

                    @Override
                    public void onSuccess(CtrlResult<JhtgEventBean> ret) {
                        JhtgEventBean eventBean = ret.getData();
                        EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.EVENT_JHTG_PRE, eventBean);
                        EventBus.getDefault().post(eventEntity);
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onDialogDismiss();
                        }
                    }
                }).exec();
            } else {//预验完毕

                new CtrlTask<>(() -> {

                    List<VoucherItemData> successVouList = getAllSuccessVoucherList(voucherList);

                    if (successVouList.isEmpty()) {//无成功记录

                        LogUtil.E("团购券信息识别失败，请确认后重试");
                        return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                    } else {//有成功记录
                        if (!isSkuJhtgPay) {
                            for (int i = 0; i < successVouList.size(); i++) {
                                VoucherItemData data = successVouList.get(i);
                                // Double.parseDouble throws on a null or non-numeric amount. In
                                // this path it runs inside the task, not inside queryJHTG's try
                                // block.
                                double listMarketAmt = Double.parseDouble(data.getRealListMarketAmount());
                                if (isHsj) {
                                    // For HSJ the market amount is divided by skuBuyCount, so 30
                                    // for 3 items gives 10 per voucher.
                                    listMarketAmt = MathUtils.refinedCaculationDivi(listMarketAmt, skuBuyCount, 2, 4);
                                }

                                final double payAmt = Double.parseDouble(data.getPayAmount());

                                LogUtil.I(interfaceCode + " 券核销金额 payAmt : " + listMarketAmt);
                                // Remaining receivable is the real price less what has been
                                // received and less the group-purchase discount. For example, 100
                                // - (30 + 10) = 60. It is read again from curCash for every
                                // voucher.
                                double realTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
                                LongSumAmount longSumAmount = null;
                                double finalAmt;
                                // A voucher worth more than what is left is charged only up to the
                                // remainder, and the excess is recorded as an overpayment. For
                                // example, a voucher of 80 against 60 remaining gives finalAmt 60
                                // and longCash 20.
                                if (listMarketAmt > realTotal) {//团购券金额超过剩余应收
                                    double longCash = MathUtils.refinedCaculationSubt(listMarketAmt, realTotal);
                                    longSumAmount = new LongSumAmount();
                                    longSumAmount.setIsLong(1);
                                    longSumAmount.setLongCash(longCash);
                                    finalAmt = realTotal;
                                    // An overpayment is expected only on the last voucher. An
                                    // earlier one is only logged and the loop goes on.
                                    if (i < successVouList.size() - 1) {
                                        LogUtil.E("还没到最后一个就算出长款了，请注意。");
                                    }
                                } else {
                                    finalAmt = listMarketAmt;
                                }

                                // Nothing is added when nothing remains to be received, or when
                                // the voucher has no value.
                                if (finalAmt > 0) {
                                    String thirdSkuId = "";
                                    if (skuInfo != null && !BaseUtil.isNull(skuInfo.getThirdSkuId())) {
                                        thirdSkuId = skuInfo.getThirdSkuId();
                                    }

                                    Map<String, String> otherInfo = new HashMap<>();
                                    otherInfo.put("otherCode1", data.getOriginCode());
                                    otherInfo.put("platCode", interfaceCode);
                                    // The amount charged is the capped market amount, while
                                    // "oldamount" keeps the voucher's own pay amount.
                                    otherInfo.put("oldamount", String.valueOf(payAmt));
                                    otherInfo.put("voucher", new Gson().toJson(data));
                                    otherInfo.put("thirdSkuId", thirdSkuId);
                                    otherInfo.put("isPrePay", String.valueOf(false));

                                    // The overpayment is copied into an effectively final local so
                                    // the lambda below can capture it.
                                    final LongSumAmount finalLsa = longSumAmount;

                                    // Each voucher's payment is added by a separate task, and no
                                    // result is passed back to this loop.
                                    new CtrlTask<>(() -> {
                                        GeneralController.addPaymentOrCash(curCash, 1, finalAmt, p, finalLsa, otherInfo, null);
                                        return null;
                                    }).exec();
                                } else {
                                    LogUtil.E("finalAmt为0，请注意。");
                                }
                            }

                            return CtrlResult.createSuccessResult();
                        } else {
                            // On this path skuInfo must not be null, because it is dereferenced
                            // without a check.
                            String thirdSkuId = skuInfo.getThirdSkuId();
                            Goods goods = CashierFunc.newInstance().getGoodsOrPackageByBarCodeOrGoodsCode(thirdSkuId);
                            if (goods != null) {//单品

                                JhtgEventBean jhtgEventBean = new JhtgEventBean();
                                jhtgEventBean.setPlatCode(interfaceCode);
                                jhtgEventBean.setBillCode(tempBillCode);
                                jhtgEventBean.setSkuGoods(goods);
                                jhtgEventBean.setSkuInfo(skuInfo);
                                jhtgEventBean.setSkuNum(skuBuyCount);
                                jhtgEventBean.setSuccessVoucherList(successVouList);
                                jhtgEventBean.setCouponCodeResult(couponCodeResult);
                                jhtgEventBean.setP(p);
                                jhtgEventBean.setPrePay(isPrePay);

                                return CtrlResult.createSuccessResult(jhtgEventBean);
                            } else {
                                LogUtil.E("团购券信息识别失败，请确认后重试");
                                return CtrlResult.createErrorResult(ApplicationUtil.getApp1().getString(R.string.group_purchase_voucher_info_recog_failed_confirm_retry));
                            }
                        }
                    }
                }, new CtrlTask.ICtrlResp<JhtgEventBean>() {
                    @Override
                    public void onFailOrCancel(CtrlResult<JhtgEventBean> ret) {
                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onRespMsg(ret.getRespMsg());
                        }
                    }

                    @Override
                    public void onSuccess(CtrlResult<JhtgEventBean> ret) {
                        JhtgEventBean eventBean = ret.getData();
                        // Only the single-item path returns data. The per-voucher path succeeds
                        // with no bean, so no event is posted for it.
                        if (eventBean != null) {
                            EventEntity eventEntity = new EventEntity(EventEntity.EVENT_TYPE.EVENT_JHTG, eventBean);
                            EventBus.getDefault().post(eventEntity);
                        }

                        if (jhtgDealingCallback != null) {
                            jhtgDealingCallback.onDialogDismiss();
                        }
                    }
                }).exec();
            }
        }
    }

    /**
     * 重新加入支付纪录
     */
    public void addPaymentByJhtgEventBean(JhtgEventBean jhtgEventBean, CtrlTask.ICtrlResp<Void> iCtrlResp) {

        new CtrlTask<>(() -> {

            List<VoucherItemData> successVouList = jhtgEventBean.getSuccessVoucherList();
            String interfaceCode = jhtgEventBean.getPlatCode();
            Payment p = jhtgEventBean.getP();
            jhtgEventBean.getCouponCodeResult();
            Goods goods = jhtgEventBean.getSkuGoods();
            boolean isPrePay = jhtgEventBean.isPrePay();
            JHTGPrepareSkuInfo skuInfo = jhtgEventBean.getSkuInfo();
            String thirdSkuId = "";
            if (skuInfo != null && !BaseUtil.isNull(skuInfo.getThirdSkuId())) {
                thirdSkuId = skuInfo.getThirdSkuId();
            }

            for (int i = 0; i < successVouList.size(); i++) {
                VoucherItemData data = successVouList.get(i);
                // Re-adding uses the plain market amount with no cap against the remainder and no
                // overpayment record. The amounts saved in the event bean are trusted as they are.
                double payAmt = Double.parseDouble(data.getListMarketAmount());
                double oldAmt = Double.parseDouble(data.getPayAmount());
                LogUtil.I(interfaceCode + " 券核销金额 payAmt : " + payAmt);

                Map<String, String> otherInfo = new HashMap<>();
                otherInfo.put("otherCode1", data.getOriginCode());
                otherInfo.put("platCode", interfaceCode);
                otherInfo.put("oldamount", String.valueOf(oldAmt));
                otherInfo.put("voucher", new Gson().toJson(data));
                otherInfo.put("thirdSkuId", thirdSkuId);
                otherInfo.put("isPrePay", String.valueOf(isPrePay));
                // Whether goods were resolved decides the isSkuJhtgPay flag stored with each
                // payment.
                otherInfo.put("isSkuJhtgPay", String.valueOf(goods != null));

                GeneralController.addPaymentOrCash(curCash, 1, payAmt, p, null, otherInfo, null);
            }

            //保存临时开单记录
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);

            return CtrlResult.createSuccessResult();
        }, iCtrlResp).exec();
    }

    /**
     * 筛选核销成功的券
     */
    private List<VoucherItemData> getAllSuccessVoucherList(List<VoucherItemData> dataList) {
        // A new list is built, so the input is left untouched and the original order is kept.
        List<VoucherItemData> successVouList = new ArrayList<>();
        for (VoucherItemData data : dataList) {
            if (data.getVouchersStatus()) {
                successVouList.add(data);
            }
        }
        return successVouList;
    }

    private void queryJHTG(String msg, boolean isPrePay, boolean isSkuJhtgPay, boolean isHsj,
                           JHTGPrepareSkuInfo skuInfo, String tempBillCode
            , String interfaceCode, String encryptedContent, String couponCode
            , int skuBuyCount, Payment p) {
        // The query runs only when the user presses OK. Every outcome, including cancel, ends by
        // saving the temporary bill.
        TipDialog tipsDialog = new TipDialog(getWeakReference());
        tipsDialog.show();

        tipsDialog.setOKText("查询");
        tipsDialog.setContent(msg);

        tipsDialog.setOnClickOk(v -> JHTGPayUtils.queryJHTG(getWeakReference(), tempBillCode, interfaceCode, encryptedContent
                , couponCode, new CtrlTask.ICtrlResp<JHTGPayData>() {
            @Override
            public void onSuccess(CtrlResult<JHTGPayData> ret) {
                // This catches exceptions only from this call on this thread. Failures inside the
                // tasks started by dealingJHTGPayData do not reach it.
                try {
                    JHTGPayData jhtgPayData = ret.getData();
                    dealingJHTGPayData(jhtgPayData, isPrePay, isSkuJhtgPay, isHsj, skuInfo, interfaceCode
                            , couponCode, p, tempBillCode, skuBuyCount
                            , new JHTGDealingCallback() {
                                @Override
                                public void onDialogDismiss() {
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onRespMsg(String msg) {
                                    LogUtil.I(msg);
                                    tipsDialog.dismiss();
                                    AppHandler.showUIToast(msg);
                                    //保存临时开单记录
                                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                                }
                            });

                } catch (Exception e) {
                    LogUtil.w("queryJHTG Error --> ", e);
                    tipsDialog.dismiss();
                    AppHandler.showUIToast("券核销失败！");
                    //保存临时开单记录
                    CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<JHTGPayData> ret) {
                tipsDialog.dismiss();
                AppHandler.showUIToast(ret.getRespMsg());

                LogUtil.I("券查询失败原因 : " + ret.getRespMsg());
                //保存临时开单记录
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
            }
        }));

        // Cancel skips the query but still saves the temporary bill.
        tipsDialog.setOnClickCancel(v -> {
            //保存临时开单记录
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
        });
    }

    /**
     * 简单判断集团预验是否完成
     * 完成预验后可调用此方法添加一条支付记录使支付金额改变
     */
    public void finishPreCheckJhtg() {
        new CtrlTask<>(() -> {
            final Map<String, String> otherInfo = new HashMap<>();
            otherInfo.put("isPrePay", String.valueOf(true));

            // A zero-amount record with no payment type is added, marked isPrePay=true, so the
            // payment totals are recalculated.
            GeneralController.addPaymentOrCash(curCash, 1, 0.0, null, null, otherInfo, null);

            return null;
        }).exec();
    }


    public void snCloseOrder(String billCode, Payment p, double realPrice, CtrlTask.ICtrlResp iCtrlResp) {
        new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
            @Override
            public CtrlResult<Object> doWork() {
                // An unknown-trade record is written only when cancelling fails. A successful
                // cancel leaves nothing behind.
                CtrlResult ret = ThirdPayUtil.snCancel(billCode);
                if (!ret.isSuccess()) {
                    //关单失败，生成异常流水
                    String paymentCode = p.getPayment_code();
                    String goodsInfo = BaseUtil.generateGoodsInfo(curCash);
                    ThirdPayUtil.saveUnknowTradeInfo(0, curCash.getBillCode(),
                            paymentCode, realPrice,
                            billCode, goodsInfo);
                }

                return null;
            }
        }, iCtrlResp).exec();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查券相关
    ///////////////////////////////////////////////////////////////////////////

    public void zqPay(List<HsjCouponinfos.DataBean.CouponinfosBean> couponinfos, Payment p) {

        new CtrlTask<>(() -> {

            // The bill code is generated only when missing, so repeated calls keep the same code.
            if (BaseUtil.isNull(curCash.getBillCode())) {
                String itemBillCode = BaseUtil.genarateTradeBillCode();//只需要生成一次
                LogUtil.I("流水号：" + itemBillCode);
                curCash.setBillCode(itemBillCode);
            }

            for (int i = 0; i < couponinfos.size(); i++) {
                HsjCouponinfos.DataBean.CouponinfosBean couponinfosBean = couponinfos.get(i);
                boolean isLastInData = i == couponinfos.size() - 1;
                double finalAmt = couponinfosBean.getDiscountamount();
                LogUtil.I("amt: " + finalAmt);

                // Only the first coupon number of each coupon is used. An empty number list throws
                // here.
                String code = ((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getVouchernumber();
                Map<String, String> extraMap = null;
                // Only HSJ coupons with a code get extra data and a cap. Other coupons are added
                // at their full discount amount with no extra map.
                if (!TextUtils.isEmpty(code) && FlavorUtil.isHSJ()) {
                    extraMap = new HashMap<>();

                    extraMap.put("couponcode", code);
                    extraMap.put("amt", "" + finalAmt);
                    extraMap.put("uniacid", String.valueOf(((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getUniacid()));
                    extraMap.put("openid", ((HsjCouponinfos.DataBean.CouponnumberlistData) couponinfosBean.getCouponnumberlists().get(0)).getOpenid());
                    extraMap.put("nosale", couponinfosBean.getNosaleincome());

                    // This remainder does not subtract the group-purchase discount, unlike the
                    // voucher path.
                    double realTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());
                    LogUtil.I("realTotal: " + realTotal);
                    if (finalAmt > realTotal) {
                        finalAmt = realTotal;
                    }
                }

                LogUtil.I("amt: " + finalAmt);

                LogUtil.I("finalAmt: " + finalAmt);
                GeneralController.addPaymentOrCash(curCash, 1, finalAmt, p, null, extraMap, null);

                // The remainder is read again after adding, so it reflects this coupon. For
                // example, 50 - 50 = 0 means no prompt.
                double passiveRealTotal = MathUtils.refinedCaculationSubt(curCash.getRealPrice(), curCash.getHaveReceiveAmount());
                // The prompt and the switch to cash happen only once, after the last coupon, and
                // only for ZQ payment with money still owed.
                if (isLastInData && PosPayment.isZQ(p.getPayment_code()) && passiveRealTotal > 0) {
                    AppHandler.showUIToast("未付款:" + passiveRealTotal);
                    //中强未付款的自动切到实收
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.PayFragmentChange,
                            curCash.getMode() == 3
                                    ||
                                    curCash.getMode() == 2));
                }
            }

            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ret) {
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ret) {
                LogUtil.D("close progressBarDialog");
            }
        }).exec();

    }
}
