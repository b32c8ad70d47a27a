package com.obberia.cpos.util;
import android.content.Intent;
import com.obberia.bean.CommonBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.CameraActivity;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.device.sunmi.SunmiDeviceService;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.JFPayDialog;
import com.obberia.cpos.dialog.MemberChooseDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.VipPayFactory;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.PosOpt;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.TenantConfig;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.service.promotion.SingleProm;
import com.obberia.service.trade.BonusPoint;
import com.obberia.service.trade.GeneralController;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DeviceUtil;
import com.obberia.util.FlavorUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聚合支付 收银公共代码
 * 处理支付状态的事件、接口调用、界面展示
 */
public class FtrAggPayUtil {

    //会员支付Dialog
    public IVipDialog mVipDialog;

    private HaveChooseCashingMessage curCash;

    //是否是速结（快速支付）
    private boolean isQuick;

    //支付金额
    private double mAmt;

    //匹配到的会员信息
    private Membership member;

    private SelfPayCallback selfPayCallback;

    //积分支付
    private void jf(JFPayDialog jfPayDialog, double score, double amt, final Payment payment, String vipId, Membership member) {
        //弹窗 等待支付
        final TipDialog tipDialog = new TipDialog(getWeakReference());
        tipDialog.show();
        tipDialog.setNoneBtnStyle();
        tipDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        new CtrlTask<Void>(() -> {
            // The intermediate cashing state, with score, token and member, is written before the
            // points deduction is requested, so the bill already records the attempt if the remote
            // call does not come back.
            CashTempBillUtil.getInstance().onAddOrUpdate(curCash, payment, amt, null, null, bonousToken, null, null, score, vipId, new Gson().toJson(member), isQuick, true);//第一次支付时保存收银中间态
            try {
                // bonousToken is read from the field when the task runs, so it has to be set
                // before jf is called.
                CommonBean commonBean = BonusPoint.payForCpos(bonousToken, score, payment, vipId, curCash.getBillCode());
                if(commonBean == null||!commonBean.isSuccess())
                {
                    return CtrlResult.createErrorResult(commonBean.getErrorMsg());
                }

                // Every extra value is a string. For example, score 500.0 is stored as "500.0".
                Map extra = new HashMap<>();
                extra.put("extra", String.valueOf(score));
                extra.put("vipId", vipId);
                extra.put("bonousToken", bonousToken);
                extra.put("memberCard", member.getCardNo());
                extra.put("memberName", member.getMem_name());
                extra.put("memberPhone", member.getPhone());
                extra.put("memberBalance", String.valueOf(member.getWallet_balance()));
                extra.put("remainingScore", commonBean.getRemainingScore());
                if(FlavorUtil.isHSJ()){
                    curCash.setMs2(member);
                }

                if (FlavorUtil.isHSJ()) {
                    extra.put("vipId", vipId);
                    extra.put("orderCode", commonBean.getOrderCode());
                    extra.put("cardCode", commonBean.getCardCode());
                    extra.put("password", commonBean.getPwd());
                    extra.put("oldSaleDate", commonBean.getOldSaleDate());
                    extra.put("retSerinalNo", commonBean.getRetSerinalNo());
                    // scoreAmount carries the cash amount and totalAmount carries the score. For
                    // example, amt 5.0 and score 500.0 give "5.0" and "500.0".
                    extra.put("scoreAmount", amt + "");
                    extra.put("totalAmount", score + "");
                }

                GeneralController.addPaymentOrCash(curCash, 1, amt, payment, null, extra, getWeakReference().getmCommandManager());

                return CtrlResult.createSuccessResult();
            }
             catch (Exception e) {
                LogUtil.w("jf pay exception", e);
            }
            return null;
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                // On success the wait dialog closes, and the points dialog gets its button back
                // before it is dismissed.
                tipDialog.dismiss();
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                    jfPayDialog.dismiss();
                }

                //IOT
                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil.getInstance().setJF(false);
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                // On failure the button is re-enabled so the cashier can retry. The wait dialog
                // turns into a confirm dialog that shows the error.
                if (jfPayDialog != null) {
                    jfPayDialog.setBtnEnble(true);
                }

                tipDialog.setContent(result.getRespMsg());
                tipDialog.setConfirmStyle();
                tipDialog.setOnClickOk(v -> tipDialog.dismiss());

                if (IotUtil.getInstance().isSuccess()) {
                    IotUtil.getInstance().setJF(false);
                }
                // The cashing state is saved again on failure, this time without the payment
                // details.
                CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
            }
        }).exec();
    }

    //积分Token
    private String bonousToken;

    //是否已存在会员支付
    private boolean isExistSameMemPay() {
        // The HSJ flavour always reports that no member payment exists yet.
        if (FlavorUtil.isHSJ()) return false;
        // An empty payment list gives false.
        List<SalesAndPayment> sapList = curCash.getSapList();
        for (SalesAndPayment sap : sapList) {
            if (PosPayment.isHYZF(sap.getPayment_code())) return true;
        }

        return false;
    }

    public void payByMember(double amt, final Payment payment, final String memberToken, String xsd_query_code) {
        // A second open is ignored while the dialog shows. The dismiss listener clears the field
        // so the dialog can be opened again.
        if (mVipDialog != null && mVipDialog.isShowing()) {//防快速点
            return;
        }
        // With a member already chosen, the caller's amount is used as given.
        Membership ms1 = curCash.getMs1();
        if (ms1 != null) {
            mAmt = amt;
        } else {
            // Without a member, the amount is the bill total minus what is already received and
            // the aggregate discount. For example, 100 - (30 + 5) = 65.
            double needToPay = curCash.getRealPrice();//实际最新的应付金额
            double amountPay = MathUtils.refinedCaculationAdd(curCash.getHaveReceiveAmount(), curCash.getJhtgDiscountAmount());//已收金额加聚合通减免金额
            mAmt = MathUtils.refinedCaculationSubt(needToPay, amountPay);
        }
        member = ms1;
        // In quick pay the preselected member is broadcast so the member panel shows it.
        if (ms1 != null && isQuick()) {
            EventBusDataCarrier carrier = new EventBusDataCarrier(ms1, true, false);
            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
        }
        mVipDialog = VipPayFactory.create(getWeakReference());
        mVipDialog.setCurCash(curCash);
        mVipDialog.setAmt(mAmt);
        if (FlavorUtil.isHSJ()) {
            PosOpt posOpt = CashierFunc.newInstance().selectPosOpt("VipCZKByManul","hsj");
            if (posOpt != null) {
                // The keyboard is hidden unless the option value is exactly "1". A missing option
                // leaves the dialog default.
                if (!"1".equals(posOpt.getValue())) {//手动输入不允许 则隐藏键盘 只支持扫码
                    mVipDialog.setHideKeyboard(true);
                }
            }
        } else {
            TenantConfig config = CashierFunc.newInstance().getTenantConfigByName("search_member_only_scan");
            boolean isHide = false;
            // The keyboard is hidden only when the config value is "true". A missing config keeps
            // it shown.
            isHide = config == null ? false : "true".equals(config.getValue());
            mVipDialog.setHideKeyboard(isHide);
        }
        mVipDialog.setActivity(getWeakReference());
        mVipDialog.show();

        //IOT
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendhideMemberInfo(false);
        }
        mVipDialog.setMemberMs(ms1);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
        mVipDialog.setTitle(getWeakReference().getString(R.string.member_store_pay));//会员支付
        // Only the presence of the token is logged, never its value.
        LogUtil.I("memberToken : " + (BaseUtil.isNull(memberToken) ? "" : "***"));
        LogUtil.I("输入框录入金额：" + mAmt);
        if (!FlavorUtil.isHSJ() && ms1 != null) {
            String vipPhone = ms1.getPhone();
            if (BaseUtil.isNull(vipPhone)) {
                vipPhone = "";
            }
            String maskedPhone = vipPhone;
            if (!FlavorUtil.isHSJ()) {
                // Only 11-digit phones are masked. For example, "12345678901" becomes
                // "123****8901", and other lengths are shown as they are.
                if (vipPhone.length() == 11) {
                    maskedPhone = vipPhone.substring(0, 3) + "****" + vipPhone.substring(7);
                }
            }
            String search = ms1.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + maskedPhone;
            // The mem info holds the unmasked phone while the edit text shows the masked one. The
            // OK button reads the mem info as the card code.
            mVipDialog.setMemInfo(vipPhone);
            mVipDialog.setEditText(search);
        } else {
            mVipDialog.setEditHint(getWeakReference().getString(R.string.search_card_phone_code));
        }

        // A query code replaces whatever member text was set above.
        if (xsd_query_code != null) {
            mVipDialog.setMemInfo(xsd_query_code);
            mVipDialog.setEditText(xsd_query_code);
        }
        // Cancel clears the second member. In quick pay it also broadcasts an empty member, but
        // only if none was preselected or the member came from a scanned quick pay.
        mVipDialog.setCancelOnClick(v -> {
            mVipDialog.dismiss();
            if (FlavorUtil.isHSJ()) {
                LogUtil.D("支付取消 还原抹零");
                BaseUtil.caculateReceive(curCash);//还原抹零
            }
            //当取消后会员置空 不置空会显示
            curCash.setMs2(null);
            if (isQuick()) {
                boolean scanQuickPayMember = curCash.isScanQuickPayMember();
                if (ms1 == null || scanQuickPayMember) {//可能刷完二维码后添加会员取消后信息要清掉
                    EventBusDataCarrier carrier = new EventBusDataCarrier(null, false, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, carrier));
                }
            }
        });
        mVipDialog.setOkOnClick(v -> {
            // The double-click guard applies only when a view is passed.
            if (v != null && ButtonUtils.isFastDoubleClick(v.getId())) {
                return;
            }
            LogUtil.I("点击储值支付btn");
            //IOT
            if (IotUtil.getInstance().isSuccess()) {
                if (IotUtil.getInstance().isOpenGetFace()) {
                    AppHandler.showUIToast("副屏正在进行会员刷脸,请等待");
                    return;
                }
                if (IotUtil.getInstance().isRegisterMember()) {
                    AppHandler.showUIToast("副屏正在进行会员注册，请等待");
                    return;
                }
            }

            String memInfo = "";
            // HSJ takes the raw input and clears it. Other flavours take the stored member info.
            if (FlavorUtil.isHSJ()) {
                memInfo = mVipDialog.getInput();
            } else {
                memInfo = mVipDialog.getMemInfo();
            }
            payment.setCardCode(memInfo);
            if (FlavorUtil.isHSJ()) {
                mVipDialog.clear();
            }
            // The dialog is in pay state, so the member is already identified and no query is
            // made.
            if (!FlavorUtil.isHSJ() && mVipDialog.isPay()) {
                long firstVipId = member.getId();
                List<SalesAndPayment> sapList = curCash.getSapList();
                //同一会员已有储值支付时不能再次储值支付
                for (SalesAndPayment sap : sapList) {
                    if (firstVipId == sap.getVipId() && PosPayment.isHYZF(sap.getPayment_code())) {
                       DialogShowManager.show(getWeakReference().getString(R.string.now_member_is_payid_change_member),getWeakReference());
                        mVipDialog.clear();
                        return;
                    }
                }
                //已经选择的member, 可能是多人支付的子member
                if (curCash.getMs2() != null) {
                    if (curCash.getMs2().getId() == firstVipId) {
                        member = curCash.getMs2();
                    }
                } else if (curCash.getMs1() != null) {
                    if (curCash.getMs1().getId() == firstVipId) {
                        member = curCash.getMs1();
                    }
                }

                LogUtil.I("使用当前登录会员 code=" + memInfo);
                String password = member.getPassword_for_trading();
                LogUtil.I("mima set: " + !BaseUtil.isNull(password));
                // The password prompt is skipped for self-service payment.
                if (selfPayCallback == null) {
                    if (!BaseUtil.isNull(password)) {
                        showPassWordDialog(0, password, mVipDialog, mAmt, payment, member, memberToken);
                        return;
                    }
                }
                recaMemLoginAfter(member, payment, memberToken, false, false);
                return;
            } else {
                // Self-service consumes directly, without a member query.
                if (selfPayCallback != null) {
                    consume(payment, member);
                    return;
                }
            }

            LogUtil.I("会员code:" + memInfo);
            // Empty input stops silently.
            if (memInfo == null || memInfo.isEmpty()) {
                return;
            }

            TipDialog loadDialog = new TipDialog(getWeakReference());
            loadDialog.show();
            loadDialog.setContent("正在查询会员信息，请稍等...");
            loadDialog.setNoneBtnStyle();

            if (FlavorUtil.isHSJ()) {
                // The querying flag is set only in scan-only mode. It is reset on failure.
                if (mVipDialog.isHideKeyboard()) {
                    mVipDialog.setQueryingMember(true);
                }
                MemberAction.getMemberShipWrapper(memInfo, null, new MemberAction.onGetMemberSuccessListener() {
                    @Override
                    public void onSuccess(Membership membership) {
                        loadDialog.dismiss();
                        recaMemLogin(membership, payment, memberToken);
                    }

                    @Override
                    public void onFail(CtrlResult<Membership> result) {
                        loadDialog.setContent(result.getRespMsg());
                        loadDialog.setConfirmStyle();
                        loadDialog.setOnClickOk(v1 -> loadDialog.dismiss());
                        if (mVipDialog.isHideKeyboard()) {
                            mVipDialog.setQueryingMember(false);
                        }
                    }
                });
            } else {
                // This queries the first page of 20. Exactly one match logs in directly. Zero or
                // several matches open the chooser, which may get an empty list.
                MemberAction.fuzzyQueryVip(memInfo, 1, 20, new CtrlTask.ICtrlResp<List<Membership>>() {
                    @Override
                    public void onSuccess(CtrlResult<List<Membership>> result) {
                        loadDialog.dismiss();
                        List<Membership> mems = result.getData();
                        if (mems.size() == 1) {//直接登入会员
                            Membership m = mems.get(0);
                            recaMemLogin(m, payment, memberToken);
                        } else {//选择会员
                            MemberChooseDialog dialog = new MemberChooseDialog(getWeakReference());
                            dialog.setMemList(mems);
                            dialog.show();
                            // The chosen member is fetched again by id before login.
                            dialog.setOnConfirmCallback(m -> MemberAction.queryVipById(String.valueOf(m.getId()), null, new CtrlTask.ICtrlResp<Membership>() {
                                @Override
                                public void onSuccess(CtrlResult<Membership> result) {
                                    dialog.dismiss();
                                    Membership member = result.getData();
                                    recaMemLogin(member, payment, memberToken);
                                }

                                @Override
                                public void onFailOrCancel(CtrlResult<Membership> result) {
                                    dialog.dismiss();
                                    DialogShowManager.show("查询会员失败", getWeakReference());
                                }
                            }));
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<List<Membership>> result) {
                        loadDialog.setContent(result.getRespMsg());
                        loadDialog.setConfirmStyle();
                        loadDialog.setOnClickOk(v1 -> loadDialog.dismiss());
                    }
                });
            }
        });
        //扫码方式
        mVipDialog.setScanOnClick(v -> {
            // Sunmi mini models use the device scanner and Imin opens the camera with request code
            // 200. Other devices do nothing.
            if (DeviceUtil.isSunmiT2mini() || DeviceUtil.isSunmiT1mini() || DeviceUtil.isSunmiD3mini()) {
                SunmiDeviceService.getInstance().scan(getWeakReference());
            } else if (DeviceUtil.isImin()) {
                Intent intent = new Intent(getWeakReference(), CameraActivity.class);
                getWeakReference().startActivityForResult(intent, 200);
            }
        });
        // Any pending member query is cancelled on dismiss. Later callbacks must not rely on
        // mVipDialog still being set.
        mVipDialog.setOnDismissListener(di -> {
            MemberAction.cancelQueryMemTask();
            mVipDialog = null;
        });
        mVipDialog.setOnClickXListener(v -> {
            mVipDialog.clear();
            // In quick pay, clearing the input also drops the second member.
            if (isQuick()) {
                curCash.setMs2(null);
            }
        });
        mVipDialog.setOnClickBackListener(v -> {
            mVipDialog.backSt();
            // The second member is dropped only once backspace empties the input.
            if (isQuick() && mVipDialog.isStrBuilderEmpty()) {
                curCash.setMs2(null);
            }
        });

        //手动自助查询储值余额 需要自动点击查询按钮
        if (selfPayCallback != null || xsd_query_code != null) {
            mVipDialog.getBtnOk().performClick();
        }
        // Mixed payment with a preselected member in quick pay warns when the amount differs from
        // the earlier total.
        if (PosPayment.isHZF(payment.getPayment_code()) && ms1 != null && isQuick()) {//混合方式支付 使用充值方式显示会员信息则提示会员是否变化
            double oldRealPrice = curCash.getAmountInfo().getOldRealPrice();
            if (oldRealPrice != mAmt) {
                DialogShowManager.show("原支付金额为："+oldRealPrice+"，录入会员后支付金额为："+mAmt+"，本次支付金额为："+mAmt,getWeakReference());
            }
        }
        // A preselected member lets the dialog try to pay right away.
        if (ms1 != null) {
            mVipDialog.checkPayImmediately();
        }
    }

    /**
     * Resets member prices, checks quantity limits, recalculates with the member, then either
     * shows the member or moves on to password and balance checks.
     */
    private void makeQuantityLimitCheck(final Membership membership, final Payment payment, final String memberToken, final boolean isAfter, final boolean needCheckPwd) {
        // The dialog is captured locally because the field is set to null on dismiss while this
        // runs asynchronously.
        final IVipDialog dialog = mVipDialog;
        if (dialog == null) {
            LogUtil.E("IVipDialog is null");
            return;
        }
        // The total is read before the reset so a member price change can be reported.
        final double orgAmt = curCash.getRealPrice();//会员认证前应收金额
        // Member-changed prices are reset first so the limit check starts from the same prices.
        GoodsAndCashCenter.i().resetGoodsPriceMemChange(curCash, membership);//校验前 先把会员变动的价格统一重设
        GoodsAndCashCenter.i().asyncCheckLimitQuantity(curCash, new CtrlTask.ICtrlResp<Map<SingleProm, List<HaveChooseItem>>>() {
            @Override
            public void onSuccess(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                new CtrlTask<Void>(() -> {
                    GoodsAndCashCenter.i().reCaculate(curCash, membership, true);
                    return CtrlResult.createSuccessResult();
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        double realPrice = curCash.getRealPrice();//会员最终应付金额
                        LogUtil.I("会员重算后应付金额：" + realPrice);
                        if (orgAmt != realPrice) {
                            AppHandler.showUIToast("原应付金额：" + orgAmt + "," + "现应付金额：" + realPrice);
                            mAmt = realPrice;
                            //realPrice为支付金额与应付金额的最小值
                            if (mAmt < realPrice) {
                                realPrice = mAmt;
                            }
                            if (mAmt > realPrice) {
                                mAmt = realPrice;
                            }

                        } else {
                            // When the total is unchanged, the entered amount is paid. For
                            // example, a total of 100 with 40 entered pays 40.
                            realPrice = mAmt;
                        }
                        EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.recacucalate));
                        // Outside pay state the member is only shown and the payment is retried.
                        // Otherwise a password prompt comes first, unless isAfter is set or
                        // needCheckPwd is false.
                        if (!dialog.isPay() && !FlavorUtil.isHSJ()) {
                            dialog.setMemberMs(membership);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
                            String memInfo = membership.getPhone();
                            if (BaseUtil.isNull(memInfo)) {
                                memInfo = "";
                            }
                            if (memInfo.length() == 11) {
                                memInfo = memInfo.substring(0, 3) + "****" + memInfo.substring(7);
                            }
                            String search = membership.getMem_name() + " 手机号:" + memInfo;

                            dialog.setEditText(search);
                            dialog.setMemInfo(membership.getPhone());

                            dialog.checkPayImmediately();
                        } else {
                            if (!BaseUtil.isNull(membership.getPassword_for_trading()) && !isAfter && needCheckPwd) {
                                showPassWordDialog(1, membership.getPassword_for_trading(), dialog, realPrice, payment, membership, memberToken);
                                return;
                            }
                            dialog.dismiss();
                            checkAmtEnough(realPrice, membership, payment, curCash.getBillCode(), memberToken);

                            dialog.cancel();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                    }
                }).exec();

            }

            @Override
            public void onFailOrCancel(CtrlResult<Map<SingleProm, List<HaveChooseItem>>> result) {
                LogUtil.E("makeQuantityLimitCheck fail " + result.getRespMsg());
            }
        });
    }

    /**
     * In stored-value info mode the member is only displayed and login stops. Otherwise login
     * continues with the password check enabled.
     */
    private void recaMemLogin(Membership m, Payment payment, String memberToken) {
        this.member = m;
        if (mVipDialog.isCzInfo()) {
            mVipDialog.setMemberMs(m);//保存已经选择的member  避免重复选择和解决切换tab重新初始化后member置空问题
            String memInfo = m.getPhone();
            if (BaseUtil.isNull(memInfo)) {
                memInfo = "";
            }
            if (memInfo.length() == 11) {
                memInfo = memInfo.substring(0, 3) + "****" + memInfo.substring(7);
            }
            String search = m.getMem_name() + " " + getWeakReference().getString(R.string.cell_phone) + ":" + memInfo;
            mVipDialog.setEditText(search);
            mVipDialog.setMemInfo(m.getPhone());
            return;
        }
        recaMemLoginAfter(m, payment, memberToken, false, true);
    }

}
