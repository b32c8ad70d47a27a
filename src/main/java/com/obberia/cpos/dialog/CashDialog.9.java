package com.obberia.cpos.dialog;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obberia.bean.RefundStatus;
import com.obberia.cpos.R;
import com.obberia.cpos.adapter.CashierPayListAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.cpos.interfaces.MemberRefreshCallback;
import com.obberia.cpos.payutils.AppBackRefund;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.FtrAggPayUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.User;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.ErrReporter;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.RefundUtilTemp;
import com.obberia.service.trade.ThirdPayUtil;
import com.obberia.service.trade.WxAliTradeResult;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Checkout dialog for one bill. It applies manual discounts and favours, lists the combined
 * payments, and queries or cancels single payments while keeping the received amount, voucher
 * counts and member tokens in step.
 */
public class CashDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MemberRefreshCallback,View.OnFocusChangeListener {

    //会员模块
    private String memberToken;
    private String jfToken;
    private MemberLoginDialog loginDialog;

    private HaveChooseCashingMessage curCash;

    private TextView discountView;
    private double discount_amount;
    private double empMaxDiscount;
    private double empMaxFavor;

    private CashierPayListAdapter payAdapter;
    private RelativeLayout rl_settings;

    // 聚合支付
    private FtrAggPayUtil aggPayUtil;


    private HashMap<String, Integer> voucherMap = new HashMap<>();

    private Payment curSelectedPayment;



    /**
     * MD bills are rejected before the permission check, so no permission prompt appears for them.
     */
    public void popFavor() {
        if(curCash.getRelatedInfo().isMD()) {
            DialogShowManager.show(getContext().getString(R.string.err_md), getContext());
            return;
        }
        // Permission 401 guards the favour path.
        AuthUtil.checkLoginEmpPermission(401, getContext(), () -> popDsc(false));
    }

    public void popDiscount() {
        // Permission 404 guards the discount path.
        AuthUtil.checkLoginEmpPermission(404, getContext(), () -> popDsc(true));
    }


