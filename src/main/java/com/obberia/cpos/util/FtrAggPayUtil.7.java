package com.obberia.cpos.util;

import android.util.Pair;
import android.view.View;
import com.obberia.api.PosApi;
import com.obberia.cpos.R;
import com.obberia.cpos.dialog.HsjOnceCardDialog;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.HsjOnceCardBean;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.obberia.library.util.MathUtils.getFormatNumber2Dec;
import static com.obberia.library.util.MathUtils.refinedCaculationAdd;
import static com.obberia.library.util.MathUtils.refinedCaculationDivi;
import static com.obberia.library.util.MathUtils.refinedCaculationMulti;
import static com.obberia.library.util.MathUtils.refinedCaculationSubt;

/**
 * Holds the state of one member payment. mAmt is the amount to pay, curCash the current bill,
 * mVipDialog the dialog that started the payment, and isQuick marks quick pay.
 */
public class FtrAggPayUtil {

    private double mAmt;
    private HaveChooseCashingMessage curCash;
    private TipDialog tipDialog;
    public IVipDialog mVipDialog;
    private String memberToken;
    private boolean isQuick;

    /**
     * Applies a member chosen after the bill was started. The HSJ flavor goes to the once-card
     * lookup. Otherwise a full recalculation runs only when no member was bound and nothing has
     * been received yet. In all other cases the amount is capped at the bill's realPrice and
     * payment continues.
     */
    private void recaMemLoginAfter(Membership ms, Payment p, String memberToken, boolean isMemberPayWay, boolean needCheckPwd) {
        double finalAmt = mAmt;
        if (FlavorUtil.isHSJ()) {
            // Reset first, so the payment counts as once-card only when redemption succeeds and
            // sets it to 1.
            p.setIs_hsj_once(0);
            // finalAmt here is always the unchanged mAmt; no clamping to realPrice happens on this
            // path.
            searchHsjOnceCard(ms, finalAmt, p);
        } else {
            if (curCash.getMs1() == null && curCash.getHaveReceiveAmount() == 0) {
                //表示后刷录入会员 进行重算 并且在未使用其他支付方式的情况下才进行重算
                LogUtil.D("表示后刷录入会员 进行重算 并且在未使用其他支付方式的情况下才进行重算");
                // sdmlAmt is cleared so the recalculation starts from zero.
                curCash.getAmountInfo().setSdmlAmt(0);
                makeQuantityLimitCheck(ms, p, memberToken, isMemberPayWay, needCheckPwd);
            } else {
                if (curCash.getMs1() == null) {
                    LogUtil.D("表示后刷会员 但已经使用其他支付方式支付 所以也不进行重算");

                    // Caps mAmt and finalAmt at realPrice. With realPrice 80 and mAmt 100 both
                    // become 80. With realPrice 120 and mAmt 100 both stay 100.
                    double preDisTotal = curCash.getRealPrice();
                    if (preDisTotal != mAmt) {
                        double disTotal = Double.parseDouble(preDisTotal + "");
                        if (mAmt < disTotal) {
                            disTotal = mAmt;
                        }
                        if (mAmt > disTotal) {
                            mAmt = disTotal;
                        }
                        finalAmt = disTotal;
                    }
                } else {
                    double preDisTotal = curCash.getRealPrice();
                    if (preDisTotal != mAmt) {
                        double disTotal = Double.parseDouble(preDisTotal + "");
                        if (mAmt < disTotal) {
                            disTotal = mAmt;
                        }
                        if (mAmt > disTotal) {
                            mAmt = disTotal;
                        }
                        finalAmt = disTotal;
                    }
                }
                // While the dialog is not yet paying, it only shows the member and checks for
                // immediate payment. Otherwise payment goes on here.
                if (!mVipDialog.isPay()) {
                    mVipDialog.setMemberMs(ms);

                    String phone = ms.getPhone();
                    if (BaseUtil.isNull(phone)) {
                        phone = "";
                    }
                    String phoneNumber = phone;
                    // 11-digit phones are masked, so 13812345678 shows as 138****5678. Other
                    // lengths show as they are, and a null phone shows as empty.
                    if (phone.length() == 11) {
                        phoneNumber = phone.substring(0, 3);
                        phoneNumber = phoneNumber + "****";
                        phoneNumber = phoneNumber + phone.substring(7);
                    }

                    String memberMsg = ms.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + phoneNumber;
                    mVipDialog.setEditText(memberMsg);
                    mVipDialog.setMemInfo(ms.getPhone());
                    mVipDialog.checkPayImmediately();
                } else {
                    // A password is asked only when one is set, the member pay way is not in use,
                    // and the caller requests the check. With isMemberPayWay true, nothing further
                    // happens in this branch.
                    if (!BaseUtil.isNull(ms.getPassword_for_trading())&&!isMemberPayWay&&needCheckPwd) {
                        showPassWordDialog(1, ms.getPassword_for_trading(), mVipDialog, finalAmt, p, ms, memberToken);
                        return;
                    } else {
                        if (!isMemberPayWay) {

                            mVipDialog.dismiss();
                            checkAmtEnough(finalAmt, ms, p, curCash.getBillCode(), memberToken);
                            mVipDialog.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the member's once cards for the goods on this bill. Every exit that does not redeem
     * a card leads to the same balance step: the password dialog when a trading password is set,
     * otherwise checkAmtEnough. This method uses the memberToken field, not the argument given to
     * recaMemLoginAfter.
     */
    private void searchHsjOnceCard(Membership membership, double finalAmt, Payment payment) {
        LoadingDialog loadingDialog = new LoadingDialog(getWeakReference(), "查询可用次卡...");
        loadingDialog.show();

        new CtrlTask<>(new CtrlTask.ICtrlWork<Pair<JSONArray, HsjOnceCardBean>>() {
            @Override
            public CtrlResult<Pair<JSONArray, HsjOnceCardBean>> doWork() {
                try {
                    String goodsListString = BaseUtil.generateHzfStoreQueryForGoods(curCash);
                    String s = PosApi.storeQueryForGoods(membership.getCardFaceNum(), curCash.getBillCode(), goodsListString);
                    LogUtil.D("次卡可用：" + s);
                    JSONObject o = new JSONObject(s);
                    boolean isSuccess = o.getBoolean("isSuccess");
                    JSONArray data = o.getJSONArray("data");
                    // An unsuccessful or empty query also ends in onFailOrCancel, which goes
                    // straight on to balance payment without a message.
                    if (isSuccess && data != null && data.length() > 0) {

                        List<SalesAndPayment> sapList = curCash.getSapList();
                        if (!sapList.isEmpty()) {
                            for (SalesAndPayment salesAndPayment : sapList) {
                                if (salesAndPayment.getIs_hsj_once() == 1) {
                                    // A once-card payment already on the bill whose stored goods
                                    // list equals this query result counts as no card, so the flow
                                    // falls back to balance payment and does not redeem again.
                                    if (salesAndPayment.getGoodsList().equals(data.toString())) {
                                        return CtrlResult.createErrorResult("");
                                    }
                                }
                            }
                        }

                        HsjOnceCardBean hsjOnceCardBean = new Gson().fromJson(s, HsjOnceCardBean.class);
                        return CtrlResult.createSuccessResult(new Pair(data, hsjOnceCardBean));
                    } else {
                        return CtrlResult.createErrorResult("");
                    }
                } catch (Exception e) {
                    return CtrlResult.createErrorResult(e.getMessage());
                }
            }

        }, new CtrlTask.ICtrlResp<Pair<JSONArray, HsjOnceCardBean>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<JSONArray, HsjOnceCardBean>> msg) {
                loadingDialog.dismiss();
                mVipDialog.dismiss();
                // In quick pay, once cards cannot be used; the user may only go on with the
                // balance or cancel.
                if (isQuick) {
                    TipDialog tipDialog = new TipDialog(getWeakReference());
                    tipDialog.show();
                    tipDialog.setContent("查询到您有可用次卡，当前快捷支付中,无法使用次卡，请确认是否使用余额支付");
                    tipDialog.setOKText("继续");
                    tipDialog.setCancelText("取消");
                    tipDialog.setOnClickCancel(view -> tipDialog.dismiss());
                    tipDialog.setOnClickOk(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ms2 is set only when the user chooses to continue; cancel leaves
                            // curCash as it was.
                            curCash.setMs2(membership);
                            tipDialog.dismiss();
                            if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                return;
                            } else {
                                mVipDialog.dismiss();
                                checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                mVipDialog.cancel();
                            }
                        }
                    });
                } else {
                    HsjOnceCardBean hsjOnceCardBean = msg.getData().second;
                    JSONArray jsonArray = msg.getData().first;

                    HsjOnceCardDialog hsjOnceCardDialog = new HsjOnceCardDialog(getWeakReference());
                    hsjOnceCardDialog.setHsjOnceCardBean(hsjOnceCardBean);
                    hsjOnceCardDialog.setArray(jsonArray);
                    hsjOnceCardDialog.setCur(curCash);
                    hsjOnceCardDialog.show();
                    hsjOnceCardDialog.setCloseOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hsjOnceCardDialog.dismiss();

                            TipDialog dialog1 = new TipDialog(getWeakReference());
                            dialog1.show();
                            dialog1.setContent("您仍可以继续使用储值卡余额进行交易，是否继续");
                            dialog1.setOKText("继续");
                            dialog1.setCancelText("取消");
                            dialog1.setOnClickCancel(view -> dialog1.dismiss());
                            dialog1.setOnClickOk(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    curCash.setMs2(membership);
                                    dialog1.dismiss();
                                    if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                        showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                        return;
                                    } else {
                                        mVipDialog.dismiss();
                                        checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                        mVipDialog.cancel();
                                    }
                                }
                            });
                        }
                    });
                    hsjOnceCardDialog.setOkOnClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hsjOnceCardDialog.dismiss();
                            JSONArray checkItem = hsjOnceCardDialog.getCheckItem();
                            LogUtil.D(checkItem.toString());
                            if (checkItem.length() == 0) {
                                TipDialog dialog = new TipDialog(getWeakReference());
                                dialog.show();
                                dialog.setContent("您仍可以继续使用储值卡余额进行交易，是否继续");
                                dialog.setOKText("继续");
                                dialog.setCancelText("取消");
                                dialog.setOnClickCancel(view -> dialog.dismiss());
                                dialog.setOnClickOk(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        curCash.setMs2(membership);
                                        dialog.dismiss();
                                        if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                            showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                            return;
                                        } else {
                                            mVipDialog.dismiss();
                                            checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                            mVipDialog.cancel();
                                        }
                                    }
                                });
                                return;
                            }

                            // Redeems the checked items. On success, prices, totals and the
                            // once-card payment are all written in doWork, and onSuccess only
                            // closes the loading dialog.
                            LoadingDialog dialog1 = new LoadingDialog(getWeakReference(), "正在核销中...");
                            dialog1.show();
                            new CtrlTask<>(new CtrlTask.ICtrlWork<String>() {
                                @Override
                                public CtrlResult<String> doWork() {
                                    try {
                                        String dealForGoods = PosApi.dealForGoods(membership.getCardFaceNum(), curCash.getBillCode(), checkItem.toString());
                                        LogUtil.D("次卡核销结果：" + dealForGoods);
                                        JSONObject o = new JSONObject(dealForGoods);
                                        boolean isSuccess = o.getBoolean("isSuccess");
                                        String message = o.getString("message");
                                        if (isSuccess) {
                                            // ms2 always takes this member; ms1 is filled only if
                                            // no member was bound before.
                                            curCash.setMs2(membership);
                                            if (curCash.getMs1() == null) {
                                                curCash.setMs1(membership);
                                            }
                                            // Taken before the loop on purpose: the loop rewrites
                                            // each entry's useQuantity, but the payment must keep
                                            // the goods list exactly as it was sent to
                                            // dealForGoods.
                                            String jsonStr = checkItem.toString();

                                            double totalHsjCancelAmount = 0;
                                            double totalCancelPre = 0;
                                            List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                                            for (int i = 0; i < haveChooseItems.size(); i++) {
                                                HaveChooseItem haveChooseItem = haveChooseItems.get(i);

                                                // One checked entry can match several cart lines
                                                // with the same goods code. The useQuantity written
                                                // back into itemMsg below is what the next matching
                                                // line sees, so units are shared out across lines
                                                // and not counted twice.
                                                for (int j = 0; j < checkItem.length(); j++) {

                                                    JSONObject itemMsg = checkItem.getJSONObject(j);
                                                    String goods_code = itemMsg.getString("goodsCode");
                                                    if (haveChooseItem.getGoods().getGoods_code().equals(goods_code)) {
                                                        // A line already marked verified is skipped, so it
                                                        // gets the once-card price at most once, even when
                                                        // several checked entries carry its goods code.
                                                        if (!haveChooseItem.isVerification()) {
                                                            // Gift lines and buy-and-give goods keep their price
                                                            // and are never marked.
                                                            if (haveChooseItem.isGive == 0 && !haveChooseItem.isBuyGiveGoods) {
                                                                double restTotal = itemMsg.getDouble("restTotal");
                                                                int restQuantity = itemMsg.getInt("restQuantity");
                                                                int useQuantity = itemMsg.getInt("useQuantity");
                                                                int canUseQuantity = itemMsg.getInt("canUseQuantity");
                                                                int quantity = itemMsg.getInt("quantity");
                                                                // Nothing is left to use for this entry. The line is
                                                                // only marked verified, with no price change, and
                                                                // only when its quantity exceeds canUseQuantity.
                                                                if (useQuantity <= 0) {
                                                                    if (quantity > canUseQuantity) {
                                                                        haveChooseItem.setVerification(true);
                                                                    }
                                                                } else {
                                                                    // Unit value left on the card, rounded to 2
                                                                    // decimals. For example, restTotal 100 over
                                                                    // restQuantity 3 gives 33.33.
                                                                    double restPrice = Double.parseDouble(getFormatNumber2Dec(refinedCaculationDivi(restTotal, restQuantity)));

                                                                    // The entry covers the whole line. For example,
                                                                    // orgPayAmt 50 for 2 units at restPrice 20 gives
                                                                    // totalPrice 40 and member_price 10, so favorAmt
                                                                    // grows by 10 and orgPayAmt drops to 40.
                                                                    if (useQuantity == haveChooseItem.getAmount()) {
                                                                        itemMsg.put("useQuantity", 0);

                                                                        double totalPrice = refinedCaculationMulti(restPrice, useQuantity);
                                                                        double member_price = refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), totalPrice);
                                                                        totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                        haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                        haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                        totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);



                                                                    } else {

                                                                        // Reached only when useQuantity is not 1. One unit
                                                                        // is taken, and the rest stays in itemMsg for the
                                                                        // next line with this code.
                                                                        if (haveChooseItem.getAmount() == 1) {
                                                                            itemMsg.put("useQuantity", refinedCaculationSubt(useQuantity, haveChooseItem.getAmount()));

                                                                            double totalPrice = refinedCaculationMulti(restPrice, haveChooseItem.getAmount());
                                                                            double member_price = refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), totalPrice);
                                                                            totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                            haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                            haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                            totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);
                                                                        } else {
                                                                            // Stores useQuantity minus the line amount. With 2
                                                                            // used on a 3-unit line this writes -1, which a
                                                                            // later matching line handles in the useQuantity <=
                                                                            // 0 branch.
                                                                            itemMsg.put("useQuantity", refinedCaculationSubt(useQuantity, haveChooseItem.getAmount()));
                                                                            double totalPrice = refinedCaculationMulti(restPrice, useQuantity);

                                                                            // The line's paid amount for the used units, with
                                                                            // the unit price kept to 4 decimals before
                                                                            // multiplying. For example, orgPayAmt 90, amount 3,
                                                                            // useQuantity 2 and restPrice 25 give trueTotal 60,
                                                                            // totalPrice 50 and member_price 10, so orgPayAmt
                                                                            // becomes 80.
                                                                            double trueTotal = refinedCaculationMulti(refinedCaculationDivi(haveChooseItem.getOrgPayAmt(), haveChooseItem.getAmount(), 4), useQuantity);

                                                                            trueTotal = Double.parseDouble(getFormatNumber2Dec(trueTotal));

                                                                            double member_price = refinedCaculationSubt(trueTotal, totalPrice);
                                                                            totalCancelPre = refinedCaculationAdd(totalPrice, totalCancelPre);
                                                                            haveChooseItem.setFavorAmt(refinedCaculationAdd(haveChooseItem.getFavorAmt(), member_price));
                                                                            haveChooseItem.setOrgPayAmt(refinedCaculationSubt(haveChooseItem.getOrgPayAmt(), member_price));
                                                                            totalHsjCancelAmount = refinedCaculationAdd(member_price, totalHsjCancelAmount);
                                                                        }
                                                                    }
                                                                    haveChooseItem.setVerification(true);
                                                                }

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The once-card saving is added to the discount total
                                            // and taken off realPrice. For example, discountPrice
                                            // 15, trunc 0.5 and a saving of 10 give disTotal 24.5,
                                            // and realPrice 100 becomes 90.
                                            double disTotal = refinedCaculationAdd(totalHsjCancelAmount, refinedCaculationSubt(curCash.getDiscountPrice(), curCash.getTrunc()));

                                            double realPrice = refinedCaculationSubt(curCash.getRealPrice(), totalHsjCancelAmount);
                                            curCash.setRealPrice(realPrice);
                                            curCash.setDiscountPrice(disTotal);
                                            // Marks this payment as once-card and keeps its goods
                                            // list; the duplicate check in the query step compares
                                            // against this list.
                                            payment.setIs_hsj_once(1);
                                            payment.setGoodsList(jsonStr);
                                            // totalCancelPre, the card value of all redeemed
                                            // units, is the amount recorded for this once-card
                                            // payment.
                                            GeneralController.addPaymentOrCash(curCash, 1, totalCancelPre, payment, null, null, null);
                                            return CtrlResult.createSuccessResult();
                                        } else {
                                            return CtrlResult.createErrorResult(message);
                                        }
                                    } catch (Exception e) {
                                        LogUtil.E("次卡核销失败原因：" + e.getMessage());
                                        return CtrlResult.createErrorResult(e.getMessage());
                                    }
                                }

                            }, new CtrlTask.ICtrlResp<String>() {
                                @Override
                                public void onSuccess(CtrlResult<String> msg) {
                                    dialog1.dismiss();
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<String> msg) {
                                    // Failed redemption changes nothing on the bill; the message
                                    // is shown and the balance path is offered instead.
                                    dialog1.dismiss();
                                    AppHandler.showUIToast(msg.getRespMsg());
                                    TipDialog dialog = new TipDialog(getWeakReference());
                                    dialog.show();
                                    dialog.setContent("您仍然可以继续使用储值卡交易,是否继续");
                                    dialog.setOKText("继续");
                                    dialog.setCancelText("取消");
                                    dialog.setOnClickCancel(view -> dialog.dismiss());
                                    dialog.setOnClickOk(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            curCash.setMs2(membership);
                                            dialog.dismiss();

                                            if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                                                showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                                                return;
                                            } else {
                                                mVipDialog.dismiss();
                                                checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                                                mVipDialog.cancel();
                                            }

                                        }
                                    });
                                }
                            }).exec();
                        }
                    });
                }
            }

            // Reached when no card is usable, on a duplicate, or on any error. The member is set
            // as ms2 and the balance path continues without a toast.
            @Override
            public void onFailOrCancel(CtrlResult<Pair<JSONArray, HsjOnceCardBean>> msg) {
                curCash.setMs2(membership);
                loadingDialog.dismiss();
                if (!BaseUtil.isNull(membership.getPassword_for_trading())) {
                    showPassWordDialog(1, membership.getPassword_for_trading(), mVipDialog, finalAmt, payment, membership, memberToken);
                    return;
                } else {
                    mVipDialog.dismiss();
                    checkAmtEnough(finalAmt, membership, payment, curCash.getBillCode(), memberToken);
                    mVipDialog.cancel();
                }
            }
        }).exec();
    }

}
