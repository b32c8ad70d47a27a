package com.obberia.cpos.widget;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.obberia.bean.RefundBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.GiveDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.IotUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.SalesAndPayment;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.GoodsAndCashCenter;
import com.obberia.service.member.MemberAction;
import com.obberia.service.table.KitTableControl;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.PosOptUtil;
import com.obberia.util.StringUtils;
import com.obberia.util.ViewUtils;
import java.util.List;

public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener, SelectGoodsAdapter.OnSelectedPosChangedListener {

    /**
     * With isUpdateGuadan, the stored entry is removed before the pull is sent, whatever the
     * pull's outcome. On failure only a dialog is shown, and matchEvent is not completed.
     */
    private void asyncPullOrder(int guaDanId, List<HaveChooseCashingMessage> cashingMessageList, final ScannerViewGroup.guadanCompleteCallback matchEvent, boolean isUpdateGuadan, HaveChooseCashingMessage cashingMessage) {
        if (isUpdateGuadan) {
            deleteGuadanAndRefreshUI(cashingMessage);
        }
        GoodsAndCashCenter.i().asyncPullOrder(guaDanId, cashingMessageList, shelvesMode, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                //隐藏最后订单
                goneLastTradeLayout();
                refreshAfterPullOrder(matchEvent);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                DialogShowManager.show(getContext().getString(R.string.qu_bill_fail), getContext());
            }
        });
    }

    /**
     * On failure only a log line is written, and matchEvent is not completed.
     */
    private void asyncPullShelvesOrder(final ScannerViewGroup.guadanCompleteCallback matchEvent) {
        GoodsAndCashCenter.i().asyncShelvesOrder(new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                refreshAfterPullOrder(matchEvent);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                LogUtil.E(getContext().getString(R.string.qu_huo_fail));
            }
        });
    }

    /**
     * Brings the title and refund logo in line with the pulled message's retreat mode. The replace
     * calls leave the title unchanged if the text to swap is not in it.
     */
    private void refreshAfterPullOrder(final ScannerViewGroup.guadanCompleteCallback matchEvent) {
        HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;
        //是否退货
        boolean isRefundMode = haveChooseCashingMessage.getRetreatMode() == 1;
        selectGoodsAdapter.setRefundMode(isRefundMode);
        if (isRefundMode) {
            retLogo.setVisibility(VISIBLE);
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.deal), getContext().getString(R.string.return_goods));
            tradeCode.setText(rTradeCode);
        } else {
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.return_goods), getContext().getString(R.string.deal));
            tradeCode.setText(rTradeCode);
            retLogo.setVisibility(GONE);
        }
        // A message with no member logs out with all flags set. Otherwise its member is logged in.
        // Both paths then update the refund button and complete matchEvent.
        if (haveChooseCashingMessage.getMs1() == null) {
            memberLoginOut(true, true, true, true);
            List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
            if (haveChooseItems.isEmpty()) {
                selectGoodsAdapter.setData(haveChooseItems);
            }
            mOperationViewGroup.setRefundBtnText();
            if (matchEvent != null)
                matchEvent.complete();
        } else {
            memberLogin(haveChooseCashingMessage.getMs1());
            List<HaveChooseItem> haveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
            if (haveChooseItems.isEmpty()) {
                selectGoodsAdapter.setData(haveChooseItems);
            }
            mOperationViewGroup.setRefundBtnText();
            if (matchEvent != null)
                matchEvent.complete();
        }
    }

    /**
     * 挂单
     */
    private void guadan(final ScannerViewGroup.guadanCompleteCallback guadanCompleteCallback) {
        // In the HSJ flavor, pending stops once the number of stored orders reaches a positive
        // gzrCount. With gzrCount 3 and 3 orders stored, the fourth is refused with a tip. A
        // gzrCount of 0 or less means no limit.
        if (FlavorUtil.isHSJ()) {
            int gzrCount = PosOptUtil.getGZRCountn();
            if (gzrCount > 0 && getGuaDanInfos().size() >= gzrCount) {
                TipDialog dialog = new TipDialog(getContext());
                dialog.show();
                dialog.setConfirmStyle();
                dialog.setTitle(getContext().getString(R.string.tips));
                dialog.setContent("目前挂单数量" + getGuaDanInfos().size() + "，大于参数设置的数量" + gzrCount + "！");
                dialog.setOnClickOk(v -> {
                    dialog.dismiss();
                });
                return;
            }
        }

        // The button stays disabled while the request runs, so it cannot be pended twice. It is
        // re-enabled on failure below, or at the end of refreshAfterGuadan on success.
        btnGuadan.setEnabled(false);
        final ProgressBarDialog pb = new ProgressBarDialog(getContext(), R.style.Transparent);
        pb.show();
        final HaveChooseCashingMessage haveChooseCashingMessage = MyResManager.getInstance().theCashingMessage;

        GoodsAndCashCenter.i().asyncPendOrder(shelvesMode, isPrePack, haveChooseCashingMessage, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                pb.dismiss();
                refreshAfterGuadan(guadanCompleteCallback);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> ctrlResult) {
                pb.dismiss();
                DialogShowManager.show(ctrlResult.getRespMsg(), getContext());
                btnGuadan.setEnabled(true);

            }
        });


    }

    /**
     * Resets the desk after pending: init() runs first, then member logout with recalculation
     * only, zeroed secondary-screen data, first row selected and refund logo hidden.
     */
    private void refreshAfterGuadan(ScannerViewGroup.guadanCompleteCallback guadanCompleteCallback) {
        AppHandler.showUIToast(getContext().getString(R.string.has_single));
        init();
        //会员登出并重新计价
        memberLoginOut(true, false, false, false);
        //构造需要传递给副屏的参数
        double[] datas = new double[]{0, 0, 0};
        refreshPresentation(MyResManager.getInstance().theCashingMessage.getHaveChooseItems(), datas, false, false);
        setGoodsPhotoOnSecScreen(null, 0);

        selectGoodsAdapter.setSelectPos(0);
        retLogo.setVisibility(GONE);
        String needPayAmount = "0";
        goodsUICallback.showNeedPayAmtView(needPayAmount);
        weightViewGroup.restore();
        mOperationViewGroup.setRefundBtnText();
        if (guadanCompleteCallback != null)
            guadanCompleteCallback.complete();
        btnGuadan.setEnabled(true);
    }


    private boolean isShowKeyValue;
    private String memKeyBoard;
    @BindView(R.id.btn_guadan)
    public Button btnGuadan;

    public boolean shelvesMode;

    @OnClick(R.id.button_more)
    void moreOnClick() {
        keyGuaDan();
    }

    @BindView(R.id.textView_cash_name)
    TextView tradeCode;
    @BindView(R.id.imageView_ret_logo)
    ImageView retLogo;
    @BindView(R.id.list_selectgoods_cashdesk)
    RecyclerView recyclerViewSelectGoods;

    private SelectGoodsAdapter selectGoodsAdapter;
    private PosMainActivity posMainActivity;
    private WeightViewGroup weightViewGroup;
    private MemberInfoDialog memberInfoDialog;

    private FloatDialog floatDialog;
    private OperationViewGroup mOperationViewGroup;
    public Membership currentMember;

    private onGoodsUICallback goodsUICallback;

    @OnClick(R.id.levelup)
    public void clickLast() {
        // When goods are added to the top, the adapter's next() moves up the screen, so the
        // directions are swapped. clickNext mirrors this.
        if (selectGoodsAdapter.isAddGoodsToTop()) {
            selectGoodsAdapter.next();
        } else {
            selectGoodsAdapter.last();
        }
        // Scrolling uses getRealSelectPos, while the item lookup below uses getSelectPos as an
        // index into getHaveChooseItems.
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage == null) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        final int pos = selectGoodsAdapter.getSelectPos();
        // A position past the end, such as 0 on an empty list, returns without refreshing the
        // weight view or the secondary screen.
        if (pos > haveChooseItems.size() - 1) {
            return;
        }
        HaveChooseItem item = haveChooseItems.get(pos);
        weightViewGroup.refreshMoney(item);
        setPresentationGoodsInfo(item);
    }

    @OnClick(R.id.leftdown)
    public void clickNext() {
        if (selectGoodsAdapter.isAddGoodsToTop()) {
            selectGoodsAdapter.last();
        } else {
            selectGoodsAdapter.next();
        }
        recyclerViewSelectGoods.scrollToPosition(selectGoodsAdapter.getRealSelectPos());
        HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage == null) {
            return;
        }
        List<HaveChooseItem> haveChooseItems = cashingMessage.getHaveChooseItems();
        final int pos = selectGoodsAdapter.getSelectPos();
        if (pos > haveChooseItems.size() - 1) {
            return;
        }
        HaveChooseItem item = haveChooseItems.get(pos);
        weightViewGroup.refreshMoney(item);
        setPresentationGoodsInfo(item);
    }


    /**
     * 获取上一笔交易信息
     */
    @OnClick(R.id.btn_pre_order)
    public void clickPreOrder() {
        if (ButtonUtils.isFastDoubleClick(R.id.btn_pre_order)) {
            return;
        }
        getLastSTData(true);
    }


    /**
     * Runs in a CtrlTask and packs the last sales record and the payments with its sale code into
     * a RefundBean.
     */
    private void getLastSTData(CtrlTask.ICtrlResp<RefundBean> resp) {
        new CtrlTask<>(() -> {
            SalesTable lastSTData = CashierFunc.newInstance().getLastSTData();
            List<SalesAndPayment> saleAndPaymentWithSaleCode = null;
            saleAndPaymentWithSaleCode = CashierFunc.newInstance().getSaleAndPaymentWithSaleCode(lastSTData.getSale_code());
            RefundBean refundBean = new RefundBean();
            refundBean.setpList(saleAndPaymentWithSaleCode);
            refundBean.setSt(lastSTData);
            return CtrlResult.createSuccessResult(refundBean);
        }, resp).exec();
    }


    /**
     * 添加当前订单退货原因并记录数据
     *
     * @param curCash 当前订单数据
     */
    private void popRefundDialog(HaveChooseCashingMessage curCash) {
        GiveDialog giveDialog = new GiveDialog(getContext(), (byte) 2);
        giveDialog.show();
        giveDialog.setTitleText(getContext().getString(R.string.return_cause));
        giveDialog.setHint(getContext().getString(R.string.return_cause));
        giveDialog.setOkOnClick((view) -> {
            //记录删除的数据
            try {
               // A failure to record is only logged, so the switch to refund mode still happens.
               CashierFunc.newInstance().insertDelErrData(
                        7,
                        curCash.getHaveChooseItems(),
                        2, 2,
                        curCash.getBillCode(),
                        curCash.getMs(),
                        curCash.getTable_id() + "",
                        curCash.getRetreatMode()
                );
            } catch (Exception e) {
                LogUtil.w("异常操作", e);
            }
            // A table id above 0 marks a table order. Only then are its goods removed from the
            // table.
            if (curCash.getTable_id() > 0) {
                List<HaveChooseItem> haveChooseItems = curCash.getHaveChooseItems();
                if (haveChooseItems != null && !haveChooseItems.isEmpty()) {
                    for (HaveChooseItem item : haveChooseItems) {
                        // Items for which isLuo holds are kept on the table.
                        if (BaseUtil.isLuo(item.getGoodsStatus())) {
                            continue;
                        }
                        CashierFunc.newInstance().delTableGoods(item.getId());
                    }
                }
            }

            giveDialog.dismiss();
            //切换为退货模式
            curCash.refundModeReset(1);
            selectGoodsAdapter.clear();
            selectGoodsAdapter.setRefundMode(true);
            clearUpView();

            String reason = giveDialog.getReason();
            LogUtil.D("退菜原因：" + reason);
            curCash.setRetreatReason(reason);
            String rTradeCode = ViewUtils.getText(tradeCode);
            rTradeCode = rTradeCode.replace(getContext().getString(R.string.deal), getContext().getString(R.string.return_goods));
            tradeCode.setText(rTradeCode);
            goneLastTradeLayout();
            retLogo.setVisibility(VISIBLE);
            AppHandler.showUIToast(getContext().getString(R.string.start_refund_market));
            goodsUICallback.updateScanViewGroup();
            mOperationViewGroup.setRefundBtnText();
        });

    }


    /*点击会员*/
    @OnClick(R.id.btn_member)
    public void clickMember() {
        if (ButtonUtils.isFastDoubleClick(R.id.btn_member)) {
            return;
        }
        if (shelvesMode) {
            LogUtil.I("货架签模式屏蔽录入会员");
            return;
        }
        if (isPrePack) {
            AppHandler.showUIToast("预包装模式下不允许使用会员请退出预包装模式");
            return;
        }

        if (!FlavorUtil.isHSJ()) {
            if (BaseUtil.isOffline()) {
                DialogShowManager.show(ApplicationUtil.getApp1().getString(R.string.this_mode), getContext());
                return;
            }
        }
        AuthUtil.checkLoginEmpPermission(115, getContext(), () -> {
            if (currentMember != null) {
                showMemInfoView(currentMember);
            } else {
                login();
            }
        });
    }

    /**
     * The lookup code depends on the build: card number on CPOS with HSJ, id on other CPOS builds,
     * mem_code elsewhere. showMemInfoView uses the same rule.
     */
    public void reloadMemberInfo() {
        LogUtil.I("刷新会员信息");
        if (currentMember != null) {
            String code;
            if (MyResManager.getInstance().isCpos()) {
                if (FlavorUtil.isHSJ()) {
                    code = currentMember.getCardNo() + "";
                } else {
                    code = currentMember.getId() + "";
                }

            } else {
                code = currentMember.getMem_code();
            }
            LogUtil.I("会员已登录 code: " + code);
            // Logout happens before the lookup, so if the lookup fails the desk stays logged out.
            memberLoginOut(true, false, true, true);
            LogUtil.I("会员登出");
            MemberAction.getMemberShipById(code, null, new MemberAction.onGetMemberSuccessListener() {
                @Override
                public void onSuccess(Membership name) {
                    LogUtil.I("会员重新登录");
                    memberLogin(name);
                }

                @Override
                public void onFail(CtrlResult<Membership> result) {
                    LogUtil.I("会员重新登录失败");
                }
            });
        }
    }

    /**
     * 显示会员信息
     *
     * @param membership 会员实体
     */
    private void showMemInfoView(Membership membership) {

        memberInfoDialog = new MemberInfoDialog(posMainActivity, membership);
        memberInfoDialog.show();
        // The member is swapped only if one is still current. A logout done meanwhile is not
        // undone.
        memberInfoDialog.setOnMemberCallback(mem -> {
            if (currentMember != null) {
                memberLoginOut(true, false, true, true);
                memberLogin(mem);
            }
        });
        memberInfoDialog.setOnCLickLoginOut(v -> {
            memberInfoDialog.dismiss();
            memberLoginOut(true, false, true, true);
        });
        String code;
        if (MyResManager.getInstance().isCpos()) {
            if (FlavorUtil.isHSJ()) {
                code = membership.getCardNo() + "";
            } else {
                code = membership.getId() + "";
            }
        } else {
            code = membership.getMem_code();
        }
        String finalCode = code;
        // Closing looks the member up again. The button is refreshed only on success, and the
        // dialog is dismissed either way.
        memberInfoDialog.setOnClose(v -> MemberAction.getMemberShipById(finalCode, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership name) {
                memberInfoDialog.dismiss();
                refreshMem(name);
            }

            @Override
            public void onFail(CtrlResult<Membership> result) {
                memberInfoDialog.dismiss();
            }
        }));
    }

    /**
     * Formats the member button and makes the member current on both this view and the cashing
     * message. All-digit names keep 5 characters and other names keep 3, so "1234567" becomes
     * "12345..." and "Alexander" becomes "Ale...". A null name is passed through unchanged.
     */
    private void refreshMem(Membership membership) {
        String name = membership.getMem_name();
        if (name != null) {
            if (StringUtils.isNumber(name) && name.length() > 5) {
                name = name.substring(0, 5) + "...";
            } else if (name.length() > 3) {
                name = name.substring(0, 3) + "...";
            }
        }
        String cardSize = membership.getPhone();
        double amount = membership.getWallet_balance();
        double point = membership.getRemaining_points();
        // The literal text "null" is treated like an empty phone, so nothing is shown.
        if (!"null".equals(cardSize) && !TextUtils.isEmpty(cardSize)) {
            // An 11-character phone keeps its first 3 and last 4 characters, so "12345678901"
            // becomes "123****8901". Phones of any other length are shown in full.
            if (cardSize.length() == 11) {
                cardSize = cardSize.substring(0, 3) + "****" + cardSize.substring(7);
            }
        } else {
            cardSize = "";
        }
        boolean isOffline = BaseUtil.isOffline();
        currentMember = membership;

        // With the key hint on, memKeyBoard is appended. Offline, the balance and points line is
        // left out.
        if (isShowKeyValue) {
            if (isOffline) {
                btnMember.setText(String.format("%s %s %s", name, cardSize, memKeyBoard));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s %s", name, cardSize, getContext().getString(R.string.balance_balance), amount, getContext().getString(R.string.integration_integration), point, memKeyBoard));
            }
        } else {
            if (isOffline) {
                btnMember.setText(String.format("%s %s", name, cardSize));
            } else {
                btnMember.setText(String.format("%s %s\n%s:%s %s:%s", name, cardSize, getContext().getString(R.string.balance_balance), amount, getContext().getString(R.string.integration_integration), point));
            }
        }
        btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_mini));
        Drawable drawable;
        if (BaseUtil.getSystemConfig().getPopStyle() == 1) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.member_logout_white);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.member_logout);
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they must be set
        // first.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        btnMember.setCompoundDrawables(null, null, drawable, null);
        // This assumes theCashingMessage is not null.
        MyResManager.getInstance().theCashingMessage.setMs1(membership);
    }

    /**
     * isCaculate recalculates the cart after the member is removed. isHangGoods decides the
     * closeFace argument: false when true, true when false.
     */
    public void memberLoginOut(boolean isCaculate, boolean isHangGoods, boolean isSend, boolean isWaiting) {
        if (floatDialog != null && !isHangGoods) {
            floatDialog.closeFace(true);
        } else if (floatDialog != null && isHangGoods) {
            floatDialog.closeFace(false);
        }

        PresentationWrapper.getInstance().initText();
        if (IotUtil.getInstance().isSuccess()) {
            IotUtil.getInstance().sendClearMemberInfo();
        }
        final HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
        if (cashingMessage != null) {
            cashingMessage.clearMember();
        }
        // Clearing currentMember makes the next clickMember go to login() instead of the info
        // dialog.
        currentMember = null;
        btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
        if (isShowKeyValue) {
            btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
        } else {
            btnMember.setText(getContext().getString(R.string.click_membership));
        }
        btnMember.setCompoundDrawables(null, null, null, null);

        if (isCaculate) {
            refreshGoodsCarAfterMemChange();
        }
        if (goodsUICallback != null) {
            goodsUICallback.showMemPrice(null);
        }
        if (weightViewGroup != null) {
            weightViewGroup.refreshMoney(weightViewGroup.mHaveChooseItem);

        }
        //保存会员信息
        if (cashingMessage != null && !BaseUtil.isNull(cashingMessage.getPutNumber())) {
            CashierFunc.newInstance().updateHaveChooseCashingMessage(cashingMessage.getPutNumber(), cashingMessage);
        }


        // Table prices are synced only when IsTableShow is 0, scan-more is on and the table order
        // id is above 0. This assumes getTableInfo() is not null. The sync runs in a CtrlTask, and
        // its exceptions are only logged, so logout always finishes.
        if (BaseUtil.getSystemConfig().getIsTableShow() == 0) {
            if (AppBaseData.getInstance().isStartScanMore()) {
                if (cashingMessage != null && cashingMessage.getTableInfo().getOrderId() > 0) {
                    new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
                        @Override
                        public CtrlResult<Void> doWork() {
                            //同步会员价格出现异常时不影响其他流程
                            try {
                                KitTableControl.updatePriceWhenChangeMember(cashingMessage);
                            } catch (Exception e) {
                                LogUtil.w("同步会员异常", e);
                            }
                            return null;
                        }
                    }).exec();
                }
            }
        }
    }


    private boolean isPrePack;

    /**
     * Implemented by the host so this view can update the amount, member price, scan view and
     * last-order views.
     */
    public interface onGoodsUICallback {
        void showNeedPayAmtView(String needPayAmount);
        void showMemPrice(Membership membership);
        void updateScanViewGroup();
        void expand2ScanMode();
        void showLastOrderView(String billCode, String gAmount, double discount, double pay, double change);
        void goneLastOrderView();
    }

}
