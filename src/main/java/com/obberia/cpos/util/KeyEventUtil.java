/*
 * Turns hardware key presses on the POS screens into the same actions their on-screen buttons
 * perform, following user-configured key maps. Each screen hands its KeyEvent to its own entry
 * point: keyEvent for the sales screen, keyEventBill, keyEventOrder, keyEventCash for payment
 * dialogs, keyEventMember and keyEventSystemDialog. The first four drop the event unless the
 * hotkey setting equals 1. Otherwise they scan the lists from BaseUtil.getKeyMapParams and
 * dispatch the first match by its key name. Targets held in fields (activity, cash dialog, refund
 * cash dialog) are injected through setters, and each action is skipped while its target is null.
 * The 会员退卡 key opens a dialog chain that either refunds member balance through PosApi or closes
 * the card through MemberAction.
 */
package com.obberia.cpos.util;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.obberia.api.PosApi;
import com.obberia.bean.KeyMapBean;
import com.obberia.bean.KeyMapParams;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.dialog.CashDialog;
import com.obberia.cpos.dialog.CustomDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.KeyShowDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MessageDialog;
import com.obberia.cpos.dialog.RetCashDialog;
import com.obberia.cpos.dialog.ReturnCardDialog;
import com.obberia.cpos.dialog.SystemDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.BillFragment;
import com.obberia.cpos.fragment.CashFragment;
import com.obberia.cpos.fragment.OrderFragment;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.Payment;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.member.MemberAction;
import com.obberia.service.payment.PosPayment;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.KeyEventHelper;
import com.obberia.util.PrinterUtil;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 按键事件工具类
 */
public class KeyEventUtil {
    /**
     * Context used to build every dialog and to show DialogShowManager messages; when it is null,
     * keyEventDialog returns without opening the key settings dialog.
     */
    private Context context;

    /**
     * Host activity, injected through setActivity after construction. Screen switching, the
     * search-mode check and the refresh after saving key settings all go through it, and each of
     * these is skipped while it is null.
     */
    private PosMainActivity activity;

    /**
     * Most recently opened key settings dialog; every F1 press that reaches keyEventDialog
     * replaces it with a new instance.
     */
    private KeyShowDialog keyShowDialog;

    public KeyEventUtil(Context context) {
        this.context = context;
    }

    public void setActivity(PosMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the key mapping dialog on F1 and ignores every other key code. After the user saves,
     * the callback reloads the cash fragment's data, re-clicks the bill or order tab when that
     * screen is on top, and asks the left view to refresh its key parameters. The whole refresh is
     * skipped when the activity or its cash fragment is missing.
     */
    public void keyEventDialog(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_F1) {
            if (context == null)
                return;
            keyShowDialog = new KeyShowDialog(context);
            keyShowDialog.setOnSaveCallBack(() -> {
                if (activity != null && activity.getCashFragment() != null) {
                    activity.getCashFragment().setUpData();
                    // A non-null isBillTop() or isOrderTop() is treated as that screen being
                    // shown, and performClick runs that tab's normal click handler again after the
                    // save.
                    if (activity.isBillTop() != null) {
                        activity.getLeftView().tvBill.performClick();
                    }
                    if (activity.isOrderTop() != null) {
                        activity.getLeftView().tvOrder.performClick();
                    }
                    activity.getLeftView().updateKeyParams();
                }
            });
            keyShowDialog.show();
        }
    }

    /**
     * Key map re-read from BaseUtil.getKeyMapParams on every dispatch rather than loaded once, so
     * each keypress uses whatever mapping that call returns at that moment; the field only keeps
     * the last result.
     */
    private KeyMapParams params;

    /**
     * Characters collected since the last clear(); filled by analysisKeyEvent and dealDel and read
     * back by getCode.
     */
    private StringBuffer mStringBufferResult = new StringBuffer();

