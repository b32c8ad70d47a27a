package com.obberia.cpos.widget;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import com.obberia.bean.RefundBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.GuaDanAdapter;
import com.obberia.cpos.adapter.KitModeGoodsCarAdapter;
import com.obberia.cpos.adapter.SelectGoodsAdapter;
import com.obberia.cpos.appinterface.OnPermissionSucCallback;
import com.obberia.cpos.appinterface.SelfOperaInterface;
import com.obberia.cpos.dialog.AllGoodsDetailsOperationDialog;
import com.obberia.cpos.dialog.FloatDialog;
import com.obberia.cpos.dialog.LastBillDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.fragment.kucun.BusinessQueryFragment;
import com.obberia.cpos.util.AuthUtil;
import com.obberia.cpos.util.DrawableUtil;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.SalesTable;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.service.trade.ZkmOperationUtil;
import com.obberia.util.ButtonUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.TrainingModeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashDeskViewGroup extends RelativeLayout implements SelfOperaInterface, SelectGoodsAdapter.ItemClickListener,
        SelectGoodsAdapter.OnSelectedPosChangedListener {

    /**
     * Callbacks through which this view updates the scan-side UI: amount due, scan mode, member
     * price and last-order display.
     */
    public interface onGoodsUICallback {//展示商品
        //更改待收金额 - 左下角
        void showNeedPayAmtView(String amount);

        //进入收银页面
        void expand2ScanMode();

        //展示会员价格
        void showMemPrice(Membership membership);

        void updateScanViewGroup();

        //展示最近一单
        void showLastOrderView(String returnTittle, String time, double total, double backReceiveAmount, double backChangeAmount);

        //隐藏最近一单
        void goneLastOrderView();
    }

    //------------------------------初始化----------------------------------------------

    //挂单回调
    private ScannerViewGroup.guadanCompleteCallback completeCallback;

    private GuaDanAdapter guaDanAdapter;

    private FloatDialog floatDialog;

    private boolean isShowKeyValue;
    /**
     * Shortcut key value for reprinting, passed with isShowKeyValue into the last-bill dialog.
     */
    private String qKeyReprint;//快捷键 再打一单数值

    //扫码更新ui回调
    private onGoodsUICallback goodsUICallback;

    //挂单信息
    private ArrayList<HaveChooseCashingMessage> guaDanInfos;

    //商品列表
    @BindView(R.id.list_selectgoods_cashdesk)
    RecyclerView recyclerViewSelectGoods;

    //商品列表适配器
    private SelectGoodsAdapter selectGoodsAdapter;

    //挂单
    @BindView(R.id.recyclerView_guadan)
    RecyclerView recyclerViewGuaDan;

    //操作按钮
    private OperationViewGroup mOperationViewGroup;

    //训练模式 logo
    @BindView(R.id.imageView_train_mode_logo)
    ImageView imageView_train_mode_logo;

    //上一单信息 table 模式
    @BindView(R.id.btn_pre_order)
    TextView tv_pre_order;

    //table
    @BindView(R.id.table_layout)
    RelativeLayout tableLayout;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.amount_info)
    RelativeLayout amountLayout;
    /**
     * tab菜牌 开台模式
     */
    @BindView(R.id.tv_title_holder)
    TextView mTextViewTitleHolder;

    public boolean shelvesMode;

    //挂单按钮
    @BindView(R.id.btn_guadan)
    public Button btnGuadan;

    @BindView(R.id.btn_member)
    public Button btnMember;

    private PosMainActivity posMainActivity;

    private WeightViewGroup weightViewGroup;

    private void allDeleteSelect(AllGoodsDetailsOperationDialog allGoodsDetailsOperationDialog) {
        // The dialog is dismissed before the delete action runs.
        allGoodsDetailsOperationDialog.dismiss();
        mOperationViewGroup.onDelClick();
    }

    /**
     * 按当前单据刷新金额、商品列表和副屏
     */
    private void refreshOptDetail() {
        HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
        List<HaveChooseItem> haveChooseItems = theCashingMessage.getHaveChooseItems();
        // Holds three amounts: the total, the combined discount (discount + gift + Jhtg discount)
        // and the amount still due (real price - Jhtg paid - Jhtg discount). For example, a total
        // of 100 with discount 10, gift 5, Jhtg discount 3, real price 85 and Jhtg paid 20 gives
        // {100, 18, 62}.
        double[] arr = {theCashingMessage.getTotalPrice(),
                MathUtils.refinedCaculationAdd(theCashingMessage.getDiscountPrice(), theCashingMessage.getGivePrice(),
                        theCashingMessage.getJhtgDiscountAmount()),
                MathUtils.refinedCaculationSubt(MathUtils.refinedCaculationSubt(theCashingMessage.getRealPrice(),
                        theCashingMessage.getJhtgPayAmount()), theCashingMessage.getJhtgDiscountAmount())};
        setUpView(arr);
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.resetData(haveChooseItems);
        }
        if (goodsUICallback != null) {
            goodsUICallback.updateScanViewGroup();
        }
        refreshPresentation(haveChooseItems, arr, true, false);
    }

    @Override
    public void onPosChanged(int before, int after) {
        LogUtil.E("before: " + before);
        LogUtil.E("after: " + after);
        List<HaveChooseItem> haveChooseItems = MyResManager.getInstance().theCashingMessage.getHaveChooseItems();
        // Skips the secondary-screen photo when the new position is at or past the end of the
        // current item list.
        if (haveChooseItems.size() > after) {
            LogUtil.E(" ====== ");
            //副屏展示选中商品图片
            setGoodsPhotoOnSecScreen(haveChooseItems.get(after).getGoods(), 0);
        }
    }

    public void setFloatDialog(FloatDialog floatDialog) {
        this.floatDialog = floatDialog;
    }

    //设置挂单回调
    public void setCompleteCallback(ScannerViewGroup.guadanCompleteCallback completeCallback) {
        this.completeCallback = completeCallback;
    }

    //设置商品列表ui回调
    public void setGoodsUICallback(onGoodsUICallback goodsUICallback) {
        this.goodsUICallback = goodsUICallback;
    }

    public void setWeightViewGroup(WeightViewGroup weightViewGroup) {
        this.weightViewGroup = weightViewGroup;
        // Passes the weight group on only when an adapter already exists.
        if (selectGoodsAdapter != null) {
            selectGoodsAdapter.setWeightViewGroup(weightViewGroup);
        }
    }

    /**
     * 餐饮模式信息
     */
    private boolean kitMode;

    private void init() {
        boolean addGoodsToTop;
        // Catering layout applies only outside shelves mode. Every other case goes to the retail
        // branch, which replaces the current bill with a new empty one.
        if (kitMode && !shelvesMode) {
            //餐饮模式显示桌号信息
            tableLayout.setVisibility(View.VISIBLE);
            LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            // The amount bar is moved from the parent bottom to sit just above the table bar, so
            // the two do not overlap.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ABOVE, tableLayout.getId());
            amountLayout.setLayoutParams(layoutParams);

            //不是换台哦  是加菜、反结账
            HaveChooseCashingMessage theCashingMessage = MyResManager.getInstance().theCashingMessage;
            // Mode 1 (add dishes) and mode 2 (reverse settlement) keep the current bill and its
            // bill code. Any other mode, or a null bill, falls through to opening a new table.
            boolean addMode = theCashingMessage != null && theCashingMessage.getMode() == 1;
            boolean revocation = theCashingMessage != null && theCashingMessage.getMode() == 2;

            if (addMode || revocation) {
                LogUtil.D("加菜、反结账");
                selectGoodsAdapter = new KitModeGoodsCarAdapter(theCashingMessage.getHaveChooseItems());
                selectGoodsAdapter.setOnItemClickListener(this);
                setTradeCodeForKit(theCashingMessage.getBillCode());
            } else {
                //开台
                LogUtil.D("开台");
                clearUpView();
                HaveChooseCashingMessage message = theCashingMessage != null ? theCashingMessage : null;
                selectGoodsAdapter = new KitModeGoodsCarAdapter(message != null ? message.getHaveChooseItems() : null);
                selectGoodsAdapter.setOnItemClickListener(this);
                maKeTradeCode();
            }
        } else {
            tableLayout.setVisibility(View.GONE);
            LayoutParams layoutParams = (LayoutParams) amountLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            amountLayout.setLayoutParams(layoutParams);
            clearUpView();
            // Retail mode always starts from a fresh bill. Any earlier current bill reference in
            // MyResManager is replaced here.
            HaveChooseCashingMessage observableNewCasher = new HaveChooseCashingMessage();
            MyResManager.getInstance().theCashingMessage = observableNewCasher;
            selectGoodsAdapter = new SelectGoodsAdapter(observableNewCasher.getHaveChooseItems());
            addGoodsToTop = observableNewCasher.isAdditionGoodsToTop();
            selectGoodsAdapter.setAddGoodsToTop(addGoodsToTop);
            selectGoodsAdapter.setOnItemClickListener(this);

            maKeTradeCode();
        }
        // GONE frees the title's space in the layout. INVISIBLE keeps the space but hides the
        // text.
        if (FlavorUtil.isHSJ()) {
            mTextViewTitleHolder.setVisibility(View.GONE);
        } else {
            mTextViewTitleHolder.setVisibility(View.INVISIBLE);
        }

        // The adapter gets its owner and is set to non-refund mode before it is attached to the
        // list.
        this.selectGoodsAdapter.setCashDeskViewGroup(this);
        this.selectGoodsAdapter.setRefundMode(false);

        this.recyclerViewSelectGoods.setAdapter(selectGoodsAdapter);
        selectGoodsAdapter.setOnSelectedPosChangedListener(this);
        selectGoodsAdapter.lastOne();
        BusinessQueryFragment.NoBugLinearLayoutManager linearLayoutManager = new BusinessQueryFragment.NoBugLinearLayoutManager(
                getContext());
        recyclerViewSelectGoods.setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) recyclerViewSelectGoods.getItemAnimator()).setSupportsChangeAnimations(false);

        initGua();

        if (TrainingModeUtils.getInstance().isTrainingMode()) {
            imageView_train_mode_logo.setVisibility(VISIBLE);
        } else {
            imageView_train_mode_logo.setVisibility(GONE);
        }
        new DrawableUtil(btnMember, new DrawableUtil.OnDrawableListener() {
            @Override
            public void onLeft(View v, Drawable left) {

            }

            @Override
            public void onRight(View v, Drawable right) {

                // Ignores a rapid second tap so that only one logout confirmation dialog opens.
                if (ButtonUtils.isFastDoubleClick()) {
                    LogUtil.I("重复点击会员登出");
                    return;
                }
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.show();

                String content = ApplicationUtil.getApp1().getString(R.string.is_sure_exit_member);
                tipDialog.setTitle(ApplicationUtil.getApp1().getString(R.string.kindly_reminder));
                tipDialog.setContent(content);
                tipDialog.set2BtnStyle();
                tipDialog.setOnClickCancel(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                    }
                });
                tipDialog.setOnClickOk(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tipDialog.dismiss();
                        memberLoginOut(true, false, true, true);
                    }
                });
            }
        });

    }

    /**
     * 获取上一单
     *
     * @param isShow isShow
     */
    private void getLastSTData(boolean isShow) {

        getLastSTData(new CtrlTask.ICtrlResp<RefundBean>() {
            @Override
            public void onSuccess(CtrlResult<RefundBean> result) {
                // A null result or null data shows "none" and never opens the dialog. When data is
                // present, getSt() is used without a null check.
                if (result == null || result.getData() == null) {
                    //上一单数据为空  直接显示"无"
                    tv_pre_order.setText(String.valueOf(getContext().getString(R.string.on_single) + "：" + getContext().getString(R.string.no)));
                } else {
                    SalesTable st = result.getData().getSt();
                    // A refund bill shows its amount negated. The != 0 test keeps a zero amount as
                    // 0.0 instead of negating it into -0.0, which would print as "-0.0". For
                    // example, a refund with 5.5 change shows -5.5.
                    if (st.getIs_refund() == 1) {
                        // A positive change amount takes precedence. Otherwise the received amount
                        // is shown.
                        if (st.getChange_amount() > 0) {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_zhaoling) + (st.getChange_amount() != 0 ? -st.getChange_amount() : st.getChange_amount())));
                        } else {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_receive) + (st.getReceived_amount() != 0 ? -st.getReceived_amount() : st.getReceived_amount())));
                        }
                    } else {
                        if (st.getChange_amount() > 0) {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_zhaoling) + st.getChange_amount()));
                        } else {
                            tv_pre_order.setText(String.valueOf(getContext().getString(R.string.last_receive) + st.getReceived_amount()));
                        }
                    }
                    // The label is updated on every success. The detail dialog opens only when
                    // isShow is true.
                    if (isShow) {
                        LastBillDialog lastBillDialog = new LastBillDialog(getContext());
                        lastBillDialog.setSalesTable(st);
                        lastBillDialog.setQKeyInfo(isShowKeyValue, qKeyReprint);
                        lastBillDialog.show();
                    }
                }
            }


            @Override
            public void onFailOrCancel(CtrlResult<RefundBean> result) {
            }
        });
    }

    private void initGua() {
        // Shelves mode skips loading held orders. The hold button's click listener is also left
        // unset in that case.
        if (shelvesMode) {
            LogUtil.D("货架签界面不用加载挂单");
            return;
        }
        CtrlTask<ArrayList<HaveChooseCashingMessage>> getGuadan =
                new CtrlTask<>(new CtrlTask.ICtrlWork<ArrayList<HaveChooseCashingMessage>>() {
                    @Override
                    public CtrlResult<ArrayList<HaveChooseCashingMessage>> doWork() {
                        return CtrlResult.createSuccessResult(CashierFunc.newInstance().getHaveChooseCashingMessageOnly3());
                    }
                }, new CtrlTask.ICtrlResp<ArrayList<HaveChooseCashingMessage>>() {
                    @Override
                    public void onSuccess(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                        guaDanInfos = result.getData();
                        // The adapter, the item decoration and the layout manager are created only
                        // on the first load. Adding the decoration again on later loads would
                        // stack extra spacing.
                        if (guaDanAdapter == null) {
                            guaDanAdapter = new GuaDanAdapter(guaDanInfos);

                            recyclerViewGuaDan.addItemDecoration(new CommonItemDecoration(35, 0));
                            LinearLayoutManager layoutManager;
                            // With more than two held orders, the More button is shown, horizontal
                            // scrolling is disabled and the adapter is limited with
                            // setLimitOne(true).
                            if (guaDanInfos.size() > 2) {
                                btnMore.setVisibility(VISIBLE);
                                layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                                    @Override
                                    public boolean canScrollHorizontally() {
                                        return false;
                                    }
                                };
                                guaDanAdapter.setLimitOne(true);
                            } else {
                                layoutManager = new LinearLayoutManager(getContext());
                                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                btnMore.setVisibility(GONE);
                                guaDanAdapter.setLimitOne(false);
                            }
                            recyclerViewGuaDan.setLayoutManager(layoutManager);

                            recyclerViewGuaDan.setAdapter(guaDanAdapter);

                        } else {
                            // On later loads, the existing adapter gets the new list, and the More
                            // button and limit flag follow the same more-than-two rule.
                            guaDanAdapter.upDateData(guaDanInfos);
                            if (guaDanInfos.size() > 2) {
                                btnMore.setVisibility(VISIBLE);
                                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
                                    @Override
                                    public boolean canScrollHorizontally() {
                                        return false;
                                    }
                                };
                                guaDanAdapter.setLimitOne(true);
                            } else {

                                LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getContext());
                                gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                btnMore.setVisibility(GONE);
                                guaDanAdapter.setLimitOne(false);
                            }
                        }

                        // The click callback is set again on every successful load and replaces
                        // the previous one.
                        guaDanAdapter.setCallback(new GuaDanAdapter.OnRecyclerItemClickListener() {
                            @Override
                            public void OnItemClickListener(final int position, final List<HaveChooseCashingMessage> data) {
                                if (!FlavorUtil.isHSJ()) {
                                    // Taking a held order requires login permission 141, except in
                                    // the HSJ flavor. This matches the check on the hold button.
                                    AuthUtil.checkLoginEmpPermission(141, getContext(), new OnPermissionSucCallback() {
                                        @Override
                                        public void doSomething() {
                                            qd(position, data);
                                        }
                                    });
                                } else {
                                    qd(position, data);
                                }
                            }

                        });
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<ArrayList<HaveChooseCashingMessage>> result) {
                    }
                });
        getGuadan.exec();
        btnGuadan.setOnClickListener(view -> guadanWithCheckPermission(completeCallback));
    }

    // 检查权限合格后处理挂单逻辑
    public void guadanWithCheckPermission(ScannerViewGroup.guadanCompleteCallback callback) {
        LogUtil.I("【点击挂单】");
        if (!FlavorUtil.isHSJ()) {
            // The same permission 141 gate as for taking a held order. The HSJ flavor holds the
            // bill directly.
            AuthUtil.checkLoginEmpPermission(141, getContext(), new OnPermissionSucCallback() {
                @Override
                public void doSomething() {
                    guadan(callback);
                }
            });
        } else {
            guadan(callback);
        }

    }

    /**
     * 挂单列表点击事件
     *
     * @param position position
     * @param data     data
     */
    private void qd(int position, List<HaveChooseCashingMessage> data) {

        // Keyed on the held-order list id, so rapid repeated taps cannot pull an order twice.
        if (ButtonUtils.isFastDoubleClick(R.id.recyclerView_guadan)) {
            return;
        }

        guadanItemOnClick(position, data, completeCallback);
    }

    /**
     * 挂单列表点击
     *
     * @param position
     */
    public void guadanItemOnClick(int position, List<HaveChooseCashingMessage> data, ScannerViewGroup.guadanCompleteCallback callback) {

        //先判断当前单据是否在挂单里面
        boolean oldCashInGuadan = false;
        //取单时是否需要弹框提示购物车有商品
        boolean needShowCleanShopCarDialog = false;
        //是否在取单时删除被改单。来源为空购物车
        boolean deleteOldGuadanForOldEmpty = false;

        //当前单据
        HaveChooseCashingMessage oldCash = MyResManager.getInstance().theCashingMessage;
        boolean hasOldCash = oldCash != null;
        if (hasOldCash) {
            // Membership is decided by the list's contains(), which means by
            // HaveChooseCashingMessage.equals.
            oldCashInGuadan = data.contains(oldCash);
        }

        LogUtil.I("取单 oldCashInGuadan: " + oldCashInGuadan);

        // With no current bill, nothing needs confirming or deleting. The order is pulled with the
        // delete flag false and a null old bill.
        if (!hasOldCash) {
            //把挂单的取出来
            asyncPullOrder(position, data, callback, deleteOldGuadanForOldEmpty, oldCash);
        } else {
            if (oldCashInGuadan) {
                //当前单据在挂单列表里且没有商品时，删除该挂单
                if (oldCash.getHaveChooseItems().isEmpty()) {
                    deleteOldGuadanForOldEmpty = true;
                }
            } else {
                //挂单里没有当前单据，购物车有商品时需要弹框确认
                if (!oldCash.getHaveChooseItems().isEmpty()) {
                    needShowCleanShopCarDialog = true;
                }
            }
            if (needShowCleanShopCarDialog) {
                TipDialog takeOrderDialog = new TipDialog(getContext());
                takeOrderDialog.show();
                takeOrderDialog.set2BtnStyle();
                takeOrderDialog.setContent(getContext().getString(R.string.shop_exist_goods_qu_gua));
                takeOrderDialog.setOKText(getContext().getString(R.string.take_single));
                takeOrderDialog.setCancelText(getContext().getString(R.string.cancel));
                // After confirming, the order is pulled with the delete flag false and a null old
                // bill, so the unsaved cart is simply dropped.
                takeOrderDialog.setOnClickOk(view -> {
                    takeOrderDialog.dismiss();
                    //华商券 撤销现有购物车中所有的华商券
                    if (FlavorUtil.isHSJ()) {
                        //撤销
                        List<Pair<String, Integer>> dscCodeList = new ArrayList<>();
                        List<HaveChooseItem> haveChooseItems = oldCash.getHaveChooseItems();
                        // Collects the discount code of every item that uses an HSJ discount,
                        // paired with that item's index in the cart.
                        for (int i = 0; i < haveChooseItems.size(); i++) {
                            HaveChooseItem item = haveChooseItems.get(i);
                            if (item.isUseHsjZkm()) {
                                dscCodeList.add(new Pair<>(item.getZkmDscCode(), i));
                            }
                        }
                        ZkmOperationUtil.revokeDscCodeList(posMainActivity, oldCash.getBillCode(), dscCodeList, new CtrlTask.ICtrlResp<List<Pair<Boolean, String>>>() {
                            @Override
                            public void onSuccess(CtrlResult<List<Pair<Boolean, String>>> result) {
                                LogUtil.I("撤销券结果：" + Arrays.toString(result.getData().toArray()));
                                // The held order is pulled after revocation whether it succeeds or
                                // fails, so taking the order never waits on the revoke result.
                                asyncPullOrder(position, data, callback, false, null);
                            }

                            @Override
                            public void onFailOrCancel(CtrlResult<List<Pair<Boolean, String>>> result) {
                                LogUtil.E("撤销券失败：" + Arrays.toString(result.getData().toArray()));
                                asyncPullOrder(position, data, callback, false, null);
                            }
                        });
                    } else
                        asyncPullOrder(position, data, callback, false, null);
                });

            } else
                asyncPullOrder(position, data, callback, deleteOldGuadanForOldEmpty, oldCash);
        }
    }


}