    private void popCustomDialog(boolean isDsc, double maxFavor) {
        CustomDialog customDialog = new CustomDialog(getContext());
        customDialog.show();
        if (isDsc) {
            customDialog.setXText();
            customDialog.setTitle(getContext().getString(R.string.zdzk));
            // The HSJ hint range is the complement of the employee limit. For example, a limit of
            // 80 gives 100 - 80 = 20, so the hint reads 1~20.
            double hsjMax = MathUtils.hsjRefinedCaculationSub(100, AppBaseData.getInstance().getEmpDscMax());
            String oldHint = String.format("请输入%s~100的有效整数值", AppBaseData.getInstance().getEmpDscMax());
            String hsjHint = "请输入1~" + hsjMax + "的有效整数值";
            customDialog.setEditHint(FlavorUtil.isHSJ() ? hsjHint : oldHint);
        }else {
            customDialog.setDotText();
            customDialog.setChangePrice(true);
            customDialog.setTitle(getContext().getString(R.string.whole_single_discount));
            customDialog.setEditHint("最大优惠金额：" + maxFavor + "元");
        }

        customDialog.setOkOnClick(view -> {
            ContentValues cv = new ContentValues();
            cv.put("num", Double.valueOf(customDialog.getNumber()));
            cv.put("empMaxDsc", empMaxDiscount);
            cv.put("empMaxFavor", empMaxFavor);
            cv.put("isDsc", isDsc);
            cv.put("isPop", false);
            if (FlavorUtil.isHSJ()) {
                // HSJ sends the shown discount, the amount already discounted and the selected
                // payment code, so the new discount is worked out against them.
                cv.put("oldDsc", StringUtils.string2Double(ViewUtils.getText(discountView)));
                cv.put("haveDscAmt", discount_amount);
                cv.put("paymentCode",curSelectedPayment.getPayment_code() );
            }
            ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
            // Error 0 is success. On any other error the input dialog stays open so the value can
            // be corrected.
            if (ep.getErr() == 0) {
                setUpData();
                customDialog.dismiss();
            }else {
                DialogShowManager.show(ep.getDescription(), getContext());
            }

        });
    }
    private void popFavorDialog(double maxFavor) {

        // This is the amount before the main favour. For example, real price 95 plus favour 5
        // gives 100.
        double joinMl = MathUtils.refinedCaculationAdd(curCash.getRealPrice(), curCash.getMainYouhui());
        int sp_moling_range = AppBaseData.getInstance().getSp_moling_range();
        //抹零范围为2时，重新计算应收
        if (sp_moling_range == 2) {
            BaseUtil.caculateReceive(curCash);
        }
        double filterNotAllowDscGoods = GoodsAndCashCenter.i().filterNotAllowDscGoods(curCash);

        // Rounding is applied by payment before the dialog opens, so its figures match the current
        // receivable.
        molingByPayment();
        WholeOrderDiscountDialog wd = new WholeOrderDiscountDialog(getContext(), maxFavor, joinMl, filterNotAllowDscGoods );
        wd.show();
        wd.setTitle(getContext().getString(R.string.whole_single_discount));
        wd.setOkOnClick(view -> {
            //这里必须要在去判断一次
            if (sp_moling_range == 2) {
                BaseUtil.caculateReceive(curCash);
            }
            ContentValues cv = new ContentValues();
            cv.put("num", wd.getNumber());
            cv.put("empMaxDsc", empMaxDiscount);
            cv.put("empMaxFavor", empMaxFavor);
            // Position 0 is a discount. Position 2 sends pos 1, and every other position sends pos
            // 0.
            cv.put("isDsc", wd.getPosition() == 0);
            cv.put("isPop", false);
            cv.put("pos", wd.getPosition() == 2 ? 1 : 0);
            // Any manual rounding amount is cleared before the new discount or favour is worked
            // out.
            curCash.getAmountInfo().setSdmlAmt(0);

            ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);
            if (ep.getErr() == 0) {
                setUpData();
                molingByPayment();
                wd.dismiss();
            } else if (ep.getErr() == 87) {
                //超过上限，需要授权
                go2Auth(wd, ep, wd.getNumber(), wd.getPosition() == 0, wd.getPosition() == 2 ? 1 : 0);
            } else {
                //需要重新抹零
                molingByPayment();
                DialogShowManager.show(ep.getDescription(), getContext());
            }
        });
    }

    /**
     * Retries a manual discount under another user's limits. Those limits are passed only for this
     * call, and the fields empMaxDiscount and empMaxFavor keep the logged-in employee's limits.
     */
    private void go2Auth(
            WholeOrderDiscountDialog wholeOrderDiscountDialog,
            ErrReporter ep,
            final String dsc,
            final boolean isDsc,
            final int pos
    ) {
        AuthDialog authDialog = new AuthDialog(getContext());
        authDialog.show();
        authDialog.setQrCodeVisibleOrNo(false);

        //折扣操作时，优惠金额超过员工优惠上限则提示优惠上限，否则提示折扣上限
        if (isDsc) {
            Bundle bundle = ep.getBundle();
            // If the bundle is null or has no discountFee, the discount-limit message is shown.
            if (    bundle != null
                    &&  bundle.containsKey("discountFee")
                    &&  bundle.getDouble("discountFee") > AppBaseData.getInstance().getEmpFavorMax()) {
                authDialog.setContent(
                        String.format(
                                "您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                                AppBaseData.getInstance().getEmpFavorMax()
                        )
                );
            } else {
                authDialog.setContent(
                        String.format(
                                "您的折扣上限：【%s】折，本次操作，超过您的权限上限，\n如需操作，请输入其它账号进行授权。",
                                MathUtils.refinedCaculationDivi(AppBaseData.getInstance().getEmpDscMax(), 10)
                        )
                );
            }
        } else {
            authDialog.setContent(
                    String.format(
                            "您的优惠上限：【%s】元，本次操作，超过您的优惠上限，\n如需操作，请输入其它账号进行授权。",
                            AppBaseData.getInstance().getEmpFavorMax()
                    )
            );
        }

        authDialog.setAuthListener(
                String.valueOf(ep.getPermissionValue()),
                new AuthDialog.AuthListener() {
                    @Override
                    public void onAuthSuc(User user) {
                        authDialog.dismiss();
                        ContentValues cv = new ContentValues();
                        cv.put("num", dsc);
                        cv.put("empMaxDsc", user.getDiscount_rate());
                        cv.put("empMaxFavor", user.getDiscount_amount());
                        cv.put("isDsc", isDsc);
                        cv.put("isPop", false);
                        cv.put("pos", pos);
                        ErrReporter ep2 = GoodsAndCashCenter.i().manualDscOrFavor(cv, curCash);

                        if (ep2.getErr() == 0) {
                            setUpData();
                            molingByPayment();
                            wholeOrderDiscountDialog.dismiss();
                        } else if (ep2.getErr() == 87) {
                            // If the authoriser's limits are still too low, a new auth dialog
                            // opens. It uses the newest reporter and re-reads the values from the
                            // discount dialog.
                            go2Auth(
                                    wholeOrderDiscountDialog,
                                    ep2,
                                    wholeOrderDiscountDialog.getNumber(),
                                    wholeOrderDiscountDialog.getPosition() == 0,
                                    wholeOrderDiscountDialog.getPosition() == 2 ? 1 : 0
                            );
                        } else {
                            molingByPayment();
                            DialogShowManager.show(ep2.getDescription(), getContext());
                        }
                    }

                    @Override
                    public void onAuthFail(String err) {
                        // The auth dialog stays open, so another account can be tried.
                        AppHandler.showUIToast(err);
                    }
                }
        );
    }


    private void popDsc(boolean isDsc) {
        // Guards against a double tap opening two input dialogs.
        if (ButtonUtils.isFastDoubleClick()) {
            LogUtil.D("重复点击");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("isDsc", isDsc);
        // With isPop true the call only checks whether an input dialog may open. Error 6 means it
        // may, and any other result is shown as a message.
        cv.put("isPop", true);
        cv.put("empMaxDsc", empMaxDiscount);
        cv.put("empMaxFavor", empMaxFavor);
        if (FlavorUtil.isHSJ()) {
            cv.put("oldDsc", StringUtils.string2Double(ViewUtils.getText(discountView)));
            cv.put("haveDscAmt", discount_amount);
        }

        ErrReporter ep = GoodsAndCashCenter.i().manualDscOrFavor( cv, curCash);
        if (ep.getErr() == 6) {
            Bundle bundle = ep.getBundle();
            // Stays 0 when the reporter carries no bundle.
            double maxDsc = 0;
            if (bundle != null) {
                maxDsc = bundle.getDouble("maxFavor");
            }
            // Discounts and the HSJ flavour use the simple input dialog. A favour on other
            // flavours uses the whole-order dialog.
            if(isDsc || FlavorUtil.isHSJ()) popCustomDialog(isDsc, maxDsc);
            else popFavorDialog(maxDsc);
        } else {
            DialogShowManager.show(ep.getDescription(), getContext());
        }
    }



    public void refreshHavePayListView() {
        if (payAdapter != null){
            LogUtil.D("更新支付方式");
            LogUtil.D("curCash.sapList : " + curCash.getSapList().toString());
            // A new token is made on every refresh: tenant id + bill code + a random number from 0
            // to 9999.
            memberToken = AppBaseData.getInstance().getTenantId() + curCash.getBillCode() + (int) (Math.random() * 10000);
            payAdapter.change(curCash.getSapList());
            setUpData();
            // The goods list is pushed only when the IoT link is up.
            if(IotUtil.getInstance().isSuccess()){
                IotUtil.getInstance().sendGoodsList();
            }
        }else {
            LogUtil.D("payAdapter 为空");
        }

    }


    //查询到支付，金额判断
    private void queryPay(SalesAndPayment sp, int position) {
        // A found payment may not push the received amount past the real price. For example, 80
        // received + 30 found = 110 > 100, so the query is refused.
        if (MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), sp.getAmount()) > curCash.getRealPrice()) {
            DialogShowManager.show(getContext().getString(R.string.not_allow_query_cash),getContext());
            return;
        }

        final List<SalesAndPayment> sapList = curCash.getSapList();
        TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.pay_query_self_weigh));
        new CtrlTask<>(new CtrlTask.ICtrlWork<WxAliTradeResult>() {
            @Override
            public CtrlResult<WxAliTradeResult> doWork() {
                try {
                    return CtrlResult.createSuccessResult(
                            ThirdPayUtil.startQuery(sp)
                    );
                } catch (Exception exception) {
                    LogUtil.w("CASHDIALOG QUERY", exception);
                    // Any query exception ends in onFailOrCancel, which only closes the loader.
                    return CtrlResult.createErrorResult("");
                }

            }
        }, new CtrlTask.ICtrlResp<WxAliTradeResult>() {
            @Override
            public void onSuccess(CtrlResult<WxAliTradeResult> cr) {
                loadDialog.dismiss();
                WxAliTradeResult data = cr.getData();
                // Code 4 leaves the list untouched. Code 2 drops the entry at the index taken when
                // the query started. Every other code marks the payment as paid (status 1).
                if (data.getRespCode() != 4) {
                    if (data.getRespCode() == 2) {
                        LogUtil.I("查询到支付失败");
                        sapList.remove(position);
                        payAdapter.change(sapList);
                    } else {
                        LogUtil.I("查询到支付成功");
                        sp.setTransStatus(1);
                        payAdapter.change(sapList);
                        querySuccfinish(sp.getAmount());
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<WxAliTradeResult> cr) {
                loadDialog.dismiss();
            }
        }).exec();
    }

    //查询成功后累加已收金额，达到应收则完成收银
    private void querySuccfinish(double turnedAmt) {

        // Once the received amount reaches the real price, the bill is finished in a background
        // task. Otherwise only the view is refreshed.
        double newHaveReceiveAmount = MathUtils.refinedCaculationAdd(this.curCash.getHaveReceiveAmount(), turnedAmt);
        curCash.setHaveReceiveAmount(newHaveReceiveAmount);

        if (newHaveReceiveAmount >= curCash.getRealPrice()) {
            new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                @Override
                public CtrlResult<Void> doWork() {
                    GeneralController.cashFinish(curCash);
                    return null;
                }
            }).exec();
        } else {
            setUpData();
        }
    }


    private void clickX(SalesAndPayment sp, int position) {
        LogUtil.I("[点击组合支付叉号]");

        //惠支付不可退
        if (PosPayment.isHZF(sp.getPayment_code())){
            showMsg("惠支付不可退!");
            return;
        }

        final TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setContent(getContext().getString(R.string.loading_return_order_wait));

        // Runs off the UI thread. It is an error only when every refund status failed or was
        // cancelled, so a partial success counts as success.
        new CtrlTask<>(() -> {
            ArrayList<RefundStatus> refundStatuses = new ArrayList<>();
            RefundUtilTemp utilTemp = new RefundUtilTemp();
            utilTemp.setContext(ApplicationUtil.getApp(), new AppBackRefund());
            long serviceId = curCash.getVipId();
            utilTemp.cancelLed(sp.getPayVipId(), sp, refundStatuses, serviceId, curCash.getBillCode());
            if (utilTemp.isAllFailOrCancel(refundStatuses)) {
                //会员次卡支付不允许撤销
                if(FlavorUtil.isHSJ()
                        && PosPayment.isHYZF(sp.getPayment_code())
                        && sp.getIs_hsj_once() == 1
                ){
                    return CtrlResult.createErrorResult("次卡支付不允许撤销");
                }

                return CtrlResult.createErrorResult(getContext().getString(R.string.cancel_fail_try_again));
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> cr) {
                loadDialog.dismiss();
                changeUiAfterCancelSuc(position);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> cr) {
                // The loader becomes a confirm dialog showing the failure text.
                loadDialog.setConfirmStyle();
                loadDialog.setContent(cr.getRespMsg());
                loadDialog.setOnClickOk(view -> loadDialog.dismiss());
            }
        }).exec();
    }


    //退款成功，更新ui
    private void changeUiAfterCancelSuc(int position) {

        // The entry is removed first, and its amount then drives the wallet, voucher and
        // received-amount updates below.
        SalesAndPayment salesAndPayment = (SalesAndPayment) this.curCash.getSapList().remove(position);
        if (PosPayment.isHYZF(salesAndPayment.getPayment_code())) {
            // A member payment was reversed, so a new member token is made for later member
            // payments.
            this.memberToken = AppBaseData.getInstance().getTenantId() + this.curCash.getBillCode() + (int) (Math.random() * 10000);
            Membership ms = this.curCash.getMs();
            if (ms != null) {
                // The refunded amount goes back to the cached wallet. For example, 50 + 20 = 70.
                double newBanlance = MathUtils.refinedCaculationAdd(ms.getWallet_balance(), salesAndPayment.getAmount());
                ms.setWallet_balance(newBanlance);
            }
        }
        if (PosPayment.isJF(salesAndPayment.getPayment_code())) {
            this.jfToken = AppBaseData.getInstance().getBranchCode() + this.curCash.getBillCode() + (int) (Math.random() * 10000);
        }

        if (salesAndPayment.isVoucher() && !voucherMap.isEmpty()){
            // Vouchers with no count in the map are left alone.
            Integer curVoucherNum = voucherMap.get(salesAndPayment.getPayment_code());
            if(curVoucherNum != null ){
                curVoucherNum --;
                voucherMap.put(salesAndPayment.getPayment_code(),curVoucherNum);
            }
        }

        double newReceive =  MathUtils.refinedCaculationSubt(this.curCash.getHaveReceiveAmount(), salesAndPayment.getAmount());
        this.curCash.setHaveReceiveAmount(newReceive);

        this.payAdapter.change(this.curCash.getSapList());
        // The temp bill is saved after the tokens and amounts change, so a restored bill carries
        // the new state.
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, memberToken, jfToken);
        setUpData();
    }


    // 扫码内容传给聚合支付和会员登录框
    public void setSunmiScan(String barBody) {
        if (aggPayUtil != null) aggPayUtil.setSunmiScan(barBody);
        // The scan reaches the login dialog only while it is shown.
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.setEditText(barBody);
        }
    }


    public void clearData() {
        // After this, scans skip aggregate pay because of the null check in setSunmiScan.
        aggPayUtil = null;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open settings panel. Only when the panel is closed does it void and
        // close the bill.
        if (rl_settings.getVisibility() == View.VISIBLE) {
            LogUtil.I("设置弹出先关设置");
            closeSettings(rl_settings);
        } else {
            closeAndVoid();
        }

    }

}