    /**
     * Entry point for the sales screen; only ACTION_DOWN events act. The global list is searched
     * before the sale list, so a key bound in both only runs the global action. Inside each list
     * the first matching entry wins and later entries are never tested.
     */
    public void keyEvent(KeyEvent event, CashFragment cashFragment) {
        // Hotkeys stay off unless the setting is exactly 1; any other value, including 0, drops
        // the event.
        if (AppBaseData.getInstance().getSp_hotkey() != 1) {
            LogUtil.D("不使用快捷键");
            return;
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isKeyDown = action == KeyEvent.ACTION_DOWN;
        // When a cash fragment is passed, F1 is swallowed here and does nothing. In either case F1
        // never reaches the mapping lists below.
        if (isKeyDown && keyCode == KeyEvent.KEYCODE_F1) {
            if (cashFragment == null)
                keyEventDialog(event);
        } else if (isKeyDown) {
            LogUtil.D("已按快捷键 : " + KeyEventHelper.getInstance().getResultKeyMapStr(event.getMetaState(),
                    event.getKeyCode()));
            // The all list holds global actions such as screen switching; the sale list holds
            // actions on the cash fragment.
            params = BaseUtil.getKeyMapParams();
            List<KeyMapBean> keyList = params.getAllList();
            List<KeyMapBean> keySaleList = params.getSaleList();
            for (int i = 0; i < keyList.size(); i++) {
                KeyMapBean keyMapBean = keyList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkAllKey(keyMapBean);
                    return;
                }
            }
            for (int i = 0; i < keySaleList.size(); i++) {
                KeyMapBean keyMapBean = keySaleList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkSaleKey(keyMapBean, cashFragment);
                    return;
                }
            }
        }
    }

    /**
     * Runs a screen-switching or system action for a global key, after two guards that can drop
     * the key.
     */
    private void checkAllKey(KeyMapBean bean) {
        // While the activity's search keyboard is on, a mapping bound to a single letter A–Z is
        // dropped so the letter can be typed instead. Keys such as F2 still pass, because
        // isKeyInA2Z accepts exactly one letter.
        if (activity != null && activity.isSearchMode()) {
            if (isKeyInA2Z(bean.getKey_value())) {
                LogUtil.I("检索键盘开启时屏蔽A-Z的快捷键");
                return;
            }
        }
        // When getIsTableShow() is 0, the cash fragment fills the main container and the left view
        // is GONE, the switch is refused with a toast. With any other setting value, or another
        // fragment in the container, it goes ahead.
        int isTableShow = BaseUtil.getSystemConfig().getIsTableShow();
        if (isTableShow == 0) {
            if (activity != null && activity.getSupportFragmentManager()
                    .findFragmentById(R.id.container_cash_posmain) instanceof CashFragment) {
                if (activity.getLeftView().getVisibility() == View.GONE) {
                    AppHandler.showUIToast("当前处于后结点餐中,请退出后切换页面");
                    return;
                }
            }
        }
        // Dispatch compares the exact key name stored in the mapping. A name not listed here is
        // ignored without a message. Most cases click a tab in the left view so its usual click
        // handler runs; the rest call switchFragment with a button id or an activity method.
        switch (bean.getKey_name()) {
            case "切换到商品界面":
                if (activity != null) {
                    activity.getLeftView().tvShop.performClick();
                }
                break;
            case "切换到订单界面":
                if (activity != null) {
                    activity.getLeftView().tvOrder.performClick();
                }
                break;
            case "切换到账单界面":
                if (activity != null) {
                    activity.getLeftView().tvBill.performClick();
                }
                break;
            case "切换到收银界面":
                if (activity != null) {
                    activity.getLeftView().tvCash.performClick();
                }
                break;
            case "切换到报表界面":
                if (activity != null) {
                    activity.switchFragment(R.id.btn_report);
                }
                break;
            case "交班":
                if (activity != null) {
                    activity.getLeftView().tvShift.performClick();
                }
                break;
            case "条码秤下发":
                if (activity != null) {
                    activity.downAll();
                }
                break;
            case "货架签打印":
                if (activity != null) {
                    activity.switchFragment(R.id.btn_hjq);
                }
                break;
            case "切换到沽清界面":
                if (activity != null) {
                    activity.switchFragment(R.id.btn_guqing);
                }
                break;
            case "切换到库存界面":
                if (activity != null) {
                    activity.getLeftView().tvRepertory.performClick();
                }
                break;
            case "切换到设置界面":
                if (activity != null) {
                    activity.getLeftView().tvSetting.performClick();
                }
                break;
            case "打开云平台":
                if (activity != null) {
                    activity.showMessageDialog();
                }
                break;
        }
    }

    /**
     * Maps sale-screen key names onto the cash fragment's button handlers, with the same A–Z
     * search-mode guard as checkAllKey. Every case needs a non-null cashFragment except 数据更新,
     * which needs the activity instead. Unknown names do nothing.
     */
    private void checkSaleKey(KeyMapBean bean, CashFragment cashFragment) {
        if (activity != null && activity.isSearchMode()) {
            if (isKeyInA2Z(bean.getKey_value())) {
                LogUtil.I("检索键盘开启时屏蔽A-Z的快捷键");
                return;
            }
        }
        switch (bean.getKey_name()) {
            case "新增商品":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onClickAddGoodsBtn();
                break;
            case "直接结账":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().directCheckout();
                break;
            case "结账":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onBalanceClick();
                break;
            case "数量减":
                if (cashFragment != null)
                    cashFragment.getCashDeskViewGroup().numberSub();
                break;
            case "数量加":
                if (cashFragment != null)
                    cashFragment.getCashDeskViewGroup().numberAdd();
                break;
            // Both key names run the same change-quantity handler.
            case "改数":
            case "单品备注":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onChNumClick();
                break;
            case "改价":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onPriceClick();
                break;
            case "挂单":
                // Both hold-order keys pass the scanner view group's callback into the cash
                // fragment.
                if (cashFragment != null)
                    cashFragment.guadanOnClick(cashFragment.getScannerViewGroup().getCallback());
                break;
            case "整单备注":
                if (cashFragment != null)
                    cashFragment.getCashDeskViewGroup().addMainMark();
                break;
            case "清空":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onClearClick();
                break;
            case "删除":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onDelClick();
                break;
            case "同区域商品库存":
                if (cashFragment != null)
                    cashFragment.clickCheckInventoryInSameArea();
                break;
            case "挂单/取单":
                if (cashFragment != null)
                    cashFragment.guaDanAndQuDan(cashFragment.getScannerViewGroup().getCallback());
                break;
            case "取单":
                if (cashFragment != null)
                    cashFragment.getCashDeskViewGroup().keyGuaDan();
                break;
            case "更多":
                if (cashFragment != null)
                    cashFragment.onMoreClick();
                break;
            // Member card return does not act directly; it goes through checkPassWord, which
            // checks for a current member first.
            case "会员退卡":
                if (cashFragment != null)
                    checkPassWord(cashFragment);
                break;
            case "数据更新":
                if (activity != null)
                    activity.switchFragment(R.id.btn_sync);
                break;
            case "开钱箱":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onBoxClick();
                break;
            case "点击录入会员":
                if (cashFragment != null)
                    cashFragment.getCashDeskViewGroup().clickMember();
                break;
            case "规格":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onClickUnitBtn();
                break;
            case "导购员":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onClickShopGuideBtn();
                break;
            case "码录入":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onQuickInputClick();
                break;
            case "单品折扣":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onDiscountClick();
                break;
            case "整单优惠":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().popDiscount();
                break;
            case "桌号录入":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onClickTableNoBtn();
                break;
            case "无码商品":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onNoCodeGoodsClick();
                break;
            case "赠送":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onGiveClick();
                break;
            case "退货":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().onRefundClick();
                break;
            case "团购前置核销":
                if (cashFragment != null)
                    cashFragment.clickPreCheckOfGroupPurchase();
                break;
            case "面值卡查询":
                if (cashFragment != null)
                    cashFragment.mzkQryQuickKey();
                break;
            case "重打上一单":
                // rePrint does not use the fragment, yet this key still needs a cash fragment to
                // be present before it reprints.
                if (cashFragment != null)
                    rePrint();
                break;
            case "快捷支付1":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().kjzf1OnClick();
                break;
            case "快捷支付2":
                if (cashFragment != null)
                    cashFragment.getOperationViewGroup().kjzf2OnClick();
                break;
        }

    }

    /**
     * Returns true only for a string of exactly one ASCII letter in either case: "a" and "Q"
     * match, while "F1", "AB" and "1" do not. A value that BaseUtil.isNull flags returns false
     * before the regex runs.
     */
    public boolean isKeyInA2Z(String keyValue) {
        if (BaseUtil.isNull(keyValue)) {
            return false;
        }
        String A2Z = "^[A-Za-z]$";
        Pattern pattern = Pattern.compile(A2Z);
        Matcher matcher = pattern.matcher(keyValue);
        return matcher.matches();
    }

    /**
     * Reprints the receipt of the last sale from CashierFunc.getSaleLastData, looked up by its
     * sale code. With no last sale, the error result carries the message that onFailOrCancel shows
     * through DialogShowManager. A successful reprint shows nothing.
     */
    private void rePrint() {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                // 账单本地打印
                SalesTable salesTable = CashierFunc.newInstance().getSaleLastData();
                if (salesTable != null) {
                    String billNumber = salesTable.getSale_code();
                    LogUtil.I("重打单号：" + billNumber);
                    PrinterUtil.rePrintReckoning(billNumber);
                } else {
                    return CtrlResult.createErrorResult("未发现上一单信息");
                }
                return CtrlResult.createSuccessResult();
            }
        }, new CtrlTask.ICtrlResp<Void>() {

            @Override
            public void onSuccess(CtrlResult<Void> result) {
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                DialogShowManager.show(result.getRespMsg(), context);
            }
        });
        ctrlTask.exec();
    }

    /**
     * Handles the 会员退卡 key. It needs a member on the current cashing message; otherwise only a
     * toast appears. The OK listener is attached after the ReturnCardDialog is shown. The checkbox
     * then picks between refunding balance (returnMoney) and closing the card (password check,
     * then confirmPsd).
     */
    private void checkPassWord(CashFragment cashFragment) {
        Membership ms = MyResManager.getInstance().theCashingMessage.getMs();
        if (ms == null) {
            AppHandler.showUIToast("当前未录入会员信息");
        } else { // 当前已有会员
            if (cashFragment != null) {
                // Without a fragment context no dialog can be built, so the key is dropped without
                // a message.
                if (cashFragment.getContext() == null)
                    return;
                ReturnCardDialog returnCardDialog = new ReturnCardDialog(cashFragment.getContext(), ms);
                returnCardDialog.show();
                returnCardDialog.setOnOkListener((v) -> {
                    // A repeat press that ButtonUtils.isFastDoubleClick reports for the OK button
                    // id is ignored, so one press does not start two refunds.
                    if (ButtonUtils.isFastDoubleClick(returnCardDialog.getBtnOk().getId())) {
                        return;
                    }
                    // Any exception from getContent counts as an invalid amount. The user sees a
                    // toast and the card dialog stays open for correction.
                    double content;
                    try {
                        content = returnCardDialog.getContent();
                    } catch (Exception e) {
                        LogUtil.w("非法金额",e);
                        AppHandler.showUIToast("请输入正确金额");
                        return;
                    }
                    // A checked box means a balance refund; an unchecked box means closing the
                    // card.
                    if (returnCardDialog.getCheckBox()) {
                        // 退款
                        if (returnCardDialog.getSpinnerPayment().getVisibility() == View.VISIBLE) {
                            // With the payment spinner visible, position 0 refunds without the
                            // last payment method (is = false), and any other position refunds
                            // through the member's last top-up payment (is = true). A hidden
                            // spinner always gives is = false.
                            if (returnCardDialog.getPosition() == 0) {
                                returnMoney(returnCardDialog, false, ms, content);
                            } else {
                                returnMoney(returnCardDialog, true, ms, content);
                            }
                        } else {
                            returnMoney(returnCardDialog, false, ms, content);
                        }
                    } else {
                        //退卡
                        if (ms.isAllowRefund()) {
                            // 可以退款
                            if (content > ms.getWallet_balance()) {
                                AppHandler.showUIToast("超过可退余额");
                                return;
                            }
                            // Closing a card first needs isAllowRefund and an amount no larger
                            // than the wallet balance; for example, balance 50 with amount 60
                            // stops at the toast. A member with a trading password must pass
                            // showPassWordDialog before confirmPsd. A password that
                            // BaseUtil.isNull flags skips straight to confirmation.
                            if (!BaseUtil.isNull(ms.getPassword_for_trading())) {
                                // 弹出密码框
                                showPassWordDialog(ms.getPassword_for_trading(), returnCardDialog, content, ms, cashFragment);
                            } else {
                                // 直接退卡确认
                                confirmPsd(content, returnCardDialog, ms, cashFragment);
                            }
                        } else {
                            // A card that may not be refunded stops here with a message dialog,
                            // whatever amount was entered.
                            showMessageDialog("当前会员卡不可退,请确认");
                        }
                    }
                });

            }
        }
    }

    /**
     * Refunds member balance. With is true the amount is capped by both the last top-up amount and
     * the wallet balance; with is false only the balance applies. Example: last top-up 30, balance
     * 100 — is true allows up to 30, is false up to 100. Nothing is sent until the user confirms
     * in the TipDialog.
     */
    private void returnMoney(ReturnCardDialog returnCardDialog, boolean is, Membership membership, double amt) {
        if (is) {
            // 指定会员支付方式退款
            if (amt > membership.getLastPayAmount()) {
                AppHandler.showUIToast("超过上次储值余额");
                return;
            }
        }
        if (amt > membership.getWallet_balance()) {
            AppHandler.showUIToast("超过可退余额");
            return;
        }
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.show();
        tipDialog.setTitle("提醒");
        // 上次储值方式是线上支付 退款的时候提醒一下 走的原支付方式
        String paymentCode = membership.getLastPaymentCode();
        // The wording changes only when is is true and PosPayment classifies the last payment code
        // as one of the three online types; every other combination gets the generic
        // balance-refund text.
        if (PosPayment.isHZF(paymentCode) || PosPayment.isZFB(paymentCode) || PosPayment.isWX(paymentCode)) {
            if (is) {
                // 指定结算方式
                tipDialog.setContent("线上支付将原路退回，请确认是否退款？");
            } else {
                tipDialog.setContent("此操作会将会员余额退回,请确认是否退款？");
            }
        } else {
            tipDialog.setContent("此操作会将会员余额退回,请确认是否退款？");
        }
        tipDialog.setOKText("确认");
        tipDialog.setCancelText("取消");
        // Confirming closes the prompt, shows a loading dialog and runs the refund as a CtrlTask;
        // both callbacks dismiss the loading dialog.
        tipDialog.setOnClickOk(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                LoadingDialog loadingDialog = new LoadingDialog(context, "退款中...");
                loadingDialog.show();
                CtrlTask<Object> ctrlTask = new CtrlTask<>(new CtrlTask.ICtrlWork<Object>() {
                    @Override
                    public CtrlResult<Object> doWork() {
                        try {
                            String result = null;
                            // The server call gets the member id as a string plus the is flag, so
                            // the server knows which refund route to use.
                            if (is) {
                                result = PosApi.memberReturnMoney(String.valueOf(membership.getId()), true, amt);
                            } else {
                                result = PosApi.memberReturnMoney(String.valueOf(membership.getId()), false, amt);
                            }
                            // The reply is parsed as JSON and its isSuccess boolean decides the
                            // outcome; false becomes an error result carrying the server's
                            // message. Any exception, such as an unparsable or null reply or a
                            // missing key, is caught below and becomes the generic 退款失败 result.
                            JSONObject retObj = new JSONObject(result);
                            // On success the refund slip is printed first. The remaining balance
                            // on it is worked out locally from the membership snapshot with
                            // BigDecimal: balance 0.3 minus 0.1 prints 0.2, where plain double
                            // subtraction would give 0.19999999999999998.
                            if (retObj.getBoolean("isSuccess")) {
                                // 退款成功
                                // 小票
                                // 1、金额 2、余额，3、积分 4、赠送金额 5、累计充值金额
                                // 6、卡号 7、结算方式，8、姓名
                                PrinterUtil.printRefundMoney("" + amt,
                                        "" + BigDecimal.valueOf(membership.getWallet_balance()).subtract(BigDecimal.valueOf(amt)).doubleValue(),
                                        "" + membership.getRemaining_points(),
                                        "" + membership.getGiftAmountTotal(),
                                        "" + membership.getRecharge_amount(),
                                        membership.getCardNo(),
                                        is ? membership.getLastPaymentName() : "现金",
                                        membership.getMem_name());
                                // A local stored-value record is then written with the negated
                                // amount and type "04". Its payment is looked up from the last
                                // payment code when is is true, or from PosPayment.getPayCsh()
                                // otherwise. If the lookup returns null, the record is skipped but
                                // the task still reports success.
                                Payment payment = null;
                                if (is) {
                                    payment = CashierFunc.newInstance().getPaymentByCode(membership.getLastPaymentCode());
                                } else {
                                    payment = CashierFunc.newInstance().getPaymentByCode(PosPayment.getPayCsh());
                                }
                                if (payment != null) {
                                    CashierFunc cashierFunc = new CashierFunc(ApplicationUtil.getApp());
                                    cashierFunc.addMoneyToMember(0, membership.getMem_code(), -amt,
                                            0.0, membership.getMem_name(), "04",
                                            AppBaseData.getInstance().getEmpId(), payment);
                                }
                                return CtrlResult.createSuccessResult();
                            } else {
                                return CtrlResult.createErrorResult(retObj.getString("message"));
                            }

                        } catch (Exception e) {
                            LogUtil.E("会员退款失败：" + e.getMessage());
                            return CtrlResult.createErrorResult("退款失败");
                        }
                    }
                }, new CtrlTask.ICtrlResp<Object>() {
                    // Success closes the loading dialog and the card dialog. Failure closes only
                    // the loading dialog and shows the message, so the card dialog stays open for
                    // another try.
                    @Override
                    public void onSuccess(CtrlResult<Object> result) {
                        AppHandler.showUIToast("会员退款成功");
                        loadingDialog.dismiss();
                        returnCardDialog.dismiss();
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Object> result) {
                        loadingDialog.dismiss();
                        AppHandler.showUIToast(result.getRespMsg());
                    }
                });
                ctrlTask.exec();
            }
        });
        // Cancelling only closes the prompt; the card dialog stays open.
        tipDialog.setOnClickCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Plain message dialog; the text is set after show().
     */
    private void showMessageDialog(String s) {
        MessageDialog messageDialog = new MessageDialog(context);
        messageDialog.show();
        messageDialog.setMessage(s);
    }

    /**
     * Password prompt before closing a card. The input must equal psd exactly as a string. A wrong
     * password shows 密码错误! and leaves the prompt open for another attempt. A NumberFormatException
     * from getContent returns silently with the prompt still open. Title and hint are set after
     * show().
     */
    private void showPassWordDialog(String psd, ReturnCardDialog returnCardDialog, double amt, Membership membership, CashFragment cashFragment) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.show();
        dialog.setOkOnClick((v) -> {
            String input = "";
            try {
                input = dialog.getContent();
            } catch (NumberFormatException e) {
                return;
            }
            if (input.equals(psd)) {
                dialog.dismiss();
                confirmPsd(amt, returnCardDialog, membership, cashFragment);
            } else {
                showMessageDialog("密码错误!");
            }
        });
        dialog.setXText();
        dialog.setTitle(context.getString(R.string.input_psd));
        dialog.setEditHint(context.getString(R.string.input_six_psd));
    }

    /**
     * Final confirmation before closing the card through MemberAction.memberCloseCard. On success
     * the card dialog and prompt close, the server's message is toasted, and the member is logged
     * out of the cashing screen through memberLoginOut. On failure only the prompt closes, so a
     * new attempt starts again from the card dialog's OK button. cashFragment must be non-null;
     * checkPassWord passes the one it already checked.
     */
    private void confirmPsd(double amt, ReturnCardDialog cardDialog, Membership membership, CashFragment cashFragment) {
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.show();
        tipDialog.setTitle("退卡确认");
        tipDialog.setContent("您确定要退卡吗？");
        tipDialog.setOnClickOk((v) -> {
            if (ButtonUtils.isFastDoubleClick(v.getId())) {
                LogUtil.D("双击拦截");
                return;
            }
            // 防止重复提交，禁用确认按钮
            v.setEnabled(false);
            MemberAction.memberCloseCard(amt, membership, new CtrlTask.ICtrlResp() {
                @Override
                public void onSuccess(CtrlResult result) {
                    // 退卡成功
                    cardDialog.dismiss();
                    AppHandler.showUIToast(result.getRespMsg());
                    tipDialog.dismiss();
                    cashFragment.getCashDeskViewGroup().memberLoginOut(true, false, true, true);
                }

                @Override
                public void onFailOrCancel(CtrlResult result) {
                    AppHandler.showUIToast(result.getRespMsg());
                    tipDialog.dismiss();
                }
            });
        });
    }

    /**
     * Entry point for the payment dialogs registered through setCashDialog and setRetCashDialog.
     * Only the cash list is searched, not the global list. Keys that isOtherKey reports, such as
     * Enter or arrows, are skipped. So are keys for which getInputCode gives no text, such as
     * digits. Numpad + passes and F1 is looked up like any other key here.
     */
    public void keyEventCash(KeyEvent event) {

        if (AppBaseData.getInstance().getSp_hotkey() != 1) {
            LogUtil.D("不使用快捷键");
            return;
        }

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isKeyDown = action == KeyEvent.ACTION_DOWN;
        if (isKeyDown && !isOtherKey(keyCode)) {
            String value = getInputCode(event);
            if (BaseUtil.isNull(value)) {
                return;
            }
            if (value.length() == 1)
                value.toUpperCase();
            LogUtil.D("已按快捷键 : " + KeyEventHelper.getInstance().getResultKeyMapStr(event.getMetaState(),
                    event.getKeyCode()));
            params = BaseUtil.getKeyMapParams();
            List<KeyMapBean> keyList = params.getCashList();
            for (int i = 0; i < keyList.size(); i++) {
                KeyMapBean keyMapBean = keyList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkCashKey(keyList.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Payment dialog that payment keys feed; while null, those keys skip it.
     */
    private CashDialog cashDialog;

    /**
     * Refund payment dialog; for payment keys it is fed after cashDialog.
     */
    private RetCashDialog retCashDialog;

    /**
     * Entry point for the bill screen. F1 always opens key settings here. Other keys must yield
     * getInputCode text before lookup. The global list is searched before the bill list, and the
     * first match in either one ends the search.
     */
    public void keyEventBill(KeyEvent event, BillFragment billFragment) {

        if (AppBaseData.getInstance().getSp_hotkey() != 1) {
            LogUtil.D("不使用快捷键");
            return;
        }

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isKeyDown = action == KeyEvent.ACTION_DOWN;
        if (isKeyDown && keyCode == KeyEvent.KEYCODE_F1) {
            keyEventDialog(event);
        } else if (isKeyDown) {
            String value = getInputCode(event);
            if (BaseUtil.isNull(value)) {
                return;
            }
            if (value.length() == 1)
                value.toUpperCase();
            LogUtil.D("已按快捷键 : " + KeyEventHelper.getInstance().getResultKeyMapStr(event.getMetaState(),
                    event.getKeyCode()));
            params = BaseUtil.getKeyMapParams();
            List<KeyMapBean> keyList = params.getAllList();
            List<KeyMapBean> keyBillList = params.getBillList();
            for (int i = 0; i < keyList.size(); i++) {
                KeyMapBean keyMapBean = keyList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkAllKey(keyList.get(i));
                    return;
                }
            }
            for (int i = 0; i < keyBillList.size(); i++) {
                KeyMapBean keyMapBean = keyBillList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkBillKey(keyBillList.get(i), billFragment);
                    return;
                }
            }
        }
    }

    /**
     * Bill actions. 退款退货 is skipped when FlavorUtil.isHSJ() is true. 重打厨打 acts only while the
     * fragment reports its kitchen reprint button as shown. Every other case just needs a
     * fragment.
     */
    private void checkBillKey(KeyMapBean bean, BillFragment billFragment) {
        switch (bean.getKey_name()) {
            case "退款退货":
                if (billFragment != null && !FlavorUtil.isHSJ()) {
                    billFragment.LsNoRet();
                }
                break;
            case "退此单":
                if (billFragment != null) {
                    billFragment.refund();
                }
                break;
            case "重打单据":
                if (billFragment != null) {
                    billFragment.reprint();
                }
                break;
            case "重打厨打":
                if (billFragment != null && billFragment.isKitReprintBtnShow()) {
                    billFragment.kitReprint();
                }
                break;
            case "同步上传":
                if (billFragment != null) {
                    billFragment.upload();
                }
                break;
        }
    }

    /**
     * Entry point for the order screen. Unlike the bill and payment entry points it does not
     * filter through getInputCode, so any mapped key code can match. The global list is searched
     * first, then the order list.
     */
    public void keyEventOrder(KeyEvent event, OrderFragment orderFragment) {
        if (AppBaseData.getInstance().getSp_hotkey() != 1) {
            LogUtil.D("不使用快捷键");
            return;
        }
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean isKeyDown = action == KeyEvent.ACTION_DOWN;
        if (isKeyDown && keyCode == KeyEvent.KEYCODE_F1) {
            keyEventDialog(event);
        } else if (isKeyDown) {
            LogUtil.D("已按快捷键 : " + KeyEventHelper.getInstance().getResultKeyMapStr(event.getMetaState(),
                    event.getKeyCode()));
            params = BaseUtil.getKeyMapParams();
            List<KeyMapBean> keyList = params.getAllList();
            List<KeyMapBean> keyOrderList = params.getOrderList();
            for (int i = 0; i < keyList.size(); i++) {
                KeyMapBean keyMapBean = keyList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkAllKey(keyList.get(i));
                    return;
                }
            }
            for (int i = 0; i < keyOrderList.size(); i++) {
                KeyMapBean keyMapBean = keyOrderList.get(i);
                if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(event,
                        keyMapBean.getKeyCodeCheck(),
                        keyMapBean.getMetaStateCheck())) {
                    checkOrderKey(keyOrderList.get(i), orderFragment);
                    return;
                }
            }
        }
    }

    /**
     * Each button action runs only while the fragment reports that button as visible, so a key
     * never presses a hidden button. Two key names share the left button, so the effect depends on
     * what that button currently does.
     */
    private void checkOrderKey(KeyMapBean bean, OrderFragment orderFragment) {
        switch (bean.getKey_name()) {
            case "接收订单":
                if (orderFragment != null && orderFragment.isLeftBtnVisiable()) {
                    orderFragment.clickLeftBtn();
                }
                break;
            case "拒绝":
                if (orderFragment != null && orderFragment.isRightBtnVisiable()) {
                    orderFragment.clickRightBtn();
                }
                break;
            case "接单/配送/同意/完成":
                if (orderFragment != null && orderFragment.isCenterBtnVisiable()) {
                    orderFragment.clickCenterBtn();
                }
                break;
            case "打印/重打/打印厨打":
                if (orderFragment != null && orderFragment.isLeftBtnVisiable()) {
                    orderFragment.clickLeftBtn();
                }
                break;
            case "打印账单/打印配送":
                if (orderFragment != null && orderFragment.isPrintAgainVisiable()) {
                    orderFragment.clickPrint();
                }
                break;
            case "刷新":
                if (orderFragment != null) {
                    orderFragment.refresh();
                }
                break;
            case "批量完成":
                if (orderFragment != null) {
                    orderFragment.autoFinish();
                }
                break;
        }
    }

    /**
     * Member info dialog shortcuts. The key's text from getInputCode is compared with the text
     * stored under each action name in keyMap. A match returns true on both down and up so the
     * caller can consume the whole keypress, but only down clicks. Example with keyMap
     * {"会员储值":"B"}: B down clicks the stored-value view and returns true; B up returns true
     * without a click; C returns false.
     */
    public boolean keyEventMember(KeyEvent event, Map<String, String> keyMap, MemberInfoDialog memberInfoDialog) {
        String value = getInputCode(event);
        if (BaseUtil.isNull(value)) {
            return false;
        }
        if (value.length() == 1)
            value = value.toUpperCase();
        // A null keyMap means no shortcuts, so every key returns false. memberInfoDialog must be
        // non-null whenever a key matches.
        if (keyMap != null) {
            if (value.equals(keyMap.get("次卡消费"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getOnceCardConsumeView().performClick();
                }
                return true;
            } else if (value.equals(keyMap.get("会员储值"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getStoredView().performClick();
                }
                return true;
            } else if (value.equals(keyMap.get("会员退款"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getBackCardView().performClick();
                }
                return true;
            } else if (value.equals(keyMap.get("积分调整"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getBonousChangeView().performClick();
                }
                return true;
            } else if (value.equals(keyMap.get("编辑会员"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getEditMemView().performClick();
                }
                return true;
            } else if (value.equals(keyMap.get("会员登出"))) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    memberInfoDialog.getLoginOutView().performClick();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @return false 不处理，继续走其他处理 true 走此处流程
     */
    public boolean keyEventSystemDialog(KeyEvent keyEvent, List<KeyMapBean> mKeyMapBeans, SystemDialog systemDiaog) {
        // flag is never changed, so only a matching case returns true; leaving the loop returns
        // false.
        boolean flag = false;
        if (mKeyMapBeans == null)
            return flag;
        LogUtil.D("keyEventSystemDialog key: " + KeyEventHelper.getInstance().getResultKeyMapStr(keyEvent.getMetaState(),
                keyEvent.getKeyCode()));
        // A bean whose key matches but whose name is none of the three cases lets the loop
        // continue, so a later bean bound to the same key can still match.
        for (KeyMapBean keyMapBean : mKeyMapBeans) {
            if (KeyEventHelper.getInstance().checkKeyCodeAndMetaStateByKeyEvent(keyEvent, keyMapBean.getKeyCodeCheck(), keyMapBean.getMetaStateCheck())) {
                switch (keyMapBean.getKey_name()) {
                    case "交班":
                        // Only the down event clicks, but the up event of the same key also
                        // returns true so it is consumed too.
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            systemDiaog.getBtnShift().performClick();
                        }
                        return true;
                    case "条码秤下发":
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            systemDiaog.getBtnDownPlu().performClick();
                        }
                        return true;
                    case "切换到沽清界面":
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            systemDiaog.getBtnGuqing().performClick();
                        }
                        return true;
                }
            }
        }
        return flag;
    }

    /**
     * Registers the refund payment dialog for checkCashKey; it stays until replaced by another
     * call.
     */
    public void setRetCashDialog(RetCashDialog retCashDialog) {
        this.retCashDialog = retCashDialog;
    }

    /**
     * Registers the payment dialog for checkCashKey; it stays until replaced by another call.
     */
    public void setCashDialog(CashDialog cashDialog) {
        this.cashDialog = cashDialog;
    }

    /**
     * Runs a payment-dialog action by key name. Payment keys resolve a Payment by code, with some
     * codes chosen by FlavorUtil.isHSJ(). The payment must exist with payment_status 0 and
     * is_delete 0. It is then passed to cashDialog.payKey and afterwards to retCashDialog.payKey,
     * so when both are registered both receive it. 整单优惠, 开钱箱, 聚合团购 and the print and change keys
     * act on cashDialog only.
     */
    private void checkCashKey(KeyMapBean bean) {
        LogUtil.E(bean.getKey_name());
        switch (bean.getKey_name()) {
            case "每单自动打印账单":
                if (cashDialog != null)
                    cashDialog.printReckon();
                break;
            case "全部零转储":
                if (cashDialog != null)
                    cashDialog.allChangeToStore();
                break;
            case "修改找零":
                if (cashDialog != null)
                    cashDialog.modifyZero();
                break;
            case "聚合团购":
                if (cashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("BB");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("JHTG");
                    }
                    // A missing or non-zero-status payment shows a message and returns, so neither
                    // dialog receives it.
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);
                }
                break;
            case "储值支付":
                if (cashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("01");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("HYQB");
                    }
                    // Returning here on an invalid payment also skips the refund dialog below,
                    // since both lookups use the same code.
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);

                }
                // Same lookup and validity rule again for the refund dialog when it is registered.
                if (retCashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("01");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("HYQB");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "现金支付":
                if (cashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("00");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("CSH");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);
                }
                if (retCashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("00");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("CSH");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "微信支付":
                if (cashDialog != null) {
                    // The WX and ZFB codes do not depend on the flavor, unlike the other payment
                    // keys.
                    Payment payment = CashierFunc.newInstance().getPaymentByCode("WX");
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);

                }
                if (retCashDialog != null) {
                    Payment payment;
                    payment = CashierFunc.newInstance().getPaymentByCode("WX");
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "支付宝":
                if (cashDialog != null) {
                    Payment payment = CashierFunc.newInstance().getPaymentByCode("ZFB");
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);
                }
                if (retCashDialog != null) {
                    Payment payment;
                    payment = CashierFunc.newInstance().getPaymentByCode("ZFB");
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "惠支付":
                if (cashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("0X");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("HZF");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);
                }
                if (retCashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("0X");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("HZF");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "积分":
                if (cashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("03");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("JF");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);
                }
                if (retCashDialog != null) {
                    Payment payment;
                    if (FlavorUtil.isHSJ()) {
                        payment = CashierFunc.newInstance().getPaymentByCode("03");
                    } else {
                        payment = CashierFunc.newInstance().getPaymentByCode("JF");
                    }
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
            case "整单优惠":
                if (cashDialog != null) {
                    cashDialog.popFavor();
                }
                break;
            case "开钱箱":
                if (cashDialog != null) {
                    cashDialog.openBox();
                }
                break;
            case "自定义支付方式1":
            case "自定义支付方式2":
            case "自定义支付方式3":
            case "自定义支付方式4":
            case "自定义支付方式5":
                if (cashDialog != null) {
                    // The five custom keys share one branch: the payment code comes from the
                    // mapping entry itself, so the mapping decides which method is used.
                    Payment payment = CashierFunc.newInstance().getPaymentByCode(bean.getPay_code());
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    cashDialog.payKey(payment);

                }
                if (retCashDialog != null) {
                    Payment payment = CashierFunc.newInstance().getPaymentByCode(bean.getPay_code());
                    if (payment == null || payment.getPayment_status() != 0 || payment.getIs_delete() != 0) {
                        DialogShowManager.show("该支付方式不存在或已被禁用，请选择其他支付方式", context);
                        return;
                    }
                    retCashDialog.payKey(payment);
                }
                break;
        }
    }

    /**
     * 记录按下的修饰键
     */
    public void checkComposote(KeyEvent keyEvent) {
        // Logs only the first modifier found, checked in the order Alt, Ctrl, Shift; Alt+Shift
        // logs Alt alone.
        int code = keyEvent.getKeyCode();
        int action = keyEvent.getAction();
        if (keyEvent.isAltPressed()) {
            LogUtil.D("按下Alt键");
        } else if (keyEvent.isCtrlPressed()) {
            LogUtil.D("按下Ctrl键");
        } else if (keyEvent.isShiftPressed()) {
            LogUtil.D("按下Shift键");
        }
    }

    /**
     * 清空
     */
    public void clear() {
        // setLength(0) empties the buffer but keeps the same instance.
        mStringBufferResult.setLength(0);
    }

    /**
     * 解析keyCode
     */
    public void analysisKeyEvent(KeyEvent event) {
        // Only key downs are appended, and only when getInputCode yields text. Pressing A, B, F2
        // builds "ABF2", while digits add nothing.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            String keyStr = getInputCode(event);
            if (!BaseUtil.isNull(keyStr))
                mStringBufferResult.append(keyStr);
        }
    }

    /**
     * 获取输入字符
     */
    public String getInputCode(KeyEvent event) {
        // Builds display text for a key code. Letters rely on KEYCODE_A to KEYCODE_Z being
        // consecutive: KEYCODE_C gives 'A' + 2 = 'C'. Function keys give "F" plus their position:
        // F1 gives (F1 + 1) - F1 = 1, so "F1"; F12 gives "F12". Space and the four numpad
        // operators get fixed text. Every other code returns null, including digits, top-row
        // symbols and Enter.
        int c = event.getKeyCode();
        String keyStr = null;
        if (c >= KeyEvent.KEYCODE_A && c <= KeyEvent.KEYCODE_Z) {
            keyStr = String.valueOf((char) ((c - KeyEvent.KEYCODE_A) + 'A'));
        } else if (c >= KeyEvent.KEYCODE_F1 && c <= KeyEvent.KEYCODE_F12) {
            keyStr = "F" + ((c + 1) - KeyEvent.KEYCODE_F1);
        } else if (c == KeyEvent.KEYCODE_SPACE) {
            keyStr = "Space";
        } else if (c == KeyEvent.KEYCODE_NUMPAD_ADD) {
            keyStr = "+";
        } else if (c == KeyEvent.KEYCODE_NUMPAD_SUBTRACT) {
            keyStr = "-";
        } else if (c == KeyEvent.KEYCODE_NUMPAD_MULTIPLY) {
            keyStr = "*";
        } else if (c == KeyEvent.KEYCODE_NUMPAD_DIVIDE) {
            keyStr = "/";
        }
        return keyStr;
    }

    /**
     * Returns the collected text without clearing it; call clear() to start over.
     */
    public String getCode() {
        return mStringBufferResult.toString();
    }

    /**
     * Appends s and then drops the last character of the whole buffer. With buffer "AB", s ""
     * gives "A" and s "CD" gives "ABC". An empty buffer with an empty s stays empty because of the
     * length check.
     */
    public void dealDel(String s) {
        mStringBufferResult.append(s);
        if (mStringBufferResult.length() > 0) {
            mStringBufferResult.deleteCharAt(mStringBufferResult.length() - 1);
        }
    }

    /**
     * 判断是否是功能键（返回、删除、方向、回车等）
     */
    public boolean isOtherKey(int code) {
        // Navigation and editing keys that keyEventCash excludes from hotkey lookup: Escape,
        // Delete, D-pad, Home, Menu, Back and both Enter keys.
        return code == KeyEvent.KEYCODE_ESCAPE
                || code == KeyEvent.KEYCODE_DEL
                || code == KeyEvent.KEYCODE_DPAD_CENTER
                || code == KeyEvent.KEYCODE_DPAD_UP
                || code == KeyEvent.KEYCODE_DPAD_DOWN
                || code == KeyEvent.KEYCODE_DPAD_LEFT
                || code == KeyEvent.KEYCODE_DPAD_RIGHT
                || code == KeyEvent.KEYCODE_HOME
                || code == KeyEvent.KEYCODE_MENU
                || code == KeyEvent.KEYCODE_BACK
                || code == KeyEvent.KEYCODE_ENTER
                || code == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }

    /**
     * 判断按下的是否是组合键
     */
    public boolean isComposote(int code) {
        // True only for left or right Alt, Ctrl or Shift; Meta, Fn and all other keys give false.
        return code == KeyEvent.KEYCODE_ALT_LEFT
                || code == KeyEvent.KEYCODE_ALT_RIGHT
                || code == KeyEvent.KEYCODE_CTRL_LEFT
                || code == KeyEvent.KEYCODE_CTRL_RIGHT
                || code == KeyEvent.KEYCODE_SHIFT_LEFT
                || code == KeyEvent.KEYCODE_SHIFT_RIGHT;
    }
}
