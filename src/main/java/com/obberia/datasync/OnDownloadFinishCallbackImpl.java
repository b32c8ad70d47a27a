/*
 * Runs after a data sync: it reads the "custom_bill" preference, takes the goods list from
 * GoodsDataForKitchenPrintUtils as the new goods, and links some of them to each produce print
 * scheme that has its new-add flag set. Custom bills come from CashierFunc's "produce"
 * CustomBillPrint records, and built-in schemes come from PrinterSchemeDB rows of type 2. For each
 * scheme it loads the goods already linked and the category tree. It drops leaf categories made
 * only of new goods and marks linked goods as checked. It keeps a new good only if every other
 * good in its category is checked or new, then inserts one link row per kept good on a CtrlTask.
 */
package com.obberia.datasync;

import com.obberia.db.CashierFunc;
import com.obberia.db.dao.PrinterSchemeAndCategoryAndGoodsDB;
import com.obberia.db.dao.PrinterSchemeDB;
import com.obberia.db.entity.CustomBillPrint;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.PrinterScheme;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.SharedPreferencesUtil;
import com.obberia.service.goods.ProductWraper;
import com.obberia.util.GoodsDataForKitchenPrintUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields, so each call builds its DB helpers and reads the category tree again.
 */
public class OnDownloadFinishCallbackImpl implements OnDownloadFinishCallback {

    @Override
    public void onDataFinish(boolean cloudHasGoodsCat) {
        // The custom_bill flag picks the scheme store: CustomBillPrint records when true,
        // PrinterScheme records when false or unset.
        boolean isCustom = SharedPreferencesUtil.getBoolean(ApplicationUtil.getApp(), "custom_bill", false);
        // From here on, the list returned by getGoods is treated as the set of newly added goods.
        newAddToProduce(GoodsDataForKitchenPrintUtils.getInstance().getGoods(), isCustom);
    }

    //新添加的商品默认归属为制作单---->把新添加的商品加到调理单打印方案中
    private void newAddToProduce(List<Goods> newAddGoodsListGoods, boolean isCustom) {
        if (isCustom) {
            // Only bills of type "produce" are read, and each bill with the new-add flag gets its
            // own filtered list and its own insert task.
            List<CustomBillPrint> produces = CashierFunc.newInstance().getCustomBillPrintByType("produce");
            for (CustomBillPrint p : produces) {
                if (p.getNew_add_to_produce_boolean()) {
                    //找到分别对产品分类的每个产品进行筛选--->没有新添加产品存在的产品分类则不予显示---并应用到选中产品的处理当中
                    List<Goods> goodsList = filterSelectKitGoodsList(newAddGoodsListGoods, p);
                    //更新入库
                    insertCagForKitScheme(goodsList, p.getId(), true, isCustom);
                }
            }
        } else {
            // Built-in schemes are read by type 2, and as with custom bills only those with the
            // flag set receive new goods.
            List<PrinterScheme> kitchenSchemes = new PrinterSchemeDB(ApplicationUtil.getApp()).selectAllDataForSType(2);
            for (PrinterScheme s : kitchenSchemes) {
                //是否自动将新增菜品在此方案中勾选中
                if (s.getNew_add_to_produce_boolean()) {
                    //找到分别对产品分类的每个产品进行筛选--->没有新添加产品存在的产品分类则不予显示---并应用到选中产品的处理当中
                    List<Goods> goodsList = filterSelectKitGoodsList(newAddGoodsListGoods, s);
                    //更新入库
                    insertCagForKitScheme(goodsList, s.getId(), true, isCustom);
                }
            }
        }

    }

