/*
 * Shows goods for picking in a business screen: a horizontal strip of first-level kinds, an
 * optional strip of second-level kinds, and a paged goods grid, plus an on-screen keyboard for
 * keyword search. Category data is loaded through BussGoodsViewDataUtils, which reports back to
 * this view's onSuccess/onFailOrCancel; onSuccess then fills the first strip, selects its first
 * kind, and cascades into the second strip and page 1 of the goods. The fields page, isRefreshing,
 * showingCatId and newGoodsList are shared by category clicks, load-more and search to decide
 * whether a result replaces or extends the grid. A tapped item passes through validation and a
 * quantity or weight dialog before reaching the GoodsItemClick set by setGoodsClick. Hosts must
 * call setRequestType, and in HSJ builds setBussBottomView, before items are tapped, because the
 * click path reads both without a null check.
 */
package com.obberia.cpos.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obberia.bean.ConfigBean;
import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.KucunAddActivity;
import com.obberia.cpos.adapter.BussinessGoodsAdapter;
import com.obberia.cpos.adapter.GoodsTitleAdapter;
import com.obberia.cpos.dialog.DialogShowManager;
import com.obberia.cpos.dialog.GoodsBussWeightDialog;
import com.obberia.cpos.dialog.TipDialog;
import com.obberia.cpos.dialog.YhGoodsDialog;
import com.obberia.cpos.weight.WeighterManager;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.global.AppBaseData;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.itemdivider.CommonItemDecoration;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.library.widget.LoadingDialog;
import com.obberia.service.goods.query.BussGoodsViewDataUtils;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：商品列表
 */
public class BussGoodsView extends RelativeLayout implements CtrlTask.ICtrlResp<Void>, OnLoadMoreListener {


    @BindView(R.id.recyclerView_one)
    RecyclerView recyclerViewGoodsTitle;

