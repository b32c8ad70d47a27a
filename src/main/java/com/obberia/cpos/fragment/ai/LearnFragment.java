/*
 * Shows a three-level goods browser: a paged row of top-level kinds, an optional paged row of
 * second-level kinds, and a list of goods for the chosen kind. initData wires both pagers and the
 * list, then runs a CtrlTask that loads the kind to sub-kind to goods map into hashMapHashMap.
 * When the load succeeds, showBigKindList fills the first pager, and the default selection drives
 * showSecondKindList and showGoodsList. Clicks on either pager call back into those same methods.
 * All of them read hashMapHashMap and systemConfigBean.getClassShow(): values 1 and 2 skip the
 * second-level row, and 2 also flattens sub-kinds into the first row.
 */
package com.obberia.cpos.fragment.ai;

import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obberia.bean.SystemConfigBean;
import com.obberia.cpos.R;
import com.obberia.cpos.activity.PosMainActivity;
import com.obberia.cpos.adapter.AutoFitPagerAdapter;
import com.obberia.cpos.adapter.LearnAdapter;
import com.obberia.cpos.base.BaseFragment;
import com.obberia.cpos.widget.AutoFitViewPager;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.MenuGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LearnFragment extends BaseFragment {

    @BindView(R.id.imgbtn_pre_page_second_kind)
    ImageView mImageViewBtnPrePageSecondKind;
    @BindView(R.id.imgbtn_next_page_second_kind)
    ImageView mImageViewBtnNextPageSecondKind;
    @BindView(R.id.avp_title)
    AutoFitViewPager mAutoFitViewPager;
    @BindView(R.id.imgbtn_pre_page)
    ImageView mImageViewBtnPrePage;
    @BindView(R.id.imgbtn_next_page)
    ImageView mImageViewBtnNextPage;
    @BindView(R.id.avp_title_second_kind)
    AutoFitViewPager mAutoFitViewPagerSecondKind;
    @BindView(R.id.recyclerView_three)
    RecyclerView recyclerViewThree;

    private LearnAdapter learnAdapter;
    //菜品
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMapHashMap = new LinkedHashMap<>();
    private List<MenuGoods> menuGoodses;
    public List<Goods> allGDList;

    private AutoFitPagerAdapter mFitPagerAdapter;
    private AutoFitPagerAdapter mFitPagerAdapterSecondKind;

    /**
     * Kinds shown in the first pager, in map order; under classShow 2 it holds the sub-kinds in
     * place of the kinds that have them.
     */
    private List<GoodsKind> showBigKindList;
    /**
     * Non-null sub-kinds of the kind last passed to showSecondKindList; callers read it right
     * after that call to pick the default sub-kind.
     */
    private List<GoodsKind> showSmallKindList;
    /**
     * Read once when the fragment is created; the classShow checks below use this snapshot, except
     * the page size in showBigKindList.
     */
    private SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    private DishMenu menuGoods;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_learn;
    }

    @Override
    protected void setUpView() {

    }


    @Override
    protected void setUpData() {
        initData();
    }


    private void initData() {
        hashMapHashMap.clear();
        // Fresh lists on each run: initShowBigKindListData only appends, so a reused list would
        // hold every kind twice.
        showBigKindList = new ArrayList<>();
        showSmallKindList = new ArrayList<>();
        mFitPagerAdapter = new AutoFitPagerAdapter(getContext(), new ArrayList<>(), mAutoFitViewPager, 8);
        mAutoFitViewPager.setAdapter(mFitPagerAdapter);
        // Keeps every page alive, so moving between pages never rebuilds kind tiles.
        mAutoFitViewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
        // Enables the previous and next arrows only when there is a page to move to.
        mFitPagerAdapter.setOnPageStatusCallback(new AutoFitPagerAdapter.PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirst) {
                mImageViewBtnPrePage.setEnabled(!isFirst);
            }

            @Override
            public void onIsLastPage(boolean isLast) {
                mImageViewBtnNextPage.setEnabled(!isLast);
            }
        });
        mImageViewBtnPrePage.setOnClickListener(v -> {
            mFitPagerAdapter.switchToPrePage();
        });
        mImageViewBtnNextPage.setOnClickListener(v -> {
            mFitPagerAdapter.switchToNextPage();
        });

        // Same wiring for the second-level pager and its own pair of arrows.
        mFitPagerAdapterSecondKind = new AutoFitPagerAdapter(getContext(), new ArrayList<>(), mAutoFitViewPagerSecondKind, 8);
        mAutoFitViewPagerSecondKind.setAdapter(mFitPagerAdapterSecondKind);
        mAutoFitViewPagerSecondKind.setOffscreenPageLimit(Integer.MAX_VALUE);
        mFitPagerAdapterSecondKind.setOnPageStatusCallback(new AutoFitPagerAdapter.PageStatusCallback() {
            @Override
            public void onIsFirstPage(boolean isFirst) {
                mImageViewBtnPrePageSecondKind.setEnabled(!isFirst);
            }

            @Override
            public void onIsLastPage(boolean isLast) {
                mImageViewBtnNextPageSecondKind.setEnabled(!isLast);
            }
        });
        mImageViewBtnPrePageSecondKind.setOnClickListener(v -> {
            mFitPagerAdapterSecondKind.switchToPrePage();
        });
        mImageViewBtnNextPageSecondKind.setOnClickListener(v -> {
            mFitPagerAdapterSecondKind.switchToNextPage();
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewThree.setLayoutManager(linearLayoutManager);
        // Starts empty; showGoodsList later supplies the goods.
        learnAdapter = new LearnAdapter(new ArrayList<>(), (PosMainActivity) getActivity());
        recyclerViewThree.setAdapter(learnAdapter);

        // The first lambda only loads data and assigns fields; views are touched in onSuccess.
        CtrlTask<Void> ctrlTask = new CtrlTask<>(() -> {
            Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair = ProductWraper.assembeCategoryGood(false, !FlavorUtil.isHSJ(), true, false, "2");
            // key 为大分类，value 为小分类与商品的映射
            hashMapHashMap = pair.first;
            allGDList = pair.second;
            menuGoods = ProductWraper.getMenu();
            // Enabled dishes are fetched only when a menu exists; otherwise menuGoodses keeps its
            // previous value, which is null at first.
            if (menuGoods != null) {
                menuGoodses = CashierFunc.newInstance().getEnableDishMenu(menuGoods.getId());
            }
            return CtrlResult.createSuccessResult();
        }, new CtrlTask.ICtrlResp<Void>() {
            @Override
            public void onSuccess(CtrlResult<Void> arg0) {
                showBigKindList();
                // With no kinds, the second-level pager and the goods list are emptied so no stale
                // entries remain.
                if (showBigKindList.size() < 1) {
                    if (mFitPagerAdapterSecondKind != null) {
                        mFitPagerAdapterSecondKind.clear();
                    }
                    if (learnAdapter != null)
                        learnAdapter.setGoodsList(new ArrayList<>());
                } else {
                    //不显示二级分类
                    if (systemConfigBean.getClassShow() == 1 || systemConfigBean.getClassShow() == 2) {
                        // Under classShow 2 the first entry may be a sub-kind; showGoodsList
                        // resolves both kinds of id.
                        showGoodsList(showBigKindList.get(0).getId());
                    } else {
                        // Default path: show the first kind's sub-kinds and preselect the first of
                        // them, or that kind's own goods if it has none.
                        showSecondKindList(showBigKindList.get(0).getId());
                        if (showSmallKindList.size() > 0) {
                            showGoodsList(showSmallKindList.get(0).getId());//默认选中第一个
                        } else {
                            showGoodsList(showBigKindList.get(0).getId());
                        }
                    }
                }
            }

            @Override
            public void onFailOrCancel(CtrlResult<Void> arg0) {

            }
        });
        ctrlTask.exec();
    }


    private void showBigKindList() {
        initShowBigKindListData();
        // Registered before the pages are replaced; a tile click repeats the same selection logic
        // that onSuccess runs for the first kind.
        mFitPagerAdapter.setOnItemClickListener((poi, position) -> {
            if (systemConfigBean.getClassShow() == 1 || systemConfigBean.getClassShow() == 2) {
                //不显示二级
                showGoodsList(poi.getId());
            } else {
                //展示二级分类
                showSecondKindList(poi.getId());
                if (showSmallKindList.size() > 0) {
                    showGoodsList(showSmallKindList.get(0).getId());//默认选中第一个
                } else {
                    //没有二级
                    showGoodsList(poi.getId());
                }
            }
        });



        // Splits the kinds into pages in order: 8 per page when classShow is 0, otherwise 16.
        // Example: 20 kinds give pages of 8, 8 and 4 at classShow 0, and pages of 16 and 4 at
        // classShow 1.
        List<List<GoodsKind>> splitData = new ArrayList<>();
        for (GoodsKind gdKind : showBigKindList) {
            List<GoodsKind> page;
            if (splitData.size() > 0) {
                page = splitData.get(splitData.size() - 1);
                // Reads the config afresh here rather than using the cached systemConfigBean.
                if (page.size() < (BaseUtil.getSystemConfig().getClassShow() == 0 ? 8 : 16)) {
                    page.add(gdKind);
                } else {
                    page = new ArrayList<>();
                    page.add(gdKind);
                    splitData.add(page);
                }
            } else {
                page = new ArrayList<>();
                page.add(gdKind);
                splitData.add(page);
            }
        }
        // 替换数据源
        mFitPagerAdapter.replaceAllData(splitData);
        // 设置默认选中第一个分类
        mFitPagerAdapter.setSelectedPosition(0, 0);
    }

    /***
     *所有大分类
     */
    private void initShowBigKindListData() {
        // Appends one entry per top-level kind without clearing the list first, which is why
        // initData creates a new list.
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hahsMap : hashMapHashMap.entrySet()) {
            GoodsKind keyBigKind = hahsMap.getKey();
            showBigKindList.add(keyBigKind);
            // Flat mode swaps each kind that has at least one non-null sub-kind for its sub-kinds.
            // Example: A with sub-kinds A1 and A2, plus B with only a null key, gives [A1, A2, B].
            if (systemConfigBean.getClassShow() == 2) {
                //显示方式:平铺
                // 所有二级分类,没有二级分类的分类展示自己
                boolean havaSmall = false; // 默认没有二级
                for (Map.Entry<GoodsKind, List<Goods>> sHash : hahsMap.getValue().entrySet()) {//二级
                    GoodsKind keySmallKind = sHash.getKey();
                    if (keySmallKind == null) continue;
                    if (!havaSmall) {
                        // 删除上一级
                        if (showBigKindList.size() != 0) {
                            // Drops the kind added just above, once per kind, as guarded by
                            // havaSmall.
                            showBigKindList.remove(showBigKindList.size() - 1);
                        }
                        havaSmall = true;
                    }
                    showBigKindList.add(keySmallKind);
                }
            }

        }
    }

    /**
     * Rebuilds the second-level pager for the kind with goodsKindID. Only top-level keys are
     * compared, so a sub-kind id or an unknown id yields an empty, hidden row.
     */
    private void showSecondKindList(int goodsKindID) {
        showSmallKindList.clear();
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMap : hashMapHashMap.entrySet()) {

            LinkedHashMap<GoodsKind, List<Goods>> value = hashMap.getValue();
            if (hashMap.getKey().getId() == goodsKindID) {//初始化选中大分类的小分类

                for (Map.Entry<GoodsKind, List<Goods>> sHash : value.entrySet()) {//二级
                    GoodsKind keySmallKind = sHash.getKey();
                    if (keySmallKind == null) {
                        continue;
                    } else {
                        showSmallKindList.add(keySmallKind);
                    }
                }

                // The first top-level match ends the search.
                break;
            } else {
                continue;
            }
        }

        // Pages hold a fixed 8 sub-kinds whatever classShow is; for example, 10 sub-kinds become
        // pages of 8 and 2.
        List<List<GoodsKind>> splitData = new ArrayList<>();
        for (GoodsKind gdKind : showSmallKindList) {
            List<GoodsKind> page;
            if (splitData.size() > 0) {
                page = splitData.get(splitData.size() - 1);
                if (page.size() < 8) {
                    page.add(gdKind);
                } else {
                    page = new ArrayList<>();
                    page.add(gdKind);
                    splitData.add(page);
                }
            } else {
                page = new ArrayList<>();
                page.add(gdKind);
                splitData.add(page);
            }
        }
        // 替换数据源
        mFitPagerAdapterSecondKind.replaceAllData(splitData);
        // 设置默认选中第一个分类
        mFitPagerAdapterSecondKind.setSelectedPosition(0, 0);
        // A tile click shows that sub-kind's goods; null items are ignored.
        mFitPagerAdapterSecondKind.setOnItemClickListener((poi, position) -> {
            if (poi != null) {
                //小分类点击
                showGoodsList(poi.getId());
            }
        });

        // Hides the row and its arrows when the kind has no sub-kinds, and the callers then fall
        // back to the kind's own goods.
        if (showSmallKindList.size() > 0) {//有二级的
            mAutoFitViewPagerSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.VISIBLE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.VISIBLE);
        } else {
            mAutoFitViewPagerSecondKind.setVisibility(View.GONE);
            mImageViewBtnPrePageSecondKind.setVisibility(View.GONE);
            mImageViewBtnNextPageSecondKind.setVisibility(View.GONE);
        }


    }

    /**
     * Finds the goods for goodsKindID, hands them to learnAdapter and returns them. A top-level
     * match stops the scan: under classShow 1 it joins all sub-lists in map order, otherwise it
     * takes only the first entry's list, whatever that entry's key is. Other ids are looked up
     * among the non-null sub-kind keys, and an id that matches nothing leaves an empty list.
     */
    private List<Goods> showGoodsList(int goodsKindID) {
        List<Goods> list = new ArrayList<>();
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMap : hashMapHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> value = hashMap.getValue();
            if (!(goodsKindID == hashMap.getKey().getId())) {//大分裂未选中
                for (Map.Entry<GoodsKind, List<Goods>> sHash : value.entrySet()) {//小分类
                    if (sHash.getKey() == null) {
                        continue;
                    } else {
                        if (goodsKindID == sHash.getKey().getId()) {
                            // Takes the map's own list by reference and hands it on.
                            list = sHash.getValue();//展示小分裂商品
                            // This break leaves only the inner loop; the outer scan continues over
                            // the later kinds.
                            break;
                        } else {
                            continue;
                        }
                    }
                }

            } else {//大分裂选中
                if (systemConfigBean.getClassShow() == 1) {
                    //不显示二级分类时
                    for (Map.Entry<GoodsKind, List<Goods>> sHash : value.entrySet()) {
                        list.addAll(sHash.getValue());//展示大分裂商品
                    }
                } else {
                    for (Map.Entry<GoodsKind, List<Goods>> sHash : value.entrySet()) {
                        list = sHash.getValue();//展示大分裂商品
                        break;
                    }
                }
                break;
            }
        }

        // Debug log of each goods' name and its order ids.
        for (Goods goods : list) {
            LogUtil.D("[ " + goods.getGoods_name() + "  " + goods.getOrder_id() + "  " + goods.getLocalOrderId() + "  " + goods.getLocalUsuallyOrderId() + " ]");
        }

        learnAdapter.setGoodsList(list);
        return list;
    }
}