    /**
     * A null list returns at once, and an empty list still runs the task but inserts nothing. With
     * fillAll false, the scheme's existing rows are deleted first from the custom or built-in
     * table chosen by isCustom, so the insert replaces them. The calls here pass true, so rows are
     * only added.
     */
    private void insertCagForKitScheme(List<Goods> goodsList, int schemeId, boolean fillAll, boolean isCustom) {

        if (goodsList == null) {
            return;
        }
        CtrlTask<CtrlResult> ctrlTask = new CtrlTask<>(() -> {
            List<PrinterSchemeAndCategoryAndGoods> list = new ArrayList<>();
            for (Goods g : goodsList) {
                PrinterSchemeAndCategoryAndGoods cag = new PrinterSchemeAndCategoryAndGoods();
                // The good's id is stored as a string code, and setDefaultCheckedItem later parses
                // it back with Integer.parseInt.
                cag.setCode(String.valueOf(g.getId()));
                cag.setFor_type(2);
                cag.setScheme_id(schemeId);
                //  0-添加/修改在此调理方案执行时,立即生效
                cag.setIs_active(0);
                if (isCustom) {
                    cag.setScheme_type(1);

                } else {
                    //内置单据是0-新添加的数据 打印模板id为 主键为0的
                    cag.setScheme_type(0);
                }
                list.add(cag);
            }
            PrinterSchemeAndCategoryAndGoodsDB db = new PrinterSchemeAndCategoryAndGoodsDB(ApplicationUtil.getApp());
            // An exception from the delete or the insert is logged and swallowed, and the task
            // returns a success result either way.
            try {
                if (!fillAll) {
                    if (isCustom) {
                        db.deleteADataBySIDCustom(schemeId);
                    } else {
                        db.deleteADataBySID(schemeId);
                    }
                }
                db.insertWithTransaction(list);
            } catch (Exception e) {
                LogUtil.w("insert PrinterSchemeAndCategoryAndGoods fail", e);
            }
            return CtrlResult.createSuccessResult();
        });
        ctrlTask.exec();
    }

    //进行当前调理单的添加商品的过滤
    private List<Goods> filterSelectKitGoodsList(List<Goods> newAddGoodsListGoods, CustomBillPrint p) {
        List<Goods> goodsList = null;
        //如果是添加新商品含在内则显示
        if (newAddGoodsListGoods == null || newAddGoodsListGoods.isEmpty()) {
            //如果没有新添加的商品不予显示
            goodsList = new ArrayList<>();
            return goodsList;
        } else {
            goodsList = filterSelectKitGoodsListDetails(newAddGoodsListGoods, p.getId(), true);
        }
        return goodsList;
    }

    //进行当前调理单的添加商品的过滤
    private List<Goods> filterSelectKitGoodsList(List<Goods> newAddGoodsListGoods, PrinterScheme s) {
        List<Goods> goodsList;
        //如果是添加新商品含在内则显示
        if (newAddGoodsListGoods == null || newAddGoodsListGoods.isEmpty()) {
            //如果没有新添加的商品不予显示
            goodsList = new ArrayList<>();
            return goodsList;
        } else {
            goodsList = filterSelectKitGoodsListDetails(newAddGoodsListGoods, s.getId(), false);
        }

        return goodsList;
    }

