package com.obberia.cpos.util;

import com.obberia.bean.CommonBean;
import com.obberia.cpos.R;
import com.obberia.cpos.appinterface.SelfPayCallback;
import com.obberia.cpos.bean.EventBusDataCarrier;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.IVipDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.VipPayFactory;
import com.obberia.db.entity.EventEntity;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.MathUtils;
import com.obberia.security.MD5Utils;
import com.obberia.service.member.MemberAction;
import com.obberia.service.trade.GeneralController;
import com.obberia.service.trade.MemberCard;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.StringUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FtrAggPayUtil {
    private HaveChooseCashingMessage curCash;
    private String memberToken;
    private String bonousToken;
    private boolean isQuick;
    private SelfPayCallback selfPayCallback;
    public IVipDialog mVipDialog;

    private void syVipPay(double amt, Payment p, String memberToken) {
        mVipDialog = VipPayFactory.create(getWeakReference());
        mVipDialog.setAmt(amt);
        mVipDialog.setActivity(getWeakReference());
        mVipDialog.show();
        Membership ms = curCash.getMs();
        mVipDialog.setTitle("会员储值支付");
        LogUtil.I("memberToken : " + (BaseUtil.isNull(memberToken) ? "" : "******"));
        LogUtil.I("输入框录入金额：" + amt);
        if (!FlavorUtil.isHSJ() && ms != null) {
            String phone = ms.getPhone();
            if (BaseUtil.isNull(phone)) {
                phone = "";
            }
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7);
            }

            String memberInfo = ms.getMem_name() + " 手机号:" + phone;
            mVipDialog.setMemInfo(ms.getPhone());
            mVipDialog.setEditText(memberInfo);
        } else {
            mVipDialog.setEditHint("刷会员卡/手机号/会员编码");
        }
        mVipDialog.setOkOnClick(view -> {
            String memInfo;
            if (!FlavorUtil.isHSJ()) {
                memInfo = mVipDialog.getMemInfo();
            } else {
                memInfo = mVipDialog.getInput();
            }
            p.setCardCode(memInfo);
            MemberAction.getMemberShipWrapper(memInfo, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership m) {
                    curCash.setMs1(m);
                    if (!BaseUtil.isNull(m.getPassword_for_trading())) {
                        showPassWordDialog(1, m.getPassword_for_trading(), mVipDialog, amt, p, m, memberToken);
                    } else {
                        mVipDialog.dismiss();
                        double wallet_balance = m.getWallet_balance();
                        double deposit = m.getDeposit();
                        double refinedCaculationSubt = MathUtils.refinedCaculationSubt(wallet_balance, deposit);
                        memberPay(amt, m, p, curCash.getBillCode(), memberToken);
                        mVipDialog.cancel();
                    }
                }

                @Override
                public void onFail(CtrlResult<Membership> ctrlResult) {
                    AppHandler.showUIToast(ctrlResult.getRespMsg());
                }
            });
        });
    }

    private void consume(Payment p, Membership m) {
        consume(p, m, true, true);
    }

    private void consume(Payment p, Membership m, boolean isAfter, boolean needCheckPwd) {
        recaMemLoginAfter(m, p, memberToken, isAfter, needCheckPwd);
    }

    private void showPassWordDialog(int type, String pwd, IVipDialog c, double amt, Payment p, Membership m, String memberToken) {
        try {
            if ("".equals(pwd) || MD5Utils.stringMD5("").equals(pwd)) {
                p.setPwd(pwd);
                if (type == 0) {
                    consume(p, m, false, false);
                } else {
                    checkAmtEnough(amt, m, p, curCash.getBillCode(), memberToken);
                    if (c != null) {
                        c.cancel();
                    }
                }
                return;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        CustomDialog mPasswordDialog = new CustomDialog(getWeakReference());
        mPasswordDialog.show();
        mPasswordDialog.psdEncrypt();
        mPasswordDialog.setOkOnClick(view -> {
                    String content;
                    try {
                        content = mPasswordDialog.getContent();
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (content.equals(pwd)) {
                        p.setPwd(pwd);
                        if (type == 0) {
                            mPasswordDialog.dismiss();
                            consume(p, m, false, false);
                        } else {
                            mPasswordDialog.dismiss();
                            checkAmtEnough(amt, m, p, curCash.getBillCode(), memberToken);
                            if (c != null) {
                                c.cancel();
                            }
                        }
                    } else {
                        MessageDialog temp = new MessageDialog(getWeakReference());
                        temp.show();
                        temp.setMessage("密码错误!");
                    }
                }
        );
        mPasswordDialog.setCancelOnClick(view -> {
            mPasswordDialog.dismiss();
            if (mVipDialog != null && mVipDialog.isHideKeyboard()) {
                mVipDialog.setQueryingMember(false);
            }
        });
        mPasswordDialog.setXText();
        mPasswordDialog.setTitle(getWeakReference().getString(R.string.input_psd));
        if (FlavorUtil.isHSJ()) {
            mPasswordDialog.setEditHint(getWeakReference().getString(R.string.input_psd));
        } else {
            mPasswordDialog.setEditHint(getWeakReference().getString(R.string.input_six_psd));
        }
    }

    private void checkAmtEnough(double realInputAmt, Membership m, Payment p, String billCode, String memberToken) {
        boolean isScanQuickPayMember = curCash.isScanQuickPayMember();
        double wallet_balance = m.getWallet_balance();
        double deposit = m.getDeposit();
        double rest = MathUtils.refinedCaculationSubt(wallet_balance, deposit);
        LogUtil.I("钱包余额（不含押金）:" + rest);
        LogUtil.I("付款金额:" + realInputAmt);
        if (rest <= 0 && !FlavorUtil.isSYHSJ()) {

            String message;
            if (FlavorUtil.isHSJ()) {
                message = "余额不足";
                AppHandler.showUIToast(message);
            } else {
                String balance = wallet_balance + "";
                String deposi = deposit + "";
                message = String.format("卡内余额%s元，包含押金%s元，可用余额0元，请充值", balance, deposi);
                DialogShowManager.show(message, getWeakReference());
            }
            if (isQuick && isScanQuickPayMember) {
                if (!FlavorUtil.isHSJ()) {
                    EventBusDataCarrier dataCarrier = new EventBusDataCarrier(null, false, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                }
            } else {
                if (isQuick && !FlavorUtil.isHSJ()) {
                    EventBusDataCarrier dataCarrier = new EventBusDataCarrier(m, true, false);
                    EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                }
            }

        } else {
            if (rest < realInputAmt) {//余额不足，清空刷卡者信息
                LogUtil.E("isQuick: " + isQuick);
                String message;

                if (isQuick) {
                    if (isScanQuickPayMember) {
                        if (!FlavorUtil.isHSJ()) {
                            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(null, false, false);
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                        }
                    } else {
                        if (!FlavorUtil.isHSJ()) {
                            EventBusDataCarrier dataCarrier = new EventBusDataCarrier(m, true, false);
                            EventBus.getDefault().post(new EventEntity(EventEntity.EVENT_TYPE.refresh_member_info, dataCarrier));
                        }
                    }
                    AppHandler.showUIToast("卡内余额不足,请使用其他支付方式");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getWeakReference());
                tipDialog.show();
                if (deposit > 0) {
                    message = "卡内余额" + wallet_balance + "元，包含押金" + deposit + "元，可用余额" + rest + "元，" + "是否使用可用余额支付部分？";
                } else {
                    message = "卡内余额" + rest + "元，" + "是否使用该余额支付部分？";
                }
                tipDialog.setContent(message);
                tipDialog.setOnClickOk(view -> {
                    tipDialog.dismiss();
                    memberPay(rest, m, p, billCode, memberToken);
                });
            } else {
                memberPay(realInputAmt, m, p, billCode, memberToken);
            }
        }
    }

    public void memberPay(double realAmt, Membership m, Payment p, String billCode, String memberToken) {//进行付款
        curCash.setMs2(m);
        TipDialog loadDialog = new TipDialog(getWeakReference());
        loadDialog.show();
        loadDialog.setNoneBtnStyle();
        loadDialog.setCouldCancelByKeyboard(false);
        loadDialog.setCancelable(false);
        loadDialog.setContent(getWeakReference().getString(R.string.current_paying_waiting));
        String orderCode = BaseUtil.getOrderCode();
        CashTempBillUtil.getInstance().onAddOrUpdate(curCash, p, realAmt,
                orderCode, memberToken, bonousToken, new Gson().toJson(m), isQuick, true);
        CtrlTask<Void> pay = new CtrlTask<>(() -> {
            try {
                CommonBean bean;
                if (FlavorUtil.isSYHSJ()) {
                    List<Map> li = new ArrayList<>();
                    List<HaveChooseItem> hs = curCash.getHaveChooseItems();
                    for (int i = 0; i < hs.size(); i++) {
                        HaveChooseItem haveChooseItem = hs.get(i);
                        Goods goods = haveChooseItem.getGoods();
                        int pid = goods.getId();
                        Map<String, Object> map = new HashMap<>();
                        map.put("pid", pid);
                        map.put("name", goods.getGoods_name());
                        map.put("num", haveChooseItem.getAmount());
                        li.add(map);
                    }
                    String productStr = new Gson().toJson(li);
                    bean = MemberCard.syPay(orderCode, m, p, productStr);
                } else {
                    bean = MemberCard.pay(String.valueOf(curCash.getVipId()), orderCode, realAmt,
                            m, p, billCode, memberToken);
                }
                if (!bean.isSuccess()) {
                    return CtrlResult.createErrorResult(bean.getErrorMsg());
                }
                Map<String, String> extraMap = null;
                if (m.getId() == curCash.getVipId()) {
                    try {
                        double wallet_balance1 = m.getWallet_balance();
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(wallet_balance1, realAmt));
                        extraMap = new HashMap<>();
                        extraMap.put("extra", memberToken);
                        extraMap.put("vipId", String.valueOf(m.getId()));
                        extraMap.put("memberCard", m.getCardNo());
                        extraMap.put("memberName", m.getMem_name());
                        extraMap.put("memberPhone", m.getPhone());
                        extraMap.put("memberBalance", String.valueOf(m.getWallet_balance()));
                        if (FlavorUtil.isHSJ()) {
                            extraMap.put("orderCode", bean.getOrderCode());
                            extraMap.put("cardCode", bean.getCardCode());
                            extraMap.put("password", bean.getPwd());
                            extraMap.put("access_token", bean.getAccess_token());
                            extraMap.put("couponId", bean.getCouponId());
                            extraMap.put("goodsList", bean.getGoodsList());
                            extraMap.put("oldSaleDate", bean.getOldSaleDate());
                            extraMap.put("retSerinalNo", bean.getRetSerinalNo());
                            extraMap.put("totalAmount", p.getTotalAmount() + "");
                            extraMap.put("amount", "" + p.getPayAmount());
                            extraMap.put("card_remainder", bean.getCard_remainder());
                            extraMap.put("member_integral", bean.getMember_integral());
                            extraMap.put("give_integral_num", bean.getGive_integral_num());
                            extraMap.put("balance", m.getWallet_balance() + "");
                        }
                        curCash.setScoreValue(StringUtils.string2Int(bean.getGive_integral_num()));
                        String extraJson = new Gson().toJson(extraMap);
                        if (FlavorUtil.isSYHSJ()) {
                            curCash.setSyInfo(extraJson);
                        }
                        // Credentials and tokens are left out of the log
                        Map<String, String> logMap = new HashMap<>(extraMap);
                        logMap.remove("extra");
                        logMap.remove("password");
                        logMap.remove("access_token");
                        LogUtil.I("extraJson:" + new Gson().toJson(logMap));
                        if (curCash.getMs1() == null) {
                            curCash.setMs1(m);
                        }
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                    try {
                        GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                extraMap, getWeakReference().getmCommandManager());
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                } else {
                    try {
                        LogUtil.D("表示先刷会员与支付会员ID不同 切换会员进行支付");
                        double wallet_balance1 = m.getWallet_balance();
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(wallet_balance1, realAmt));
                        Map<String, String> extraMap1 = new HashMap<>();
                        extraMap1.put("extra", memberToken);
                        extraMap1.put("vipId", String.valueOf(m.getId()));
                        extraMap1.put("memberCard", m.getCardNo());
                        extraMap1.put("memberName", m.getMem_name());
                        extraMap1.put("memberPhone", m.getPhone());
                        extraMap1.put("memberBalance", String.valueOf(m.getWallet_balance()));

                        if (FlavorUtil.isHSJ()) {
                            extraMap1.put("orderCode", bean.getOrderCode());
                            extraMap1.put("cardCode", bean.getCardCode());
                            extraMap1.put("password", bean.getPwd());
                            extraMap1.put("access_token", bean.getAccess_token());
                            extraMap1.put("couponId", bean.getCouponId());
                            extraMap1.put("goodsList", bean.getGoodsList());
                            extraMap1.put("oldSaleDate", bean.getOldSaleDate());
                            extraMap1.put("retSerinalNo", bean.getRetSerinalNo());
                            extraMap1.put("totalAmount", p.getTotalAmount() + "");
                            extraMap1.put("amount", "" + p.getPayAmount());
                            extraMap1.put("card_remainder", bean.getCard_remainder() + "");//卡余额
                            extraMap1.put("member_integral", bean.getMember_integral() + "");//积分
                            extraMap1.put("balance", m.getWallet_balance() + "");
                        }
                        if (curCash.getMs1() == null) {
                            curCash.setMs1(m);
                        }
                        GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                extraMap1, getWeakReference().getmCommandManager());
                    } catch (Exception e) {
                        LogUtil.w("", e);
                        return CtrlResult.createResult(-4, "储值支付异常", null);
                    }
                }
                return CtrlResult.createSuccessResult();
            } catch (Exception e) {
                LogUtil.w("", e);
                return CtrlResult.createResult(-4, "储值支付异常", null);
            }
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                loadDialog.dismiss();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (result.isException()) {
                    handleMemberPayException(loadDialog, realAmt, m, p, billCode, memberToken, orderCode);
                } else {
                    if (isQuick()) {
                        CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                    } else {
                        CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                    }
                    loadDialog.setConfirmStyle();
                    loadDialog.setContent(result.getRespMsg());
                    loadDialog.setOnClickOk(view -> loadDialog.dismiss());
                    if (selfPayCallback != null) {
                        selfPayCallback.payFail(result.getRespMsg(), null);
                    }
                }
            }
        });
        pay.exec();
    }

    private void handleMemberPayException(TipDialog loadDialog, double realAmt, Membership m, Payment p,
                                          String billCode, String memberToken, String orderCode) {
        loadDialog.setContent("储值支付结果未知，正在努力查询中，请耐心等待...");
        loadDialog.setCancelStyle();
        final MemberCard mc = new MemberCard();
        mc.startQuery(String.valueOf(curCash.getVipId()), realAmt, String.valueOf(m.getId()), p, billCode, memberToken,
                orderCode, new CtrlTask.ICtrlResp<CommonBean>() {
                    @Override
                    public void onSuccess(CtrlResult<CommonBean> result) {
                        LogUtil.I("查询到已支付成功");
                        loadDialog.dismiss();
                        if (FlavorUtil.isHSJ()) {
                            Membership membership = curCash.getMs();
                            if (membership != null && membership.getCardFaceNum() != null) {
                                membership.getCardFaceNum().equals(m.getCardFaceNum());
                            }
                        }
                        m.setWallet_balance(MathUtils.refinedCaculationSubt(m.getWallet_balance(), realAmt));
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("extra", memberToken);
                        extraMap.put("vipId", String.valueOf(m.getId()));
                        extraMap.put("memberCard", m.getCardNo());
                        extraMap.put("memberName", m.getMem_name());
                        extraMap.put("memberPhone", m.getPhone());
                        extraMap.put("memberBalance", String.valueOf(m.getWallet_balance()));
                        if (FlavorUtil.isHSJ()) {
                            extraMap.put("orderCode", result.getData().getOrderCode());
                            extraMap.put("cardCode", result.getData().getCardCode());
                            extraMap.put("password", result.getData().getPwd());
                            extraMap.put("oldSaleDate", result.getData().getOldSaleDate());
                            extraMap.put("retSerinalNo", result.getData().getRetSerinalNo());
                            extraMap.put("totalAmount", p.getTotalAmount() + "");
                            extraMap.put("amount", "" + p.getPayAmount());
                        }
                        Map<String, String> finalExtraMap = extraMap;
                        CtrlTask<Void> paySuccess = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                            @Override
                            public CtrlResult<Void> doWork() {
                                GeneralController.addPaymentOrCash(curCash, 1, realAmt, p, null,
                                        finalExtraMap, getWeakReference().getmCommandManager());
                                return null;
                            }
                        });
                        paySuccess.exec();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<CommonBean> result) {
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                        if (isQuick()) {
                            CashTempBillUtil.getInstance().onDelete(curCash.getBillCode());
                        } else {
                            CashTempBillUtil.getInstance().onAddOrUpdate(curCash);
                        }
                    }
                });
        //点击弹出弹窗的取消按钮
        loadDialog.setOnClickCancel(view -> handleMemCancel(mc, orderCode, realAmt, p, loadDialog));
    }

}
