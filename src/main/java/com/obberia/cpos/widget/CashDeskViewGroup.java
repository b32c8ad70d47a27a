package com.obberia.cpos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.iot.sdk.iohub.TinyCommandManager;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GuaDanAdapter;
import com.obberia.cpos.adapter.KitModeGoodsCarAdapter;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.AllGoodsDetailsOperationDialog;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.MemberInfoDialog;
import com.obberia.cpos.dialog.MemberLoginDialog;
import com.obberia.cpos.dialog.ProgressBarDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.presentation.MessagePresentation;
import com.obberia.cpos.presentation.PresentationWrapper;
import com.obberia.cpos.presentation.SelfBuyPresentation;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.global.MyResManager;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.member.MemberAction;
import com.obberia.util.BaseUtil;
import com.obberia.util.ButtonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart panel of the cash desk. It is built from layout_cash_desk2 and also registers itself as the
 * self-service interface, so second-screen actions land here.
 */
public class CashDeskViewGroup extends RelativeLayout
        implements
        SelfOperaInterface,
        SelectGoodsAdapter.ItemClickListener,
        SelectGoodsAdapter.OnSelectedPosChangedListener {

    private onGoodsUICallback goodsUICallback;
    public boolean shelvesMode;
    private ArrayList<HaveChooseCashingMessage> guaDanInfos;
    private GuaDanAdapter guaDanAdapter;
    public TinyCommandManager mCommandManager;
    public Membership currentMember;
    private FloatDialog floatDialog;
    private SelectGoodsAdapter selectGoodsAdapter;
    private WeightViewGroup weightViewGroup;
    private PosMainActivity posMainActivity;
    int num = 0;

    /**
     * Returns a new empty list when nothing is set, so anything added to the result is not kept.
     */
    public ArrayList<HaveChooseCashingMessage> getGuaDanInfos() {
        if (guaDanInfos == null)
            return new ArrayList<>();
        return guaDanInfos;
    }

    public void setShowKeyValue(boolean showKeyValue) {
        isShowKeyValue = showKeyValue;
    }

    private GoodsViewGroup goodsViewGroup;

    public void setMemKeyBoard(String memKeyBoard, String reprintKey) {
        this.memKeyBoard = memKeyBoard;
        qKeyReprint = reprintKey;
    }

    private boolean isPrePack;

    private MemberLoginDialog loginDialog;
    private MemberInfoDialog memberInfoDialog;
    private String memKeyBoard;
    private String qKeyReprint;
    private OperationViewGroup mOperationViewGroup;

    public CashDeskViewGroup(Context context) {
        this(context, null);
    }

    public CashDeskViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashDeskViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_cash_desk2, this, true);
        ButterKnife.bind(this, view);
        // Only works inside PosMainActivity; any other context throws ClassCastException here.
        posMainActivity = (PosMainActivity) context;
        // Registers on the PresentationWrapper singleton, so the most recently built instance
        // receives self-service calls.
        PresentationWrapper.getInstance().setSelfInterface(this);
        mCommandManager = posMainActivity.getmCommandManager();
    }

    @BindView(R.id.frame_weight) FrameLayout mFrameLayoutWeight;
    @BindView(R.id.list_selectgoods_cashdesk) RecyclerView recyclerViewSelectGoods;
    @BindView(R.id.btn_guadan) public Button btnGuadan;
    @BindView(R.id.btn_member) public Button btnMember;
    @BindView(R.id.total_amt_cashdesk) TextView totalAmtView;
    @BindView(R.id.jian_amt_cashdesk) TextView mJianAmt;
    @BindView(R.id.textView_cash_number) TextView tradeCodeView;
    @BindView(R.id.tablecode_cashdesk) TextView tableNameView;
    @BindView(R.id.textView_cash_name) TextView tradeCode;
    @BindView(R.id.last_page_cashdesk) ImageView lastView;
    @BindView(R.id.next_page_cashdesk) ImageView nextView;
    @BindView(R.id.layout_cash_info_last) RelativeLayout lastTradeLayout;
    @BindView(R.id.amount_info) RelativeLayout amountLayout;
    @BindView(R.id.layout_item_header) public ViewGroup headerGroup;
    @BindView(R.id.tv_title_1) TextView mTextViewTitle1;
    @BindView(R.id.tv_title_2) TextView mTextViewTitle2;
    @BindView(R.id.tv_title_3) TextView mTextViewTitle3;
    @BindView(R.id.tv_title_4) TextView mTextViewTitle4;
    @BindView(R.id.tv_title_holder) TextView mTextViewTitleHolder;
    @BindView(R.id.discount_amt_cashdesk) TextView favorView;
    @BindView(R.id.yuanjia_amt_cashdesk) TextView yuanAmtView;
    @BindView(R.id.jian_top_cashdesk) TextView mJianView;
    @BindView(R.id.gong_top_cashdesk) TextView mGongView;
    @BindView(R.id.recyclerView_guadan) RecyclerView recyclerViewGuaDan;
    @BindView(R.id.btn_more) Button btnMore;
    @BindView(R.id.imageView_self_logo) ImageView imageViewSelfLogo;
    @BindView(R.id.imageView_ret_logo) ImageView retLogo;
    @BindView(R.id.imageView_train_mode_logo) ImageView imageView_train_mode_logo;
    @BindView(R.id.table_layout) RelativeLayout tableLayout;
    @BindView(R.id.people_tv) TextView peopleModify;
    @BindView(R.id.table_name) TextView tvTableName;
    @BindView(R.id.btn_pre_order) TextView tv_pre_order;
    private ScannerViewGroup.guadanCompleteCallback completeCallback;

    private void startSelfBuyPresent() {
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "self_buy", false)) {
            imageViewSelfLogo.setVisibility(VISIBLE);
        } else {
            imageViewSelfLogo.setVisibility(GONE);
        }
    }

    public void setPrepackage(boolean isPrePack) {
        this.isPrePack = isPrePack;
        LogUtil.D("shelvesMode: " + shelvesMode);
        // Read shelvesMode before it is reset below. Leaving shelf-label mode drops its temporary
        // cart and zeroes the totals.
        if (shelvesMode) {
            mOperationViewGroup.cleanButNotShelvesTemp();
            setUpView(new double[]{0, 0, 0});
        }
        shelvesMode = false;
        btnMember.setVisibility(VISIBLE);
        if (isPrePack) {
            btnGuadan.setVisibility(INVISIBLE);
            recyclerViewGuaDan.setVisibility(INVISIBLE);
            btnMore.setVisibility(INVISIBLE);
            goneLastTradeLayout();
        } else {
            btnGuadan.setVisibility(VISIBLE);
            recyclerViewGuaDan.setVisibility(VISIBLE);
            // The more button is shown only for more than two held orders. It is not hidden here
            // when there are fewer.
            if (getGuaDanInfos().size() > 2) {
                btnMore.setVisibility(VISIBLE);
            }
            HaveChooseCashingMessage cashingMessage = MyResManager.getInstance().theCashingMessage;
            if (cashingMessage != null) {
                // Amounts are {total, discount sum, amount to pay}. For example, total 100 with
                // discount 5, gift 3 and jhtg discount 2 gives 10. Real 90 minus jhtg pay 20 minus
                // jhtg discount 2 gives 68.
                setUpView(new double[]{
                        cashingMessage.getTotalPrice(),
                        MathUtils.refinedCaculationAdd(
                                cashingMessage.getDiscountPrice(),
                                cashingMessage.getGivePrice(),
                                cashingMessage.getJhtgDiscountAmount()),
                        //实际支付金额 = 实收 - jhtg支付金额 - jhtg抵扣金额
                        MathUtils.refinedCaculationSubt(
                                MathUtils.refinedCaculationSubt(
                                        cashingMessage.getRealPrice(),
                                        cashingMessage.getJhtgPayAmount()),
                                cashingMessage.getJhtgDiscountAmount())});
                // Restores the member from the current order, or resets the member button to its
                // prompt and clears currentMember.
                if (cashingMessage.getMs() != null) {
                    memberLogin(cashingMessage.getMs());
                } else {
                    currentMember = null;
                    btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
                    if (isShowKeyValue)
                        btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
                    else
                        btnMember.setText(getContext().getString(R.string.click_membership));
                    btnMember.setCompoundDrawables(null, null, null, null);
                }
            }
        }
        tv_pre_order.setVisibility(VISIBLE);
        tableNameView.setVisibility(GONE);
        tradeCode.setVisibility(VISIBLE);
        tradeCodeView.setVisibility(GONE);
        tableLayout.setVisibility(GONE);
        // The params object is changed in place and set back so the new rule takes effect.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        amountLayout.setLayoutParams(layoutParams);

        mTextViewTitle2.setGravity(Gravity.CENTER_VERTICAL);
        mTextViewTitle2.setText(getContext().getString(R.string.selling_price));
        mTextViewTitle3.setGravity(Gravity.CENTER_VERTICAL);
        mTextViewTitle3.setText(getContext().getString(R.string.quantity_quantity));
    }

    public void setKitMode() {
        isPrePack = false;
        shelvesMode = false;
        btnMember.setVisibility(VISIBLE);

        btnGuadan.setVisibility(GONE);
        recyclerViewGuaDan.setVisibility(GONE);
        tableNameView.setVisibility(GONE);
        tradeCode.setVisibility(VISIBLE);
        tradeCodeView.setVisibility(GONE);


        mTextViewTitle2.setGravity(Gravity.CENTER);
        mTextViewTitle2.setText(getContext().getString(R.string.selling_price));
        mTextViewTitle3.setGravity(Gravity.CENTER);
        mTextViewTitle3.setText(getContext().getString(R.string.state) + "/" + getContext().getString(R.string.quantity_quantity));
        tableLayout.setVisibility(VISIBLE);
        lastTradeLayout.setVisibility(GONE);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
        // ALIGN_PARENT_BOTTOM is removed first; otherwise both rules would apply to the amount
        // panel.
        layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(ABOVE, tableLayout.getId());
        amountLayout.setLayoutParams(layoutParams);
        HaveChooseCashingMessage msg = MyResManager.getInstance().theCashingMessage;
        if (msg != null) {
            peopleModify.setText(String.format("%s %d ", getContext().getString(R.string.people_number), msg.getTablePeople()));
            // Assumes getTableInfo() is non-null whenever a cashing message exists. A table with a
            // join code shows only its name.
            if (BaseUtil.isNull(msg.getTableInfo().getJoinCode())) {
                tvTableName.setText(msg.getTableName() + "-" + msg.getTableCode());
            } else {
                tvTableName.setText(msg.getTableName());
            }
            // Same amount breakdown as in setPrepackage: total, summed discounts, and real price
            // less both jhtg amounts.
            setUpView(new double[]{
                    msg.getTotalPrice(),
                    MathUtils.refinedCaculationAdd(
                            msg.getDiscountPrice(),
                            msg.getGivePrice(),
                            msg.getJhtgDiscountAmount()),
                    //实际支付金额 = 实收 - jhtg支付金额 - jhtg抵扣金额
                    MathUtils.refinedCaculationSubt(
                            MathUtils.refinedCaculationSubt(
                                    msg.getRealPrice(),
                                    msg.getJhtgPayAmount()),
                            msg.getJhtgDiscountAmount())});
            LogUtil.D("message会员：" + (msg.getMs() == null));
            if (msg.getMs() != null) {
                memberLogin(msg.getMs());
            } else {
                btnMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_app_normal));
                if (isShowKeyValue)
                    btnMember.setText(String.format("%s %s", getContext().getString(R.string.click_membership), memKeyBoard));
                else
                    btnMember.setText(getContext().getString(R.string.click_membership));
                btnMember.setCompoundDrawables(null, null, null, null);
                currentMember = null;
            }
            // Mode 1 reuses the order's bill code; every other mode generates a fresh trade code.
            if (msg.getMode() == 1) {
                setTradeCodeForKit(msg.getBillCode());
            } else {
                maKeTradeCode();
            }
        }
    }

    private boolean kitMode;

    /**
     * Swaps the cart adapter for table (kitchen) or fast-food mode. The old adapter is dropped
     * first, so selection state does not carry over.
     */
    public void modeSwitch(boolean tableMode) {
        LogUtil.D("mode switch tableMode: " + tableMode);
        selectGoodsAdapter = null;
        kitMode = tableMode;
        HaveChooseCashingMessage message = MyResManager.getInstance().theCashingMessage;
        // Creates an empty cashing message if there is none, so the code below and later clicks
        // can read it without a null check.
        if (message == null) {
            message = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = message;
        }
        if (tableMode) {
            //餐饮模式对应中桌台点菜
            tableLayout.setVisibility(VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.removeRule(ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(ABOVE, tableLayout.getId());
            amountLayout.setLayoutParams(layoutParams);
            List<HaveChooseItem> list = message.getHaveChooseItems();
            //餐饮模式对于adapter
            selectGoodsAdapter = new KitModeGoodsCarAdapter(list);
            selectGoodsAdapter.setOnItemClickListener(this);
            // The second screen is refreshed only for a non-empty cart and shows the last item's
            // photo. Here the discount passed is the raw discount price, not the sum used in
            // setUpView.
            if (list != null && list.size() > 0) {
                refreshPresentation(list, new double[]{
                                message.getTotalPrice(),
                                message.getDiscountPrice(),
                                message.getRealPrice()},
                        true,
                        false
                );
                setGoodsPhotoOnSecScreen(list.get(list.size() - 1).getGoods(), 0);
            }
            selectGoodsAdapter.setOnSelectedPosChangedListener(this);
            recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
            // Called after the adapter is attached, so the last row can be selected.
            selectGoodsAdapter.lastOne();
        } else {
            //快餐对应点餐
            tableLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            amountLayout.setLayoutParams(layoutParams);
            selectGoodsAdapter = new SelectGoodsAdapter(message.getHaveChooseItems());
            selectGoodsAdapter.setAddGoodsToTop(message.isAdditionGoodsToTop());
            selectGoodsAdapter.setOnItemClickListener(this);
            selectGoodsAdapter.setOnSelectedPosChangedListener(this);
            recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        }

        // Shelf-label mode reloads its order from the shelf after each mode switch.
        if (shelvesMode) {
            asyncPullShelvesOrder(completeCallback);
        }
        // Mode 2 orders never show the last-trade panel.
        if (message.getMode() == 2) {
            lastTradeLayout.setVisibility(View.GONE);
        }
        initGua();
    }

    public void onInflateFinish() {
        LogUtil.D("done on finish inflate method");
        init();
        startSelfBuyPresent();
    }

    @Override
    public void subOpera(int number, int timeStep) {
        // Decrements the selected line's quantity. Reaching below 1 deletes the line instead of
        // setting zero, e.g. 1 becomes 0, which deletes.
        number = number - 1;
        if (number < 1) {
            mOperationViewGroup.onDelClick();
        } else {
            mOperationViewGroup.onChNumClick(number);
        }
    }

    @Override
    public void addOpera(int number, int timeStep) {
        mOperationViewGroup.onChNumClick(number + 1);
    }

    /**
     * The position argument is ignored; the currently selected line is deleted.
     */
    @Override
    public void delete(int position) {
        mOperationViewGroup.onDelClick();
    }

    @Override
    public void clearAll() {
        clearShopCar(false, "", true);
    }

    /**
     * Looks up a member by the keyed code. On success the member is applied to the cart; on
     * failure the message goes to the main screen and, if shown, to the self-service screen.
     */
    @Override
    public void loginMember(String keycode) {
        MemberAction.getMemberShipWrapper(keycode, null, new MemberAction.onGetMemberSuccessListener() {
            @Override
            public void onSuccess(Membership membership) {
                memberLogin(membership);
            }

            @Override
            public void onFail(CtrlResult<Membership> result) {
                TipDialog dialog = DialogShowManager.show(result.getRespMsg(), getContext());
                SelfBuyPresentation selfBuyPresentation = PresentationWrapper.getInstance().getSelfBuyPresentation();
                if (selfBuyPresentation != null) {
                    MessagePresentation messagePresentation = selfBuyPresentation.error(result.getRespMsg(), dialog);
                    // With no dialog on the main screen, the self-service error stays up without
                    // an OK handler.
                    if (dialog == null) {
                        return;
                    }
                    dialog.setSelf(true);
                    // OK closes both the main dialog and the self-service message together.
                    dialog.setOnClickOk(v -> {
                        dialog.dismiss();
                        messagePresentation.cancel();
                    });
                }
            }
        });
    }

    public void addWeightView(WeightViewGroup view) {
        mFrameLayoutWeight.addView(view);
        mFrameLayoutWeight.setVisibility(VISIBLE);
    }


    private void setPresentationGoodsInfo(HaveChooseItem hci) {
        PresentationWrapper.getInstance().setWeight(hci.getGoods(), String.valueOf(hci.amount),
                String.valueOf(hci.getOrgPayAmt()),
                String.valueOf(hci.realPrice));
    }

    private boolean isShowKeyValue;

    /**
     * Opens the line edit dialog. Every early return calls setCanShowAllDetailsDialog(true) so the
     * adapter will allow the next dialog.
     */
    @Override
    public void onItemClicked(int pos, View view, int orderStatus, boolean autoClick) {
        if (shelvesMode) {
            LogUtil.I("货架签模式不允许购物车编辑弹窗");
            return;
        }
        // Clicks not made by the user open the dialog only when the goods-details setting is 1.
        if (autoClick && BaseUtil.getSaleConfig().getGoodsDetails() != 1) {
            //此模式下,点击事件不是用户触发，不弹出悬窗
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        if (view != null && ButtonUtils.isFastDoubleClick(view.getId())) {
            //实现多次点击同一事件,只执行第一次
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        List<HaveChooseItem> items = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        if (items.isEmpty()) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        // Guards against a position left over from a cart that has since shrunk.
        if (pos > items.size() - 1) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            return;
        }
        HaveChooseItem hci = items.get(pos);
        weightViewGroup.refreshMoney(hci);
        setPresentationGoodsInfo(hci);
        // A set-meal detail line is locked when its parent line is in status 1 or 4, or is
        // returned or transferred.
        if (hci.isPackDetail) {
            // 禁止套菜明细操作
            HaveChooseItem groupItem = null;
            // The parent is the non-detail line with the same package id. If several match, the
            // last one wins.
            for (HaveChooseItem item: items) {
                if ((item.getPackageId() == hci.getPackageId()) && !item.isPackDetail) {
                    groupItem = item;
                }
            }
            if (groupItem != null && (groupItem.getGoodsStatus() == 1 || groupItem.getGoodsStatus() == 4 ||
                    BaseUtil.isTuiOrTurn(groupItem.getGoodsStatus()))) {
                selectGoodsAdapter.setCanShowAllDetailsDialog(true);
                return;
            }
        }
        // Table goods (table_id > 0) in a locked status cannot be edited; the user gets a toast.
        if (hci.getTable_id() > 0 && (hci.getGoodsStatus() == 1 || hci.getGoodsStatus() == 4 ||
                BaseUtil.isTuiOrTurn(hci.getGoodsStatus()))) {
            selectGoodsAdapter.setCanShowAllDetailsDialog(true);
            AppHandler.showUIToast(getContext().getString(R.string.no_opera_luodan_goods));
            return;
        }
        showOperaDialog(pos, orderStatus);
    }

    /**
     * Keyboard path to the edit dialog. It passes a null view so the double-click guard is
     * skipped, and treats the call as user-made.
     */
    public void openGoodsDetailDialog(int orderStatus) {
        int pos = selectGoodsAdapter.getSelectPos();
        if (pos < 0 || selectGoodsAdapter.getItemCount() <= 0) {
            return;
        }
        onItemClicked(pos, null, orderStatus,false);
    }

    private void showOperaDialog(int pos, int orderStatus) {
        AllGoodsDetailsOperationDialog dialog = new AllGoodsDetailsOperationDialog(getContext(), pos, orderStatus);
        dialog.setShelvesMode(shelvesMode);
        dialog.setPrepackMode(isPrePack);
        dialog.setSelectGoodsAdapter(selectGoodsAdapter);
        // Order status 3 opens the dialog without super-admin rights.
        dialog.setSuperAdmin(orderStatus != 3);
        dialog.setOnBtnClickListener(v -> {
            if (v.getId() == R.id.ok_ps) {
                allDeleteSelect(dialog);
            }
        });
        dialog.show();
        dialog.setOkOnClick(v -> {
            // A true result from checkXJAndSpec means validation failed, and the dialog stays
            // open.
            if (dialog.checkXJAndSpec()) {
                return;
            }
            if (dialog.getmChooseItem().isPackDetail) {
                dialog.refreshTaste();
            }
            // The dialog works on its own cart copy; it replaces the global message before the
            // views refresh.
            MyResManager.getInstance().theCashingMessage = dialog.getmCurCashTemp();
            refreshOptDetail();
            // 如果允许改价，异步修改售价
            if (dialog.isAllowChangeSalePrice()) {
                // 显示加载框
                ProgressBarDialog ad = new ProgressBarDialog(getContext(), R.style.Transparent);
                ad.show();
                dialog.asyncChangeSalePrice(new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        ad.dismiss();
                        goodsViewGroup.refresh();
                        dialog.dismiss();
                    }
                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        ad.dismiss();
                        dialog.dismiss();
                        DialogShowManager.show(result.getRespMsg(), getContext());
                    }
                });
            } else {
                dialog.dismiss();
            }
        });
    }

    /**
     * Callbacks from the cart panel to the scan and goods area.
     */
    public interface onGoodsUICallback {
        void expand2ScanMode();
        void updateScanViewGroup();
        void showMemPrice(Membership membership);
        void goneLastOrderView();
        void showLastOrderView(String lastTrade, String betime, double cash, double money, double disc);
        void showNeedPayAmtView(String msg);
    }
}