    @BindView(R.id.recyclerView_two)
    RecyclerView recyclerViewGoodTwo;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.gridView_goods)
    GridView gridViewGoods;

    @BindView(R.id.cb_enable_ai_mode)
    CheckBox mCheckBoxAiMode;

    @BindView(R.id.ll_use_ai_mode)
    LinearLayout mLinearLayoutUseAiMode;


    /**
     * The grid click listener acts only when mType is "0", its initial value; any other value
     * makes taps do nothing.
     */
    private String mType = "0";
    /**
     * Selects the dialog path and the validation rules in the click handler and the keyword
     * search; it is compared with .equals, so it must be set before a dialog is confirmed or
     * btn_ok is pressed.
     */
    private String requestType;

    private BussWeightView bussWeightView;

    /**
     * Passed to GoodsBussWeightDialog in addBussGoods.
     */
    private boolean mOnlyCanChangeAmount = false;

    /**
     * 通过数据工具类获得展示数据
     */
    private final BussGoodsViewDataUtils mDataUtils = new BussGoodsViewDataUtils();

    /**
     * 接受一级品类的列表
     */
    private final List<GoodsKind> showBigKindList = new ArrayList<>();

    /**
     * 接受二级品类的列表
     */
    private final List<GoodsKind> showSmallKindList = new ArrayList<>();
    /**
     * One-based page of the current category; reset to 1 on every category switch and incremented
     * by onLoadMore.
     */
    private int page = 1;
    /**
     * When true, the next showGoodsList clears newGoodsList so the result replaces the grid;
     * onLoadMore sets it false so pages are appended.
     */
    boolean isRefreshing = false;
    /**
     * Accumulates every page loaded for showingCatId and is what the grid shows in category mode.
     */
    private final List<Goods> newGoodsList = new ArrayList<>();
    /**
     * Category whose goods are being paged; onLoadMore reuses it to fetch the next page.
     */
    int showingCatId = 0;
    /**
     * Both configs are read once, when the view is constructed, so later config changes are not
     * seen by this instance.
     */
    private final ConfigBean configBean = BaseUtil.getSaleConfig();
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();

    public void setOnlyCanChangeAmount(boolean onlyCanChangeAmount) {
        mOnlyCanChangeAmount = onlyCanChangeAmount;
    }

    public void setBussWeightView(BussWeightView bussWeightView) {
        this.bussWeightView = bussWeightView;
    }

    public BussGoodsView(@NonNull Context context) {
        this(context, null);
    }

    public BussGoodsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BussGoodsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // kucunAddActivity stays null for any other host, whose dialog tryCloseDialog always closes.
        if (context instanceof KucunAddActivity) {
            this.kucunAddActivity = (KucunAddActivity) getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_buss_goods2, this, true);
        ButterKnife.bind(this, view);
        // classShow 1 or 2 hides the second-level strip from the start; showSecondKindList only
        // fills that strip when classShow is 0.
        if (systemConfigBean.getClassShow() == 1 || systemConfigBean.getClassShow() == 2) {
            recyclerViewGoodTwo.setVisibility(GONE);
        }
        // Created before init() so that the category-load callbacks started from init and
        // tryCloseDialog find a dialog to close.
        loadingDialog = new LoadingDialog(getContext(), getContext().getString(R.string.loading));
        init();
    }

    private LinearLayoutManager firstTitleLM;

    /**
     * Resets the three lists and wires both kind strips and the goods grid to fresh adapters; in
     * HSJ builds it also starts the category load right away.
     */
    public void init() {
        newGoodsList.clear();
        showBigKindList.clear();
        showSmallKindList.clear();
        firstTitleLM = new LinearLayoutManager(getContext());
        firstTitleLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGoodsTitle.addItemDecoration(new CommonItemDecoration(5, 0));
        recyclerViewGoodsTitle.setLayoutManager(firstTitleLM);
        // Starts empty; showBigKindList later hands it showBigKindList through setmItemList.
        goodTitleAdapter = new GoodsTitleAdapter(new ArrayList<>());
        recyclerViewGoodsTitle.setAdapter(goodTitleAdapter);

        LinearLayoutManager secondTitleLM = new LinearLayoutManager(getContext());
        secondTitleLM.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewGoodTwo.addItemDecoration(new CommonItemDecoration(5, 0));
        recyclerViewGoodTwo.setLayoutManager(secondTitleLM);
        // Shares showSmallKindList itself, so clearing or filling that list in showSecondKindList
        // changes what this adapter holds before notifyDataSetChanged.
        goodsTitleAdapterTwo = new GoodsTitleAdapter(showSmallKindList);
        recyclerViewGoodTwo.setAdapter(goodsTitleAdapterTwo);

        goodsAdapter = new BussinessGoodsAdapter(getContext(), new ArrayList<>());
        gridViewGoods.setAdapter(goodsAdapter);
        gridViewGoods.setOnItemClickListener((adapterView, view1, i, l) -> {
            switch (mType) {
                case "0":
                    Goods goods = (Goods) adapterView.getItemAtPosition(i);
                    // HSJ path: a chain of checks, each showing a toast and returning early, must
                    // all pass before the goods reaches the cash view or the weight dialog.
                    if (FlavorUtil.isHSJ()) {
                        if ("1".equals(goods.getIsPackage())) {
                            AppHandler.showUIToast(getContext().getString(R.string.package_not_business) + "!");
                            return;
                        }
                        // 是否有原单的商品记录
                        if (!bussBottomView.hasRet(goods)) {
                            AppHandler.showUIToast(getContext().getString(R.string.current_goods_not_return));
                            return;
                        }

                        if (!bussBottomView.hasOrderGoods(goods.getId())) {
                            AppHandler.showUIToast(getContext().getString(R.string.please_select_old_goods) + "!");
                            return;
                        }
                        // The category restriction applies only when depCode is set and is not the
                        // placeholder prompt text; it is skipped entirely while secondKind is
                        // null. A goods passes if its cat_id is listed in secondKind or equals the
                        // category id resolved from depCode.
                        if (!TextUtils.isEmpty(depCode) && !"点击选择品类".equals(depCode)) {
                            final String categoryId = CashierFunc.newInstance().selectCategoryId(depCode);
                            if (secondKind != null && !secondKind.contains(goods.getCat_id())
                                    && !categoryId.equals(goods.getCat_id())) {
                                AppHandler.showUIToast("请选择指定品类商品!");
                                return;
                            }
                        }
                        // If the cash view already holds this goods, the user confirms, and OK
                        // routes the goods to mBussCashView.cashClickGoods instead of opening the
                        // weight dialog; with no cash view set, every goods goes to addBussGoods.
                        if (mBussCashView != null && mBussCashView.checkGoodsExists(goods)) {
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.show();
                            tipDialog.setContent("含有本条记录，是否要修改本记录?");
                            tipDialog.setOnClickCancel(v -> tipDialog.dismiss());
                            tipDialog.setOnClickOk(v -> {
                                mBussCashView.cashClickGoods(goods);
                                tipDialog.dismiss();
                            });
                        } else {
                            addBussGoods(goods);
                        }
                    } else {
                        // Any manualWeight other than 1 makes the scale reading count: it is
                        // checked here and used to prefill the dialog below.
                        int manualWeight = AppBaseData.getInstance().getManualWeight();
                        if (manualWeight != 1) {
                            try {
                                if (bussWeightView != null && goods.getTo_weigh() == 1) {
                                    double goodsWeight = bussWeightView.getGoodsWeight();
                                    // A negative scale reading blocks the tap, except the values
                                    // -2 and -4, which let it through. An exception while reading
                                    // the scale is only logged, and the dialog still opens.
                                    if (goodsWeight < 0 && goodsWeight != -2 && goodsWeight != -4) {
                                        AppHandler.showUIToast("重量为负数请检查");
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                LogUtil.w("取重异常", e);
                            }
                        }
                        YhGoodsDialog yhGoodsDialog = new YhGoodsDialog(getContext());
                        yhGoodsDialog.setType(requestType);
                        yhGoodsDialog.setGoods(goods);
                        yhGoodsDialog.show();
                        // Only goods with to_weigh 1 get a prefilled amount, and only from a
                        // strictly positive reading, so a zero or negative weight leaves the field
                        // for manual entry.
                        if (bussWeightView != null && goods.getTo_weigh() == 1) {
                            //判断只有称重商品才赋值
                            if (manualWeight != 1) {
                                try {
                                    double goodsWeight = bussWeightView.getGoodsWeight();
                                    if (goodsWeight > 0) {
                                        yhGoodsDialog.setAmount(goodsWeight);
                                    }
                                } catch (Exception e) {
                                    LogUtil.w("取重异常", e);
                                }
                            }
                        }
                        // Validates the typed amount, expands formula or package goods into their
                        // components, resolves the price, checks the upper limits, and finally
                        // emits through goodsItemClick.
                        yhGoodsDialog.setOkClick(v -> {
                            String inputAmount = yhGoodsDialog.getAmount();
                            if (BaseUtil.isNull(inputAmount)) {
                                AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
                                return;
                            }
                            double v1;
                            try {
                                v1 = Double.parseDouble(inputAmount);
                                // For type "5" zero is accepted and negatives rejected; for "6"
                                // any number passes, including negatives; for every other type the
                                // amount must be above zero. For example "0" passes for "5" but is
                                // rejected for "2", and "abc" hits the parse error toast.
                                if (requestType.equals("5")) {
                                    if (v1 < 0) {
                                        AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
                                        return;
                                    }
                                } else {
                                    if (v1 <= 0 && !requestType.equals("6")) {
                                        AppHandler.showUIToast(getContext().getString(R.string.please_input_number));
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                AppHandler.showUIToast(getContext().getString(R.string.please_input_normal_number));
                                return;
                            }
                            LogUtil.D(goods.getGoods_name() + " 是否是配方商品:" + goods.getCombinationType());
                            // A formula goods (combinationType 3) with a non-empty component list
                            // emits each component instead of itself, with quantity yhQuantity ×
                            // input at the component's own sale price; for example yhQuantity 0.2
                            // and input 5 emit "1.0". An empty list falls through to the normal
                            // single-goods path.
                            if (goods.getCombinationType() == 3) {
                                List<Goods> pFlistById = mDataUtils.getPFlistById(goods.getId());
                                if (!pFlistById.isEmpty()) {
                                    for (int j = 0; j < pFlistById.size(); j++) {
                                        Goods goods1 = pFlistById.get(j);
                                        double yhQuantity = goods1.getYhQuantity();
                                        double inputA = Double.parseDouble(inputAmount);
                                        double amountQuantity = MathUtils.refinedCaculationMulti(yhQuantity, inputA);
                                        goodsItemClick.goodsClick(goods1, "" + amountQuantity, "" + goods1.getSale_price(), null);
                                    }
                                    yhGoodsDialog.dismiss();
                                    return;
                                }
                            }
                            // By default the goods' own sale price is used; types "2" and "3" take
                            // the price from the dialog, falling back to the purchasing price when
                            // the field is empty.
                            String price = "" + goods.getSale_price();
                            if (requestType.equals("2") || requestType.equals("3")) {
                                price = yhGoodsDialog.getPrice();
                                if (BaseUtil.isNull(price)) {
                                    price = goods.getPurchasingPrice() + "";
                                }
                                try {
                                    Double.parseDouble(price);
                                } catch (Exception e) {
                                    AppHandler.showUIToast(getContext().getString(R.string.please_input_normal_price));
                                    yhGoodsDialog.setNormalPrice();
                                    return;
                                }
                                // Writes the chosen price back into the Goods object itself, so
                                // later reads of its sale price see the edited value.
                                goods.setSale_price(Double.parseDouble(price));
                            } else if (requestType.equals("5") || requestType.equals("6") || "7".equals(requestType)) {
                                //如果是套餐, 查出套餐内商品
                                if ("1".equals(goods.getIsPackage())) {
                                    LogUtil.D("包装商品（套餐）");
                                    queryPackageGoods(goods.getId(), inputAmount, yhGoodsDialog);
                                    return;
                                }
                            }
                            double dsPrice = Double.parseDouble(price);
                            // Upper bounds: amount at most 9999999.999, price at most 9999999.99,
                            // and amount × price at most 9999999.999. For example amount 1000 at
                            // price 10000 gives 10,000,000 and is refused.
                            if (v1 > 9999999.999 || dsPrice > 9999999.99 || MathUtils.refinedCaculationMulti(v1, dsPrice) > 9999999.999) {
                                DialogShowManager.show(getContext().getString(R.string.input_price_max_please_input), getContext());
                                return;
                            }
                            goodsItemClick.goodsClick(goods, inputAmount, price, null);
                            yhGoodsDialog.dismiss();
                        });
                    }
                    break;
            }
        });
        // Pull-to-refresh is off; only the load-more footer acts, and it calls onLoadMore on this
        // view.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setRefreshFooter(new BallPulseFooter(getContext()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshAIMode();
        // HSJ builds load categories here with store and goods status unrestricted; other builds
        // wait for setRequestType or setPsBranchId to start a load.
        if (FlavorUtil.isHSJ()) {
            GoodsQueryParams param = new GoodsQueryParams.Builder()
                    .usually(false)
                    .filterGuige(true)
                    .isShowPackage(true)
                    .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                    .store(GoodsQueryParams.FilterState.ALL)
                    .goodsStatus(GoodsQueryParams.FilterState.ALL)
                    .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                    .build();
            mDataUtils.initParams(param, null, this);
        }
    }

    /**
     * Besides storing the type for the click path and the adapter, non-HSJ builds reload all local
     * goods for types "2", "3", "5" and "6"; other types start no load here.
     */
    public void setRequestType(String requestType) {
        this.requestType = requestType;
        goodsAdapter.setRequestType(requestType);
        if (!FlavorUtil.isHSJ() && (requestType.equals("2") || requestType.equals("3") || requestType.equals("5") || requestType.equals("6"))) {
            getLocalAllGoods();
        }
    }

    /**
     * 加载本地全部商品
     */
    public void getLocalAllGoods() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // Unlike the HSJ query in init, this one keeps only goods with store set (ONLY_YES) and
        // excludes level-goods children.
        GoodsQueryParams param = new GoodsQueryParams.Builder()
                .usually(false)
                .filterGuige(true)
                .isShowPackage(true)
                .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                .store(GoodsQueryParams.FilterState.ONLY_YES)
                .excludeLevelGoodsChildren(true)
                .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                .build();
        // The load reports to this view's onSuccess/onFailOrCancel, which close the loading dialog
        // and, on success, rebuild the strips.
        mDataUtils.initParams(param, null, this);
    }

    /**
     * 设置门店ID并重新加载品类数据
     *
     * @param psBranchId 门店ID
     */
    public void setPsBranchId(int psBranchId) {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        this.psBranchId = psBranchId;
        BussGoodsViewDataUtils.YHParams yhParams;
        // Type "7" swaps the order of the two branch ids passed to YHParams compared with every
        // other type.
        if ("7".equals(requestType)) {
            yhParams = new BussGoodsViewDataUtils.YHParams(String.valueOf(psBranchId), AppBaseData.getInstance().getBranchId());
        } else {
            yhParams = new BussGoodsViewDataUtils.YHParams(AppBaseData.getInstance().getBranchId(), String.valueOf(psBranchId));
        }
        mDataUtils.initParams(null, yhParams, this);
    }

    /**
     * 加载并展示一级品类
     */
    public void showInit() {
        // Copies the loaded first-level kinds into the local list and rebuilds the first strip
        // from it.
        showBigKindList.clear();
        showBigKindList.addAll(mDataUtils.getShowBigKindList());
        showBigKindList();
    }

    /**
     * 设置好一级分类的数据
     */
    private void showBigKindList() {
        // A first-level click restarts paging at page 1 with replacement, scrolls the tapped kind
        // toward the centre, marks it chosen and rebuilds the second-level strip and goods for it.
        goodTitleAdapter.setOnItemClick((position, mBean) -> {
            page = 1;//分类切换时,加载数据置为第一页
            isRefreshing = true; //代表新的请求
            moveToCenter(position);
            goodTitleAdapter.setChoose(mBean.getId());

            goodTitleAdapter.notifyDataSetChanged();
            showSecondKindList(mBean.getId());

        });
        if (FlavorUtil.isHSJ()) {
            // Only HSJ builds sort the kinds, using GoodsKind's natural ordering.
            Collections.sort(showBigKindList);
        }
        goodTitleAdapter.setmItemList(showBigKindList);
        refreshPosition();

    }

    /**
     * 设置一级分类默认选中
     */
    private void refreshPosition() {
        // With no kinds nothing is selected and the grid keeps its previous content.
        if (showBigKindList == null || showBigKindList.isEmpty()) {
            return;
        }
        // Selects the first kind by default and loads it exactly as a click would, minus the
        // scroll.
        GoodsKind bean = showBigKindList.get(0);
        goodTitleAdapter.setChoose(bean.getId());
        page = 1;
        isRefreshing = true;
        showSecondKindList(bean.getId());
    }

    /**
     * 依据传入的一级分类ID,获得对应子集,设置置二级分类列表
     */
    private void showSecondKindList(int bigCatId) {
        // Cleared first so the second strip never mixes children of two parents.
        showSmallKindList.clear();
        //显示二级分类
        if (systemConfigBean.getClassShow() == 0) {
            //没有二级分类或者为已经进入到二级
            if (!mDataUtils.hasSmallKind(bigCatId)) {
                showingCatId = bigCatId;
                showGoodsList(showingCatId);
            } else {
                //确定二级分类父类是bigCatId
                showSmallKindList.addAll(mDataUtils.getSmallKindListByBigCatId(bigCatId));
                // The choice set here is replaced by refreshSecondPosition below, which picks the
                // first child's id.
                goodsTitleAdapterTwo.setChoose(0);
                goodsTitleAdapterTwo.notifyDataSetChanged();
                // Goods of the first child are loaded immediately, so picking a parent always
                // shows its first child's goods rather than the parent's.
                showingCatId = showSmallKindList.get(0).getId();
                showGoodsList(showingCatId);

                // A second-level click restarts paging at page 1 with replacement for that child.
                goodsTitleAdapterTwo.setOnItemClick(new GoodsTitleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, GoodsKind bean) {
                        page = 1;//分类切换时,加载数据置为第一页
                        isRefreshing = true; //代表新的请求
                        showingCatId = bean.getId();
                        goodsTitleAdapterTwo.setChoose(showingCatId);
                        goodsTitleAdapterTwo.notifyDataSetChanged();
                        showGoodsList(showingCatId);
                    }
                });
                refreshSecondPosition(goodsTitleAdapterTwo);
                goodsTitleAdapterTwo.setmItemList(showSmallKindList);
            }
        } else {
            showingCatId = bigCatId;
            showGoodsList(showingCatId);
        }
        // Because only classShow 0 ever fills showSmallKindList, every other setting ends here
        // with the second strip hidden.
        if (!showSmallKindList.isEmpty()) {
            recyclerViewGoodTwo.setVisibility(View.VISIBLE);
        } else {
            recyclerViewGoodTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 二级分类默认选中功能
     */
    private void refreshSecondPosition(GoodsTitleAdapter adapter) {
        if (showSmallKindList == null || showSmallKindList.isEmpty()) {
            return;
        }
        adapter.setChoose(showSmallKindList.get(0).getId());
    }

    /**
     * The AI row is shown only when the "ai_status" preference is true; the checkbox then mirrors
     * and persists "use_ai_mode".
     */
    public void refreshAIMode() {
        if (SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "ai_status", false)) {
            // AI 组件可用
            mLinearLayoutUseAiMode.setVisibility(VISIBLE);
            boolean usingStatus = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "use_ai_mode", false);
            // The saved state is restored before the listener is attached, so on the first call
            // restoring it does not write the preference back.
            mCheckBoxAiMode.setChecked(usingStatus);
            mCheckBoxAiMode.setOnCheckedChangeListener((buttonView, isChecked) ->
                    SharedPreferencesUtil.putBoolean(ApplicationUtil.getApp(), "use_ai_mode", isChecked));
        } else {
            // AI 组件不可用
            mLinearLayoutUseAiMode.setVisibility(GONE);
        }
    }

    /*
     *  获取AI模式开启状态
     */
    public boolean getAiModeUsingStatus() {
        // Before the views are bound there is no AI state, so false is returned.
        if (null == mLinearLayoutUseAiMode || null == mCheckBoxAiMode) {
            LogUtil.E("goodsViewGroup no init");
            return false;
        }
        // True only when the AI row is shown and its box is checked.
        return mLinearLayoutUseAiMode.getVisibility() == VISIBLE && mCheckBoxAiMode.isChecked();
    }

    /**
     * 滚动到中间
     *
     * @param position 需要滑动到中间的position
     */
    private void moveToCenter(int position) {
        //将当前选中商品品类滚动到居中位置

        LogUtil.D("pos:" + position + ",visible pos:" + firstTitleLM.findFirstVisibleItemPosition());
        // getChildAt takes an index among the attached children, so the adapter position is offset
        // by the first visible position; a position that is not on screen yields null and no
        // scroll happens.
        View childAt = recyclerViewGoodsTitle.getChildAt(position - firstTitleLM.findFirstVisibleItemPosition());
        if (childAt != null) {
            LogUtil.D("smooth child");
            // Scrolls so the item's left edge lands at the strip's centre; for example a left of
            // 600 in an 800-wide strip scrolls 200 px.
            int i = childAt.getLeft() - recyclerViewGoodsTitle.getWidth() / 2;
            recyclerViewGoodsTitle.smoothScrollBy(i, 0);
        }
    }

    private KucunAddActivity kucunAddActivity;
    private LoadingDialog loadingDialog;


    public void setBussBottomView(BussBottomView bussBottomView) {
        this.bussBottomView = bussBottomView;
    }

    /**
     * 分页加载指定品类的商品
     *
     * @param categoryId 品类ID
     **/
    private void showGoodsList(int categoryId) {
        // On a new request the accumulated pages are dropped before the query, so the next success
        // shows only the first page.
        if (isRefreshing) {
            newGoodsList.clear();
        }
        // Cleared because searchGoodsByBarCode and earlier last pages set no-more-data, which
        // would otherwise block load-more for this category.
        refreshLayout.setNoMoreData(false);
        mDataUtils.queryGoodsByCategoryAsync(page, categoryId, new CtrlTask.ICtrlResp<Pair<List<Goods>, Boolean>>() {
            @Override
            public void onSuccess(CtrlResult<Pair<List<Goods>, Boolean>> result) {
                //结束上拉加载
                refreshLayout.finishLoadMore();
                Pair<List<Goods>, Boolean> data = result.getData();
                Boolean hasNext = data.second;
                // The Boolean in the pair says whether a further page exists; false makes the
                // footer stop offering load-more.
                refreshLayout.setNoMoreData(!hasNext);
                newGoodsList.addAll(data.first);
                goodsAdapter.setGoodShow(configBean.getGoodsVisible());
                goodsAdapter.setData(newGoodsList);
            }

            @Override
            public void onFailOrCancel(CtrlResult<Pair<List<Goods>, Boolean>> result) {
                // On failure or cancel the footer stops with a failed state and the grid keeps
                // what it had.
                refreshLayout.finishLoadMore(false);
            }
        });
    }

    /**
     * 弹出选择称重的数据
     */
    private void addBussGoods(Goods goods) {
        // Shows the weight dialog seeded with the scale's current gross weight; on OK its amount,
        // price and spec numbers go straight to goodsItemClick.
        GoodsBussWeightDialog weightDialog = new GoodsBussWeightDialog(getContext(), requestType);
        weightDialog.setOnlyCanChangeAmount(mOnlyCanChangeAmount);
        weightDialog.setGoods(goods);
        weightDialog.setGoodsId(goods.getId());
        double grossWeight = WeighterManager.getManager().getGrossWeight();
        weightDialog.setLastWeight(grossWeight);
        weightDialog.show();
        weightDialog.setOnClickOk((dialog, amount, price, specNos) -> {
            // The stable weight is only logged; the emitted amount comes from the dialog's
            // callback arguments.
            double net = weightDialog.getCurStableWeight();
            LogUtil.E("oldWeight: " + net);
            goodsItemClick.goodsClick(goods, amount, price, specNos);
            dialog.dismiss();
        });
    }

    /***********************************套餐处理**********************************/
    public void queryPackageGoods(int groupServerId, String inputAmount, YhGoodsDialog yhGoodsDialog) {
        // Reads the package groups for the id, then each group's goods and each goods' detail row,
        // building a map from goods to per-package quantity; goods ids with no detail row are
        // skipped.
        new CtrlTask<>(() -> {
            //查询套餐明细
            PackageGroupDB packageGroupDB = new PackageGroupDB(ApplicationUtil.getApp());
            List<PackageGroup> packageGroups = packageGroupDB.selectGroupByPackageCode(groupServerId);
            //查询出套餐内的商品
            PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            // 以商品为键, 避免数量相同的商品互相覆盖
            LinkedHashMap<Goods, Double> goodsMap = new LinkedHashMap<>();

            LogUtil.D("该包装商品套餐组个数 : " + packageGroups.size());
            //根据套餐层去查每个套餐组包含的商品
            for (PackageGroup packageGroup : packageGroups) {
                List<PackageGoods> packageGoods = packageGoodsDB.selectGoodsByPCode(packageGroup.getId());
                LogUtil.D("该套餐组商品个数:" + packageGoods.size());
                for (PackageGoods packageGoodsBean : packageGoods) {
                    int goodsId = packageGoodsBean.getGoods_id();
                    double goodsSize = packageGoodsBean.getQuantity();
                    Goods transactionGoods = goodsDB.selectDetailsByGoodsCode(goodsId);
                    if (transactionGoods != null) {
                        // Every component is emitted with unitType 1.
                        transactionGoods.setUnitType(1);
                        goodsMap.put(transactionGoods, goodsSize);
                    }
                }
            }
            return CtrlResult.createSuccessResult(goodsMap);
        }, new CtrlTask.ICtrlResp<LinkedHashMap<Goods, Double>>() {
            @Override
            public void onSuccess(CtrlResult<LinkedHashMap<Goods, Double>> result) {
                LinkedHashMap<Goods, Double> data = result.getData();
                LogUtil.D("查询到包装商品 :" + data.size() + ",");
                // Each component's quantity is multiplied by the typed package count, e.g. 2 per
                // package × 3 packages emits "6.0", at the component's own sale price.
                for (Map.Entry<Goods, Double> entry : data.entrySet()) {
                    Goods value = entry.getKey();
                    double mean = entry.getValue();
                    double multiply = Double.parseDouble(inputAmount);
                    double amountQuantity = MathUtils.refinedCaculationMulti(mean, multiply);
                    goodsItemClick.goodsClick(value, "" + amountQuantity, "" + value.getSale_price(), null);
                }
                yhGoodsDialog.dismiss();
            }

            // On failure or cancel nothing is emitted and the quantity dialog stays open.
            @Override
            public void onFailOrCancel(CtrlResult<LinkedHashMap<Goods, Double>> result) {

            }
        }).exec();
    }

    /**
     * Receives every picked goods; amount and price are decimal strings, and goodsNos is null
     * except from the weight dialog's spec numbers.
     */
    public interface GoodsItemClick {
        void goodsClick(Goods goods, String amount, String price, String[] goodsNos);
    }

    public void setGoodsClick(GoodsItemClick goodsItemClick) {
        this.goodsItemClick = goodsItemClick;
    }

    public interface SelectGoodsListener {
        void selectGoods(List<Goods> goodsList);
    }

    /**
     * Marks no-more-data first so the load-more footer does not page the category while search
     * results are shown; the listener gets an empty list on a null result or a failure.
     */
    public void searchGoodsByBarCode(String barCode, SelectGoodsListener listener) {
        refreshLayout.setNoMoreData(true);
        mDataUtils.queryGoodsByKeywordAsync(barCode, requestType, new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> result) {
                if (result != null) {
                    List<Goods> goodsList = result.getData();
                    listener.selectGoods(goodsList);
                } else {
                    listener.selectGoods(new ArrayList<>());
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> result) {
                listener.selectGoods(new ArrayList<>());
            }
        });
    }

    private GoodsTitleAdapter goodTitleAdapter;
    private GoodsTitleAdapter goodsTitleAdapterTwo;
    private BussinessGoodsAdapter goodsAdapter;
    private BussBottomView bussBottomView;
    private GoodsItemClick goodsItemClick;
    /**
     * Category code from the host; with secondKind it limits which goods the HSJ path accepts.
     */
    private String depCode;
    private List<String> secondKind;
    /**
     * Optional cash view used for the duplicate check in the HSJ path.
     */
    private BussCashView mBussCashView;
    /**
     * Only stored, read and cleared by hideKeyboard.
     */
    private String taskId;
    /**
     * Last branch id given to setPsBranchId; 0 makes hideKeyboard reload the local goods instead.
     */
    private int psBranchId;

    @BindView(R.id.include_mh)
    RelativeLayout layoutMh;

    @BindView(R.id.keyboard)
    LinearLayout layoutKeyboard;

    @BindView(R.id.guideline_cashdesk)
    View viewLine;

    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_top)
    Button btnTop;
    @BindView(R.id.btn_one)
    Button btnOne;
    @BindView(R.id.btn_two)
    Button btnTwo;
    @BindView(R.id.btn_three)
    Button btnThree;
    @BindView(R.id.btn_four)
    Button btnFour;
    @BindView(R.id.btn_five)
    Button btnFive;
    @BindView(R.id.btn_six)
    Button btnSix;
    @BindView(R.id.btn_senven)
    Button btnSenven;
    @BindView(R.id.btn_eight)
    Button btnEight;
    @BindView(R.id.btn_nine)
    Button btnNine;
    @BindView(R.id.btn_zero)
    Button btnZero;
    @BindView(R.id.btn_start)
    Button btnStart;
    @BindView(R.id.btn_point)
    Button btnPoint;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_sub)
    Button btnSub;
    @BindView(R.id.btn_xie)
    Button btnXie;
    @BindView(R.id.btn_shift)
    Button btnShift;
    @BindView(R.id.btn_tab)
    Button btnTab;
    @BindView(R.id.btn_A)
    Button btnA;
    @BindView(R.id.btn_B)
    Button btnB;
    @BindView(R.id.btn_C)
    Button btnC;
    @BindView(R.id.btn_D)
    Button btnD;
    @BindView(R.id.btn_E)
    Button btnE;
    @BindView(R.id.btn_F)
    Button btnF;
    @BindView(R.id.btn_G)
    Button btnG;
    @BindView(R.id.btn_H)
    Button btnH;
    @BindView(R.id.btn_I)
    Button btnI;
    @BindView(R.id.btn_J)
    Button btnJ;
    @BindView(R.id.btn_K)
    Button btnK;
    @BindView(R.id.btn_L)
    Button btnL;
    @BindView(R.id.btn_M)
    Button btnM;
    @BindView(R.id.btn_N)
    Button btnN;
    @BindView(R.id.btn_O)
    Button btnO;
    @BindView(R.id.btn_P)
    Button btnP;
    @BindView(R.id.btn_Q)
    Button btnQ;
    @BindView(R.id.btn_R)
    Button btnR;
    @BindView(R.id.btn_S)
    Button btnS;
    @BindView(R.id.btn_T)
    Button btnT;
    @BindView(R.id.btn_U)
    Button btnU;
    @BindView(R.id.btn_V)
    Button btnV;
    @BindView(R.id.btn_W)
    Button btnW;
    @BindView(R.id.btn_X)
    Button btnX;
    @BindView(R.id.btn_Y)
    Button btnY;
    @BindView(R.id.btn_Z)
    Button btnZ;

    @BindView(R.id.editText_guqing)
    TextView etContent;

    /**
     * false, the default, makes the letter keys append lowercase.
     */
    boolean isCaps;

    /**
     * 进入模糊搜索界面
     */
    @OnClick(R.id.btn_mh)
    void showMhOnClick() {
        // Switches to search mode: the fuzzy-search header and both kind strips are hidden, the
        // keyboard shown, and the field and grid emptied until the first key press.
        layoutMh.setVisibility(GONE);
        layoutKeyboard.setVisibility(VISIBLE);
        layoutMh.setVisibility(GONE);
        layoutKeyboard.setVisibility(VISIBLE);
        recyclerViewGoodsTitle.setVisibility(GONE);
        recyclerViewGoodTwo.setVisibility(GONE);
        viewLine.setVisibility(GONE);
        etContent.setText("");
        goodsAdapter.setData(new ArrayList<>());
    }

    /**
     * 模糊搜索编写的按钮监听
     *
     * @param view 点击的view
     */
    @OnClick({R.id.btn_cancel, R.id.btn_keyboard, R.id.btn_delete, R.id.btn_ok, R.id.btn_top,
            R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five, R.id.btn_six,
            R.id.btn_senven, R.id.btn_eight, R.id.btn_nine, R.id.btn_zero, R.id.btn_point,
            R.id.btn_A, R.id.btn_B, R.id.btn_C, R.id.btn_D, R.id.btn_E, R.id.btn_F, R.id.btn_G, R.id.btn_H, R.id.btn_I,
            R.id.btn_J, R.id.btn_K, R.id.btn_L, R.id.btn_M, R.id.btn_N, R.id.btn_O, R.id.btn_P, R.id.btn_Q, R.id.btn_R,
            R.id.btn_S, R.id.btn_T, R.id.btn_U, R.id.btn_V, R.id.btn_W, R.id.btn_X, R.id.btn_Y, R.id.btn_Z,
            R.id.btn_add, R.id.btn_sub, R.id.btn_xie, R.id.btn_start, R.id.btn_key_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
            case R.id.btn_key_down:
                hideKeyboard();
                break;
            // setCaps inverts the value it gets, so passing the current state toggles the case.
            case R.id.btn_top:
                setCaps(isCaps);
                break;
            case R.id.btn_delete:
                // Removes the last character when there is one; an empty field stays empty, yet
                // the search still reruns.
                int length = etContent.length();
                if (length == 1) {
                    etContent.setText(etContent.getText().toString().substring(0,
                            etContent.getText().toString().length() - 1));
                } else if (length > 0) {
                    etContent.setText(etContent.getText().toString().substring(0,
                            etContent.getText().toString().length() - 1));
                }
                refreshSearch(etContent.getText().toString());
                break;
            case R.id.btn_ok:
                // A blank keyword does nothing; for types "4" and "8" the cached results are
                // cleared without searching.
                String keyWord = etContent.getText().toString().trim();
                if (BaseUtil.isNull(keyWord)) {
                    return;
                }

                mGoodsList.clear();
                if (requestType.equals("4") || requestType.equals("8")) {
                    break;
                }
                // The search uses the untrimmed text, and the field is cleared afterwards, so the
                // next key starts a new keyword.
                searchGoodsByBarCode(etContent.getText().toString(), this::showMhSearch);
                etContent.setText("");

                break;
            // Each letter key passes its uppercase and lowercase forms; setContent picks one from
            // isCaps, while digits and symbols pass the same character twice.
            case R.id.btn_A:
                setContent("A", "a");
                break;
            case R.id.btn_B:
                setContent("B", "b");
                break;
            case R.id.btn_C:
                setContent("C", "c");
                break;
            case R.id.btn_D:
                setContent("D", "d");
                break;
            case R.id.btn_E:
                setContent("E", "e");
                break;
            case R.id.btn_F:
                setContent("F", "f");
                break;
            case R.id.btn_G:
                setContent("G", "g");
                break;
            case R.id.btn_H:
                setContent("H", "h");
                break;
            case R.id.btn_I:
                setContent("I", "i");
                break;
            case R.id.btn_J:
                setContent("J", "j");
                break;
            case R.id.btn_K:
                setContent("K", "k");
                break;
            case R.id.btn_L:
                setContent("L", "l");
                break;
            case R.id.btn_M:
                setContent("M", "m");
                break;
            case R.id.btn_N:
                setContent("N", "n");
                break;
            case R.id.btn_O:
                setContent("O", "o");
                break;
            case R.id.btn_P:
                setContent("P", "p");
                break;
            case R.id.btn_Q:
                setContent("Q", "q");
                break;
            case R.id.btn_R:
                setContent("R", "r");
                break;
            case R.id.btn_S:
                setContent("S", "s");
                break;
            case R.id.btn_T:
                setContent("T", "t");
                break;
            case R.id.btn_U:
                setContent("U", "u");
                break;
            case R.id.btn_V:
                setContent("V", "v");
                break;
            case R.id.btn_W:
                setContent("W", "w");
                break;
            case R.id.btn_X:
                setContent("X", "x");
                break;
            case R.id.btn_Y:
                setContent("Y", "y");
                break;
            case R.id.btn_Z:
                setContent("Z", "z");
                break;
            case R.id.btn_zero:
                setContent("0", "0");
                break;
            case R.id.btn_one:
                setContent("1", "1");
                break;
            case R.id.btn_two:
                setContent("2", "2");
                break;
            case R.id.btn_three:
                setContent("3", "3");
                break;
            case R.id.btn_four:
                setContent("4", "4");
                break;
            case R.id.btn_five:
                setContent("5", "5");
                break;
            case R.id.btn_six:
                setContent("6", "6");
                break;
            case R.id.btn_senven:
                setContent("7", "7");
                break;
            case R.id.btn_eight:
                setContent("8", "8");
                break;
            case R.id.btn_nine:
                setContent("9", "9");
                break;
            case R.id.btn_point:
                setContent(".", ".");
                break;
            case R.id.btn_add:
                setContent("+", "+");
                break;
            case R.id.btn_sub:
                setContent("-", "-");
                break;
            case R.id.btn_xie:
                setContent("/", "/");
                break;
            case R.id.btn_start:

                setContent("*", "*");
                break;
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isCaps() {
        return isCaps;
    }


    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    private List<Goods> mGoodsList = new ArrayList<>();

    /**
     * True only when the last search left exactly one result cached and goods is non-null; the
     * goods is not compared with that result.
     */
    public boolean getHit(Goods goods) {
        return this.mGoodsList != null && goods != null && this.mGoodsList.size() == 1;
    }

    /**
     * Search mode is defined by the keyboard's visibility; before binding it reports false.
     */
    public boolean getSearchMode() {
        if (layoutKeyboard == null) {
            LogUtil.E("goodsViewGroup not init");
            return false;
        }
        return layoutKeyboard.getVisibility() == VISIBLE;
    }

    /**
     * Leaves search mode, clears the keyword and cached results, and reloads category data, so
     * onSuccess rebuilds the strips and the first category's goods from scratch.
     */
    public void hideKeyboard() {
        if (!getSearchMode()) {
            return;
        }
        setTaskId("");
        layoutMh.setVisibility(VISIBLE);
        layoutKeyboard.setVisibility(GONE);
        recyclerViewGoodsTitle.setVisibility(VISIBLE);
        viewLine.setVisibility(VISIBLE);
        mGoodsList.clear();
        etContent.setText("");
        // A stored branch id reloads that branch's data; otherwise all local goods are reloaded.
        if (psBranchId != 0) {
            setPsBranchId(psBranchId);
        } else {
            getLocalAllGoods();
        }
    }


    /**
     * Appends one character in the current case and re-runs the search on every key press.
     */
    private void setContent(String q, String q2) {
        LogUtil.E("setContent q:" + q + " q2:" + q2);
        if (isCaps) {
            etContent.setText(etContent.getText().toString() + q);
        } else {
            etContent.setText(etContent.getText().toString() + q2);
        }
        refreshSearch(etContent.getText().toString());
    }

    /**
     * Searches only while the keyboard is shown; the query reads the field again, and content is
     * only logged.
     */
    private void refreshSearch(String content) {
        if (layoutKeyboard.getVisibility() == View.VISIBLE) {
            mGoodsList.clear();
            LogUtil.I("barcode:" + content);
            // Marks the next category load as a replacement, so returning to categories does not
            // append to stale pages.
            isRefreshing = true; //代表新的请求
            searchGoodsByBarCode(etContent.getText().toString(), this::showMhSearch);
        }
    }

    /**
     * Category load finished: close the loading dialog and rebuild both strips, which selects the
     * first kind and loads its goods.
     */
    @Override
    public void onSuccess(CtrlResult<Void> result) {
        LogUtil.E("品类加载成功 onSuccess");
        tryCloseDialog();
        showInit();
    }

    /**
     * Only the dialog is closed; the strips and grid keep their earlier content.
     */
    @Override
    public void onFailOrCancel(CtrlResult<Void> result) {
        LogUtil.E("品类加载失败 onFailOrCancel");
        tryCloseDialog();
    }

    /**
     * The loading dialog is dismissed unless the host is a KucunAddActivity that is finishing.
     * Any exception from dismissing is logged and ignored.
     */
    private void tryCloseDialog() {
        try {
            if (kucunAddActivity == null || !kucunAddActivity.isFinishing()) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtil.w("kucun close dialog", e);
        } catch (Exception e) {
            LogUtil.w("kucun close dialog", e);
        }
    }

    /**
     * A null result empties the grid but leaves the cached list untouched; otherwise the results
     * are cached for getHit and shown directly, replacing the category pages.
     */
    public void showMhSearch(List<Goods> goods) {
        if (goods == null) {
            LogUtil.I("模糊检索结果：" + "0");
            goodsAdapter.setData(new ArrayList<>());
            return;
        }
        LogUtil.I("模糊检索结果：" + goods.size());
        mGoodsList.clear();
        mGoodsList.addAll(goods);
        goodsAdapter.setData(goods);
    }

    public void setDepCode(String depCode) {
        this.depCode = depCode;
    }

    public void setSecondKind(List<String> kindList) {
        this.secondKind = kindList;
    }

    /**
     * Stores the inverse of the argument and applies it to every letter key plus shift and tab;
     * for example isCaps false passed from btn_top becomes true and the keys show capitals.
     */
    public void setCaps(boolean isCaps) {
        this.isCaps = !isCaps;
        btnA.setAllCaps(this.isCaps);
        btnB.setAllCaps(this.isCaps);
        btnC.setAllCaps(this.isCaps);
        btnD.setAllCaps(this.isCaps);
        btnE.setAllCaps(this.isCaps);
        btnF.setAllCaps(this.isCaps);
        btnG.setAllCaps(this.isCaps);
        btnH.setAllCaps(this.isCaps);
        btnI.setAllCaps(this.isCaps);
        btnJ.setAllCaps(this.isCaps);
        btnK.setAllCaps(this.isCaps);
        btnL.setAllCaps(this.isCaps);
        btnM.setAllCaps(this.isCaps);
        btnN.setAllCaps(this.isCaps);
        btnO.setAllCaps(this.isCaps);
        btnP.setAllCaps(this.isCaps);
        btnQ.setAllCaps(this.isCaps);
        btnR.setAllCaps(this.isCaps);
        btnS.setAllCaps(this.isCaps);
        btnT.setAllCaps(this.isCaps);
        btnU.setAllCaps(this.isCaps);
        btnV.setAllCaps(this.isCaps);
        btnW.setAllCaps(this.isCaps);
        btnX.setAllCaps(this.isCaps);
        btnY.setAllCaps(this.isCaps);
        btnZ.setAllCaps(this.isCaps);
        btnC.setAllCaps(this.isCaps);
        btnShift.setAllCaps(this.isCaps);
        btnTab.setAllCaps(this.isCaps);
    }

    /**
     * Requests the next page of the same category and appends it, since isRefreshing false keeps
     * newGoodsList.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        isRefreshing = false;
        showGoodsList(showingCatId);
    }

    /**
     * Enables the duplicate-record confirmation in the HSJ tap path.
     */
    public void setCashDesk(BussCashView bussCashView) {
        this.mBussCashView = bussCashView;
    }

}
