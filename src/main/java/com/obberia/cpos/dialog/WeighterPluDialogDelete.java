/*
 * A dialog that assigns numeric hot keys to PLU goods of a barcode scale. After a background task
 * sets the query params on mProductWrapper2, it loads PLU goods page by page into a three-column
 * grid. Goods whose PLU already appears in the caller's default hot-key list are held in
 * mMapGoodsChoosed instead of the grid. The user types a key, or "flag,key" in yShengModel, picks
 * a goods and presses select; a PluHotKeyBean is then added to the chosen list and the goods
 * leaves the grid. Deleting a bean puts its goods back in PLU order. OK hands the chosen list to
 * SureClickListener.
 */
package com.obberia.cpos.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.BarcodeWeighterHotKeyGoodsAdapter;
import com.obberia.cpos.adapter.PluHotKeyChoosedAdapter;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.PluHotKeyBean;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.goods.query.GoodsQueryWrapper;
import com.obberia.service.goods.query.PagerWrapper;
import com.obberia.service.goods.query.ProductWrapper2;
import com.obberia.util.BaseUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 条码秤PLU热键设置对话框.
 */
public class WeighterPluDialogDelete extends Dialog implements View.OnClickListener, PluHotKeyChoosedAdapter.PluHotKeyChoosedDeleteItemClickLister, BarcodeWeighterHotKeyGoodsAdapter.SelecedAndChoosedCallback, OnRefreshLoadMoreListener {
    /**
     * Number of goods requested per page from queryAllCatGoodsByPage.
     */
    private static final int pageSize = 120;
    private Button mButtonOK;
    private Button mButtonCancel;
    private ImageView mImageViewClose;
    private RecyclerView mRecyclerViewSelected;
    private RecyclerView mRecyclerViewPluGoods;
    private EditText mEditTextHotKeyPluGoods;
    private EditText mEditTextValueBarcode;
    private Button mBtnSelectPluGoods;
    private SureClickListener mOnSureClickListener;
    private PluHotKeyChoosedAdapter mPluHotKeyChoosedAdapter;
    private BarcodeWeighterHotKeyGoodsAdapter mBarcodeWeighterGoodsAdapter;
    /**
     * Copy of the hot keys passed in. It decides which loaded goods are kept out of the grid, and
     * on each refresh the chosen adapter is reset to it.
     */
    private final List<PluHotKeyBean> mListChoosedDefault = new ArrayList<>();
    /**
     * Goods currently bound to a hot key, keyed by weigh PLU. onChoosedDeleteItemClick uses it to
     * return a goods to the grid.
     */
    private final Map<String, Goods> mMapGoodsChoosed = new HashMap<>();
    /**
     * The same list instance is given to the grid adapter, so changes here show up after
     * notifyDataSetChanged.
     */
    private final List<Goods> mListGoods = new ArrayList<>();
    private SmartRefreshLayout sml_plu_hot_key;
    /**
     * True for a page-1 reload, which clears the collections and finishes as a refresh. False for
     * load-more, which appends to them.
     */
    private boolean isRefreshing = false;

    public WeighterPluDialogDelete(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnSureClickListener(SureClickListener onSureClickListener) {
        mOnSureClickListener = onSureClickListener;
    }

    /**
     * Requests only PLU goods, sorted by PLU ascending. addGoodsToListGoodsSortByPlu
     * binary-searches mListGoods on numeric PLU and so needs that ascending order.
     */
    private final GoodsQueryParams params = new GoodsQueryParams.Builder()
            .usually(false)
            .filterGuige(true)
            .isShowPackage(false)
            .isCanUse(GoodsQueryParams.FilterState.ALL)
            .store(GoodsQueryParams.FilterState.ALL)
            .goodsType(GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS)
            .sortByPlu(true)
            .pluSortAsc(true)
            .build();

    private final ProductWrapper2 mProductWrapper2 = new ProductWrapper2();
  private boolean yShengModel;

    /**
     * A null default list leaves mListChoosedDefault empty; otherwise the beans are copied in.
     */
    public WeighterPluDialogDelete(Context context, List<PluHotKeyBean> hotKeyBeanListDefault,boolean yShengModel) {
        this(context, R.style.Transparent);
        mListChoosedDefault.clear();
        if (null != hotKeyBeanListDefault) {
            mListChoosedDefault.addAll(hotKeyBeanListDefault);
        }

        this.yShengModel = yShengModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_weighter_plu_dialog);
        initView();
        initListener();
        // This loading message is hidden either by loadGoods, which gets isShowLoadingMsg true
        // here, or by the init failure branch.
        showLoadingMsg(ApplicationUtil.getApp1().getString(R.string.loading));
        // The params must be set on mProductWrapper2 before any query, so the first load starts
        // only from the success callback.
        updateProductWrapper2Params(params, new InitParamCallback() {
            @Override
            public void onInitParamsSuccess() {
                reLoadGoods(true);
            }

            @Override
            public void onInitParamsFailOrCancel() {
                // 加载失败才关闭
                hideLoadingMsg();
            }
        });

    }

