/*
 * Shows a dialog grid of goods for the cashier to pick from, and forwards the tapped item to a
 * goodsOnClick listener. It runs in one of two modes, chosen by the title text. When the title
 * equals the Already_learned string, goods come from the list passed to setAllGDList and show as
 * one page. Otherwise they are paged from mProductWrapper2, 120 at a time, after initData has
 * pushed the fixed query params into it. Loading, paging and searching each run through a CtrlTask
 * whose success callback gives the adapter either mAllGoodsForShowing or searchGoods, and the
 * shared isRefreshing flag decides whether a loaded page replaces or extends what is shown.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.GoodsAdapter;
import com.obberia.cpos.adapter.NonBigModeGoodsAdapter;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.Goods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryWrapper;
import com.obberia.service.goods.query.PagerWrapper;
import com.obberia.service.goods.query.ProductWrapper2;
import com.obberia.util.BaseUtil;
import com.obberia.util.FirstLetterUtil;
import com.obberia.util.PinyinUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SelectGoodDialog extends BaseDialog implements OnRefreshLoadMoreListener {
    private ImageView img_close;
    private EditText editText;
    private TextView tvTitle;
    private Button btnSearch;
    /**
     * Source for learned mode and the adapter's first data. It must be set with setAllGDList
     * before the dialog is created, because onCreate hands it to the adapter and learned-mode
     * loads and searches iterate it.
     */
    private List<Goods> allGDList;
    /**
     * Results of the last non-empty search, shown instead of the paged goods until the next load
     * or search replaces the adapter's data.
     */
    private List<Goods> searchGoods;
    private GoodsAdapter adapter;
    private GridView gridView;
    goodsOnClick goodsOnClick;
    private SmartRefreshLayout refreshLayout;
    /**
     * Collects every page loaded so far: a reload clears it first, a load-more appends to it, and
     * after each successful load the adapter is given this whole list.
     */
    private final List<Goods> mAllGoodsForShowing = new ArrayList<>();
    /**
     * True while the current load is a reload of page 1, so its results replace the list and the
     * refresh, not the load-more, is finished.
     */
    private boolean isRefreshing = false;
    /**
     * Fixed query sent once to mProductWrapper2 in non-learned mode, before the first page is
     * requested.
     */
    private final GoodsQueryParams params = new GoodsQueryParams.Builder()
            .usually(false)
            .filterGuige(true)
            .isShowPackage(false)
            .isCanUse(GoodsQueryParams.FilterState.ALL)
            .store(GoodsQueryParams.FilterState.ALL)
            .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
            .sortByPlu(false)
            .pluSortAsc(false)
            .build();
    /**
     * Page size for the paged query; learned mode ignores it and reports the whole list as a
     * single page.
     */
    private final static int pageSize = 120;

    private final ProductWrapper2 mProductWrapper2 = new ProductWrapper2();

    public void setAllGDList(List<Goods> allGDList) {
        this.allGDList = allGDList;
    }

    public SelectGoodDialog(Context context) {
        this(context, R.style.Transparent);
    }

    public SelectGoodDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_goods);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Load-more is decided again by setTitle, by an empty search and after each load, and it
        // is turned off once every page is shown.
        refreshLayout.setEnableLoadMore(!isAlreadyLearned());
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        tvTitle = findViewById(R.id.tv_title);
        img_close = findViewById(R.id.img_close);
        editText = findViewById(R.id.et_input);
        img_close.setOnClickListener(v -> {
            dismiss();
        });
        btnSearch = findViewById(R.id.btn_search);
        // An empty query restores the normal listing from page 1; any other query turns load-more
        // off, because search results are one unpaged list.
        btnSearch.setOnClickListener(v -> {
            if (BaseUtil.isNull(editText.getText().toString())) {
                // 搜索内容为空时重新加载商品
                refreshLayout.setEnableLoadMore(!isAlreadyLearned());
                reLoadGoods(false);
            } else {
                refreshLayout.setEnableLoadMore(false);
                new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
                    @Override
                    public CtrlResult<Void> doWork() {
                        // Learned mode filters the in-memory list: a good matches when the query
                        // is a substring of its name, goods code or bar code, or of the strings
                        // that FirstLetterUtil.getFirstLetter and PinyinUtils.getFirstSpell derive
                        // from its name. String.contains is case-sensitive.
                        if (isAlreadyLearned()) {
                            searchGoods = new ArrayList<>();
                            for (Goods goods : allGDList) {
                                String mEditText = editText.getText().toString();
                                if (FirstLetterUtil.getFirstLetter(goods.getGoods_name()).contains(mEditText) ||
                                        PinyinUtils.getFirstSpell(goods.getGoods_name()).contains(mEditText) ||
                                        goods.getBar_code().contains(mEditText) ||
                                        goods.getGoods_code().contains(mEditText) ||
                                        goods.getGoods_name().contains(mEditText)) {
                                    searchGoods.add(goods);
                                }
                            }
                        } else {
                            // Otherwise CashierFunc.selectGoodsByNameCodeMnem gets the raw query,
                            // and its list becomes searchGoods.
                            searchGoods = CashierFunc.newInstance().selectGoodsByNameCodeMnem(editText.getText().toString());
                        }
                        return CtrlResult.createSuccessResult();
                    }
                }, new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        // mAllGoodsForShowing is left as it was; the next load puts it back into
                        // the adapter.
                        adapter.setData(searchGoods);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {

                    }
                }).exec();
            }
        });

        // The adapter starts on allGDList and is switched to mAllGoodsForShowing or searchGoods by
        // later loads and searches.
        adapter = new NonBigModeGoodsAdapter(getContext(), allGDList);
        // Quick mode is set for every pop style other than 1.
        if (BaseUtil.getSystemConfig().getPopStyle() != 1) {
            adapter.setQuick(true);
        }
        adapter.setType("1");
        gridView = findViewById(R.id.gridview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the adapter's current list, so a tap resolves against whichever of
                // the search results or loaded pages is on screen.
                Goods goods = adapter.getGoodsList().get(position);
                if (goodsOnClick != null) {
                    goodsOnClick.onclick(goods);
                }
            }
        });
        adapter.setFontSize(20f);
        gridView.setAdapter(adapter);
        initData();
    }

    /**
     * Shows the loading message, then loads page 1 with hideProgress true so that load hides the
     * message when it ends. In non-learned mode the params must reach mProductWrapper2 first; if
     * that step fails, the message is hidden and nothing is loaded.
     */
    private void initData() {
        showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading));
        if (isAlreadyLearned()) {
            reLoadGoods(true);
        } else {
            updateProductWrapper2Params(params, new InitParamCallback() {
                @Override
                public void onInitParamsSuccess() {
                    reLoadGoods(true);
                }

                @Override
                public void onInitParamsFailOrCancel() {
                    hideLoadingMsg();
                }
            });
        }
    }

    /**
     * Sets the query params on mProductWrapper2 inside a CtrlTask and reports the outcome to
     * callback, which may be null.
     */
    public void updateProductWrapper2Params(GoodsQueryParams params, final SelectGoodDialog.InitParamCallback callback) {
        CtrlTask<Void> ctrlTask = new CtrlTask<>(
                () -> {
                    mProductWrapper2.setParams(params);
                    return CtrlResult.createSuccessResult();
                },
                new CtrlTask.ICtrlResp<Void>() {
                    @Override
                    public void onSuccess(CtrlResult<Void> result) {
                        if (callback != null) {
                            callback.onInitParamsSuccess();
                        }
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<Void> result) {
                        if (callback != null) {
                            callback.onInitParamsFailOrCancel();
                        }
                    }
                }
        );
        ctrlTask.exec();
    }

    /**
     * Needs onCreate to have run, since it writes tvTitle and refreshLayout. Because the title
     * text decides learned mode, setting it also decides again whether load-more is offered.
     */
    public void setTitle(String Title) {
        tvTitle.setText(Title);
        refreshLayout.setEnableLoadMore(!isAlreadyLearned());
    }

    /**
     * Learned mode is detected by comparing the title text with the Already_learned string; until
     * onCreate has found tvTitle, this returns false.
     */
    private boolean isAlreadyLearned() {
        if (tvTitle == null) return false;
        return tvTitle.getText().toString().equals(getContext().getString(R.string.Already_learned));
    }

    public void setGoodsOnClick(goodsOnClick goodsOnClick) {
        this.goodsOnClick = goodsOnClick;
    }

    public interface goodsOnClick {
        void onclick(Goods goods);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A load-more appends the next page, so isRefreshing is cleared before the request.
        isRefreshing = false;
        loadGoodsNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefreshing = true;
        reLoadGoods(false);
    }

    /**
     * Every reload starts at page 1 with isRefreshing set, so the loaded page replaces the list
     * instead of extending it.
     */
    private void reLoadGoods(boolean hideProgress) {
        isRefreshing = true;
        loadGoods(1, hideProgress);
    }

    /**
     * The next page is one past the page mProductWrapper2 last recorded, for example page 2 after
     * page 1; with no recorded options it falls back to page 1.
     */
    private void loadGoodsNextPage() {
        int nextPage = 1;
        if (mProductWrapper2.getOptions() != null) {
            nextPage = mProductWrapper2.getOptions().getPaginationOptions().getPage() + 1;
        }
        loadGoods(nextPage, false);
    }

    /**
     * The work step builds the page and updates mAllGoodsForShowing; the response step updates the
     * refresh layout and the adapter.
     */
    private void loadGoods(final int page, final boolean hideProgress) {
        CtrlTask<PagerWrapper<GoodsQueryWrapper>> ctrlTask = new CtrlTask<>(
                () -> {
                    if(isAlreadyLearned()) {
                        // 已学商品一次性全部展示，作为单页结果
                        mAllGoodsForShowing.clear();
                        mAllGoodsForShowing.addAll(allGDList);
                        // The single-page wrapper reports page 1 of 1, so the success step marks
                        // no more data and turns load-more off.
                        PagerWrapper<GoodsQueryWrapper> pagerWrapper = new PagerWrapper<>();
                        GoodsQueryWrapper goodsQueryWrapper = new GoodsQueryWrapper();
                        goodsQueryWrapper.setGoods(mAllGoodsForShowing);
                        pagerWrapper.setData(goodsQueryWrapper);
                        pagerWrapper.setPage(1);
                        pagerWrapper.setPageSize(mAllGoodsForShowing.size());
                        pagerWrapper.setTotalCount(mAllGoodsForShowing.size());
                        pagerWrapper.setTotalPages(1);
                        return CtrlResult.createSuccessResult(pagerWrapper);
                    } else {
                        PagerWrapper<GoodsQueryWrapper> wrapper = mProductWrapper2.queryAllCatGoodsByPage(page, pageSize);
                        // A null wrapper becomes an error result, which finishes the refresh or
                        // load-more as failed and leaves the shown list unchanged.
                        if (wrapper == null) {
                            LogUtil.E("wrapper is null");
                            return CtrlResult.createErrorResult("wrapper is null");
                        }
                        LogUtil.I("page: " + wrapper.getPage() + "/" + wrapper.getTotalPages() + " , pageSize: " +
                                wrapper.getPageSize() + " , totalCount: " + wrapper.getTotalCount());
                        // A reload drops the earlier pages; a load-more keeps them so the new page
                        // is appended.
                        if (isRefreshing) {
                            mAllGoodsForShowing.clear();
                        }
                        List<Goods> goods = wrapper.getData().getGoods();
                        mAllGoodsForShowing.addAll(goods);
                        return CtrlResult.createSuccessResult(wrapper);
                    }
                },
                new CtrlTask.ICtrlResp<PagerWrapper<GoodsQueryWrapper>>() {
                    @Override
                    public void onSuccess(CtrlResult<PagerWrapper<GoodsQueryWrapper>> result) {
                        if (hideProgress) {
                            hideLoadingMsg();
                        }
                        PagerWrapper<GoodsQueryWrapper> wrapper = result.getData();
                        // All pages are in once the returned page reaches the total, for example
                        // page 3 of 3; load-more is then disabled and marked as having no more
                        // data.
                        boolean hasLoadAll = wrapper.getPage() >= wrapper.getTotalPages();
                        refreshLayout.setNoMoreData(hasLoadAll);
                        refreshLayout.setEnableLoadMore(!hasLoadAll);
                        if (isRefreshing) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // The adapter gets the accumulated list, not just the newly loaded page.
                        adapter.setData(mAllGoodsForShowing);
                    }

                    @Override
                    public void onFailOrCancel(CtrlResult<PagerWrapper<GoodsQueryWrapper>> result) {
                        // On failure the loading message is still hidden if this load owns it, and
                        // the indicator finishes in a failed state.
                        if (hideProgress) {
                            hideLoadingMsg();
                        }
                        if (isRefreshing) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
        ctrlTask.exec();
    }

    public interface InitParamCallback {
        void onInitParamsSuccess();

        void onInitParamsFailOrCancel();
    }

    private void hideLoadingMsg() {
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }

    private void showLoadingMsg(String msg) {
        PosMainLoadingDialogManager.getInstance().showLoadingMsg(msg);
    }
}
