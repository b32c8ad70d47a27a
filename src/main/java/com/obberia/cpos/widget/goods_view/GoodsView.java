/*
 * Shows a two-level goods category browser above a paged goods grid, and tracks which categories
 * and goods the user has chosen. Clicking a head or second-level cell sets selectedHeadGk or
 * selectedSecGk and reloads page 1 through loadGoodsBySelectKind, while the refresh layout's
 * refresh and load-more callbacks replace or append pages. Checkbox clicks and the goods adapter's
 * all-selected callback go through changeSelectGkList, which keeps the full-choice lists and the
 * UI-choice lists for both levels in step and selects or deselects the affected goods.
 * getLoadingInfo and getResultDataMap turn that shared state into a summary, and initDefaultSelect
 * rebuilds it from such a summary when updateProductWrapper2Params runs, before initGoodsKinds
 * fills the strips. mType, read from the layout attribute during construction, chooses the
 * category cell implementation and whether the default adapter and parameters are applied.
 */
package com.obberia.cpos.widget.goods_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvAdapter;
import com.obberia.cpos.adapter.general_adapter.GeneralRcvConfigBean;
import com.obberia.cpos.adapter.general_adapter.RcvItemWrapperData;
import com.obberia.cpos.adapter.general_adapter.impl.CashGoodsRcvImpl;
import com.obberia.cpos.adapter.general_adapter.impl.GoodsGeneralSameImpl;
import com.obberia.cpos.adapter.general_adapter.impl.GoodsKindMatcherImpl;
import com.obberia.cpos.adapter.general_adapter.interfaces.GeneralRcvItemClickListener;
import com.obberia.cpos.widget.GoodsViewKindsPagerRcvImpl;
import com.obberia.cpos.widget.GoodsViewKindsSelectPagerRcvImpl;
import com.obberia.cpos.widget.PagerRcvSelectedImpl;
import com.obberia.cpos.widget.pager_rcv.IPagerRcvInterface;
import com.obberia.cpos.widget.pager_rcv.PageStatusCallback;
import com.obberia.cpos.widget.pager_rcv.PagerRcvAdapter;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryWrapper;
import com.obberia.service.goods.query.PagerWrapper;
import com.obberia.service.goods.query.ProductWrapper2;
import com.obberia.service.goods.query.ProductWrapper2Options;
import com.obberia.util.BaseUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 注意：
 * 1、{@link #mType}为1时品类列表使用可选择品类的实现，为0时使用默认的商品列表配置和查询参数
 */
public class GoodsView extends LinearLayout implements OnRefreshLoadMoreListener, GeneralRcvAdapter.AllDataSelectedStatusListener, GeneralRcvItemClickListener<Goods> {

    /**
     * Paging buttons and grid for the second-level category strip. showHideSecondKindView shows
     * all three together only when mClassShow is 0 and a second-level kind is being loaded, and
     * hides them otherwise.
     */
    private ImageView imgBtnNextPageSecond;
    private ImageView imgBtnPrePageSecond;
    /**
     * Display mode read from the system config during init. Value 0 gives one-row category grids
     * and a separate second-level strip. Any other value gives two-row grids and no second-level
     * selection, and it adds chosen second-level kinds to the head strip's choose list. Value 1
     * also changes how a head is judged fully chosen after a load, and value 2 merges second-level
     * choices into the head lists in initDefaultSelect.
     */
    private int mClassShow;
    private RecyclerView avpTitleSecondKind;

    /**
     * Cell implementation and adapter for the second-level strip, built in initIPagerRcvInterface
     * and initView in the same way as their head-strip counterparts.
     */
    private IPagerRcvInterface<GoodsKind> mPagerRcvInterfaceSecondKind;
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapterSecondKind;
    /**
     * Second-level kind whose goods are shown. It stays null when mClassShow is not 0 or when the
     * shown head has no children. When it is set, it takes precedence over selectedHeadGk in
     * loading, in the all-selected handling and in the auto-selection after a load.
     */
    private GoodsKind selectedSecGk;
    /**
     * Head kind whose strip cell is selected. It is null until initGoodsKinds finds at least one
     * head, and reset sets it back to null.
     */
    private GoodsKind selectedHeadGk;

    //默认选中信息
    private GoodsAndCategoryLoadingInfo defaultSelectInfo;

    /**
     * <p>{@code Pair<Integer, Integer>}</p>
     * <p>first: 总共的页数</p>
     * <p>second: 总记录数</p>
     */
    public final HashMap<GoodsKind, Pair<Integer, Integer>> mHeadGkTotalPageAndToralCountMap = new HashMap<GoodsKind, Pair<Integer, Integer>>();

    /**
     * 所有选中的一级树品类
     */
    private final List<GoodsKind> mAllChooseHeadGkList = new ArrayList<>();

    /**
     * 所有选中的一级树品类(业务需求)
     */
    private final List<GoodsKind> mAllChooseHeadGkListSelect = new ArrayList<>();

    /**
     * 所有选中的二级树品类
     */
    private final List<GoodsKind> mAllChooseSecGkList = new ArrayList<>();

    /**
     * 所有选中的二级树品类(业务需求)
     */
    private final List<GoodsKind> mAllChooseSecGkListSelect = new ArrayList<>();
    /**
     * Decorations added through addRcvGoodsItemDecoration, kept so that
     * clearRcvGoodsItemDecoration can remove exactly those from rcvGoods.
     */
    private final List<RecyclerView.ItemDecoration> mItemDecorations = new ArrayList<>();


    /**
     * A new page size reloads the current kind from page 1 with that size; setting the same value
     * does nothing. The reload passes true, so finishProgress is called when the load ends.
     */
    public void setPageSize(final int pageSize) {
        if(this.pageSize != pageSize) {
            this.pageSize = pageSize;
            reLoadSelectKindGoods(true);
        }
    }

    /**
     * mType is read only during construction (init, initView and initIPagerRcvInterface), so a
     * value set here does not change the cell implementations or the default adapter already
     * chosen.
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * Read by both strip click listeners. When it is false, clicking the cell whose id equals the
     * current selection returns without reloading.
     */
    public void setClickSameCategoryReload(boolean clickSameCategoryReload) {
        this.clickSameCategoryReload = clickSameCategoryReload;
    }

    /**
     * The callback may stay null; startProgress and finishProgress check for that.
     */
    public void setOnProgressCallback(ProgressCallback onProgressCallback) {
        mOnProgressCallback = onProgressCallback;
    }

    /**
     * 默认是普通界面,点击相同的品类不加载
     * <p>
     * true: 点击相同的品类重新加载
     * false： 点击相同的品类不加载
     */
    private boolean clickSameCategoryReload = false;

    /**
     * Head-category strip adapter and its cell implementation: six columns, with one or two rows
     * depending on mClassShow.
     */
    private PagerRcvAdapter<GoodsKind> mFitPagerAdapter;
    private IPagerRcvInterface<GoodsKind> mPagerRcvInterface;
    /**
     * 0 applies the default goods adapter and default query parameters during construction; 1
     * switches both strips to the selectable cell implementation. It is set from the first
     * attribute of the GoodsView styleable.
     */
    private int mType = 0;

    private ProgressCallback mOnProgressCallback;

    private ImageView imgBtnPrePage;
    private ImageView imgBtnNextPage;
    private FrameLayout viewHeader;
    /**
     * Pull-to-refresh container around rcvGoods. This view is its refresh and load-more listener,
     * and each goods load ends by finishing the matching refresh or load-more state.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView avpTitle;
    private RecyclerView rcvGoods;
    /**
     * Goods adapter, null until setRcvGoodsAdapter runs, either from setDefaultAdapterAndConfig
     * when mType is 0 or from a caller. loadGoodsByKindAndPage and changeSelectGkList skip their
     * goods work while it is null. It holds the selected and excluded goods lists that the
     * category choose lists are reconciled against.
     */
    private GeneralRcvAdapter<Goods> mGoodsRcvAdapter;

    /**
     * True once the last loaded page number has reached the total page count.
     * onAllDataSelectedStatusChanged uses it to decide whether the loaded goods are the whole
     * category.
     */
    private boolean rcvGoodsIsNoMoreData = false;

    /**
     * Holds the query parameters, the category tree lookups and the goods queries. It is created
     * in the constructor before init, because init may already set parameters on it.
     */
    private final ProductWrapper2 mProductWrapper2;

    /**
     * When true, no goods pages are queried, goods selection is not synced with category choices,
     * and initDefaultSelect restores only category choices.
     */
    private boolean onlyShowCategory = false;

    /**
     * true：刷新（替换商品数据）；false：加载更多（追加商品数据）
     */
    private boolean isRefreshing = false;

    /**
     * 单页商品数量
     */
    private int pageSize = 200;


    /**
     * 添加一个头部视图
     *
     * @param view ...
     */
    public void addHeaderView(View view) {
        // Only one header view is kept: any earlier one is removed first.
        viewHeader.removeAllViews();
        viewHeader.addView(view);
    }

    /**
     * Progress hooks. onStartProgress receives message text that startProgress has already
     * resolved from a string resource, not an id.
     */
    public interface ProgressCallback {
        void onStartProgress(String progressMsgId);

        void onFinishProgress();
    }

    /**
     * Result of updateProductWrapper2Params. onInitParamsSuccess is called only when
     * onlyShowCategory is true, while onInitParamsFailOrCancel is called on failure or cancel in
     * either mode.
     */
    public interface InitParamCallback {
        void onInitParamsSuccess();

        void onInitParamsFailOrCancel();
    }

    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and mProductWrapper2 are set before init, because init inflates children into
     * this layout and may start a parameter update that uses the wrapper.
     */
    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mProductWrapper2 = new ProductWrapper2();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attribute index 0 of the GoodsView styleable gives mType, defaulting to 0 when absent.
        // The typed array is recycled in finally even if reading throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GoodsView, 0, 0);
        try {
            mType = array.getInteger(0, 0);
        } finally {
            array.recycle();
        }

        LogUtil.I("mType: " + mType);
        // Inflates the layout as children of this view, so the findViewById calls in initView
        // resolve against it.
        inflate(context, R.layout.layout_goods_view, this);
        mClassShow = BaseUtil.getSystemConfig().getClassShow();
        // initView must run before initListeners, since the listeners attach to the adapters and
        // buttons it creates.
        initView();
        initListeners();
        // Only mType 0 queries with default parameters right away. For other types nothing is
        // loaded until a caller invokes updateProductWrapper2Params.
        if (mType == 0) {
            initProductWrapper2Params();
        }
    }

    private void initView() {
        // Must come first: the two PagerRcvAdapter instances below are built from the interfaces
        // it creates, and mType has already been read by then.
        initIPagerRcvInterface();

        imgBtnPrePage = findViewById(R.id.img_btn_pre_page);
        imgBtnNextPage = findViewById(R.id.img_btn_next_page);
        imgBtnPrePageSecond = findViewById(R.id.img_btn_pre_page_second_kind);
        imgBtnNextPageSecond = findViewById(R.id.img_btn_next_page_second_kind);
        avpTitle = findViewById(R.id.avp_title);
        avpTitleSecondKind = findViewById(R.id.avp_title_second_kind);
        viewHeader = findViewById(R.id.view_header);
        refreshLayout = findViewById(R.id.refreshLayout);
        rcvGoods = findViewById(R.id.rcv_goods);
        // All strip views start visible. The first goods load calls showHideSecondKindView, which
        // hides the second-level row unless it is needed.
        avpTitle.setVisibility(VISIBLE);
        imgBtnPrePage.setVisibility(VISIBLE);
        imgBtnNextPage.setVisibility(VISIBLE);
        avpTitleSecondKind.setVisibility(VISIBLE);
        imgBtnPrePageSecond.setVisibility(VISIBLE);
        imgBtnNextPageSecond.setVisibility(VISIBLE);

        mFitPagerAdapter = new PagerRcvAdapter<>(mPagerRcvInterface);
        mFitPagerAdapter.setColumns(6);
        avpTitle.setAdapter(mFitPagerAdapter);

        mFitPagerAdapterSecondKind = new PagerRcvAdapter<>(mPagerRcvInterfaceSecondKind);
        mFitPagerAdapterSecondKind.setColumns(6);
        avpTitleSecondKind.setAdapter(mFitPagerAdapterSecondKind);



        // mClassShow 0 gives each strip one row of six cells; any other value gives two rows of
        // six, twelve cells per page.
        if (mClassShow == 0) {
            mFitPagerAdapter.setRows(1);
            mFitPagerAdapterSecondKind.setRows(1);
        } else {
            mFitPagerAdapter.setRows(2);
            mFitPagerAdapterSecondKind.setRows(2);
        }

        // Other types must install a goods adapter through setRcvGoodsAdapter themselves.
        if (mType == 0) {
            setDefaultAdapterAndConfig();
        }
    }

    private void initIPagerRcvInterface() {
        // The null checks keep instances that already exist, so only missing ones are created.
        // Type 1 uses the selectable cell for both strips; any other type uses the plain one.
        if (mType == 1) {
            if (mPagerRcvInterface == null) {
                mPagerRcvInterface = new GoodsViewKindsSelectPagerRcvImpl();
            }
            if (mPagerRcvInterfaceSecondKind == null) {
                mPagerRcvInterfaceSecondKind = new GoodsViewKindsSelectPagerRcvImpl();
            }
        } else {
            if (mPagerRcvInterface == null) {
                mPagerRcvInterface = new GoodsViewKindsPagerRcvImpl();
            }
            if (mPagerRcvInterfaceSecondKind == null) {
                mPagerRcvInterfaceSecondKind = new GoodsViewKindsPagerRcvImpl();
            }
        }

    }


    /**
     * 设置默认的Adapter和Config
     */
    public void setDefaultAdapterAndConfig() {
        // Builds the default goods grid: select type 1 in a shared config, a cell implementation
        // that reads the current query parameters through getParams, and GoodsGeneralSameImpl for
        // item comparison.
        GeneralRcvConfigBean config = new GeneralRcvConfigBean();
        config.setSelectType(1);
        CashGoodsRcvImpl impl = new CashGoodsRcvImpl(config);
        impl.setOnProductWrapper2ParamsCallback(this::getParams);
        // Starts with an empty list. setRcvGoodsAdapter also registers this view for item clicks
        // and for all-selected changes.
        setRcvGoodsAdapter(new GeneralRcvAdapter<>(getContext(), new ArrayList<Goods>(), impl, new GoodsGeneralSameImpl(), config));

        setRcvGoodsLayoutManager(new GridLayoutManager(getContext(), 4));
        // addRcvGoodsItemDecoration removes earlier decorations first, so calling this method
        // again does not stack spacing.
        addRcvGoodsItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets dp_5 on all four sides, so neighbouring items end up twice that
                // distance apart.
                outRect.set(
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_5),
                        getContext().getResources().getDimensionPixelSize(R.dimen.dp_5));
            }
        });
        // Both directions are enabled here. After each load, load-more is turned off again once
        // the last page has been reached.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
    }


    public void setOnlyShowCategory(boolean onlyShowCategory) {
        this.onlyShowCategory = onlyShowCategory;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRcvGoods() {
        return rcvGoods;
    }

    /**
     * Registering this view as the all-selected listener is what drives
     * onAllDataSelectedStatusChanged and, through it, the category choose lists.
     */
    public void setRcvGoodsAdapter(GeneralRcvAdapter<Goods> mGoodsRcvAdapter) {
        this.mGoodsRcvAdapter = mGoodsRcvAdapter;
        rcvGoods.setAdapter(mGoodsRcvAdapter);
        this.mGoodsRcvAdapter.setOnAllDataSelectedStatusListener(this);
        this.mGoodsRcvAdapter.setOnGeneralRcvItemClickListener(this);
    }

    public void setRcvGoodsLayoutManager(RecyclerView.LayoutManager manager) {
        rcvGoods.setLayoutManager(manager);
    }

    /**
     * Replaces rather than adds: every decoration added earlier through this method is removed
     * before the new one is registered.
     */
    public void addRcvGoodsItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        clearRcvGoodsItemDecoration();
        rcvGoods.addItemDecoration(itemDecoration);
        mItemDecorations.add(itemDecoration);
    }

    public void clearRcvGoodsItemDecoration() {
        for (RecyclerView.ItemDecoration item : mItemDecorations) {
            rcvGoods.removeItemDecoration(item);
        }
        mItemDecorations.clear();
    }

    /**
     * Empties the goods list, the selected and excluded goods, both strips and the two full-choice
     * lists. It also clears both selected kinds and the paging flags. The two UI-choice lists,
     * mHeadGkTotalPageAndToralCountMap and defaultSelectInfo are not touched here.
     */
    public void reset() {
        if (mGoodsRcvAdapter != null) {
            mGoodsRcvAdapter.replaceAllData(new ArrayList<>());
            mGoodsRcvAdapter.clearSelectedList();
        }
        if (mFitPagerAdapter != null) {
            mFitPagerAdapter.replaceAllData(new ArrayList<>());
        }
        if (mFitPagerAdapterSecondKind != null) {
            mFitPagerAdapterSecondKind.replaceAllData(new ArrayList<>());
        }
        mAllChooseHeadGkList.clear();
        mAllChooseSecGkList.clear();
        if (mGoodsRcvAdapter != null) {
            mGoodsRcvAdapter.clearExcludedList();
        }
        selectedHeadGk = null;
        selectedSecGk = null;
        rcvGoodsIsNoMoreData = false;
        isRefreshing = false;
    }

    private void initListeners() {
        // Reaching the first or last page disables the matching paging button of the head strip.
        mFitPagerAdapter.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                imgBtnPrePage.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                imgBtnNextPage.setEnabled(!isLastPage);
            }
        });

        mFitPagerAdapter.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        // A click on the already selected head (same id) is ignored unless clickSameCategoryReload
        // is true. The second-level selection is reset before loading, because
        // loadGoodsBySelectKind picks selectedSecGk first when mClassShow is 0.
        mFitPagerAdapter.setOnPagerRcvItemClickListener(data -> {
            if (!clickSameCategoryReload) {
                if (selectedHeadGk != null) {
                    if (data.getT().getId() == selectedHeadGk.getId()) {
                        return;
                    }
                }
            }
            selectedHeadGk = data.getT();
            resetSecGk();
            reLoadSelectKindGoods(false);
        });

        // The checkbox child toggles the head kind in the UI list first. changeSelectGkList then
        // updates the full-choice lists and goods selection; passing false means the strips are
        // redrawn only where it finds a change.
        mFitPagerAdapter.setOnPagerRcvItemChildClickListener((data, childView) -> {
            if (childView.getId() == R.id.status_title_kitchoose) {
                if (data.isChoose()) {
                    if (!mAllChooseHeadGkListSelect.contains(data.getT())) {
                        mAllChooseHeadGkListSelect.add(data.getT());
                    }
                } else {
                    mAllChooseHeadGkListSelect.remove(data.getT());
                }
                //不强制刷新品类列表
                changeSelectGkList(data.getT(), true, data.isChoose(), false);
            }
        });


        imgBtnPrePage.setOnClickListener(view -> {
            mFitPagerAdapter.scrollToPreviousPage();
        });
        imgBtnNextPage.setOnClickListener(view -> {
            mFitPagerAdapter.scrollToNextPage();
        });


        //====== 第二级树 =======
        mFitPagerAdapterSecondKind.setOnPageStatusCallback(new PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirstPage) {
                imgBtnPrePageSecond.setEnabled(!isFirstPage);
            }

            @Override
            public void onIsLastPage(boolean isLastPage) {
                imgBtnNextPageSecond.setEnabled(!isLastPage);
            }
        });


        mFitPagerAdapterSecondKind.setIGeneralDataComparatorImpl(new PagerRcvSelectedImpl());
        // Same rule as the head strip: a repeated click on the current second-level kind is
        // ignored unless clickSameCategoryReload is true. No reset is needed, because the head
        // stays the same.
        mFitPagerAdapterSecondKind.setOnPagerRcvItemClickListener(data -> {
            if (!clickSameCategoryReload) {
                if (selectedSecGk != null) {
                    if (data.getT().getId() == selectedSecGk.getId()) {
                        return;
                    }
                }
            }
            selectedSecGk = data.getT();
            reLoadSelectKindGoods(false);
        });

        // Mirrors the head checkbox handler for second-level kinds, passing false for
        // isSelectHeadGk.
        mFitPagerAdapterSecondKind.setOnPagerRcvItemChildClickListener((data, childView) -> {
            if (childView.getId() == R.id.status_title_kitchoose) {
                if (data.isChoose()) {
                    if (!mAllChooseSecGkListSelect.contains(data.getT())) {
                        mAllChooseSecGkListSelect.add(data.getT());
                    }
                } else {
                    mAllChooseSecGkListSelect.remove(data.getT());
                }
                //不强制刷新品类列表
                changeSelectGkList(data.getT(), false, data.isChoose(), false);
            }

        });


        imgBtnPrePageSecond.setOnClickListener(view -> {
            mFitPagerAdapterSecondKind.scrollToPreviousPage();
        });
        imgBtnNextPageSecond.setOnClickListener(view -> {
            mFitPagerAdapterSecondKind.scrollToNextPage();
        });


        // This view handles both pull-to-refresh and load-more, through onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 一级或二级品类选中状态改变后调用：同步品类选中列表，刷新品类列表的选中状态，并同步商品的选中状态
     *
     * @param changeKind     选中或取消选中的品类
     * @param isSelectHeadGk true：选中或取消选中的是一级品类; false：选中或取消选中的是二级品类
     * @param isSelect       true：选中品类；false：取消选中品类
     * @param isDataChanged  true：强制刷新一级和二级品类列表的选中状态
     */
    private void changeSelectGkList(@NonNull GoodsKind changeKind, boolean isSelectHeadGk, boolean isSelect, boolean isDataChanged) {
        // 参数isSelectHeadGk判断使用一级树还是使用二级树
        /*
         * mAllChooseHeadGkList：所有选中的一级树品类
         * mAllChooseHeadGkListSelect：所有选中的一级树品类(界面选择)
         * mAllChooseSecGkList：所有选中的二级品类
         * mAllChooseSecGkListSelect：所有选中的二级品类(界面选择)
         *
         * isSelectHeadGk：选择的是一级品类还是二级品类
         * isSelect：选中品类或不是选中品类
         * */
        //改变品类商品状态列表
        List<GoodsKind> changeGoodsKindsList = new ArrayList<>();
        /*
         * 是否刷新一级树品类列表
         */
        boolean isHaveDataChangedHeadGkList = false;
        //第二级树品类列表是否改变
        boolean isHaveDataChangedSecGkList = false;
        //当前选中的是一级品类
        if (isSelectHeadGk) {
            // Choosing a head chooses all its children. Only children that were not already fully
            // chosen go into changeGoodsKindsList, so goods of children chosen earlier are not
            // selected again, while every child is added to the UI list. Example: head H has A and
            // B, and A is already chosen, so only B changes goods selection.
            if (isSelect) {
                if (!mAllChooseHeadGkList.contains(changeKind)) {
                    mAllChooseHeadGkList.add(changeKind);
                }
                //选择一级树品类，同时选中其下所有二级树品类
                List<GoodsKind> tempSecGkList = mProductWrapper2.getSecCategoryList(changeKind);
                for (GoodsKind gk : tempSecGkList) {
                    if (!mAllChooseSecGkList.contains(gk)) {
                        mAllChooseSecGkList.add(gk);
                        //选中一级品类，二级品类变化 -> 品类数据变化
                        changeGoodsKindsList.add(gk);
                        isHaveDataChangedSecGkList = true;
                    }
                    if (!mAllChooseSecGkListSelect.contains(gk)) {
                        mAllChooseSecGkListSelect.add(gk);
                    }
                }
                // A head with no children has its goods under its own id, so the head itself is
                // the kind whose goods change.
                if (tempSecGkList.isEmpty()) {
                    //当前一级品类下无二级品类，直接改变当前品类的商品
                    changeGoodsKindsList.add(changeKind);
                }
            } else {
                // Unchoosing a head removes all its children from both lists and lists every child
                // for goods deselection, whether or not it was chosen before. The head is removed
                // from mAllChooseHeadGkList only; the UI list is handled by the caller.
                mAllChooseHeadGkList.remove(changeKind);
                //取消选中一级品类 -> 同时取消其下所有二级品类
                List<GoodsKind> tempGoodsKindList = mProductWrapper2.getSecCategoryList(changeKind);
                for (GoodsKind tempGoodsKind : tempGoodsKindList) {
                    mAllChooseSecGkList.remove(tempGoodsKind);
                    mAllChooseSecGkListSelect.remove(tempGoodsKind);
                    //移除一级品类 -> 品类数据变化
                    changeGoodsKindsList.add(tempGoodsKind);
                    isHaveDataChangedSecGkList = true;
                }
                if (tempGoodsKindList.isEmpty()) {
                    //当前一级品类下无二级品类，直接改变当前品类的商品
                    changeGoodsKindsList.add(changeKind);
                }
            }
            //只有改变的是当前显示的一级品类时，才刷新二级品类列表
            if (changeKind != selectedHeadGk) {
                // The second strip shows only children of selectedHeadGk, so it is redrawn only
                // when the changed head is that one. The check compares references, not ids.
                isHaveDataChangedSecGkList = false;
            }
        } else {
            //当前选中的是二级品类
            GoodsKind changeGKParent = mProductWrapper2.getHeadCategoryOfCatMap(changeKind);
            //二级品类不论如何加入
            changeGoodsKindsList.add(changeKind);
            //选择二级品类
            if (isSelect) {
                //选择二级品类，二级品类列表添加品类，二级列表选择品类
                if (!mAllChooseSecGkList.contains(changeKind)) {
                    // Choosing a child adds it to both lists. If its parent is found and every
                    // child of that parent is now fully chosen, the parent is chosen too and the
                    // head strip is redrawn. Example: H has A and B, B is already chosen, and
                    // choosing A adds H.
                    mAllChooseSecGkList.add(changeKind);
                }
                if (!mAllChooseSecGkListSelect.contains(changeKind)) {
                    mAllChooseSecGkListSelect.add(changeKind);
                }
                //二级品类所属一级品类不为NULL，检查该一级品类下的二级品类是否全部被选
                if (changeGKParent != null) {
                    //查看当前一级品类下品类是否被全选
                    boolean chooseHeadGk = true;
                    // An empty child list leaves chooseHeadGk true, so the parent is added; the
                    // parent is only considered when getHeadCategoryOfCatMap found one.
                    List<GoodsKind> tempGoodsKindChooseSecList = mProductWrapper2.getSecCategoryList(changeGKParent);
                    for (GoodsKind gkTemp : tempGoodsKindChooseSecList) {
                        if (!mAllChooseSecGkList.contains(gkTemp)) {
                            //二级品类未全部选中 -> 一级品类无法全部选中
                            chooseHeadGk = false;
                            break;
                        }
                    }
                    //二级品类全部选中
                    if (chooseHeadGk) {
                        if (!mAllChooseHeadGkList.contains(changeGKParent)) {
                            mAllChooseHeadGkList.add(changeGKParent);
                            isHaveDataChangedHeadGkList = true;
                        }
                        if (!mAllChooseHeadGkListSelect.contains(changeGKParent)) {
                            mAllChooseHeadGkListSelect.add(changeGKParent);
                        }
                    }
                }
            } else {
                //取消选中二级品类 -> 取消二级品类及二级品类所属一级品类的选中状态
                mAllChooseSecGkList.remove(changeKind);
                // Unchoosing a child always drops its parent from the full-choice list, even when
                // other children stay chosen; the parent stays in the UI list.
                mAllChooseSecGkListSelect.remove(changeKind);
                if (changeGKParent != null) {
                    //二级品类所属一级品类不再是全部选中
                    mAllChooseHeadGkList.remove(changeGKParent);
                    //刷新一级品类列表
                    isHaveDataChangedHeadGkList = true;
                }
            }
            //刷新二级品类列表
            isHaveDataChangedSecGkList = true;
        }

        // isDataChanged forces both strips to redraw their choose marks even when nothing was
        // added or removed, as onAllDataSelectedStatusChanged requests.
        if (isDataChanged) {
            isHaveDataChangedHeadGkList = true;
        }

        if (isHaveDataChangedHeadGkList) {
            mFitPagerAdapter.reSetChooseList(getRealAllChooseHeadGkList());
        }

        if (isDataChanged) {
            isHaveDataChangedSecGkList = true;
        }
        if (isHaveDataChangedSecGkList) {
            // The second strip receives only the chosen kinds whose head is selectedHeadGk, or
            // null when no head is selected.
            mFitPagerAdapterSecondKind.reSetChooseList(getAllChooseSecGkListByHeadGk(mAllChooseSecGkList, selectedHeadGk));
        }

        // Goods selection is synced only when a goods adapter exists; the strips above are updated
        // either way.
        if (mGoodsRcvAdapter != null) {
            refreshAfterChangeSelectGKList(isSelect, changeGoodsKindsList);
        }
    }

    /**
     * 获取真正所有选中的一级树品类列表
     *
     * @return 选中的一级品类列表（非一级树显示时包含选中的二级品类）
     */
    private List<GoodsKind> getRealAllChooseHeadGkList() {
        // A copy is returned, so the strip adapter does not hold the field itself. When mClassShow
        // is not 0, the chosen second-level kinds are appended, because the second strip is hidden
        // in that mode.
        List<GoodsKind> allChooseHeadGkList = new ArrayList<>(mAllChooseHeadGkList);
        if (mClassShow != 0) {
            allChooseHeadGkList.addAll(mAllChooseSecGkList);
        }
        return allChooseHeadGkList;
    }


    /**
     * 切换商品品类选中列表后重新获取当前界面选中商品，以同步商品选中状态
     * <p>根据选择或取消选择仅操作集合List内品类包括的商品</p>
     * <br><p>isSelect为true时，将这些品类下当前加载的商品全部选中（同时移除这些品类的排除商品）；
     * isSelect为false时，将这些品类下已选中的商品全部取消选中。</p>
     *
     * @param isSelect                       true：选中品类；false：取消选中品类
     * @param gkListToChangeGoodsSelectState 品类列表，一级和二级品类选中或取消选中引起的品类及其子级或父级品类
     */
    private void refreshAfterChangeSelectGKList(boolean isSelect, List<GoodsKind> gkListToChangeGoodsSelectState) {
        // Nothing is done for an empty kind list or when goods are not shown. Otherwise progress
        // is started, and both callbacks below finish it.
        if (gkListToChangeGoodsSelectState.isEmpty()) {
            //品类列表为空，无需刷新当前商品选中状态
            return;
        }

        if (onlyShowCategory) {
            return;
        }

        String msg = ApplicationUtil.getApp1().getString(R.string.in_operation);
        startProgress(msg);


        // The work lambda only collects goods; the adapter's selected list changes in onSuccess. A
        // goods item matches a kind when its cat_id equals the kind id as a string: kind id 12
        // matches cat_id "12".
        new CtrlTask<>(() -> {
            //需要改变选中状态的商品列表
            List<Goods> addSelectedGoodsList = new ArrayList<>();
            // Deselecting looks only at goods already selected. Selecting looks at all loaded
            // goods, and first clears the excluded entries of those kinds so they are not held
            // back later.
            if (!isSelect) {
                //取消选择时，获取到当前已选择的、属于这些品类的商品
                List<Goods> mGoodsRcvAdapterSelectedList = mGoodsRcvAdapter.getSelectedList();
                for (GoodsKind goodsKind : gkListToChangeGoodsSelectState) {
                    //取消选择商品时候在已选择列表中获取需要去除的商品
                    for (Goods goods : mGoodsRcvAdapterSelectedList) {
                        if (goods.getCat_id().equals(String.valueOf(goodsKind.getId()))) {
                            addSelectedGoodsList.add(goods);
                        }
                    }
                }
            } else {
                //选择品类时，先从排除列表中移除属于这些品类的商品
                mGoodsRcvAdapter.removeFromExcludedList(new GoodsKindMatcherImpl(gkListToChangeGoodsSelectState));
                //当前加载的所有商品
                List<Goods> mGoodsRcvAdapterAllList = mGoodsRcvAdapter.getData();
                //找出当前加载的、属于这些品类的商品
                for (GoodsKind goodsKind : gkListToChangeGoodsSelectState) {
                    //获取到所有当前品类下的商品
                    for (Goods goods : mGoodsRcvAdapterAllList) {
                        if (goods.getCat_id().equals(String.valueOf(goodsKind.getId()))) {
                            addSelectedGoodsList.add(goods);
                        }
                    }
                }
            }
            return CtrlResult.createSuccessResult(addSelectedGoodsList);
        }, new CtrlTask.ICtrlResp<List<Goods>>() {
            @Override
            public void onSuccess(CtrlResult<List<Goods>> ctrlResult) {
                // Progress ends before the adapter is updated. A null result leaves the selection
                // unchanged.
                finishProgress();
                List<Goods> data = ctrlResult.getData();
                if (data != null) {
                    if (isSelect) {
                        mGoodsRcvAdapter.addAllToSelectedList(data);
                    } else {
                        mGoodsRcvAdapter.removeAllFromSelectedList(data);
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<List<Goods>> ctrlResult) {
                finishProgress();
            }
        }).exec();
    }

    private void finishProgress() {
        if (mOnProgressCallback != null) {
            mOnProgressCallback.onFinishProgress();
        }
    }

    private void startProgress(String msg) {
        if (mOnProgressCallback != null) {
            mOnProgressCallback.onStartProgress(msg);
        }
    }

    /**
     * 从品类集合中取出属于指定一级品类的二级品类
     *
     * @param goodsKinds ...
     * @param headGK     一级品类
     * @return 二级品类集合，一级品类为NULL时返回NULL
     */
    private List<GoodsKind> getAllChooseSecGkListByHeadGk(List<GoodsKind> goodsKinds, GoodsKind headGK) {
        // Keeps entries whose head, looked up in the wrapper's category map, has the same id as
        // headGK; kinds with no known head are dropped. A null headGK gives null, which the
        // callers pass on to reSetChooseList as it is.
        if (headGK != null) {
            List<GoodsKind> list = new ArrayList<>();
            for (GoodsKind goodsKind : goodsKinds) {
                GoodsKind headKind = mProductWrapper2.getHeadCategoryOfCatMap(goodsKind);
                if (headKind != null) {
                    if (headKind.getId() == headGK.getId()) {
                        list.add(goodsKind);
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * When mClassShow is not 0 there is no separate second-level selection. When it is 0, the
     * first child of the new head becomes selected, and the strip gets its choose marks, its data
     * and then its selected cell, in that order. A head without children leaves selectedSecGk
     * null, so the head's own goods are loaded.
     */
    private void resetSecGk() {
        if (mClassShow != 0) {
            selectedSecGk = null;
        } else {
            List<GoodsKind> list = mProductWrapper2.getSecCategoryList(selectedHeadGk);
            if (!list.isEmpty()) {
                selectedSecGk = list.get(0);
                mFitPagerAdapterSecondKind.reSetChooseList(getAllChooseSecGkListByHeadGk(mAllChooseSecGkList, selectedHeadGk));
                mFitPagerAdapterSecondKind.replaceAllData(list);
                mFitPagerAdapterSecondKind.setSelectedPosition(selectedSecGk);
            } else {
                selectedSecGk = null;
            }
        }
    }

    /**
     * 重新加载当前商品
     *
     * @param isShowProgress 加载结束时是否关闭进度
     */
    private void reLoadSelectKindGoods(boolean isShowProgress) {
        // Marks the coming result as a replacement, not an append, and always starts at page 1.
        isRefreshing = true;
        loadGoodsBySelectKind(1, isShowProgress);
    }

    /**
     * 加载商品下一页
     */
    private void loadGoodsNextPage() {
        // The next page number is one past the page in the wrapper's current options, so 3 gives
        // 4; with no options yet, page 1 is loaded.
        int page = 1;
        if (mProductWrapper2.getOptions() != null) {
            page = mProductWrapper2.getOptions().getPaginationOptions().getPage() + 1;
        }
        loadGoodsBySelectKind(page, false);
    }

    private void loadGoodsBySelectKind(int page, boolean isShowProgress) {
        // Loads nothing when no head is selected. In mode 0 with a second-level kind, that kind is
        // loaded and the second strip is shown; otherwise the head is loaded and the second strip
        // is hidden. The visibility call runs even when nothing is loaded.
        boolean isShow = false;
        if (selectedHeadGk != null) {
            if (mClassShow == 0 && selectedSecGk != null) {
                isShow = true;
                loadGoodsByKindAndPage(page, selectedSecGk, isShowProgress);
            } else {
                loadGoodsByKindAndPage(page, selectedHeadGk, isShowProgress);
            }
        }
        showHideSecondKindView(isShow);
    }

    /**
     * 加载商品
     *
     * @param page           页码
     * @param kind           分类
     * @param isShowProgress 加载结束时是否关闭进度
     */
    private void loadGoodsByKindAndPage(int page, GoodsKind kind, boolean isShowProgress) {
        // When only categories are shown or no adapter is set, nothing is queried. Progress is
        // finished if the caller asked for it, but the refresh layout is not finished here.
        if (onlyShowCategory) {
            LogUtil.E("只加载品类：onlyShowCategory == true");
            if (isShowProgress) {
                finishProgress();
            }
            return;
        }
        LogUtil.I("Cat_name: " + kind.getCat_name());
        if (mGoodsRcvAdapter == null) {
            LogUtil.E("未设置GeneralRcvAdapter");
            if (isShowProgress) {
                finishProgress();
            }
            return;
        }
        // The query and the total-count record happen inside the task. The adapter is only
        // changed in onSuccess; the refresh layout is finished on success and on failure.
        new CtrlTask<>(() -> {
            // A null wrapper becomes an error result, so onFailOrCancel runs. Otherwise the kind's
            // total pages and total count are stored, keyed by the kind, so that
            // onAllDataSelectedStatusChanged can later compare them with selected counts.
            ProductWrapper2Options options = createOptions(page, kind);
            PagerWrapper wrapper = mProductWrapper2.queryGoodsByOptions(options);


            if (wrapper == null) {
                LogUtil.E("wrapper is null");
                return CtrlResult.createErrorResult("wrapper is null");
            }
            LogUtil.I("current cat_name: " + kind.getCat_name() + " page: "
                    + wrapper.getPage() + "/" + wrapper.getTotalPages() + " , " + "pageSize: "
                    + wrapper.getPageSize()
                    + " , totalCount: " + wrapper.getTotalCount());
            mHeadGkTotalPageAndToralCountMap.put(kind, new Pair<>(wrapper.getTotalPages(), wrapper.getTotalCount()));

            return CtrlResult.createSuccessResult(wrapper);
        }, new CtrlTask.ICtrlResp<PagerWrapper<GoodsQueryWrapper>>() {
            @Override
            public void onSuccess(CtrlResult<PagerWrapper<GoodsQueryWrapper>> result) {
                PagerWrapper<GoodsQueryWrapper> data = result.getData();
                List<Goods> list = data.getData().getGoods();
                // Example: page 3 of 3 gives true, which sets no-more-data and turns load-more
                // off; page 2 of 3 keeps load-more on.
                rcvGoodsIsNoMoreData = data.getPage() >= data.getTotalPages();
                refreshLayout.setNoMoreData(rcvGoodsIsNoMoreData);
                refreshLayout.setEnableLoadMore(!rcvGoodsIsNoMoreData);
                // isRefreshing is read when the result arrives, so it reflects the latest refresh
                // or load-more request, which need not be the one that started this load.
                if (isRefreshing) {
                    mGoodsRcvAdapter.replaceAllData(list);
                    refreshLayout.finishRefresh();
                } else {
                    mGoodsRcvAdapter.addData(list);
                    refreshLayout.finishLoadMore();
                }

                // Picks the kind just shown, second level first, to decide whether the goods on
                // the new page should be auto-selected.
                GoodsKind currentGoodsKind = null;
                if (selectedSecGk != null) {
                    currentGoodsKind = selectedSecGk;
                } else if (selectedHeadGk != null) {
                    currentGoodsKind = selectedHeadGk;
                }

                if(currentGoodsKind != null) {
                    boolean isHaveCategory;
                    //一级品类，必须所有二级品类全部已选，才算全部选中
                    if (selectedSecGk == null) {
                        // In mode 1 a head counts as chosen if it has no children and is in the
                        // head UI list, or if all its children are in the second-level UI list.
                        // Example: children A and B with only A chosen gives false.
                        if (mClassShow == 1) {
                            List<GoodsKind> gkList = mProductWrapper2.getSecCategoryList(currentGoodsKind);

                            if (gkList == null || gkList.isEmpty()) {
                                isHaveCategory = mAllChooseHeadGkListSelect.contains(currentGoodsKind);
                            } else {
                                Set<GoodsKind> tempList = new HashSet<>(mAllChooseSecGkListSelect);
                                isHaveCategory = tempList.containsAll(gkList);
                            }
                        } else {
                            isHaveCategory = mAllChooseHeadGkListSelect.contains(currentGoodsKind);
                        }
                    } else {
                        // A second-level kind is checked against its UI list directly.
                        isHaveCategory = mAllChooseSecGkListSelect.contains(currentGoodsKind);
                    }
                    // Goods of a chosen kind are selected minus those the user excluded, so the
                    // new page matches the category choice.
                    if (isHaveCategory) {
                        List<Goods> tempGoodKindsList = new ArrayList<>(list);
                        tempGoodKindsList.removeAll(mGoodsRcvAdapter.getExcludedList());
                        mGoodsRcvAdapter.addAllToSelectedList(tempGoodKindsList);
                    }
                }

                // Progress is finished only when the caller passed true.
                if (isShowProgress) {
                    finishProgress();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<PagerWrapper<GoodsQueryWrapper>> result) {
                // The refresh or load-more indicator is closed as failed, so the layout stops
                // waiting.
                if (isShowProgress) {
                    finishProgress();
                }
                if (isRefreshing) {
                    refreshLayout.finishRefresh(false);
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        }).exec();
    }

    /**
     * Builds options for one page: the current pageSize (200 unless changed), the page number, and
     * the kind id as the category filter.
     */
    private ProductWrapper2Options createOptions(int page, GoodsKind kind) {
        return createOptions(page, kind.getId());
    }

    private ProductWrapper2Options createOptions(int page, int catId) {
        ProductWrapper2Options options = new ProductWrapper2Options();
        ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
        paginationOptions.setPageSize(pageSize);
        paginationOptions.setPage(page);
        options.setPaginationOptions(paginationOptions);
        ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
        queryOptions.setCategoryId(catId);
        options.setQueryOptions(queryOptions);
        return options;
    }

    /**
     * The second strip is shown only when mClassShow is 0 and the caller reports a second-level
     * kind being loaded. Every other case hides it together with its buttons.
     */
    private void showHideSecondKindView(boolean isShow) {
        if (mClassShow == 0 && isShow) {
            avpTitleSecondKind.setVisibility(VISIBLE);
            imgBtnPrePageSecond.setVisibility(VISIBLE);
            imgBtnNextPageSecond.setVisibility(VISIBLE);
        } else {
            avpTitleSecondKind.setVisibility(GONE);
            imgBtnPrePageSecond.setVisibility(GONE);
            imgBtnNextPageSecond.setVisibility(GONE);
        }
    }


    /**
     * 更新查询参数
     *
     * @param params 查询参数
     */
    public void updateProductWrapper2Params(GoodsQueryParams params) {
        // Same as the two-argument form, without a result callback.
        updateProductWrapper2Params(params, null);
    }

    /**
     * 初始化参数
     *
     * @param params   参数
     * @param callback 初始化参数结果回调
     */
    public void updateProductWrapper2Params(GoodsQueryParams params, InitParamCallback callback) {
        // The work lambda sets the parameters and restores default choices from defaultSelectInfo.
        // onSuccess then fills the category strips and loads the first goods page; on failure or
        // cancel nothing is loaded.
        new CtrlTask<>(() -> {
            mProductWrapper2.setParams(params);
            initDefaultSelect();
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> result) {
                //回调
                if (onlyShowCategory) {
                    // In normal mode the callback gets no success call, although categories and
                    // goods still load.
                    if (callback != null) {
                        callback.onInitParamsSuccess();
                    }
                }
                initGoodsKinds();
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                //回调
                if (callback != null) {
                    callback.onInitParamsFailOrCancel();
                }
            }
        }).exec();
    }

    private void initProductWrapper2Params() {
        setDefaultParams();
    }

    private void setDefaultParams() {
        // Default query built with usually(false), filterGuige(false), isShowPackage(true),
        // isCanUse ONLY_YES, store ALL and GOODS_TYPE_NO_RESTRICTIONS. It is applied through the
        // same path as caller-supplied parameters.
        GoodsQueryParams params = new GoodsQueryParams.Builder()
                .usually(false)
                .filterGuige(false)
                .isShowPackage(true)
                .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                .store(GoodsQueryParams.FilterState.ALL)
                .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                .build();

        updateProductWrapper2Params(params);
    }


    private void initGoodsKinds() {
        // The first head becomes selected and gets its choose marks and second-level strip before
        // the reload. With no heads, selectedHeadGk is null and the reload loads no goods; it only
        // hides the second strip.
        List<GoodsKind> list = mProductWrapper2.getBigCategoryListForShowing();
        if (!list.isEmpty()) {
            selectedHeadGk = list.get(0);
            mFitPagerAdapter.replaceAllData(list);
            mFitPagerAdapter.setSelectedPosition(selectedHeadGk);
            mFitPagerAdapter.reSetChooseList(getRealAllChooseHeadGkList());
            resetSecGk();
        } else {
            selectedHeadGk = null;
        }
        reLoadSelectKindGoods(true);
    }

    /**
     * Load-more appends the next page of the same kind.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        rcvGoodsIsNoMoreData = false;
        isRefreshing = false;
        loadGoodsNextPage();
    }

    /**
     * Refresh reloads page 1 of the current kind and replaces the list, without touching progress.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        rcvGoodsIsNoMoreData = false;
        isRefreshing = true;
        reLoadSelectKindGoods(false);
    }

    /**
     * Called by the goods adapter when its selection becomes all or not-all. It maps that state
     * onto the shown kind, second level first: all selected may mark the kind chosen, while not
     * all selected unchooses the kind and its parent.
     */
    @Override
    public void onAllDataSelectedStatusChanged(boolean isAllSelected) {
        //注意：
        //1、若存在二级品类(selectedSecGk != null)则只操作二级品类
        //2、若不存在二级品类(selectedSecGk == null)则操作一级品类
        GoodsKind goodsKind = null;
        if (selectedSecGk != null) {
            goodsKind = selectedSecGk;
        } else if (selectedHeadGk != null) {
            goodsKind = selectedHeadGk;
        }
        if (goodsKind == null) {
            return;
        }

        // Goods now selected are removed from the excluded list before any decision, so the checks
        // below see the current exclusions.
        List<Goods> selectedList = mGoodsRcvAdapter.getSelectedList();
        //已选中的商品不应再留在排除列表中
        mGoodsRcvAdapter.removeFromExcludedList(selectedList);
        //全部选中
        if (isAllSelected) {
            /* 1、若当前品类下的商品已全部加载，则认为当前品类全部选中
             * 2、若当前品类下的商品未全部加载，则根据排除商品或选中数量判断是否全部选中
             * */
            boolean isLastHeadGK = selectedSecGk == null;
            // If every page has been loaded, selecting all loaded goods means the whole kind is
            // chosen: it goes into its UI list, and changeSelectGkList marks it fully chosen.
            if (rcvGoodsIsNoMoreData) {
                if (isLastHeadGK) {
                    if (!mAllChooseHeadGkListSelect.contains(goodsKind)) {
                        mAllChooseHeadGkListSelect.add(goodsKind);
                    }
                } else {
                    if (!mAllChooseSecGkListSelect.contains(goodsKind)) {
                        mAllChooseSecGkListSelect.add(goodsKind);
                    }
                }
                //先加入当前选中品类，再改变品类数据状态
                changeSelectGkList(goodsKind, isLastHeadGK, true, true);

            } else {
                // With pages still unloaded, a kind already chosen in the UI is fully chosen only
                // when none of its goods are excluded. Otherwise the selected count is compared
                // with the stored total.
                boolean isHaveCategory;
                if (isLastHeadGK) {
                    isHaveCategory = mAllChooseHeadGkListSelect.contains(goodsKind);
                } else {
                    isHaveCategory = mAllChooseSecGkListSelect.contains(goodsKind);
                }

                if (isHaveCategory) {
                    boolean b = excludedGoodsIsEmptyForCurrentCategory(goodsKind);
                    //当前品类没有排除商品时视为全部选中
                    changeSelectGkList(goodsKind, isLastHeadGK, b, true);

                } else {
                    //品类数据未加载完毕，取品类加载时的总记录数
                    Pair<Integer, Integer> pair = mHeadGkTotalPageAndToralCountMap.get(goodsKind);
                    // Example: stored total 50 and 50 selected goods with this kind's cat_id gives
                    // true; 30 gives false, and changeSelectGkList then unchooses the kind. With
                    // no stored pair, the kind is treated as not fully chosen.
                    if (pair != null) {
                        //如果品类下商品选中数量和总记录数相等，则认为全部选中
                        boolean isTrue = isCurrentGkSelectedSizeEqualsTotalCount(goodsKind, pair.second);
                        //再改变品类数据状态
                        changeSelectGkList(goodsKind, selectedSecGk == null, isTrue, true);
                    } else {
                        //未记录过该品类的加载信息，按未全部选中处理
                        changeSelectGkList(goodsKind, selectedSecGk == null, false, true);
                    }
                }
            }

        } else {
            //全部取消选中
            if (selectedSecGk != null) {

                //从所有选中二级品类列表中移除当前二级品类
                if (mAllChooseSecGkList.contains(selectedSecGk)) {
                    // Deselecting a second-level kind removes it and its parent from the
                    // full-choice lists. The UI lists keep them, so getLoadingInfo still treats
                    // the kind as partly chosen.
                    mAllChooseSecGkList.remove(selectedSecGk);
                    mFitPagerAdapterSecondKind.reSetChooseList(getAllChooseSecGkListByHeadGk(mAllChooseSecGkList, selectedHeadGk));
                }

                //二级品类所属的一级品类也不再是全部选中
                GoodsKind parentHead = mProductWrapper2.getHeadCategoryOfCatMap(selectedSecGk);
                if (parentHead != null) {
                    if (mAllChooseHeadGkList.contains(parentHead)) {
                        mAllChooseHeadGkList.remove(parentHead);
                        mFitPagerAdapter.reSetChooseList(getRealAllChooseHeadGkList());
                    }
                }
            } else {
                //直接将一级品类从所有选中一级品类列表中清除
                if (selectedHeadGk != null) {
                    // With no second-level kind, only the head leaves the full-choice list.
                    if (mAllChooseHeadGkList.contains(selectedHeadGk)) {
                        mAllChooseHeadGkList.remove(selectedHeadGk);
                        mFitPagerAdapter.reSetChooseList(getRealAllChooseHeadGkList());
                    }
                }
            }
        }
    }

    /**
     * 判断当前品类已选商品数是否与总记录数相同<br/>
     * 当selectedGoodsList为分页选中品类列表时有效
     *
     * @return 相同返回true
     */
    private boolean isCurrentGkSelectedSizeEqualsTotalCount(GoodsKind currentGKRecordTotalCount, Integer totalCount) {
        // Returns false for null input, or when fewer goods are selected in total than the
        // recorded count. Only selected goods whose cat_id equals the kind id are counted: total
        // 5, with 7 selected of which 5 match, gives true.
        if (currentGKRecordTotalCount == null || totalCount == null) {
            return false;
        }

        List<Goods> selectedList = mGoodsRcvAdapter.getSelectedList();
        //记录数大于选择的商品数，不相等
        if (selectedList.size() < totalCount.intValue()) {
            return false;
        }

        int i = 0;
        for (Goods goods : selectedList) {
            if (goods.getCat_id().equals(String.valueOf(currentGKRecordTotalCount.getId()))) {
                i++;
            }
        }

        return i == totalCount.intValue();
    }

    /**
     * True when no excluded goods belong to the kind. For a head known in the category map, its
     * children's ids are checked instead of its own. A null kind or an empty excluded list gives
     * true.
     */
    private boolean excludedGoodsIsEmptyForCurrentCategory(GoodsKind currentGK) {
        if (currentGK == null) {
            return true;
        }

        List<Goods> excludedList = mGoodsRcvAdapter.getExcludedList();
        if (excludedList.isEmpty()) {
            return true;
        }

        if (mProductWrapper2.isHeadCategoryOfCatMap(currentGK)) {
            List<GoodsKind> secCategoryList = mProductWrapper2.getSecCategoryList(currentGK);
            for (GoodsKind goodsKind : secCategoryList) {
                for (Goods goods : excludedList) {
                    if (goods.getCat_id().equals(String.valueOf(goodsKind.getId()))) {
                        return false;
                    }
                }
            }
        } else {
            for (Goods goods : excludedList) {
                if (goods.getCat_id().equals(String.valueOf(currentGK.getId()))) {
                    return false;
                }
            }
        }


        return true;
    }

    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface LoadingInfoAllGoodsLoadingType {
    }

    /**
     * Loading types for getLoadingInfo; each one maps to a combination of the three flags set at
     * the start of that method.
     */
    public static final int LoadingType_ALL = 0;
    public static final int LoadingType_ONLY_CAT_SELECTED = 1;
    public static final int LoadingType_ONLY_CAT_SELECTED_BUT_EXCEPT = 2;
    public static final int LoadingType_ONLY_GOODS_SELECTED = 3;
    public static final int LoadingType_GOODS_SELECTED_AND_CAT_BUT_EXCEPT = 4;

    /**
     * Uses LoadingType_ALL, which sets all three flags.
     */
    public GoodsAndCategoryLoadingInfo getLoadingInfo() {
        return getLoadingInfo(LoadingType_ALL);
    }

    /**
     * 获取加载商品的信息
     *
     * @param loadingType 加载类型
     * @return 加载商品的信息
     */
    public GoodsAndCategoryLoadingInfo getLoadingInfo(int loadingType) {

        // isAllCategory puts each fully chosen kind into catGoodsIdsMap with an empty set.
        // isCategoryInfoAllLoad adds the excluded ids of partly chosen kinds there, and
        // isGoodsInfoAllLoad adds individually selected goods to allGoodsList. Any other type
        // leaves all three false.
        boolean isAllCategory = false;
        boolean isCategoryInfoAllLoad = false;
        boolean isGoodsInfoAllLoad = false;

        if (loadingType == LoadingType_ALL) {
            isAllCategory = true;
            isCategoryInfoAllLoad = true;
            isGoodsInfoAllLoad = true;
        } else if (loadingType == LoadingType_ONLY_CAT_SELECTED) {
            isAllCategory = true;
        } else if (loadingType == LoadingType_ONLY_CAT_SELECTED_BUT_EXCEPT) {
            isCategoryInfoAllLoad = true;
        } else if (loadingType == LoadingType_ONLY_GOODS_SELECTED) {
            isGoodsInfoAllLoad = true;
        } else if (loadingType == LoadingType_GOODS_SELECTED_AND_CAT_BUT_EXCEPT) {
            isCategoryInfoAllLoad = true;
            isGoodsInfoAllLoad = true;
        }


        //未选择任何品类和商品时返回空信息
        if ((mAllChooseHeadGkListSelect.isEmpty() && mAllChooseSecGkListSelect.isEmpty())
                && mGoodsRcvAdapter.getSelectedList().isEmpty()) {
            // With no category in either UI list and no selected goods, the ids are -1 and every
            // collection is empty, but the structures are still serialised, so callers get valid
            // JSON.
            GoodsAndCategoryLoadingInfo info = new GoodsAndCategoryLoadingInfo();
            info.setMenuId(-1);
            info.setMaxGoodsId(-1);
            info.setMaxPackageId(-1);
            GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = new GoodsAndCategoryLoadingInfo.CatAndGoods();
            catAndGoods.setExceptCatGoodsIdsMap(new HashMap<>());
            catAndGoods.setSelectedGoodsIds(new HashSet<>());
            catAndGoods.setSelectedCategoryIds(new HashSet<>());
            catAndGoods.setSelectedCategoryIdsButHasExceptGoods(new HashSet<>());
            info.setCatAndGoodsJson(new Gson().toJson(catAndGoods));
            info.setGoodsListJsonForShowing(new Gson().toJson(new ArrayList<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo>()));
            info.setGoodsListForAllSelectCat(new HashMap<>());
            info.setAllGoodsList(new ArrayList<>());
            return info;
        } else {
            GoodsAndCategoryLoadingInfo info = new GoodsAndCategoryLoadingInfo();
            //==================================== 外层结构 =====================================

            //是否存在菜单
            boolean hasMenu = mProductWrapper2.getMenu() != null;
            //菜单Id
            info.setMenuId(mProductWrapper2.getMenu() != null ? mProductWrapper2.getMenu().getId() : -1);
            //最大ID
            Pair<Integer, Integer> maxIdPair = mProductWrapper2.getMaxGoodsIdAndMaxPackageId();
            // first is the maximum goods id and second the maximum package id, as the wrapper
            // returns them.
            info.setMaxGoodsId(maxIdPair.first);
            info.setMaxPackageId(maxIdPair.second);


            //品类和商品结构
            GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = new GoodsAndCategoryLoadingInfo.CatAndGoods();
            //用于显示的商品信息（最多20个），存储商品ID、商品名称、品类ID
            List<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> goodsInfos = new ArrayList<>();
            //品类ID -> 该品类下排除的商品ID，用于查询品类下的商品
            Map<String, Set<String>> catGoodsIdsMap = new HashMap<>();

            //全部选中的品类
            Set<GoodsAndCategoryLoadingInfo.CategoryInfo> allCategoryIdsSet = new HashSet<>();
            //选中但有排除商品的品类
            Set<GoodsAndCategoryLoadingInfo.CategoryInfo> allCategoryBaseIdsButHasExceptGoods = new HashSet<>();
            //==================================== 选择的品类 =======================================
            //最终选中品类列表
            Pair<List<GoodsKind>, List<GoodsKind>> finalCategory = mProductWrapper2.getSecLevelCat(mAllChooseHeadGkList, mAllChooseSecGkList);
            // Null halves of the wrapper's result become empty lists. Copies are made because
            // allSecList is changed below.
            List<GoodsKind> allHeadList = new ArrayList<>();
            if (finalCategory.first != null) {
                allHeadList = new ArrayList<>(finalCategory.first);
            }

            List<GoodsKind> allSecList = new ArrayList<>();
            if (finalCategory.second != null) {
                allSecList = new ArrayList<>(finalCategory.second);
            }
            // Every head in the first list is recorded as fully chosen, with its child count. A
            // childless head adds its own id; otherwise each child is recorded and added, and
            // removed from allSecList.
            for (GoodsKind finalHGK : allHeadList) {
                List<GoodsKind> secGkListTemp = mProductWrapper2.getSecCategoryList(finalHGK);
                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                categoryInfo.setHeadGk(true);
                categoryInfo.setCategoryId(String.valueOf(finalHGK.getId()));
                categoryInfo.setCategoryName(finalHGK.getCat_name());
                categoryInfo.setSecondCategoryCount(secGkListTemp == null ? 0 : secGkListTemp.size());
                categoryInfo.setRealSelectGoodsCount(0);
                allCategoryIdsSet.add(categoryInfo);
                if (secGkListTemp == null || secGkListTemp.isEmpty()) {
                    if (isAllCategory) {
                        catGoodsIdsMap.put(String.valueOf(finalHGK.getId()), new HashSet<>());
                    }
                } else {

                    // Removing a head's children here leaves only second-level kinds whose heads
                    // were not listed, so the next loop records no kind twice.
                    allSecList.removeAll(secGkListTemp);
                    for (GoodsKind goodsKind : secGkListTemp) {
                        GoodsAndCategoryLoadingInfo.CategoryInfo secCategoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                        secCategoryInfo.setHeadGk(false);
                        secCategoryInfo.setCategoryId(String.valueOf(goodsKind.getId()));
                        secCategoryInfo.setCategoryName(goodsKind.getCat_name());
                        secCategoryInfo.setSecondCategoryCount(0);
                        secCategoryInfo.setRealSelectGoodsCount(0);
                        allCategoryIdsSet.add(secCategoryInfo);

                        if (isAllCategory) {
                            catGoodsIdsMap.put(String.valueOf(goodsKind.getId()), new HashSet<>());
                        }
                    }
                }

            }


            // The remaining second-level kinds are fully chosen on their own and are recorded with
            // no children.
            for (GoodsKind s : allSecList) {

                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                categoryInfo.setHeadGk(false);
                categoryInfo.setCategoryId(String.valueOf(s.getId()));
                categoryInfo.setCategoryName(s.getCat_name());
                categoryInfo.setSecondCategoryCount(0);
                categoryInfo.setRealSelectGoodsCount(0);
                allCategoryIdsSet.add(categoryInfo);
                if (isAllCategory) {
                    catGoodsIdsMap.put(String.valueOf(s.getId()), new HashSet<>());
                }
            }

            //==================================== 选择品类的排除品类 =======================================
            //界面上选中但未全部选中的品类，收集其排除的商品
            //最终排除的商品（品类ID是key，排除的商品ID集合是value）
            HashMap<String, Set<String>> catGoodsIdsExcludedMap = new HashMap<>();
            // Partly chosen kinds are those in a UI list but not in the matching full-choice list.
            // Example: UI heads H1 and H2 with full heads H1 gives H2.
            List<GoodsKind> lastHeadGK = new ArrayList<>(mAllChooseHeadGkListSelect);
            lastHeadGK.removeAll(mAllChooseHeadGkList);
            List<GoodsKind> lastSecGK = new ArrayList<>(mAllChooseSecGkListSelect);
            lastSecGK.removeAll(mAllChooseSecGkList);
            //处理没有二级品类的一级品类
            for (GoodsKind headGK : lastHeadGK) {
                // Only childless heads are handled here; a head with children adds nothing in this
                // loop.
                List<GoodsKind> secHeadTemp = mProductWrapper2.getSecCategoryList(headGK);
                if (secHeadTemp == null || secHeadTemp.isEmpty()) {
                    GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                    categoryInfo.setHeadGk(true);
                    categoryInfo.setCategoryId(String.valueOf(headGK.getId()));
                    categoryInfo.setCategoryName(headGK.getCat_name());
                    categoryInfo.setSecondCategoryCount(0);
                    categoryInfo.setRealSelectGoodsCount(0);
                    allCategoryBaseIdsButHasExceptGoods.add(categoryInfo);

                    // Each excluded goods item with this head's id is grouped under that id in
                    // catGoodsIdsExcludedMap. When isCategoryInfoAllLoad is set, it is also
                    // grouped in catGoodsIdsMap, which the goods query below receives.
                    List<Goods> excludedList = mGoodsRcvAdapter.getExcludedList();
                    LogUtil.I("excludedList.size(): " + excludedList.size());
                    for (final Goods goods : excludedList) {
                        if (goods.getCat_id().equals(String.valueOf(headGK.getId()))) {
                            if (catGoodsIdsExcludedMap.get(String.valueOf(headGK.getId())) == null) {
                                catGoodsIdsExcludedMap.put(String.valueOf(headGK.getId()), new HashSet<String>() {{
                                    add(String.valueOf(goods.getId()));
                                }});
                            } else {
                                catGoodsIdsExcludedMap.get(String.valueOf(headGK.getId())).add(String.valueOf(goods.getId()));
                            }

                            if (isCategoryInfoAllLoad) {
                                if (catGoodsIdsMap.get(String.valueOf(headGK.getId())) == null) {
                                    catGoodsIdsMap.put(String.valueOf(headGK.getId()), new HashSet<String>() {{
                                        add(String.valueOf(goods.getId()));
                                    }});
                                } else {
                                    catGoodsIdsMap.get(String.valueOf(headGK.getId())).add(String.valueOf(goods.getId()));
                                }
                            }
                        }
                    }
                }
            }


            // Same handling for partly chosen second-level kinds, keyed by their id string.
            for (GoodsKind secGK : lastSecGK) {
                String catId = String.valueOf(secGK.getId());
                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = new GoodsAndCategoryLoadingInfo.CategoryInfo();
                categoryInfo.setHeadGk(false);
                categoryInfo.setCategoryId(catId);
                categoryInfo.setCategoryName(secGK.getCat_name());
                categoryInfo.setSecondCategoryCount(0);
                categoryInfo.setRealSelectGoodsCount(0);
                allCategoryBaseIdsButHasExceptGoods.add(categoryInfo);

                List<Goods> excludedList = mGoodsRcvAdapter.getExcludedList();
                for (Goods goods : excludedList) {
                    if (goods.getCat_id().equals(catId)) {
                        if (catGoodsIdsExcludedMap.get(catId) == null) {
                            catGoodsIdsExcludedMap.put(catId, new HashSet<String>() {{
                                add(String.valueOf(goods.getId()));
                            }});
                        } else {
                            catGoodsIdsExcludedMap.get(catId).add(String.valueOf(goods.getId()));
                        }

                        if (isCategoryInfoAllLoad) {
                            if (catGoodsIdsMap.get(catId) == null) {
                                catGoodsIdsMap.put(catId, new HashSet<String>() {{
                                    add(String.valueOf(goods.getId()));
                                }});
                            } else {
                                catGoodsIdsMap.get(catId).add(String.valueOf(goods.getId()));
                            }
                        }
                    }
                }
            }

            //==================================== 品类下的商品 =======================================
            //品类ID -> 品类下商品ID（仅存在菜单时）
            Map<String, Set<String>> goodsListForAllSelectCat = new HashMap<>();

            //所有商品
            List<Goods> allGoodsList = new ArrayList<>();

            //获取数据
            long l = System.currentTimeMillis();
            Map<String, List<Goods>> catGoodsMap;
            // The wrapper returns goods per category for the ids in catGoodsIdsMap; the result
            // feeds allGoodsList and the display list, and the elapsed time is logged.
            catGoodsMap = mProductWrapper2.findAddedItems(catGoodsIdsMap, 0, 0);

            LogUtil.I("findAddedItems 耗时: " + (System.currentTimeMillis() - l));
            if (catGoodsMap != null) {
                for (Map.Entry<String, List<Goods>> entry : catGoodsMap.entrySet()) {
                    String key = entry.getKey();
                    List<Goods> value = entry.getValue();
                    if (value != null && !value.isEmpty()) {
                        Set<String> s = new HashSet<>();
                        for (Goods goods : value) {
                            allGoodsList.add(goods);

                            // When a menu exists, the ids of each category's goods are kept in
                            // goodsListForAllSelectCat under the category key; empty categories
                            // get no entry.
                            if (hasMenu) {
                                s.add(String.valueOf(goods.getId()));
                            }

                            // goodsInfos is the short display list, capped at 20: with 18 entries,
                            // only two more goods are added.
                            int anInt = 20 - goodsInfos.size();


                            if (anInt > 0) {
                                GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goodsAndPackageInfo = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                                goodsAndPackageInfo.setGoodsId(String.valueOf(goods.getId()));
                                goodsAndPackageInfo.setCategoryId(goods.getCat_id());
                                goodsAndPackageInfo.setGoodsName(goods.getGoods_name());
                                goodsInfos.add(goodsAndPackageInfo);
                            }
                        }
                        if (hasMenu) {
                            goodsListForAllSelectCat.put(key, s);
                        }
                    }

                }
            }


            //==================================== 单独选择的商品 =======================================
            //不属于已选择品类的选中商品
            Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> mGoodsList = new HashSet<>();
            // A copy is iterated, so removing goods here leaves the adapter's selected list
            // untouched.
            List<Goods> mGoodsAdapterSelectedList = new ArrayList<>(mGoodsRcvAdapter.getSelectedList());
            Iterator<Goods> iterator = mGoodsAdapterSelectedList.iterator();
            while (iterator.hasNext()) {
                final Goods goods = iterator.next();
                //商品是否属于已选择的品类
                boolean isContainsGoods = false;
                // A selected goods item is covered if its cat_id matches any head or second-level
                // kind in the UI lists; uncovered goods are recorded individually.
                for (GoodsKind goodsKind1 : mAllChooseHeadGkListSelect) {
                    if (goods.getCat_id().equals(String.valueOf(goodsKind1.getId()))) {
                        isContainsGoods = true;
                        break;

                    }
                }
                if (!isContainsGoods) {
                    //再检查二级品类
                    for (GoodsKind goodsKind : mAllChooseSecGkListSelect) {
                        if (goods.getCat_id().equals(String.valueOf(goodsKind.getId()))) {
                            isContainsGoods = true;
                            break;
                        }
                    }
                }
                // Uncovered goods also fill the remaining display slots up to 20, and they go into
                // allGoodsList only when isGoodsInfoAllLoad is set.
                if (!isContainsGoods) {
                    GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goodsAndPackageInfo = new GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo();
                    goodsAndPackageInfo.setGoodsId(String.valueOf(goods.getId()));
                    goodsAndPackageInfo.setCategoryId(goods.getCat_id());
                    goodsAndPackageInfo.setGoodsName(goods.getGoods_name());
                    mGoodsList.add(goodsAndPackageInfo);

                    //用于显示的商品最多存储20个
                    int anInt = 20 - goodsInfos.size();
                    if (anInt > 0) {
                        goodsInfos.add(goodsAndPackageInfo);
                    }

                    if (isGoodsInfoAllLoad) {
                        allGoodsList.add(goods);
                    }
                } else {
                    //移除，商品所属品类为已选择品类
                    iterator.remove();
                }
            }


            // The category and goods structure and the display list are stored as JSON strings,
            // while the per-category ids and the goods list are set as objects.
            catAndGoods.setSelectedCategoryIds(allCategoryIdsSet);
            catAndGoods.setSelectedCategoryIdsButHasExceptGoods(allCategoryBaseIdsButHasExceptGoods);
            catAndGoods.setSelectedGoodsIds(mGoodsList);
            catAndGoods.setExceptCatGoodsIdsMap(catGoodsIdsExcludedMap);

            String catAndGoodsJson = new Gson().toJson(catAndGoods);
            info.setCatAndGoodsJson(catAndGoodsJson);
            String goodsListJson = new Gson().toJson(goodsInfos);
            info.setGoodsListJsonForShowing(goodsListJson);
            info.setGoodsListForAllSelectCat(goodsListForAllSelectCat);
            info.setAllGoodsList(allGoodsList);
            return info;
        }


    }

    private List<GoodsKind> getSecGkListByHeadGk(List<GoodsKind> gks, GoodsKind gkHead) {
        if (selectedHeadGk != null) {
            List<GoodsKind> list = new ArrayList<>();
            for (GoodsKind gk : gks) {
                if (gkHead != null) {
                    if (gkHead.getId() == selectedHeadGk.getId()) {
                        list.add(gk);
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    /**
     * Builds a map of head to (second-level kind, or null for goods directly under the head) to
     * goods. Chosen heads contribute their category goods, and the remaining selected goods are
     * then grouped by their category.
     */
    public HashMap<GoodsKind, HashMap<GoodsKind, List<Goods>>> getResultDataMap() {
        HashMap<GoodsKind, HashMap<GoodsKind, List<Goods>>> dataMap = new HashMap<>();
        List<Goods> mGoodsAdapterSelectedList = new ArrayList<>(mGoodsRcvAdapter.getSelectedList());
        List<Goods> selectedListByHG = new ArrayList<>();
        // Iterates the heads in the UI list. For each child, one query with page 1 and page size
        // Integer.MAX_VALUE returns all of its goods, and excluded goods are dropped for children
        // that are not fully chosen.
        for (GoodsKind goodsKind : mAllChooseHeadGkListSelect) {
            if (dataMap.get(goodsKind) == null) {
                dataMap.put(goodsKind, new HashMap<>());
            }
            HashMap<GoodsKind, List<Goods>> resultData = dataMap.get(goodsKind);
            List<GoodsKind> secCategoryList = mProductWrapper2.getSecCategoryList(goodsKind);
            if (secCategoryList != null && !secCategoryList.isEmpty()) {
                for (GoodsKind secGK : secCategoryList) {
                    if (resultData != null) {
                        // Category-only mode puts empty lists, so the keys are present without any
                        // query.
                        if (onlyShowCategory) {
                            resultData.put(secGK, new ArrayList<Goods>());
                        } else {
                            PagerWrapper pagerWrapper = mProductWrapper2.getGoodsQueryWrapperPagerWrapperOnce(secGK.getId(), 1, Integer.MAX_VALUE);
                            List<Goods> goodsList = ((GoodsQueryWrapper) pagerWrapper.getData()).getGoods();
                            if (!mAllChooseSecGkList.contains(secGK)) {
                                goodsList.removeAll(mGoodsRcvAdapter.getExcludedList());
                            }
                            selectedListByHG.addAll(goodsList);
                            resultData.put(secGK, goodsList);
                        }

                    }
                }
            } else {
                // A childless head stores its goods under the null key, minus excluded goods
                // unless the head is fully chosen.
                if (resultData != null) {
                    if (onlyShowCategory) {
                        resultData.put(null, new ArrayList<Goods>());
                    } else {
                        PagerWrapper pagerWrapper = mProductWrapper2.getGoodsQueryWrapperPagerWrapperOnce(goodsKind.getId(), 1, Integer.MAX_VALUE);
                        List<Goods> goodsList = ((GoodsQueryWrapper) pagerWrapper.getData()).getGoods();
                        if (!mAllChooseHeadGkList.contains(goodsKind)) {
                            goodsList.removeAll(mGoodsRcvAdapter.getExcludedList());
                        }
                        selectedListByHG.addAll(goodsList);
                        resultData.put(null, goodsList);
                    }
                }
            }
        }


        // Goods already placed under a chosen head are removed, and the rest are grouped by their
        // cat_id string.
        mGoodsAdapterSelectedList.removeAll(selectedListByHG);
        HashMap<String, List<Goods>> goodsMap = new HashMap<>();
        for (Goods goods : mGoodsAdapterSelectedList) {

            if (goodsMap.get(goods.getCat_id()) == null) {
                goodsMap.put(goods.getCat_id(), new ArrayList<Goods>() {{
                    add(goods);
                }});
            } else {
                List<Goods> goodsList = goodsMap.get(goods.getCat_id());
                if (goodsList != null) {
                    goodsList.add(goods);
                }
            }
        }

        // goodsMap:
        // Key: 商品的品类ID Value: Goods list

        for (String key : goodsMap.keySet()) {
            // A key that is a head category id puts the grouped goods of that key under the null
            // key.
            GoodsKind headGK = mProductWrapper2.getHeadCategoryOfCatMap(Integer.parseInt(key));
            // The key is parsed as an int. A head id puts the group under that head with the null
            // key, replacing any null-key list already there. A second-level id puts it under its
            // parent, keyed by that kind. Ids found in neither lookup are dropped.
            if (headGK != null) {
                if (dataMap.get(headGK) == null) {
                    dataMap.put(headGK, new HashMap<>());
                }
                HashMap<GoodsKind, List<Goods>> resultData = dataMap.get(headGK);
                if (resultData != null) {
                    if (onlyShowCategory) {
                        resultData.put(null, new ArrayList<>());
                    } else {
                        List<Goods> goodsList = goodsMap.get(key);
                        selectedListByHG.addAll(goodsList);
                        resultData.put(null, goodsList);
                    }

                }
            } else {
                GoodsKind secCategoryOfCatMap = mProductWrapper2.getSecCategoryOfCatMap(Integer.parseInt(key));
                if (secCategoryOfCatMap != null) {
                    headGK = mProductWrapper2.getHeadCategoryOfCatMap(secCategoryOfCatMap);
                    if (headGK != null) {
                        if (dataMap.get(headGK) == null) {
                            dataMap.put(headGK, new HashMap<>());
                        }
                        HashMap<GoodsKind, List<Goods>> resultData = dataMap.get(headGK);
                        if (resultData != null) {
                            resultData.put(secCategoryOfCatMap, goodsMap.get(key));
                        }
                    }
                }
            }
        }
        return dataMap;
    }

    /**
     * Item clicks are accepted and ignored.
     */
    @Override
    public void onGeneralRcvItemClick(int index, View itemView, @NonNull RcvItemWrapperData<Goods> data) {
    }

    /**
     * 设置默认选中信息
     *
     * @param defaultSelectInfo ...
     */
    public void setDefaultSelectInfo(GoodsAndCategoryLoadingInfo defaultSelectInfo) {
        // Read only by initDefaultSelect inside updateProductWrapper2Params, so it must be set
        // before that call runs to take effect.
        this.defaultSelectInfo = defaultSelectInfo;
    }

    private void initDefaultSelect() {
        // Without default info nothing is restored, and only an error is logged.
        if (defaultSelectInfo == null) {
            LogUtil.E("没有设置正确的默认选择信息 defaultSelectInfo == null");
            return;
        }
        GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = defaultSelectInfo.getCatAndGoods();
        if (catAndGoods != null) {
            //全部选中的品类
            Set<GoodsAndCategoryLoadingInfo.CategoryInfo> allCategorySelectedSet = catAndGoods.getSelectedCategoryIds();
            //包含一些排除商品的品类
            Set<GoodsAndCategoryLoadingInfo.CategoryInfo> catIdSelectedAndHasExceptField = catAndGoods.getSelectedCategoryIdsButHasExceptGoods();

            Set<Goods> selectedGoodsList = new HashSet<>();
            Set<Goods> excludedGoodsList = new HashSet<>();

            long l = System.currentTimeMillis();
            // The wrapper fills the two sets from the saved info: goods to select and goods to
            // exclude. The elapsed time and both sizes are logged.
            mProductWrapper2.getValidGoodsListForSelectAndExcluded(defaultSelectInfo, selectedGoodsList, excludedGoodsList, onlyShowCategory);
            LogUtil.I("getValidGoodsListForSelectAndExcluded 耗时: " + (System.currentTimeMillis() - l));

            LogUtil.I("selectedGoodsList.size(): " + selectedGoodsList.size());
            LogUtil.I("excludedGoodsList.size(): " + excludedGoodsList.size());

            /* 一级品类 -> (二级品类 -> 商品列表)
             * 若不存在二级品类则二级品类的key为NULL
             * */
            HashMap<GoodsKind, HashMap<GoodsKind, List<Goods>>> goodsKindHashMap = new HashMap<>();
            // goodsKindHashMap starts with goods whose id is above the saved maximum, grouped as
            // head to (child or null) to goods. In category-only mode it starts empty.
            if (!onlyShowCategory) {
                //ID大于最大商品ID的商品（新增商品）
                goodsKindHashMap = new HashMap<>(mProductWrapper2.getGoodsListThatIdAboveMaxId(defaultSelectInfo));
            }

            LogUtil.I("goodsThatIdAboveMaxId.size(): " + goodsKindHashMap.size());

            //1、将排除的商品按一级、二级品类归入goodsKindHashMap
            if (!excludedGoodsList.isEmpty()) {
                // Excluded goods are added to the same map: goods whose category is a head go
                // under null, and goods of a child go under that child within its parent. Goods
                // whose category cannot be found are skipped.
                for (final Goods goods : excludedGoodsList) {
                    String catId = goods.getCat_id();
                    if (mProductWrapper2.isHeadCategoryOfCatMap(Integer.parseInt(catId))) {
                        //商品属一级品类
                        GoodsKind headGK = mProductWrapper2.getHeadCategoryOfCatMap(Integer.parseInt(catId));
                        if (headGK != null) {
                            if (goodsKindHashMap.get(headGK) == null) {
                                goodsKindHashMap.put(headGK, new HashMap<>());
                            }
                            HashMap<GoodsKind, List<Goods>> resultData = goodsKindHashMap.get(headGK);
                            if (resultData != null) {
                                if (resultData.get(null) == null) {
                                    resultData.put(null, new ArrayList<Goods>() {{
                                        add(goods);
                                    }});
                                } else {
                                    List<Goods> goodList = resultData.get(null);
                                    if (goodList != null) {
                                        goodList.add(goods);
                                    }
                                }
                            }
                        }
                    } else {
                        //商品属二级品类，归入其所属一级品类下
                        GoodsKind secHeadGK = mProductWrapper2.getSecCategoryOfCatMap(Integer.parseInt(catId));
                        if (secHeadGK != null) {
                            GoodsKind headGK = mProductWrapper2.getHeadCategoryOfCatMap(secHeadGK);
                            if (headGK != null) {
                                if (goodsKindHashMap.get(headGK) == null) {
                                    goodsKindHashMap.put(headGK, new HashMap<>());
                                }
                                HashMap<GoodsKind, List<Goods>> resultData = goodsKindHashMap.get(headGK);
                                if (resultData != null) {
                                    if (resultData.get(secHeadGK) == null) {
                                        resultData.put(secHeadGK, new ArrayList<Goods>() {{
                                            add(goods);
                                        }});
                                    } else {
                                        List<Goods> gks = resultData.get(secHeadGK);
                                        if (gks != null) {
                                            gks.add(goods);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }


            //2、加载全部选中的品类
            if (allCategorySelectedSet != null) {
                // Restores saved fully chosen kinds. A head stays fully chosen only if no goods
                // are grouped under it in goodsKindHashMap; otherwise it is only added to the UI
                // list.
                for (final GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo : allCategorySelectedSet) {
                    if (mProductWrapper2.isHeadCategoryOfCatMap(categoryInfo.getCategoryId())) {
                        //品类是一级品类
                        GoodsKind headGK = mProductWrapper2.getHeadCategoryOfCatMap(categoryInfo.getCategoryId());
                        if (headGK != null) {
                            //一级品类下所有二级品类
                            List<GoodsKind> secList = mProductWrapper2.getSecCategoryList(headGK);

                            //该一级品类下是否存在新增或排除的商品
                            boolean isExistLevel2Goods = false;

                            // In category-only mode the head is marked fully chosen without this
                            // check, and its children are also marked fully chosen, but the UI
                            // list is not filled.
                            if (!onlyShowCategory) {
                                HashMap<GoodsKind, List<Goods>> resultData = goodsKindHashMap.get(headGK);
                                if (resultData != null) {
                                    for (Map.Entry<GoodsKind, List<Goods>> entry : resultData.entrySet()) {
                                        List<Goods> goodList = entry.getValue();
                                        if (goodList != null && !goodList.isEmpty()) {
                                            isExistLevel2Goods = true;
                                            break;
                                        }
                                    }
                                }
                            }


                            if (onlyShowCategory || !isExistLevel2Goods) {
                                //不存在这些商品，一级品类视为全部选中
                                if (!mAllChooseHeadGkList.contains(headGK)) {
                                    mAllChooseHeadGkList.add(headGK);
                                }
                            }

                            if (!onlyShowCategory) {


                                //UI,只用UI
                                if (!mAllChooseHeadGkListSelect.contains(headGK)) {
                                    mAllChooseHeadGkListSelect.add(headGK);
                                }
                            }

                            if (onlyShowCategory) {
                                //只显示品类时，同时选中其下所有二级品类
                                if (secList != null) {
                                    for (GoodsKind secGK : secList) {
                                        if (!mAllChooseSecGkList.contains(secGK)) {
                                            mAllChooseSecGkList.add(secGK);
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // A saved second-level kind is fully chosen only if no head's inner map
                        // lists goods under it. It is always added to the UI list.
                        GoodsKind secGk = mProductWrapper2.getSecCategoryOfCatMap(categoryInfo.getCategoryId());
                        if (secGk != null) {

                            boolean isExistLevel2Goods = false;

                            if (!onlyShowCategory) {

                                Set<GoodsKind> goodsKindSet = goodsKindHashMap.keySet();

                                // Null head keys are skipped while scanning.
                                for (GoodsKind goodsKind : goodsKindSet) {
                                    if (goodsKind == null) {
                                        continue;
                                    }

                                    HashMap<GoodsKind, List<Goods>> dataMap = goodsKindHashMap.get(goodsKind);
                                    if (dataMap != null) {
                                        List<Goods> dataList2 = dataMap.get(secGk);
                                        if (dataList2 != null && !dataList2.isEmpty()) {
                                            isExistLevel2Goods = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (onlyShowCategory || !isExistLevel2Goods) {
                                if (!mAllChooseSecGkList.contains(secGk)) {
                                    mAllChooseSecGkList.add(secGk);
                                }
                            }

                            //UI,只用UI
                            if (!mAllChooseSecGkListSelect.contains(secGk)) {
                                mAllChooseSecGkListSelect.add(secGk);
                            }
                        }
                    }
                }
            }

            //3、加载有排除商品的品类
            if (catIdSelectedAndHasExceptField != null) {


                // Saved partly chosen kinds are restored into the UI lists. A childless head, or a
                // child, with no goods grouped under it in goodsKindHashMap (new or excluded) is
                // still promoted to the full-choice list; a head with children is promoted only
                // through its children below.
                for (GoodsAndCategoryLoadingInfo.CategoryInfo eCatInfo : catIdSelectedAndHasExceptField) {
                    //收集一级品类
                    if (eCatInfo.isHeadGk()) {
                        GoodsKind eGk = mProductWrapper2.getHeadCategoryOfCatMap(eCatInfo.getCategoryId());
                        // In category-only mode, partly chosen heads are ignored entirely.
                        if (eGk != null && !onlyShowCategory) {
                            //UI
                            if (!mAllChooseHeadGkListSelect.contains(eGk)) {
                                mAllChooseHeadGkListSelect.add(eGk);
                            }

                            //品类数据，只用数据
                            List<GoodsKind> secGkList = mProductWrapper2.getSecCategoryList(eGk);

                            //存在二级品类、品类有新增商品或已全部选中时不处理
                            if ((secGkList != null && !secGkList.isEmpty()) || isCategoryHasNewGoods(eGk, goodsKindHashMap) || mAllChooseHeadGkList.contains(eGk)) {
                                continue;
                            }

                            //不存在二级品类的品类加入全部选中列表
                            mAllChooseHeadGkList.add(eGk);
                        }
                    } else {//收集二级品类
                        GoodsKind eGkSec = mProductWrapper2.getSecCategoryOfCatMap(eCatInfo.getCategoryId());
                        if (eGkSec != null) {
                            //UI状态
                            if (!mAllChooseSecGkListSelect.contains(eGkSec)) {
                                mAllChooseSecGkListSelect.add(eGkSec);
                            }

                            // In category-only mode, only the UI mark is restored for partly
                            // chosen children.
                            if (onlyShowCategory) {
                                continue;
                            }

                            //品类有新增商品时，不视为全部选中
                            if (isCategoryHasNewGoods(eGkSec, goodsKindHashMap)) {
                                continue;
                            }

                            //二级品类视为全部选中
                            if (!mAllChooseSecGkList.contains(eGkSec)) {
                                mAllChooseSecGkList.add(eGkSec);
                            }

                            //获取当前品类所在一级品类
                            GoodsKind eGKHead = mProductWrapper2.getHeadCategoryOfCatMap(eGkSec);
                            // The parent head becomes fully chosen only when every one of its
                            // children is fully chosen and none of them has new goods.
                            if (eGKHead != null && !mAllChooseHeadGkList.contains(eGKHead)) {
                                //当前品类所在一级品类所有二级品类
                                List<GoodsKind> secHeadList = mProductWrapper2.getSecCategoryList(eGKHead);
                                // The parent becomes fully chosen when every child is fully chosen
                                // and none has grouped goods; a parent with no children is added
                                // at once.
                                boolean canAdd = true;

                                //所在一级品类的二级品类中至少一个有新增商品，则一级品类不能视为全部选中
                                if (secHeadList != null && !secHeadList.isEmpty()) {
                                    for (GoodsKind head2Gk : secHeadList) {
                                        if (!mAllChooseSecGkList.contains(head2Gk) || isCategoryHasNewGoods(head2Gk, goodsKindHashMap)) {
                                            canAdd = false;
                                            break;
                                        }
                                    }
                                }

                                if (canAdd) {
                                    mAllChooseHeadGkList.add(eGKHead);
                                }


                            }


                        }
                    }
                }
            }

            //选择的
            if (!onlyShowCategory) {
                // Selected goods are added straight into the adapter's selected list, skipping
                // duplicates.
                for (Goods goods : selectedGoodsList) {
                    if (!mGoodsRcvAdapter.getSelectedList().contains(goods)) {
                        mGoodsRcvAdapter.getSelectedList().add(goods);
                    }
                }
            }

            LogUtil.I("mGoodsRcvAdapter.getSelectedList().size()=" + mGoodsRcvAdapter.getSelectedList().size());


            // Every grouped goods item, whether above the saved maximum id or saved as excluded,
            // goes into the adapter's excluded list, so later page loads do not auto-select it.
            if (!onlyShowCategory) {
                //存放排除商品列表
                for (Map.Entry<GoodsKind, HashMap<GoodsKind, List<Goods>>> entry : goodsKindHashMap.entrySet()) {
                    HashMap<GoodsKind, List<Goods>> dataMap = entry.getValue();
                    if (dataMap != null) {
                        Set<Map.Entry<GoodsKind, List<Goods>>> entries = dataMap.entrySet();
                        for (Map.Entry<GoodsKind, List<Goods>> entry1 : entries) {
                            List<Goods> goodsList = entry1.getValue();
                            if (goodsList != null && !goodsList.isEmpty()) {
                                mGoodsRcvAdapter.getExcludedList().addAll(goodsList);
                            }
                        }
                    }
                }
            }


            // In mode 2 the second-level lists are merged into the head lists and then emptied.
            if (mClassShow == 2) {
                //将二级品类并入一级品类列表
                mAllChooseHeadGkList.addAll(mAllChooseSecGkList);
                mAllChooseHeadGkListSelect.addAll(mAllChooseSecGkListSelect);
                mAllChooseSecGkList.clear();
                mAllChooseSecGkListSelect.clear();
            }
            LogUtil.I("mGoodsRcvAdapter.getExcludedList().size()=" + mGoodsRcvAdapter.getExcludedList().size());
        }
    }


    /**
     * Tells whether goodsKindHashMap holds any goods for the kind. For a head, any entry in its
     * inner map counts; for a child, there must be a non-empty list under the child inside its
     * parent's map. Null or empty input gives false.
     */
    private boolean isCategoryHasNewGoods(@NonNull GoodsKind category, @NonNull HashMap<GoodsKind, HashMap<GoodsKind, List<Goods>>> goodsKindHashMap) {
        if (category == null || goodsKindHashMap == null || goodsKindHashMap.isEmpty()) {
            return false;
        }

        if (mProductWrapper2.isHeadCategoryOfCatMap(category)) {
            HashMap<GoodsKind, List<Goods>> goodsKindListHashMap = goodsKindHashMap.get(category);
            return goodsKindListHashMap != null && !goodsKindListHashMap.isEmpty();
        } else {
            GoodsKind headGk = mProductWrapper2.getHeadCategoryOfCatMap(category);
            if (headGk != null) {
                HashMap<GoodsKind, List<Goods>> goodsKindListHashMap = goodsKindHashMap.get(headGk);
                if (goodsKindListHashMap != null && !goodsKindListHashMap.isEmpty()) {
                    List<Goods> goodsLists = goodsKindListHashMap.get(category);
                    return goodsLists != null && !goodsLists.isEmpty();
                }
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Supplied to the default cell implementation as its parameter source.
     */
    public GoodsQueryParams getParams() {
        return mProductWrapper2 != null ? mProductWrapper2.getParams() : null;
    }

    /**
     * True when the UI lists together hold exactly the usable kinds: same size, and all contained.
     * Example: usable {H, A, B} with chosen {H, A} gives false.
     */
    public boolean isAllChoose() {
        Set<GoodsKind> allGkCanUseSet = mProductWrapper2.getAllGkCanUseSet();
        Set<GoodsKind> lastAllSelectHead = new HashSet<>(mAllChooseHeadGkListSelect);
        lastAllSelectHead.addAll(mAllChooseSecGkListSelect);

        boolean isEquals = allGkCanUseSet.size() == lastAllSelectHead.size();
        if (isEquals) {
            return lastAllSelectHead.containsAll(allGkCanUseSet);
        }
        return false;
    }

    /**
     * 选择全部品类
     */
    public void chooseAllKind() {
        // Replaces all four lists with every usable kind, split by whether each is a head. It then
        // redraws both strips and selects all goods in the adapter; the excluded list is not
        // cleared here.
        if (mProductWrapper2 != null) {
            Set<GoodsKind> allGkCanUseSet = mProductWrapper2.getAllGkCanUseSet();
            mAllChooseHeadGkList.clear();
            mAllChooseHeadGkListSelect.clear();
            mAllChooseSecGkList.clear();
            mAllChooseSecGkListSelect.clear();
            for (GoodsKind goodsKind : allGkCanUseSet) {
                if (mProductWrapper2.isHeadCategoryOfCatMap(goodsKind)) {
                    //是一级品类
                    if (!mAllChooseHeadGkList.contains(goodsKind)) {
                        mAllChooseHeadGkList.add(goodsKind);
                    }
                    if (!mAllChooseHeadGkListSelect.contains(goodsKind)) {
                        mAllChooseHeadGkListSelect.add(goodsKind);
                    }
                } else {
                    //是二级品类
                    if (!mAllChooseSecGkList.contains(goodsKind)) {
                        mAllChooseSecGkList.add(goodsKind);
                    }
                    if (!mAllChooseSecGkListSelect.contains(goodsKind)) {
                        mAllChooseSecGkListSelect.add(goodsKind);
                    }
                }
            }
            mFitPagerAdapter.reSetChooseList(getRealAllChooseHeadGkList());
            mFitPagerAdapterSecondKind.reSetChooseList(getAllChooseSecGkListByHeadGk(mAllChooseSecGkList, selectedHeadGk));
            if (mGoodsRcvAdapter != null) {
                mGoodsRcvAdapter.selectAll();
            }
        }
    }
}