    private void initListener() {
        mButtonOK.setOnClickListener(this);
        mButtonCancel.setOnClickListener(this);
        mImageViewClose.setOnClickListener(this);
        mBtnSelectPluGoods.setOnClickListener(this);

        // Pull-to-refresh is off and only load-more paging is active. Page 1 comes from
        // reLoadGoods.
        sml_plu_hot_key.setEnableLoadMore(true);
        sml_plu_hot_key.setEnableRefresh(false);
        sml_plu_hot_key.setOnRefreshLoadMoreListener(this);
    }

    private void initView() {
        mRecyclerViewSelected = findViewById(R.id.recyclerView_item);
        mPluHotKeyChoosedAdapter = new PluHotKeyChoosedAdapter(getContext());
        mPluHotKeyChoosedAdapter.setOnPluHotKeyChoosedDeleteItemClickLister(this);
        mRecyclerViewSelected.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerViewSelected.setAdapter(mPluHotKeyChoosedAdapter);

        mRecyclerViewPluGoods = findViewById(R.id.recyclerView_item_details);
        mBarcodeWeighterGoodsAdapter = new BarcodeWeighterHotKeyGoodsAdapter(getContext(), mListGoods);
        mBarcodeWeighterGoodsAdapter.setOnSelecedAndChoosedCallback(this);
        // The grid shows three goods per row and is bound to mListGoods.
        mRecyclerViewPluGoods.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerViewPluGoods.setAdapter(mBarcodeWeighterGoodsAdapter);


        mButtonOK = findViewById(R.id.btn_sure);
        mButtonCancel = findViewById(R.id.btn_cancel);
        mImageViewClose = findViewById(R.id.iv_close);
        mEditTextHotKeyPluGoods = findViewById(R.id.ed_hot_key_plu_goods);
        mEditTextValueBarcode = findViewById(R.id.value_barcode);
        mBtnSelectPluGoods = findViewById(R.id.btn_select_plu_goods);

        sml_plu_hot_key = findViewById(R.id.sml_plu_hot_key);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_sure:
                if (null != mOnSureClickListener) {
                    // Passes the adapter's current list and this dialog. The dialog stays open
                    // unless the listener dismisses it.
                    mOnSureClickListener.onSureClick(mPluHotKeyChoosedAdapter.getData(), this);
                }
                break;
            case R.id.btn_select_plu_goods://选择商品
                        // Checks run in a fixed order: the key text is not empty, it parses, the
                        // key is within the maximum, it is not a duplicate, the flag is 0 or 1,
                        // and a goods is selected. The first failure shows a toast and stops.
                        // Outside yShengModel, flag stays -1.
                        String text = mEditTextValueBarcode.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            AppHandler.showUIToast(getContext().getString(R.string.hot_key_not_null));
                            return;
                        }

                        int hotKey = -1;
                        int flag = -1;

                        if (yShengModel) {
                            if (!text.contains(",")) {
                                AppHandler.showUIToast(getContext().getString(R.string.format_error));
                                return;
                            }

                            String[] split = text.split(",");

                            // String.split drops trailing empty parts, so "1," gives length 1 and
                            // is rejected, and "1,2,3" is rejected too. For "1,5", the flag is 1
                            // and the key is 5.
                            if (split.length != 2 || BaseUtil.isNull(split[0]) || BaseUtil.isNull(split[1])) {
                                AppHandler.showUIToast(getContext().getString(R.string.format_error));
                                return;
                            }
                            try {
                                hotKey = Integer.parseInt(split[1]);
                                flag = Integer.parseInt(split[0]);
                            } catch (NumberFormatException e) {
                                AppHandler.showUIToast(getContext().getString(R.string.format_error));
                                return;
                            }
                        }else {
                            try {
                                hotKey = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                AppHandler.showUIToast(getContext().getString(R.string.format_error));
                                return;
                            }
                        }

