/*
 * Shared helpers for kitchen and order-making receipts built on BaseBill. They pick the receipt
 * title by app mode, group ordered items into a two-level map of goods kinds, and decide whether
 * one goods item, a package's contents or a whole order falls inside a print scheme. Two scheme
 * models are handled. One is a PrinterSchemeAndCategoryAndGoods list whose codes are parsed as
 * goods ids, with an allPrint override. The other is a BillScheme whose include_goods_scope
 * selects all goods (0), listed goods (1) or listed categories (2), with an exclusion list checked
 * first. isEndPrint and allNotInChooseKitList answer the inverse question for a whole order and
 * return true when nothing needs printing.
 */
package com.obberia.service.receipt;

import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BillScheme;
import com.obberia.db.entity.BillSchemeProduceCategory;
import com.obberia.db.entity.BillSchemeProduceGoods;
import com.obberia.db.entity.DietOrderDetail;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PrinterSchemeAndCategoryAndGoods;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 主要实现一些接单小票和制作订单 生成数据中的公用的抽取方法
 *
 */
public abstract class BaseKitchenBill extends BaseBill {

    /**
     * Picks the receipt title from string resources: appMode 1 gets bh_bill, and every other mode
     * gets kitchen_single.
     */
    public String getKitName(){
        if (MyResManager.getInstance().appMode == 1) {
            return ApplicationUtil.getApp2().getString(R.string.bh_bill);
        } else {
          return ApplicationUtil.getApp2().getString(R.string.kitchen_single);
        }
    }