    /**
     * @param newAddGoodsListGoods 新增的商品
     * @param schemeId             调理单id
     * @param isCustom             是否为自定义单据
     * @return 过滤后的集合信息
     * 1、选出含有新添加商品的产品分类
     * 2、把右侧含有新添加商品的产品恢复默认仍然是原来的bool值为勾选
     * 3、最后保留左侧选中的分类商品  右侧选中 "新添加的"产品集合信息
     */
    private List<Goods> filterSelectKitGoodsListDetails(List<Goods> newAddGoodsListGoods, int schemeId, boolean isCustom) {
        //选中的商品集合 和原先的商品集合对比，找出新添加的集合
        List<Goods> filterGoodsList = new ArrayList<>();
        //组装的左右侧数据源信息,这条语句必须在前面 后面才能 进行默认新添加商品的移除
        CashierFunc cashierFunc = CashierFunc.newInstance();
        List<PrinterSchemeAndCategoryAndGoods> goodsAndGoodsKinds;
        // These rows are the goods the scheme already selects, and they later decide which tree
        // goods start as checked.
        if (isCustom) {
            goodsAndGoodsKinds = cashierFunc.selectCAGBySchemeIdCustom(schemeId);
        } else {
            goodsAndGoodsKinds = cashierFunc.selectCAGBySchemeId(schemeId);
        }
        // The map runs from top kind to a map of sub kind to goods. When the only sub key is null,
        // the top kind holds its goods directly with no sub kinds.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> goodsKindListLinkedHashMap = (LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>) ProductWraper
                .assembeCategoryGood(false, false, true, true, "2").first;
        if (goodsKindListLinkedHashMap.size() == 0) {
            //如果没有数据，则判定为空，返回空集合
            return new ArrayList<>();
        }
        //把商品全部为新添加商品的分类在"左侧移除"
        removeKindsWhichAllGoodsAreNewAdded(newAddGoodsListGoods, goodsKindListLinkedHashMap);
        //把"右侧"仍然按照原始打印方案选中的产品保留并改变bool值为选中
        setDefaultCheckedItem(goodsAndGoodsKinds, goodsKindListLinkedHashMap);
        //进行选中新添加商品集合里面产品信息的匹配，并找出未被选中的产品
        List<GoodsKind> goodsKinds = new ArrayList<>(goodsKindListLinkedHashMap.keySet());
        // For each new good, every top kind still in the map is scanned, so goods in leaf
        // categories removed above are never returned. Example: kind 5 holds good 1 (already
        // linked, so checked) and good 2 (new), and the new list is [2]. Good 2 is unchecked but
        // new, and good 1 is checked, so reserve stays true and good 2 is added. If kind 5 also
        // held an old unlinked good 3, reserve would turn false and good 2 would not be added.
        for (Goods g : newAddGoodsListGoods) {
            for (GoodsKind gk : goodsKinds) {
                LinkedHashMap<GoodsKind, List<Goods>> soups = goodsKindListLinkedHashMap.get(gk);
                List<GoodsKind> soupKeys = new ArrayList<>(soups.keySet());
                //左侧产品分类是否只有一个空的 如果是在调理单的右侧则没有产品分类之分---
                boolean type = soupKeys.size() == 1 && soupKeys.get(0) == null;
                // In the flat case the new good must belong directly to the top kind gk. Its
                // cat_id is a string, so the kind id is converted with String.valueOf before
                // equals.
                if (type) {
                    //如果需要添加的商品大分类中新添加商品，则进行新增商品的记录保存和恢复原来是选中状态的产品
                    if (g.getCat_id().equals(String.valueOf(gk.getId()))) {
                        List<Goods> reserveGoods = soups.get(null);
                        //如果这个分类下的产品都是新添加的产品，则这个分类就不在调理单显示
                        boolean reserve = true;
                        if (reserveGoods == null || reserveGoods.isEmpty()) {
                            reserve = false;
                        } else {
                            for (Goods goods : reserveGoods) {
                                //原来没有选中状态 且 不等于新添加的   说明不是新添加的，而是原来就保存好的选中状态
                                if (!goods.isChecked() && !containsGoods(newAddGoodsListGoods, goods)) {
                                    reserve = false;
                                    break;
                                }
                            }
                        }
                        if (reserve) {
                            filterGoodsList.add(g);
                        }
                    }
                    //三级产品的左侧
                } else {
                    // When there are sub kinds, the new good is matched against each sub kind's id
                    // instead of the top kind's id, and the reserve rule is the same as in the
                    // flat case.
                    for (GoodsKind gskey : soupKeys) {
                        //如果需要添加的商品大分类中新添加商品，则进行新增商品的记录保存和恢复原来是选中状态的产品
                        if (g.getCat_id().equals(String.valueOf(gskey.getId()))) {
                            List<Goods> reserveGoods = soups.get(gskey);
                            boolean reserve = true;
                            //如果这个分类下的产品都是新添加的产品，则这个分类就不在调理单显示
                            if (reserveGoods == null || reserveGoods.isEmpty()) {
                                reserve = false;
                            } else {
                                for (Goods goods : reserveGoods) {
                                    //原来没有选中状态 且 不等于新添加的   说明不是新添加的，而是原来就保存好的选中状态
                                    if (!goods.isChecked() && !containsGoods(newAddGoodsListGoods, goods)) {
                                        reserve = false;
                                        break;
                                    }
                                }
                            }
                            if (reserve) {
                                filterGoodsList.add(g);
                            }
                        }
                    }
                }

            }
        }


        // The returned goods keep the order of the new goods list.
        return filterGoodsList;
    }

