package com.obberia.cpos.dialog;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;

import com.obberia.api.PosApi;
import com.obberia.bean.HsjCouponinfos;
import com.obberia.bean.ZQGoodsInfo;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashDialog extends BaseDialog
        implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, MemberRefreshCallback, View.OnFocusChangeListener {

    private HaveChooseCashingMessage curCash;                 //当前支付的清单

    private HsjCouponinfos.DataBean mHsjCouponinfosToUse;
    private HsjCouponinfos.DataBean mHsjCouponinfosForUsed;

    /**
     * 初始化赠券列表
     */
    private void initHsjZqInfo() {
        // 非该渠道版本不处理
        if (!FlavorUtil.isHSJ()) {
            return;
        }

        // 当前是否有选中会员，如果没有选中则不显示赠券数据
        Membership ms = curCash.getMs1();
        // Without a selected member, no query is made and no progress dialog is shown.
        if (ms == null) {
            return;
        }

        // 阻塞UI
        ProgressBarDialog pd = new ProgressBarDialog(getContext());
        // Both result callbacks dismiss this progress dialog.
        pd.show();

        new CtrlTask<>(() -> {
            try {
                // 使用 出赠券 支付方式 获取对应的支付参数
                Payment payment = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayZq());

                // 如果没有出赠券 支付方式
                if (payment == null) {
                    return CtrlResult.createErrorResult("未查询出赠券支付方式");
                }

                // 实例化查询赠券请求数据
                ZQGoodsInfo queryZqData = new ZQGoodsInfo();
                List<ZQGoodsInfo.GoodsDetailsBean> goodsDetails = new ArrayList<>();

                // 获取当前结账的 haveChooseCashingMessage，计算抹零之前的 商品信息做为 查询赠券参数
                HaveChooseCashingMessage haveChooseCashingMessage = curCash.clone();
                List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
                List<HaveChooseItem> cloneHaveChooseItems = new ArrayList<>(haveChooseItems);
                int length = cloneHaveChooseItems.size();
                double[] truncForOne = new double[length];

                // 计算实收金额
                BaseUtil.caculateReceive(haveChooseCashingMessage);

                // 抹零算法
                Pair<Boolean, String> validationResult =
                        hsjMolingCalculate(payment.getPayment_code(), haveChooseCashingMessage, true);
                if (!validationResult.first) {
                    return CtrlResult.createErrorResult(validationResult.second);
                }

                double trunc = haveChooseCashingMessage.getTrunc();
                LogUtil.I("trunc: " + trunc);

                double maxPrice = 0;

                for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                    maxPrice = MathUtils.refinedCaculationAdd(maxPrice, cloneHaveChooseItems.get(i).getOrgPayAmt());
                }
                // This ratio is trunc divided by the sum of every item's original pay amount. Each
                // item's share of trunc is this ratio times its own original pay amount.
                double refinedCaculationDivi = MathUtils.refinedCaculationDivi(trunc, maxPrice, 2, 4);
                LogUtil.I("refinedCaculationDivi: " + refinedCaculationDivi);

                // When trunc is 0 every share stays at the array default of 0, so each amount sent
                // equals the item's original pay amount.
                if (trunc != 0) {
                    for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                        double refinedCaculationMulti = MathUtils.refinedCaculationMulti(refinedCaculationDivi, cloneHaveChooseItems.get(i).getOrgPayAmt(), 2, 4);
                        LogUtil.I("refinedCaculationMulti: " + refinedCaculationMulti);
                        truncForOne[i] = refinedCaculationMulti;
                    }
                }
                //计算总的差额
                for (int i = 0; i < length; i++) {
                    trunc = MathUtils.refinedCaculationSubt(trunc, truncForOne[i]);
                }

                LogUtil.I("truncTemp: " + trunc);
                //用最后一个元素补差额
                if (trunc != 0) {
                    // The leftover from rounding the shares goes onto the last item, so the shares
                    // add up exactly to trunc. For example, if trunc is 0.10 and the three shares
                    // come out as 0.03 each, the last share becomes 0.04.
                    truncForOne[length - 1] = MathUtils.refinedCaculationAdd(truncForOne[length - 1], trunc);
                }

                //计算折扣
                double discount = MathUtils.refinedCaculationAdd(

                        haveChooseCashingMessage.getMainDscPrice(),
                        haveChooseCashingMessage.getMainZKPrice());
                if (discount > 0) {
                    BaseUtil.disCount(cloneHaveChooseItems, haveChooseCashingMessage.getTotalPrice(), discount);
                }

                LogUtil.I("truncForOne: " + Arrays.toString(truncForOne));

                for (int i = 0; i < cloneHaveChooseItems.size(); i++) {
                    HaveChooseItem haveChooseItem = cloneHaveChooseItems.get(i);

                    ZQGoodsInfo.GoodsDetailsBean goodsDetailsBean = new ZQGoodsInfo.GoodsDetailsBean();

                    // The amount sent for each item is its original pay amount minus its share of
                    // trunc, taken from the same index.
                    String amount = "" + MathUtils.refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), truncForOne[i]);
                    LogUtil.I("amount: " + amount);
                    goodsDetailsBean.setAmount(amount);

                    goodsDetailsBean.setProdcode(haveChooseItem.getGoods().getGoods_code());

                    goodsDetailsBean.setIsvippromotion("0");

                    String dscType = haveChooseItem.getDscType();
                    double specialPrice = haveChooseItem.getGoods().getSpecialPrice();
                    String isPromotion = "0";
                    // Any order-level discount or a special price marks the item as a promotion.
                    if (discount != 0 || specialPrice != 0) {
                        isPromotion = "1";
                    }

                    // The VIP-promotion flag is "1" only when there is no order discount, no
                    // special price, dscType is neither "1" nor "2", and the pay amount differs
                    // from the original total. Every other case sends "0".
                    if (discount == 0 && specialPrice == 0) {
                        if (!"1".equals(dscType) && !"2".equals(dscType)) {
                            if (haveChooseItem.getOrgPayAmt() != haveChooseItem.getOrgTotalAmt()) {
                                goodsDetailsBean.setIsvippromotion("1");
                            } else {
                                goodsDetailsBean.setIsvippromotion("0");
                            }
                        } else {
                            goodsDetailsBean.setIsvippromotion("0");
                        }
                    } else {
                        goodsDetailsBean.setIsvippromotion("0");
                    }

                    goodsDetailsBean.setIspromotion(isPromotion);

                    goodsDetails.add(goodsDetailsBean);
                }

                queryZqData.setGoodsDetails(goodsDetails);
                queryZqData.setCardCode(ms.getCardFaceNum());

                // 抹零计算完毕之后需要先重置数据
                hsjMolingCalculate(null, haveChooseCashingMessage, false);

                String respJson = PosApi.getVipZQNew(queryZqData);
                HsjCouponinfos hsjCouponinfos = new Gson().fromJson(respJson, HsjCouponinfos.class);

                // 服务器返回成功，返回赠券数据
                if ("SUCCESS".equals(hsjCouponinfos.getResult())) {
                    return CtrlResult.createSuccessResult(hsjCouponinfos);
                }
            } catch (Exception e) {
                LogUtil.w("初始化赠券信息出错：", e);
            }

            return CtrlResult.createErrorResult("优惠券列表查询异常");
        }, new CtrlTask.ICtrlResp<HsjCouponinfos>() {
            @Override
            public void onSuccess(CtrlResult<HsjCouponinfos> result) {
                pd.dismiss();
                HsjCouponinfos hsjCouponinfos = result.getData();
                mHsjCouponinfosToUse = hsjCouponinfos.getData();
                if (mHsjCouponinfosToUse != null && mHsjCouponinfosToUse.getCouponinfos() != null) {
                    for (HsjCouponinfos.DataBean.CouponinfosBean item : mHsjCouponinfosToUse.getCouponinfos()) {
                        if ("1".equals(item.getScenetype())) {
                            // Coupons with vouchertype "1" are limited by discountamount alone.
                            // Only coupons with scenetype "1" get a limit at all.
                            if ("1".equals(item.getVouchertype())) {
                                item.setMaxValueToUseThisTime(item.getDiscountamount());
                            } else {
                                // The OuWeiDuo flavor ignores the single-use limit and uses only
                                // this-time availability.
                                double useCount = !FlavorUtil.isHsjOuWeiDuo() ?
                                        Math.min(item.getThisavailableamount(), item.getSingleavailableamount())
                                        : item.getThisavailableamount();

                                double zqHeXiaoTotal = MathUtils.refinedCaculationMulti(item.getFacevalue(), useCount);

                                double zqBalance = 0.0;
                                for (HsjCouponinfos.DataBean.CouponnumberlistData datum : item.getCouponnumberlists()) {
                                    zqBalance = MathUtils.refinedCaculationAdd(zqBalance, datum.getBalance());
                                }
                                zqHeXiaoTotal = Math.min(zqHeXiaoTotal, zqBalance);
                                // The limit is the smallest of discountamount, facevalue times the
                                // usable count, and the summed balances. For example, facevalue 10
                                // with count 3 gives 30, balances of 25 cut that to 25, and a
                                // discountamount of 20 gives 20.
                                item.setMaxValueToUseThisTime(Math.min(item.getDiscountamount(), zqHeXiaoTotal));
                            }
                        }
                    }
                }
                // The used list starts out empty on every query and only carries over the goods
                // details.
                mHsjCouponinfosForUsed = new HsjCouponinfos.DataBean();
                mHsjCouponinfosForUsed.setCouponinfos(new ArrayList<>());
                if (mHsjCouponinfosToUse != null) {
                    mHsjCouponinfosForUsed.setGooddetails(mHsjCouponinfosToUse.getGooddetails());
                }

                // The coupon dialog opens only when the query returned at least one coupon.
                if (mHsjCouponinfosToUse != null && mHsjCouponinfosToUse.getCouponinfos() != null && !mHsjCouponinfosToUse.getCouponinfos().isEmpty()) {
                    showCouponsPayDialog();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<HsjCouponinfos> result) {
                pd.dismiss();
                LogUtil.E(result.getRespMsg());
            }
        }).exec();
    }

    /**
     * 显示使用赠券对话框
     */
    public void showCouponsPayDialog() {
        LogUtil.I("=== 使用赠券 ===");
        DialogCouponUse dialog = new DialogCouponUse(getContext());
        // Index 0 asks for the available coupons, and any other value asks for the coupons already
        // chosen.
        dialog.setOnDataCallback(value -> value == 0 ? mHsjCouponinfosToUse : mHsjCouponinfosForUsed);
        dialog.setOnZQMolingCallback(zqHsjMoLingPriceTotal -> {

        });
        // The unpaid amount is realPrice minus received amount plus jhtg discount, for example 100
        // - (30 + 10) = 60. Only the OuWeiDuo flavor passes it to the dialog.
        double leftPay = MathUtils.refinedCaculationSubt(curCash.getRealPrice(),
                MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount()));
        if (FlavorUtil.isHsjOuWeiDuo()) {
            dialog.setUnpayAmt(leftPay);
        }
        dialog.show();
        dialog.setOnCouponUseClickOkLister((dialogInterface, coupon_infos_result) -> {
            boolean hasSelectNone = true;
            boolean hasSelectEmpty = false;
            for (HsjCouponinfos.DataBean.CouponinfosBean item : coupon_infos_result) {
                if (item.isSelected()) {
                    hasSelectNone = false;

                    // Only selected coupons with scenetype "1" must have a value greater than 0.
                    // Other scene types are not checked.
                    if ("1".equals(item.getScenetype()) && item.getValueToUseThisTime() <= 0) {
                        hasSelectEmpty = true;
                    }
                }
            }

            // 如果没有选中项
            if (hasSelectNone) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent("未选中任何优惠券");
                tipDialog.setOnClickOk((v) -> tipDialog.dismiss());
            } else if (hasSelectEmpty) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();
                tipDialog.setConfirmStyle();
                tipDialog.setContent("核销金额不能为0");
                tipDialog.setOnClickOk((v) -> tipDialog.dismiss());
            } else {
                dialog.dismiss();
                useCoupons(coupon_infos_result);
            }
        });
    }

}