    /**
     * 根据清单内商品的商品分类,生成一个映射,大类->小类->List<HaveChooseItem>
     *
     * @param showFallen 是否显示已落单商品
     * @param showTui 是否显示已退货商品
     * @param haveChooseItems 待分类商品
     * @return 映射
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> sortOutGoodsByCategory(
            boolean showFallen, boolean showTui,
            List<HaveChooseItem> haveChooseItems) {
        // The outer key is the item's own GoodsKind from getBigByCode. The inner key is null for
        // kinds whose parent id is "-1", and otherwise the kind looked up by that parent id.
        // LinkedHashMap keeps kinds and items in the order they first appear in haveChooseItems.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<HaveChooseItem>>> magicMap = new LinkedHashMap<>();

        //遍历商品分类
        for (HaveChooseItem haveChooseItem : haveChooseItems) {
         // Package detail rows are skipped here, so a package appears only through its main item.
         if (haveChooseItem.isPackDetail) {
             //套餐明细不单独分类
             continue;
         }

            // Items whose status BaseUtil.isTurn accepts are skipped whatever the show flags say.
            if (BaseUtil.isTurn(haveChooseItem.getGoodsStatus())) {
                continue;
            }

            // Status 1 items are dropped only when both flags are false; setting either showFallen
            // or showTui keeps them.
            if (!showFallen && !showTui && haveChooseItem.getGoodsStatus() == 1) {
                //不打印已落单的商品
                LogUtil.E("该商品已落单不打印");
                continue;
            }

            String goodsBigClassCode = haveChooseItem.getGoods().getCat_id();
            GoodsKind goodsKind = CashierFunc.newInstance().getBigByCode(goodsBigClassCode);
            if (goodsKind != null) {
                String parentId = goodsKind.getParent_id();
                // Example: an item of kind K with parent id "-1" ends up as magicMap[K][null] =
                // [item], and a second such item is appended to that same list.
                if ("-1".equals(parentId)) {
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> smallMap = magicMap.get(goodsKind);
                    if (smallMap == null) {
                        //空的就把自己放进去
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> emptyMap = new LinkedHashMap<>();
                        List<HaveChooseItem> haveChooseItemList = new ArrayList<HaveChooseItem>();
                        haveChooseItemList.add(haveChooseItem);
                        emptyMap.put(null,haveChooseItemList);
                        magicMap.put(goodsKind,emptyMap);
                    }else{
                        // If K already has a map but no null-keyed list, the item is not added.
                        List<HaveChooseItem> goodsList = smallMap.get(null);
                        if ( goodsList != null) {
                            goodsList.add(haveChooseItem);
                        }
                    }
                } else {
                    // Example: kind C with parent id "P" gives magicMap[C][kind of P] = [item]; if
                    // the lookup of P returns null, null becomes the inner key.
                    GoodsKind parentGoodsKind = CashierFunc.newInstance().getBigByCode(parentId);
                    //放在大类的下面
                    LinkedHashMap<GoodsKind, List<HaveChooseItem>> smallMap = magicMap.get(goodsKind);
                    if (smallMap == null) {
                        //空的就把自己放进去
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> emptyMap = new LinkedHashMap<>();
                        List<HaveChooseItem> haveChooseItemList = new ArrayList<HaveChooseItem>();
                        haveChooseItemList.add(haveChooseItem);
                        emptyMap.put(parentGoodsKind, haveChooseItemList);
                        magicMap.put(goodsKind, emptyMap);
                    }else{
                        //找到对应的父分类
                        List<HaveChooseItem> goodsList = smallMap.get(parentGoodsKind);
                        if (goodsList != null) {
                            goodsList.add(haveChooseItem);
                        }else{
                            List<HaveChooseItem> findList = new ArrayList<HaveChooseItem>();
                            findList.add(haveChooseItem);
                            smallMap.put(parentGoodsKind,findList);
                        }
                    }
                }
            }else{
                //若是无码商品
                String goodsName = haveChooseItem.getGoods().getGoods_name();
                // Only items with exactly this name get a bucket when the category lookup returns
                // null; any other item without a found kind is not placed in the map.
                if ("无码商品".equals(goodsName)) {
                    // A new kind with a fixed id, code and name is built for each such item.
                    // Whether later items find the existing entry depends on GoodsKind's equals
                    // and hashCode, which containsKey uses.
                    GoodsKind kind = new GoodsKind();
                    kind.setId(-123123);
                    kind.setCat_code("-123123");
                    kind.setCat_name("无码商品");
                    if (!magicMap.containsKey(kind)) {
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> emptyMap = new LinkedHashMap<>();
                        List<HaveChooseItem> haveChooseItemList = new ArrayList<HaveChooseItem>();
                        haveChooseItemList.add(haveChooseItem);
                        emptyMap.put(null, haveChooseItemList);
                        magicMap.put(kind, emptyMap);
                    } else {
                        LinkedHashMap<GoodsKind, List<HaveChooseItem>> smallMap = magicMap.get(kind);
                        if (smallMap != null) {
                            List<HaveChooseItem> goodsList = smallMap.get(null);
                            if (goodsList != null) {
                                goodsList.add(haveChooseItem);
                            }
                        }
                    }
                }
            }
        }

       LogUtil.D("转换后："+magicMap.keySet().toString());
        return magicMap;
    }

    /**
     * 判断商品是否在选择的打印厨打内
     *
     * @param allPrint true 是否全部打印厨打，如果是，返回true.
     * @param printerSchemeAndCategoryAndGoodsList 打印厨打的关系
     * @return true：在打印厨打内，否则不在
     */
    protected boolean isInChooseKitList(int goods_id, boolean allPrint, List<PrinterSchemeAndCategoryAndGoods> printerSchemeAndCategoryAndGoodsList) {
        // allPrint wins over the list. A null list means no goods are chosen, so the result is
        // false.
        boolean flag = false;
        //全部打印？
        if (allPrint) {
            flag = true;
            return flag;
        } else {
            //当前方案需要打印的商品列表
            if (printerSchemeAndCategoryAndGoodsList == null ) {
                return flag;
            }

            for (PrinterSchemeAndCategoryAndGoods printerSchemeAndCategoryAndGoods : printerSchemeAndCategoryAndGoodsList) {
                // Each scheme code is parsed as an integer goods id, so a non-numeric code throws
                // NumberFormatException. Example: goods_id 12 with codes ["5","12"] returns true
                // on the second entry.
                int list_goods_id = Integer.parseInt(printerSchemeAndCategoryAndGoods.getCode());
                if (goods_id == list_goods_id) {
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

    /**
     * 是否需要打印
     *
     * @param goods 具体项目
     * @param goodsId 商品id
     * @param categoryId 商品分类id
     * @param billScheme 打印方案
     * @param billSchemeProduceCategoryList 打印方案分类
     * @param billSchemeProduceGoodsList 打印方案商品
     *
     * @return 是否需要打印
     */
    protected boolean isInChooseKitList(Goods goods,int goodsId ,int categoryId,BillScheme billScheme,
                                        List<BillSchemeProduceCategory> billSchemeProduceCategoryList,
                                        List<BillSchemeProduceGoods> billSchemeProduceGoodsList,
                                        List<BillSchemeProduceGoods> billSchemeProduceGoodsExcludeList) {
        //判断无码商品是否打印
        if (goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
            // A goods code of "00000000" with no_code_print 0 returns true before the exclusion
            // list is consulted, so such goods count as printable even if listed as excluded.
            return true;
        }

        //判断商品是否显示
        if (billSchemeProduceGoodsExcludeList != null && !billSchemeProduceGoodsExcludeList.isEmpty()) {
            // Exclusion wins over the include scope: a goods id found here returns false even when
            // scope is 0.
            for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsExcludeList) {
                int gId = billSchemeProduceGoods.getGoods_id();
                if (goodsId == gId) {
                    return false;
                }
            }
        }

        //若需要打印所有商品,那么一定要打的,不用判断了
        if (billScheme.getInclude_goods_scope() == 0) {
            // Scope 0 includes every goods not excluded. Scope 2 matches categoryId against the
            // category list, scope 1 matches goodsId against the goods list, and any other scope
            // value falls through to false.
            return true;
        } else if (billScheme.getInclude_goods_scope() == 2) {
            // Under scope 2 a null list means nothing is included; an empty list reaches the loop
            // and also ends in false.
            if (billSchemeProduceCategoryList == null) {
                return false;
            }

            // Example: categoryId 7 with scheme categories [3, 7] returns true; with [3] it falls
            // through to false.
            for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {
                int cId = billSchemeProduceCategory.getCategory_id();
                if (categoryId == cId) {
                    return true;
                }
            }
        } else if (billScheme.getInclude_goods_scope() == 1) {
            if (billSchemeProduceGoodsList == null) {
                return false;
            }

            for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsList) {
                int gId = billSchemeProduceGoods.getGoods_id();
                if (goodsId == gId) {
                    return true;
                }
            }
        }
        // Reached when scope 1 or 2 found no match, or when the scope is none of 0, 1 and 2.
        return false;
    }

    /**
     * 判断某些商品是否在当前的打印方案中
     * @param billScheme 打印方案
     * @param billSchemeProduceCategoryList 打印方案分类
     * @param billSchemeProduceGoodsList 打印方案商品
     * @param billSchemeProduceGoodsExcludeList 排除部分
     * @param list_goods_id 需要判断打印的商品列表
     * @param list_cat_id 需要判断打印的商品分类列表
     * @return boolean
     */
    private boolean checkGoodsIdInList(BillScheme billScheme, List<BillSchemeProduceCategory> billSchemeProduceCategoryList,
                                       List<BillSchemeProduceGoods> billSchemeProduceGoodsList,
                                       List<BillSchemeProduceGoods> billSchemeProduceGoodsExcludeList,
                                       List<Integer> list_goods_id, List<Integer> list_cat_id) {
        // Decides for a group of goods, such as a package's contents, rather than one item. The
        // group is in the scheme if at least one goods id or category id matches, unless every
        // goods id is excluded.
        boolean flag = false;
        //商品全部被排除则不打印
        if (billSchemeProduceGoodsExcludeList != null && !billSchemeProduceGoodsExcludeList.isEmpty()) {
            // count adds one per matching (goods, exclusion) pair, so duplicate entries in either
            // list raise it. Example: goods [3, 5] with exclusions [5] give count 1, which is not
            // 2, so checking continues; exclusions [3, 5] give 2 and return false. An empty goods
            // list gives count 0, equal to size 0, so it returns false whenever the exclusion list
            // is non-empty.
            int count = 0;
            for (int goodsId : list_goods_id) {
                for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsExcludeList) {
                    if (goodsId == billSchemeProduceGoods.getGoods_id()) {
                        count++;
                    }
                }
            }
            if (count == list_goods_id.size()) {
                return false;
            }
        }

        //若需要打印所有商品,那么一定要打的,不用判断了
        if (billScheme.getInclude_goods_scope() == 0) {
            // Scope 0 returns true once the group is not wholly excluded, even if some of its
            // members are excluded.
            return true;
        } else if (billScheme.getInclude_goods_scope() == 2) {
            if (billSchemeProduceCategoryList == null) {
                return false;
            }

            // break leaves only the inner loop and the outer loop keeps going, but once flag is
            // set it stays true.
            for (int catId : list_cat_id) {
                for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {
                    if (catId == billSchemeProduceCategory.getCategory_id()) {
                        flag = true;
                        break;
                    }
                }
            }
        } else if (billScheme.getInclude_goods_scope() == 1) {
            // With scope 1 a null goods list returns false, and an empty one leaves flag false.
            if (billSchemeProduceGoodsList == null) {
                return false;
            }

            for (int goodsId : list_goods_id) {
                for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsList) {
                    if (goodsId == billSchemeProduceGoods.getGoods_id()) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        // flag stays false when no id matched or when the scope is not 0, 1 or 2.
        return flag;
    }

    /**
    * 判断套餐详情中是否有要判断的商品。
    * @param mBillScheme 当前商品在哪个厨打中？
    * @param mPackageGoodsList 套餐内所有商品
    * @param billSchemeProduceCategoryList 可见部分的系列
    * @param billSchemeProduceGoodsList 只有商品可见部分，没有系列
    * @param billSchemeProduceGoodsExcludeList 排除部分
    */
    protected boolean isPackDetailIn(BillScheme mBillScheme, List<PackageGoods> mPackageGoodsList,
                                    List<BillSchemeProduceCategory> billSchemeProduceCategoryList, List<BillSchemeProduceGoods> billSchemeProduceGoodsList,
                                    List<BillSchemeProduceGoods> billSchemeProduceGoodsExcludeList) {
        // A goods id is collected for every package member, but a category id only when the goods
        // lookup finds the goods (deleted goods included). So list_cat_id can be shorter than
        // list_goods_id.
        int goodsId = 0;
        List<Integer> list_goods_id = new ArrayList<>();
        List<Integer> list_cat_id = new ArrayList<>();
        Goods goods = null;
        if (mPackageGoodsList != null) {
            //遍历套餐的详情
            for (PackageGoods packageGoods : mPackageGoodsList) {
                goodsId = packageGoods.getGoods_id();
                list_goods_id.add(goodsId);
                goods = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);
                if (goods != null) {
                    // getCat_id is parsed as an integer, so a non-numeric category code throws
                    // NumberFormatException.
                    list_cat_id.add(Integer.parseInt(goods.getCat_id()));
                }
            }
        }
        // A null package list yields empty id lists; the exclusion rule in checkGoodsIdInList
        // decides how that case resolves.
        return checkGoodsIdInList(mBillScheme, billSchemeProduceCategoryList, billSchemeProduceGoodsList, billSchemeProduceGoodsExcludeList, list_goods_id, list_cat_id);
    }

    /**
    * 判断套餐详情中是否有要判断的商品。
    * @param allPrint 全部打印
    * @param mPackageGoodsList 套餐内所有商品
    * @param printerSchemeAndCategoryAndGoodsList 打印的打印（从PrinterSchemeAndCategoryAndGoods表来的）
    */
    protected boolean isPackDetailIn( boolean allPrint, List<PackageGoods> mPackageGoodsList,
                                      List<PrinterSchemeAndCategoryAndGoods> printerSchemeAndCategoryAndGoodsList){
        // Only goods ids are gathered, since this scheme model has no category matching.
        int goodsId = 0;
        List<Integer> list_goods_id = new ArrayList<>();
        if (mPackageGoodsList != null) {
            //遍历套餐的详情
            for (PackageGoods packageGoods : mPackageGoodsList) {
                goodsId = packageGoods.getGoods_id();
                list_goods_id.add(goodsId);
            }
        }
        // Delegates to the allPrint overload, which returns true on the first member whose id
        // appears among the parsed scheme codes.
        return checkGoodsIdInList(allPrint, list_goods_id, printerSchemeAndCategoryAndGoodsList);
    }

    /**
     * 判断套餐详情中是否有要判断的商品。
     * @param allPrint 全部打印
     * @param dietOrderDetailList 套餐内所有商品
     * @param printerSchemeAndCategoryAndGoodsList 打印的打印（从PrinterSchemeAndCategoryAndGoods表来的）
     */
    protected boolean isPackDetailInOL( boolean allPrint, List<DietOrderDetail> dietOrderDetailList,
                                      List<PrinterSchemeAndCategoryAndGoods> printerSchemeAndCategoryAndGoodsList){
        // Same as the allPrint isPackDetailIn, but goods ids are read from DietOrderDetail rows
        // via getGoodsId.
        int goodsId = 0;
        List<Integer> list_goods_id = new ArrayList<>();
        if (dietOrderDetailList != null) {
            //遍历套餐的详情
            for (DietOrderDetail packageGoods : dietOrderDetailList) {
                goodsId = packageGoods.getGoodsId();
                list_goods_id.add(goodsId);
            }
        }
        return checkGoodsIdInList(allPrint, list_goods_id, printerSchemeAndCategoryAndGoodsList);
    }

    /**
    * 判断某些商品是否在当前的打印方案中
    * @param allPrint 全部打印
    * @param list_goods_id 需要判断打印的商品列表
    * @param printerSchemeAndCategoryAndGoodsList 打印的打印（从PrinterSchemeAndCategoryAndGoods表来的）
    * @return boolean
    */
    private boolean checkGoodsIdInList(boolean allPrint, List<Integer> list_goods_id,
                                       List<PrinterSchemeAndCategoryAndGoods> printerSchemeAndCategoryAndGoodsList) {
        // Returns true as soon as allPrint is set and false for a null scheme list. Otherwise it
        // returns true if any goods id equals any parsed code; an empty goods list returns false.
        boolean flag = false;
        //全部打印
        if (allPrint){
            flag = true;
            return flag;
        }
        if (printerSchemeAndCategoryAndGoodsList == null  ) {
            return flag;
        }
        int list_goods_id_from_kit = 0;

        for (int i: list_goods_id) {
            for (PrinterSchemeAndCategoryAndGoods printerSchemeAndCategoryAndGoods : printerSchemeAndCategoryAndGoodsList) {
                // Codes are parsed again for every goods id, and a non-numeric code throws
                // NumberFormatException.
                list_goods_id_from_kit = Integer.parseInt(printerSchemeAndCategoryAndGoods.getCode());
                if (i == list_goods_id_from_kit){
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * 是否终止打印了,即是否在选择打印厨打中
     *
     * @param allPrint 若全部打印
     * @param haveChooseCashingMessage 某张桌子结账清单
     * @param printerSchemeAndCategoryAndGoodsList 打印厨打的关系
     *
     * @return true 不需要打印,fale要打印
     */
    protected boolean isEndPrint(boolean allPrint, HaveChooseCashingMessage haveChooseCashingMessage, List<PrinterSchemeAndCategoryAndGoods> printerSchemeAndCategoryAndGoodsList) {
        // Inverse of isInChooseKitList for a whole order: true means nothing to print. An order
        // with no items, or whose items are all filtered out, returns true.
        boolean endPrint = true;
        List<HaveChooseItem> mHaveChooseItems = haveChooseCashingMessage.getHaveChooseItems();
        // An item is skipped before the scheme check when isFilter reports true for the table's
        // isQiCai flag and the item's goods status.
        for (HaveChooseItem haveChooseItem : mHaveChooseItems) {
            //判断商品是否已落单（非清单刷新）
            if (this.isFilter(haveChooseCashingMessage.getTableInfo().isQiCai(), haveChooseItem.getGoodsStatus())) {
                continue;
            }

            // With allPrint true, the first unfiltered item makes the method return false.
            if (this.isInChooseKitList(haveChooseItem.getGoods().getId(), allPrint, printerSchemeAndCategoryAndGoodsList)) {
                //只要选择的打印厨打中有一个商品,就表示需要打印
                return false;
            }
         }
        return endPrint;
    }

    /**
     * 订单没有一个打印
     *
     * @param showGoodsFallenOrTui 是否显示已退或已落单商品
     * @param billScheme 厨打打印方案
     * @param haveChooseCashingMessage 当前订单的商品清单
     * @param billSchemeProduceGoodsList 打印方案产品商品
     * @param billSchemeProduceCategoryList 打印方案产品系列
     * @param billSchemeProduceGoodsExcludeList 排除部分
     *
     * @return 是否不需要打印 true 不要打印 , false 有一个商品需要打印
     */
    public boolean allNotInChooseKitList(boolean showGoodsFallenOrTui, BillScheme billScheme, HaveChooseCashingMessage haveChooseCashingMessage,
                                     List<BillSchemeProduceGoods> billSchemeProduceGoodsList, List<BillSchemeProduceCategory> billSchemeProduceCategoryList,
                                         List<BillSchemeProduceGoods> billSchemeProduceGoodsExcludeList) {
        // true means no item of the order falls into the scheme. The checks run in order:
        // exclusion first, then scope 0, then per-category (2) or per-goods (1) matching over the
        // order's items.
        boolean flag = true;
        List<HaveChooseItem> mHaveChooseItems = haveChooseCashingMessage.getHaveChooseItems();

        //判断商品是否显示
        if (billSchemeProduceGoodsExcludeList != null && !billSchemeProduceGoodsExcludeList.isEmpty()) {
            // count builds up across items and is compared after each item, so the method returns
            // true once the total of exclusion matches reaches the item count. Example: for items
            // [A, B], both excluded, count is 1 after A and 2 after B, which equals 2, so the
            // result is true. Package detail rows are counted here too, while the matching loops
            // below skip them.
            int count = 0;
            for (HaveChooseItem haveChooseItem : mHaveChooseItems) {
                for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsExcludeList) {
                    if (billSchemeProduceGoods.getGoods_id() == haveChooseItem.getgood_id()) {
                        count++;
                    }
                }

                if (count == mHaveChooseItems.size()) {
                    return true;
                }
            }
        }

        //若需要打印所有商品,那么一定要打的,不用判断了
        if (billScheme.getInclude_goods_scope() == 0) {
            // Scope 0 puts every goods in the scheme, so there is something to print unless the
            // exclusion rule above returned first.
            return false;
        } else if (billScheme.getInclude_goods_scope() == 2) {
            // Scope 2 with a null category list prints nothing.
            if (billSchemeProduceCategoryList == null) {
                return true;
            }

            // The category loop is outer and the item loop inner, so the first matching item under
            // any category returns false. An empty category list ends in true.
            for (BillSchemeProduceCategory billSchemeProduceCategory : billSchemeProduceCategoryList) {
                int cId = billSchemeProduceCategory.getCategory_id();
                for (HaveChooseItem haveChooseItem : mHaveChooseItems) {
                    if (haveChooseItem.isPackDetail) {
                        continue;
                    }

                    // Filtering applies only when fallen or returned goods are hidden and retreat
                    // mode is not 1. Even then, a filtered item is kept if the order is a retreat
                    // bill.
                    if ((!showGoodsFallenOrTui && haveChooseCashingMessage.getRetreatMode() != 1)) {
                        //不显示已落单商品
                        if (this.isFilter(haveChooseCashingMessage.getTableInfo().isQiCai(), haveChooseItem.getGoodsStatus())) {
                            //过滤掉状态是已落单等商品
                            //退单不过滤
                            if (!haveChooseCashingMessage.isRetreatBill()) {
                                continue;
                            }
                        }
                    }

                    // For a package main item, each member's category is looked up (deleted goods
                    // included) and compared; a member that cannot be found is ignored.
                    if (haveChooseItem.isPackage == 1) {
                        //套餐主信息
                        List<PackageGoods> packageGoodsList = haveChooseItem.getPackDetailList();

                        for (PackageGoods packageGoods : packageGoodsList) {
                            int goodsId = packageGoods.getGoods_id();
                            Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsIdIncludeDeletedGoods(goodsId);
                            if (goods1 != null) {
                                int catId = Integer.parseInt(goods1.getCat_id());
                                if (cId == catId) {
                                    return false;
                                }
                            }
                        }
                    } else {
                        Goods goods = haveChooseItem.Goods;
                        //判断无码商品是否打印
                        if (goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                            // A goods code of "00000000" with no_code_print 0 counts as printable.
                            // Under scope 2 this point is reached only while walking a non-empty
                            // category list.
                            return false;
                        }
                        // Category ids are parsed from the goods' string cat_id, so a non-numeric
                        // value throws NumberFormatException.
                        int catId = Integer.parseInt(goods.getCat_id());
                        if (cId == catId) {
                            return false;
                        }
                    }
                }
            }
        } else if (billScheme.getInclude_goods_scope() == 1) {
            // Scope 1 with a null goods list prints nothing, and an empty list ends in true.
            if (billSchemeProduceGoodsList == null) {
                return true;
            }

            for (BillSchemeProduceGoods billSchemeProduceGoods : billSchemeProduceGoodsList) {
                int goodsId = billSchemeProduceGoods.getGoods_id();

                for (HaveChooseItem haveChooseItem : mHaveChooseItems) {
                    if (haveChooseItem.isPackDetail) {
                        continue;
                    }

                    if ((!showGoodsFallenOrTui && haveChooseCashingMessage.getRetreatMode() != 1)) {
                        //不显示已落单商品
                        if (this.isFilter(haveChooseCashingMessage.getTableInfo().isQiCai(), haveChooseItem.getGoodsStatus())) {
                            //过滤掉状态是已落单等商品
                            //退单不过滤
                            if (!haveChooseCashingMessage.isRetreatBill()) {
                                continue;
                            }
                        }
                    }

                    if (haveChooseItem.isPackage == 1) {
                        //套餐主信息
                        List<PackageGoods> packageGoodsList = haveChooseItem.getPackDetailList();

                        // A package matches when any member goods id equals the scheme goods id;
                        // member categories are not consulted here.
                        for (PackageGoods packageGoods : packageGoodsList) {
                            int goodsId1 = packageGoods.getGoods_id();
                            if (goodsId == goodsId1) {
                                return false;
                            }
                        }
                    } else {
                        Goods goods = haveChooseItem.Goods;
                        //判断无码商品是否打印
                        if (goods.getGoods_code().equals("00000000") && billScheme.getNo_code_print() == 0) {
                            return false;
                        }

                        // Example: scheme goods id 42 and a regular item whose Goods id is 42
                        // return false, meaning the order must print.
                        if (goodsId == goods.getId()) {
                            return false;
                        }
                    }
                }
            }
        }
        // flag is never changed, so reaching here returns true: either no item matched or the
        // scope is none of 0, 1 and 2.
        return flag;
    }
}
