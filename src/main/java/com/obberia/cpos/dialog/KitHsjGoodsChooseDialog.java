/*
 * Lets the user pick one goods item from a two-level category tree and passes it to a listener.
 * onStart loads the full tree through a CtrlTask into map, while mMapSearch holds the tree
 * currently on screen. The first-level row, second-level row and goods grid are all filled from
 * mMapSearch, so each selection callback looks its lists up there. A keyword search builds a
 * filtered copy of map and replaces mMapSearch only when something matches. Saving scans
 * mMapSearch for a goods item whose checked flag is set.
 */
package com.obberia.cpos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obberia.cpos.R;
import com.obberia.cpos.adapter.KitHsjChooseDetailAdapter;
import com.obberia.cpos.adapter.KitHsjChooseTitleAdapter;
import com.obberia.cpos.appinterface.OnGoodsItemSelectCallback;
import com.obberia.cpos.appinterface.OnTitleSelectCallback;
import com.obberia.cpos.base.BaseDialog;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.handler.AppHandler;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.CategoryGoods;
import com.obberia.service.goods.ProductWraper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品选择
 */
public class KitHsjGoodsChooseDialog extends BaseDialog {

    private RecyclerView firstTitleView;
    private RecyclerView secondTitleView;
    private GridView goodsView;
    private LinearLayout progressBar;
    private Button saveBtn;
    private Button btn_save_kit_cancel;
    private KitHsjChooseTitleAdapter titleAdapter;
    private KitHsjChooseTitleAdapter secondTitleAdapter;
    private KitHsjChooseDetailAdapter detailAdapter;
    /**
     * Selected first-level kind; the second-level callbacks read its sub-map from mMapSearch, so
     * it must be set before any second-level tab is tapped.
     */
    private GoodsKind currentFirstKind;
    /**
     * Null when the selected first-level kind has no second-level categories.
     */
    private GoodsKind currentSecKind;
    private OnGoodsChoosedListener mOnGoodsChoosedListener;
    private Button query_btn_order;
    private EditText query_edittext_order;
    /**
     * Full category tree from the last load, mapping first-level kind to second-level kind to its
     * goods. A first-level kind without second-level categories holds one entry keyed by null.
     * Searches filter from this tree, not from mMapSearch.
     */
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map;
    /**
     * Tree the three lists are drawn from; after the first load it is the same object as map, and
     * a non-empty search replaces it with a filtered copy.
     */
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> mMapSearch;

    public interface OnGoodsChoosedListener {
        void onGoodsChoosed(Goods goods);
    }

    public KitHsjGoodsChooseDialog(Context context) {
        this(context, R.style.AppCompatFullScreenStyle);
    }