                        // The bound is inclusive. In yShengModel, 63 passes and 64 is rejected;
                        // otherwise the limit is 244.
                        int maxKey = yShengModel ? 63 : 244;
                        if (hotKey > maxKey) {
                            AppHandler.showUIToast(getContext().getString(R.string.hot_key_max_limit) + maxKey);
                            return;
                        }

                        // In yShengModel, only the (key, flag) pair must be unique, so "0,5" and
                        // "1,5" can both exist. In the other mode the key alone must be unique.
                        if (yShengModel ? checkYsKeyExists(hotKey, flag) : checkKeyExists(hotKey)) {
                            AppHandler.showUIToast(getContext().getString(R.string.hot_key_exist));
                            return;
                        }

                        if (yShengModel && flag != 0 && flag != 1) {
                            AppHandler.showUIToast(getContext().getString(R.string.hot_key_first_is_zero_or_one));
                            return;
                        }

                        // This is an index into mListGoods, and it is negative when nothing is
                        // selected.
                        int choosedPosition = mBarcodeWeighterGoodsAdapter.getChoosedPosition();
                        if (choosedPosition < 0) {
                            AppHandler.showUIToast(getContext().getString(R.string.goods_is_not_null));
                            return;
                        }
                        Goods goods = mListGoods.get(choosedPosition);
                        PluHotKeyBean bean = new PluHotKeyBean();
                        bean.setHotKey(hotKey);
                        bean.setGoodsName(goods.getGoods_name());
                        bean.setGoodsId(goods.getId());
                        bean.setPlu(goods.getWeigh_plu());
                        bean.setFlag(flag);
                        mPluHotKeyChoosedAdapter.add(bean);
                        // The goods is recorded by PLU so that deleting this bean later can
                        // reinsert it into mListGoods.
                        mMapGoodsChoosed.put(goods.getWeigh_plu(), goods);
                        mPluHotKeyChoosedAdapter.notifyDataSetChanged();
                        mBarcodeWeighterGoodsAdapter.removeChoosedItem();
                        mEditTextHotKeyPluGoods.setText("");
                        // The key field is refilled with the next suggested key, while the goods
                        // display field was just cleared.
                        setNextKey();
              break;
            default:
                break;
        }
    }

    private boolean checkYsKeyExists(int key, int flag) {
        for (PluHotKeyBean bean : mPluHotKeyChoosedAdapter.getData()) {
            if (bean.getHotKey() == key && bean.getFlag() == flag){
                return true;
            }
        }
        return false;
    }

    private boolean checkKeyExists(int key) {
        for (PluHotKeyBean bean : mPluHotKeyChoosedAdapter.getData()) {
            if (bean.getHotKey() == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills the key field with a suggestion built from the chosen list and puts the cursor at the
     * end.
     */
    private void setNextKey() {
        mEditTextValueBarcode.setText(yShengModel ? getNextFlagAndKey(): getMaxKeyPlusOne());
        mEditTextValueBarcode.requestFocus();
        mEditTextValueBarcode.setSelection(mEditTextValueBarcode.getText().toString().length());
    }

    /**
     * Builds the "flag,key" text, matching the split order in onClick. With an empty list it
     * returns "0,1". It takes the highest key, at least 1; if that key has only flag 0 it suggests
     * flag 1 for the same key, otherwise flag 0 for the next key. Example: {(0,3)} gives "1,3" and
     * {(0,3),(1,3)} gives "0,4".
     */
    private String getNextFlagAndKey() {
        List<PluHotKeyBean> data = mPluHotKeyChoosedAdapter.getData();
        if (null == data || data.isEmpty()) {
            return "0,1";
        }
        int maxHotKey = 1;

        for (PluHotKeyBean item : data) {
            maxHotKey = Math.max(maxHotKey, item.getHotKey());
        }

        int maxFlag = 0;
        for (PluHotKeyBean item : data) {
            if (item.getHotKey() == maxHotKey) {
                maxFlag = Math.max(maxFlag, item.getFlag());
            }
        }

        int nextFlag;
        int nextKey;
        if (maxFlag == 0) {
            nextKey = maxHotKey;
            nextFlag = maxFlag + 1;
        }else {
            nextKey = maxHotKey + 1;
            nextFlag = 0;
        }

        return nextFlag + "," + nextKey;
    }


    /**
     * Suggests one above the highest key, so gaps are not reused. Keys {3,7} give "8", and an
     * empty list gives "1".
     */
    private String getMaxKeyPlusOne() {
        int maxHotKey = 0;

        for (PluHotKeyBean item : mPluHotKeyChoosedAdapter.getData()) {
            maxHotKey = Math.max(maxHotKey, item.getHotKey());
        }

        int nextKey = maxHotKey + 1;
        return String.valueOf(nextKey);
    }

    /**
     * The goods returns to the grid only when its PLU is in mMapGoodsChoosed. A default bean whose
     * goods has not been loaded on any page yet is deleted without restoring anything. Afterwards
     * the grid selection is reset and both lists are redrawn.
     */
    @Override
    public void onChoosedDeleteItemClick(View view, int position) {
        List<PluHotKeyBean> dataSource = mPluHotKeyChoosedAdapter.getData();
        PluHotKeyBean item = dataSource.get(position);
        String plu = item.getPlu();
        if (null != plu && mMapGoodsChoosed.containsKey(plu)) {
            Goods remove = mMapGoodsChoosed.remove(plu);
            if (null != remove) {
                addGoodsToListGoodsSortByPlu(remove);
            }
        }
        mPluHotKeyChoosedAdapter.delete(position);
        mBarcodeWeighterGoodsAdapter.resetStatus();
        mBarcodeWeighterGoodsAdapter.notifyDataSetChanged();
        mPluHotKeyChoosedAdapter.notifyDataSetChanged();
        setNextKey();
    }



    @Override
    public void onSelecedAndChoosed(int position) {
        Goods goods = mListGoods.get(position);
        String standardName = goods.getStandardName();
        // With a spec the text reads "name(spec) PLU:plu", otherwise "name PLU:plu". It only fills
        // the display field; the bean is built in onClick.
        String goodName = BaseUtil.isNull(standardName) ? goods.getGoods_name() : String.format("%s(%s)", goods.getGoods_name(), standardName);
        String hotKeyGoodName = goodName + " PLU:" + goods.getWeigh_plu();
        mEditTextHotKeyPluGoods.setText(hotKeyGoodName);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing the flag makes loadGoods append the next page rather than clear the lists.
        isRefreshing = false;
        loadGoodsNextPage();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        isRefreshing = true;
        reLoadGoods(false);
    }

    /**
     * Always restarts from page 1 with clearing, which also resets the chosen list to the defaults
     * on success.
     */
    private void reLoadGoods(boolean isShowLoadingMsg) {
        isRefreshing = true;
        loadGoods(1,isShowLoadingMsg);
    }
    /**
     * The next page is one past the page in the wrapper's pagination options, so after page 2 it
     * requests 3. Without options it requests page 1.
     */
    private void loadGoodsNextPage() {
        int pageIndex = 1;
        if (null != mProductWrapper2.getOptions()) {
            int currentPage = mProductWrapper2.getOptions().getPaginationOptions().getPage();
            pageIndex = currentPage + 1;
        }
        loadGoods(pageIndex, false);
    }

    private void loadGoods(int pageIndex, boolean isShowLoadingMsg) {
        new CtrlTask<>(() -> {
            // The query and the list filling both run inside the CtrlTask body. A null result
            // becomes an error result and goes to onFailOrCancel.
            PagerWrapper<GoodsQueryWrapper> queryWrapperPagerWrapper = mProductWrapper2.queryAllCatGoodsByPage(pageIndex, pageSize);
            if (queryWrapperPagerWrapper == null) {
                LogUtil.E("wrapper is null");
                return CtrlResult.createErrorResult("wrapper is null");
            }
            LogUtil.I("page: " + queryWrapperPagerWrapper.getPage() + "/" + queryWrapperPagerWrapper.getTotalPages() + " , pageSize: " + queryWrapperPagerWrapper.getPageSize() + " , totalCount: " + queryWrapperPagerWrapper.getTotalCount());
            if (isRefreshing) {
                // Both collections are rebuilt from page 1, so goods bound to hot keys added in
                // this session are forgotten here. onSuccess matches this by restoring the
                // defaults.
                mMapGoodsChoosed.clear();
                mListGoods.clear();
            }
            // Each goods is compared with every default bean by PLU. A match moves it to
            // mMapGoodsChoosed, and anything else joins the grid.
            for (Goods goods : queryWrapperPagerWrapper.getData().getGoods()) {
                boolean isChosen = false;
                for (PluHotKeyBean pluHotKeyBean : mListChoosedDefault) {
                    String plu = pluHotKeyBean.getPlu();
                    if (null != plu && plu.equals(goods.getWeigh_plu())) {
                        isChosen = true;
                        break;
                    }
                }
                if (isChosen) {
                    mMapGoodsChoosed.put(goods.getWeigh_plu(), goods);
                } else {
                    mListGoods.add(goods);
                }
            }

            return CtrlResult.createSuccessResult(queryWrapperPagerWrapper);
        }, new CtrlTask.ICtrlResp<PagerWrapper<GoodsQueryWrapper>>() {
            @Override
            public void onSuccess(CtrlResult<PagerWrapper<GoodsQueryWrapper>> ctrlResult) {
                if (isShowLoadingMsg) {
                    hideLoadingMsg();
                }
                PagerWrapper<GoodsQueryWrapper> data = ctrlResult.getData();
                // When the page reaches the total page count, for example page 3 of 3, load-more
                // is disabled and the no-more-data state is shown.
                boolean noMore = data.getPage() >= data.getTotalPages();
                sml_plu_hot_key.setNoMoreData(noMore);
                sml_plu_hot_key.setEnableLoadMore(!noMore);

                if (isRefreshing) {
                    sml_plu_hot_key.finishRefresh();

                }else {
                    sml_plu_hot_key.finishLoadMore();
                }
                if (isRefreshing) {
                    // On refresh the chosen list is replaced with the defaults, which drops beans
                    // added by the user.
                    mPluHotKeyChoosedAdapter.replaceAllData(mListChoosedDefault);
                }


                mBarcodeWeighterGoodsAdapter.notifyDataSetChanged();

                // The key suggestion is recomputed after every page because a refresh may have
                // replaced the chosen list.
                setNextKey();
            }

            @Override
            public void onFailOrCancel(CtrlResult<PagerWrapper<GoodsQueryWrapper>> result) {
                if (isShowLoadingMsg){
                    hideLoadingMsg();
                }
                // The same isRefreshing flag picks the matching finish call, passing false to mark
                // failure.
                if (isRefreshing) {
                    sml_plu_hot_key.finishRefresh(false);
                } else {
                    sml_plu_hot_key.finishLoadMore(false);
                }

            }
        }).exec();
    }

    private void hideLoadingMsg() {
        PosMainLoadingDialogManager.getInstance().hideLoadingMsg();
    }

    private void showLoadingMsg(String loading) {
        PosMainLoadingDialogManager.getInstance().showLoadingMsg(loading);
    }

    /**
     * setParams runs inside a CtrlTask, and the callback reports the outcome. A null callback is
     * allowed.
     */
    public void updateProductWrapper2Params(GoodsQueryParams params, InitParamCallback callback) {
        new CtrlTask<>(() -> {
            mProductWrapper2.setParams(params);
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> ctrlResult) {
                if (null != callback) {
                    callback.onInitParamsSuccess();
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> result) {
                if (null != callback) {
                    callback.onInitParamsFailOrCancel();
                }
            }
        }).exec();
    }

    public interface SureClickListener {
        void onSureClick(List<PluHotKeyBean> hotKeyBeans, DialogInterface dialog);
    }

    public interface InitParamCallback {
        void onInitParamsSuccess();
        void onInitParamsFailOrCancel();
    }

    /**
     * Binary search needs mListGoods ascending by numeric PLU. A negative result encodes the
     * insertion point: for PLUs [3,8,15], inserting 10 returns -3, which gives index 2 and the
     * list [3,8,10,15]. A goods already present (index at 0 or above) is not added again. A
     * non-numeric PLU throws inside the comparator, which is logged, and the goods is not
     * restored.
     */
    private void addGoodsToListGoodsSortByPlu(Goods remove) {
        try {
            int index = Collections.binarySearch(mListGoods, remove, new Comparator<Goods>() {
                @Override
                public int compare(Goods o1, Goods o2) {
                    return Integer.compare(Integer.parseInt(o1.getWeigh_plu()),
                            Integer.parseInt(o2.getWeigh_plu()));
                }
            });
            if (index < 0){
                index = - (index + 1);
                mListGoods.add(index, remove);
            }
        }catch (Exception e){
            LogUtil.w("添加商品失败：", e);
        }
    }
}