    /**
     * Matches by id only, not by object identity, in a linear scan, so each reserve check costs
     * one pass over the new goods.
     */
    private boolean containsGoods(List<Goods> goodsList, Goods goods) {
        for (Goods g : goodsList) {
            if (g.getId() == goods.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把商品全部为新添加商品的分类在"左侧移除"
     *
     * @param newAddGoodsListGoods 新增的商品
     */
    private void removeKindsWhichAllGoodsAreNewAdded(List<Goods> newAddGoodsListGoods, LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> goodsKindListLinkedHashMap) {
        //转化成list对对应的goodsList进行全部替换处理
        List<GoodsKind> goodsKindList = new ArrayList<>(goodsKindListLinkedHashMap.keySet());
        for (GoodsKind gk : goodsKindList) {
            //主菜或者甜品
            LinkedHashMap<GoodsKind, List<Goods>> otherKinds = goodsKindListLinkedHashMap.get(gk);
            //moreProductKinds没产品分类的产品集合
            List<GoodsKind> moreProductKinds = new ArrayList<>(otherKinds.keySet());
            // In the flat case, the whole top kind entry is removed only when every good in it is
            // new, and a missing or empty goods list leaves the kind in place.
            boolean type = moreProductKinds.size() == 1 && moreProductKinds.get(0) == null;
            if (type) {
                List<Goods> needRemoveGoods = otherKinds.get(null);
                if (needRemoveGoods != null && !needRemoveGoods.isEmpty()) {
                    boolean allNewAdded = true;
                    for (Goods g : needRemoveGoods) {
                        boolean isNewAdded = false;
                        for (Goods s : newAddGoodsListGoods) {
                            if (g.getId() == s.getId()) {
                                isNewAdded = true;
                                break;
                            }
                        }
                        //有不属于新增商品的产品存在，就不移除出去
                        if (!isNewAdded) {
                            allNewAdded = false;
                            break;
                        }
                    }
                    if (allNewAdded) {
                        goodsKindListLinkedHashMap.remove(gk);
                    }
                }
            } else {
                // Otherwise each sub kind is tested alone and only that sub kind is removed, so
                // the top kind stays even if all its sub kinds go. Iterating the copied key list
                // lets otherKinds.remove run inside this loop.
                for (GoodsKind mk : moreProductKinds) {
                    List<Goods> needRemoveGoods = otherKinds.get(mk);
                    if (needRemoveGoods == null || needRemoveGoods.isEmpty()) {
                        continue;
                    }
                    boolean allNewAdded = true;
                    for (Goods g : needRemoveGoods) {
                        boolean isNewAdded = false;
                        for (Goods s : newAddGoodsListGoods) {
                            if (g.getId() == s.getId()) {
                                isNewAdded = true;
                                break;
                            }
                        }
                        //有不属于新增商品的产品存在，就不移除出去
                        if (!isNewAdded) {
                            allNewAdded = false;
                            break;
                        }
                    }
                    if (allNewAdded) {
                        otherKinds.remove(mk);
                    }
                }
            }
        }
    }

    /**
     * 把"右侧"仍然按照原始打印方案选中的产品保留并改变bool值为选中
     */
    private void setDefaultCheckedItem(List<PrinterSchemeAndCategoryAndGoods> goodsAndGoodsKinds, LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> goodsKindListLinkedHashMap) {
        // Null inputs leave the tree unchanged. Every link row's code must parse as an int, or
        // Integer.parseInt throws NumberFormatException out of this method.
        if (goodsAndGoodsKinds == null || goodsKindListLinkedHashMap == null) {
            return;
        }
        //产品分类存在的 之前的调理件项的 选中的产品信息
        List<Integer> oldCheckSelectGoods = new ArrayList<>();
        for (PrinterSchemeAndCategoryAndGoods g : goodsAndGoodsKinds) {
            oldCheckSelectGoods.add(Integer.parseInt(g.getCode()));
        }
        //保存早先之前就选中的状态的产品
        for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> linkedHashMapEntry : goodsKindListLinkedHashMap.entrySet()) {
            LinkedHashMap<GoodsKind, List<Goods>> mapEntry = linkedHashMapEntry.getValue();
            for (Map.Entry<GoodsKind, List<Goods>> ms : mapEntry.entrySet()) {
                for (Goods g : ms.getValue()) {
                    // A match sets checked to true, and nothing here clears it, so goods already
                    // checked in the tree stay checked. The reserve test in
                    // filterSelectKitGoodsListDetails reads this flag.
                    for (int old : oldCheckSelectGoods) {
                        if (old == g.getId()) {
                            g.setChecked(true);
                        }
                    }
                }
            }
        }
    }

}