    public KitHsjGoodsChooseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnGoodsChoosedListener(OnGoodsChoosedListener onGoodsChoosedListener) {
        mOnGoodsChoosedListener = onGoodsChoosedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_kit_hsj_goods_choose);
        firstTitleView = findViewById(R.id.recyclerView_title_first);
        secondTitleView = findViewById(R.id.recyclerView_title_second);
        goodsView = findViewById(R.id.gridView_goods_kit_choose);
        saveBtn = findViewById(R.id.btn_save_kit_choose);
        btn_save_kit_cancel = findViewById(R.id.btn_save_kit_cancel);
        query_edittext_order = findViewById(R.id.query_edittext_order);//搜索框
        progressBar = findViewById(R.id.progressBar);//进度条
        query_btn_order = findViewById(R.id.query_btn_order);//查询按钮
        setOkView(saveBtn);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        firstTitleView.setLayoutManager(layoutManager);
        titleAdapter = new KitHsjChooseTitleAdapter();
        firstTitleView.setAdapter(titleAdapter);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getContext());
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        secondTitleView.setLayoutManager(layoutManager2);
        secondTitleAdapter = new KitHsjChooseTitleAdapter();
        secondTitleView.setAdapter(secondTitleAdapter);

        detailAdapter = new KitHsjChooseDetailAdapter();
        goodsView.setAdapter(detailAdapter);

        titleAdapter.setOnTitleSelectCallback(new OnTitleSelectCallback() {
            @Override
            public void onSelect(GoodsKind goodsKind) {
                currentFirstKind = goodsKind;
                // The first-level adapter is only given keys of mMapSearch, so this lookup finds
                // the sub-map of the tapped kind.
                Map<GoodsKind, List<Goods>> map = mMapSearch.get(goodsKind);
                // 判断是否为空
                List<GoodsKind> secondKinds = new ArrayList<>(map.keySet());
                // A single null key marks a kind whose goods are not split into second-level
                // categories, e.g. {null: [goods...]}; the second-level row is then hidden.
                boolean isNull = secondKinds.size() == 1 && secondKinds.get(0) == null;
                if (isNull) {
                    currentSecKind = null;
                    secondTitleView.setVisibility(View.GONE);
                } else {
                    // 默认选择第一个二级分类
                    currentSecKind = secondKinds.get(0);
                    for (int i = 0; i < secondKinds.size(); i++) {
                        // Marks only index 0 as checked so the first tab shows as selected,
                        // clearing flags left on other kinds by earlier taps.
                        secondKinds.get(i).setChecked(i == 0);
                    }
                    secondTitleView.setVisibility(View.VISIBLE);
                    secondTitleAdapter.setDataSet(secondKinds);
                    // Resets the horizontal scroll so the preselected first tab is in view.
                    secondTitleView.scrollToPosition(0);
                }
                // Serves both branches: LinkedHashMap accepts a null key, so get(null) returns the
                // goods list of a kind without second-level categories.
                List<Goods> goods = map.get(secondKinds.get(0));
                detailAdapter.setDataSet(goods);
            }

            @Override
            public void onSelectAll(GoodsKind goodsKind) {

            }

            @Override
            public void onUnSelectAll(GoodsKind goodsKind) {

            }
        });

        secondTitleAdapter.setOnTitleSelectCallback(new OnTitleSelectCallback() {
            @Override
            public void onSelect(GoodsKind goodsKind) {
                currentSecKind = goodsKind;
                // Both keys come from what the adapters currently show, so this finds the goods
                // list of the tapped second-level tab.
                List<Goods> goods = mMapSearch.get(currentFirstKind).get(currentSecKind);
                detailAdapter.setDataSet(goods);
            }

            @Override
            public void onSelectAll(GoodsKind goodsKind) {
            }

            @Override
            public void onUnSelectAll(GoodsKind goodsKind) {
                // Clears the checked flag on every goods item of that second-level kind and
                // redraws the grid so the marks disappear.
                List<Goods> goods = mMapSearch.get(currentFirstKind).get(goodsKind);
                for (Goods good : goods) {
                    good.setChecked(false);
                }
                detailAdapter.notifyDataSetChanged();
            }
        });

        detailAdapter.setOnGoodsItemSelectCallback(new OnGoodsItemSelectCallback() {
            @Override
            public void onSelectNone() {

            }

            @Override
            public void onSelectOne() {

            }
        });

        saveBtn.setOnClickListener(v -> {
            // 找出选择的商品
            Goods chooseGoods = null;
            if (null != mMapSearch) {
                // Walks all levels in insertion order; break only leaves the innermost goods loop,
                // so scanning goes on through later second-level kinds and a checked item found
                // there replaces the one already held.
                for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> entry : mMapSearch.entrySet()) {
                    LinkedHashMap<GoodsKind, List<Goods>> secondMap = entry.getValue();
                    for (Map.Entry<GoodsKind, List<Goods>> entry2 : secondMap.entrySet()) {
                        List<Goods> goods = entry2.getValue();
                        for (Goods good : goods) {
                            if (good.isChecked()) {
                                chooseGoods = good;
                                break;
                            }
                        }
                    }
                }
            }
            // With no listener the dialog closes without requiring a pick; with one, an empty pick
            // shows a toast and keeps the dialog open.
            if (null != mOnGoodsChoosedListener) {
                if (null == chooseGoods) {
                    AppHandler.showUIToast("请选择对应的商品。");
                    return;
                } else {
                    mOnGoodsChoosedListener.onGoodsChoosed(chooseGoods);
                }
            }
            dismiss();
        });
        btn_save_kit_cancel.setOnClickListener(v -> {
            dismiss();
        });
        query_btn_order.setOnClickListener(v -> {
            queryByKeyWord();
        });
    }

    private void queryByKeyWord() {
        // The keyword is read once here and captured by the task lambda below.
        String keyWord = query_edittext_order.getText().toString().trim();
        new CtrlTask<>(() -> {
            LogUtil.I("搜索：" + keyWord);
            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> tempMap = new LinkedHashMap<>();
            // Copies both map levels and each goods list, so removing goods below leaves map
            // untouched; the Goods and GoodsKind objects themselves are shared, so their checked
            // flags carry over between the full and filtered trees.
            for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> entry : map.entrySet()) {
                GoodsKind key = entry.getKey();
                LinkedHashMap<GoodsKind, List<Goods>> valueMap = entry.getValue();
                LinkedHashMap<GoodsKind, List<Goods>> tempValueMap = new LinkedHashMap<>();
                for (Map.Entry<GoodsKind, List<Goods>> innerEntry : valueMap.entrySet()) {
                    tempValueMap.put(innerEntry.getKey(), new ArrayList<>(innerEntry.getValue()));
                }
                tempMap.put(key, tempValueMap);
            }
            // Loops run over copies of the key sets so tempMap and secondMap can drop keys inside
            // them without a ConcurrentModificationException.
            List<GoodsKind> goodsList0 = new ArrayList<>(tempMap.keySet());
            for (GoodsKind firstKindM : goodsList0) {
                LinkedHashMap<GoodsKind, List<Goods>> secondMap = tempMap.get(firstKindM);
                List<GoodsKind> goodsKinds = new ArrayList<>(secondMap.keySet());
                if (goodsKinds.size() == 1) {
                    goodsKinds.get(0);
                }
                for (GoodsKind secondKindM : goodsKinds) {
                    List<Goods> goodsList = secondMap.get(secondKindM);
                    if (goodsList == null) {
                        LogUtil.E("goodsList: " + goodsList);
                        continue;
                    }
                    Iterator<Goods> goodsIterator = goodsList.iterator();
                    while (goodsIterator.hasNext()) {
                        Goods goodsM = goodsIterator.next();
                        // Keeps an item when its name or code contains the keyword,
                        // case-sensitively; e.g. keyword "Cof" keeps "Coffee" but drops "coffee".
                        if (!goodsM.getGoods_name().contains(keyWord) && !goodsM.getGoods_code().contains(keyWord)) {
                            // 当商品名称或商品编码中包含关键字时，保留该商品
                            goodsIterator.remove();  // 使用迭代器安全地移除当前元素
                        }
                    }
                    // 如果 goodsList 被清空，移除对应的secondKind
                    if (goodsList.isEmpty()) {
                        // Example: if every item under second kind B is removed, B is dropped, and
                        // if B was the only second kind of first kind A, A is dropped too, so
                        // emptied branches do not appear as tabs.
                        secondMap.remove(secondKindM);
                        if (secondMap.isEmpty()) {
                            // 如果secondMap也被清空，移除对应的firstKind
                            tempMap.remove(firstKindM);
                        }
                    }
                }
            }
            CategoryGoods categoryGoods = new CategoryGoods();// 各分类及商品
            categoryGoods.setCategoryGoods(tempMap);
            return CtrlResult.createSuccessResult(categoryGoods);
        }, new CtrlTask.ICtrlResp<CategoryGoods>() {
            @Override
            public void onSuccess(CtrlResult<CategoryGoods> categoryGoodsCtrlResult) {
                CategoryGoods result = categoryGoodsCtrlResult.getData();
                LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> searchResult = result.getCategoryGoods();
                // An empty result is not stored, so mMapSearch keeps matching the lists the
                // adapters still show.
                if (searchResult.size() == 0) {
                    LogUtil.I("搜索结果为空。");
                    AppHandler.showUIToast("搜索结果为空!");
                    return;
                }
                // From here on the title callbacks, the grid and the save scan all work on the
                // filtered tree.
                mMapSearch = searchResult;
                List<GoodsKind> firstListS = new ArrayList<>(mMapSearch.keySet());
                titleAdapter.setDataSet(firstListS);
                // 默认第一个一级分类
                for (int i = 0; i < firstListS.size(); i++) {
                    // Flags on all first-level kinds are reset, since these key objects are shared
                    // with map and may still carry an earlier selection.
                    firstListS.get(i).setChecked(i == 0);
                }
                // Index 0 exists because an empty result returned above.
                currentFirstKind = firstListS.get(0);
                Map<GoodsKind, List<Goods>> secondMap = mMapSearch.get(currentFirstKind);
                List<GoodsKind> secondKinds = new ArrayList<>(secondMap.keySet());
                boolean isNull = secondKinds.size() == 1 && secondKinds.get(0) == null;
                if (isNull) {
                    currentSecKind = null;
                    secondTitleView.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < secondKinds.size(); i++) {
                        secondKinds.get(i).setChecked(i == 0);
                    }
                    currentSecKind = secondKinds.get(0);
                    secondTitleView.setVisibility(View.VISIBLE);
                    secondTitleAdapter.setDataSet(secondKinds);
                }
                // Same null-key lookup as in the first-level callback, covering both branches.
                List<Goods> goods = secondMap.get(secondKinds.get(0));
                detailAdapter.setDataSet(goods);
            }

            @Override
            public void onFailOrCancel(CtrlResult<CategoryGoods> result) {
            }
        }).exec();
    }

    @Override
    protected void onStart() {
        super.onStart();
        new CtrlTask<>(() -> {
            // Loads the category tree and keeps only the first element of the returned pair, cast
            // to the nested map type.
            LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> categoryGoods = (LinkedHashMap) ProductWraper.assembeCategoryGood(false, false, true, true, "2").first;
            CategoryGoods goods = new CategoryGoods();// 各分类及商品
            goods.setCategoryGoods(categoryGoods);
            return CtrlResult.createSuccessResult(goods);
        }, new CtrlTask.ICtrlResp<CategoryGoods>() {
            @Override
            public void onSuccess(CtrlResult<CategoryGoods> result) {
                // The progress view is hidden on success and on failure alike.
                progressBar.setVisibility(View.GONE);
                CategoryGoods goods = result.getData();
                map = goods.getCategoryGoods();
                // Only the first load seeds mMapSearch; if a search already replaced it, the
                // filtered tree stays on screen and only map is refreshed.
                if (mMapSearch == null) {
                    mMapSearch = map;
                }
                // With no categories the lists are left empty.
                if (mMapSearch.size() == 0) {
                    return;
                }
                List<GoodsKind> firstList = new ArrayList<>(mMapSearch.keySet());
                titleAdapter.setDataSet(firstList);
                // 默认第一个一级分类
                currentFirstKind = firstList.get(0);
                // Only the first kind at each level is flagged here; flags on other kinds are not
                // cleared, unlike in the search result path.
                currentFirstKind.setChecked(true);
                Map<GoodsKind, List<Goods>> secondMap = mMapSearch.get(currentFirstKind);
                List<GoodsKind> secondKinds = new ArrayList<>(secondMap.keySet());
                boolean isNull = secondKinds.size() == 1 && secondKinds.get(0) == null;
                // In the null-key case the second-level row is left as it is, keeping whatever
                // visibility it already has.
                if (!isNull) {
                    currentSecKind = secondKinds.get(0);
                    currentSecKind.setChecked(true);
                    secondTitleView.setVisibility(View.VISIBLE);
                    secondTitleAdapter.setDataSet(secondKinds);
                }
                List<Goods> goods1 = secondMap.get(secondKinds.get(0));
                detailAdapter.setDataSet(goods1);
            }

            @Override
            public void onFailOrCancel(CtrlResult<CategoryGoods> result) {
                progressBar.setVisibility(View.GONE);
            }
        }).exec();

    }
}
