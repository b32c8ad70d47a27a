/*
 * Prepares ordered-dish rows for display and splits a dish's quantity across several tables.
 * splitGroup buckets items by make time into sorted Group objects and flattens the items back in
 * group order. getShowPosition maps a row index in that layout to a display index, using each
 * group's status and the package-detail flags. addPackageDetail inserts a package's child rows
 * straight after the package row, and these children carry the isPackDetail flag that the other
 * two methods count. The two dpatchNum methods divide an item's amount over tables and store the
 * shares as a JSON string on the item, while splitGroupCode groups BranchTable rows by join code.
 */
package com.obberia.util;

import android.util.Pair;
import android.util.SparseArray;

import com.obberia.bean.Group;
import com.obberia.bean.GroupCode;
import com.obberia.db.CashierFunc;
import com.obberia.db.entity.BranchTable;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsSpec;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.PackageGoods;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: 已点菜品数据处理
 */
public class HaveChooseItemUtil {

    /**
     * 已点菜品按照时间分组
     *
     * @param newData 最新数据
     * @return Pair<List < HaveChooseItem>, List<Group>>
     */
    public static Pair<List<HaveChooseItem>, List<Group>> splitGroup(List<HaveChooseItem> newData) {
        // Any exception in the grouping is logged and replaced by a pair of empty lists, so
        // callers never see a failure here.
        try {
            //组列表
            List<Group> groups = new ArrayList<>();
            //菜品列表
            List<HaveChooseItem> goodsList = new ArrayList<>();

            // HashMap iteration order is arbitrary, so group order is fixed only by the sort
            // further down. Items whose make time BaseUtil.isNull flags all share the empty-string
            // key.
            Map<String, List<HaveChooseItem>> map = new HashMap<>();
            if (newData != null) {
                for (HaveChooseItem entity : newData) {
                    String mTime = entity.getMakeTime();
                    if (BaseUtil.isNull(mTime)) {
                        mTime = "";
                    }
                    if (map.containsKey(mTime)) {
                        map.get(mTime).add(entity);
                    } else {
                        List<HaveChooseItem> newHaveChooseItems = new ArrayList<>();
                        newHaveChooseItems.add(entity);
                        map.put(mTime, newHaveChooseItems);
                    }
                }
            }

            // Holds the group whose time BaseUtil.isNull flags, so it can be appended after the
            // sorted groups instead of being sorted with them.
            Group group1 = null;
            for (Map.Entry<String, List<HaveChooseItem>> item : map.entrySet()) {
                Group group = new Group();
                group.setTime(item.getKey());
                List<HaveChooseItem> items = item.getValue();
                group.setmHaveChooseItems(item.getValue());
                if (!items.isEmpty()) {
                    // The group status comes only from the first item, and only when that item has
                    // a positive table id: goods status 4→1, 1→2, 3→3, 5→4; any other goods status
                    // leaves the status unset here.
                    HaveChooseItem maxModeItem = items.get(0);
                    if (maxModeItem.getTable_id() > 0) {
                        if (maxModeItem.getGoodsStatus() == 4) {
                            group.setStatus(1);
                        } else if (maxModeItem.getGoodsStatus() == 1) {
                            group.setStatus(2);
                        } else if (maxModeItem.getGoodsStatus() == 3) {
                            group.setStatus(3);
                        }else if (maxModeItem.getGoodsStatus() == 5) {
                            group.setStatus(4);
                        }
                    }
                    // head counts ordinary dish rows and child counts package-detail rows, which
                    // addPackageDetail marks with isPackDetail.
                    int head = 0;
                    int child = 0;
                    for (HaveChooseItem item2 : items) {
                        if (!item2.isPackDetail) {
                            head++;
                        } else {
                            child++;
                        }
                    }
                    group.setHeard(head);
                    group.setChild(child);
                } else {
                    group.setStatus(0);
                }
                if (!BaseUtil.isNull(group.getTime())) {
                    groups.add(group);
                } else {
                    group1 = group;
                }
            }
            //按照时间从小到大排序
            Collections.sort(groups, new Comparator<Group>() {
                @Override
                public int compare(Group group, Group t1) {
                    // Plain lexicographic String order, so times sort chronologically only when
                    // they share one fixed-width format.
                    return group.getTime().compareTo(t1.getTime());
                }
            });
            // The untimed group always comes last, after every timed group.
            if (group1 != null) {
                groups.add(group1);
            }
            //把所有已点菜品按照分组时间从小到大加入到一个list中
            for (Group item : groups) {
                // goodsList is rebuilt in group order, so row positions in the returned list line
                // up with the group sequence that getShowPosition walks.
                goodsList.addAll(item.getmHaveChooseItems());
            }

            return new Pair<>(goodsList, groups);
        } catch (Exception e) {
            LogUtil.w("数据组装异常", e);
            return new Pair<>(new ArrayList<HaveChooseItem>(), new ArrayList<Group>());
        }

    }


    /**
     * 按照分单码从小到大排序
     *
     * @param newData 最新数据
     * @return List<GroupCode>
     */
    public static List<GroupCode> splitGroupCode(List<BranchTable> newData) {
        //组列表
        List<GroupCode> groups = new ArrayList<>();

        // newData must be non-null: unlike splitGroup, this method has no guard or catch.
        Map<String, List<BranchTable>> codeMap = new HashMap<>();

        for (BranchTable branchTable : newData) {
            String code = branchTable.getJoinCode();
            if (codeMap.containsKey(code)) {
                codeMap.get(code).add(branchTable);
            } else {
                List<BranchTable> branchTableList = new ArrayList<>();
                branchTableList.add(branchTable);

                codeMap.put(code, branchTableList);
            }
        }

        //按照分单码排序

        for (Map.Entry<String, List<BranchTable>> entry : codeMap.entrySet()) {

            GroupCode group = new GroupCode();
            group.setCode(entry.getKey());
            group.setBranchTables(entry.getValue());
            // Groups whose join code BaseUtil.isNull flags are dropped, so their tables are
            // missing from the result.
            if (!BaseUtil.isNull(group.getCode())) {
                groups.add(group);
            }
        }
        Collections.sort(groups, new Comparator<GroupCode>() {
            @Override
            public int compare(GroupCode group, GroupCode t1) {
                // Codes compare as strings, so "10" sorts before "9".
                return group.getCode().compareTo(t1.getCode());
            }
        });

        return groups;
    }


    /**
     * 添加套餐详情
     *
     * @param list
     * @param data
     * @param i
     * @return
     */
    public static int addPackageDetail(List<HaveChooseItem> list, HaveChooseItem data, int i) {
        // When FlavorUtil.isHSJ() is true, nothing is inserted and 0 is returned.
        if (!FlavorUtil.isHSJ()) {
            int k = 0;

            // Only rows with isPackage == 1 and a non-empty detail list expand; any other row
            // leaves k at 0.
            if (data.isPackage == 1 && data.packDetailList != null && data.packDetailList.size() > 0) {
                List<PackageGoods> packageGoodsList = data.getPackDetailList();

                // k is returned so the caller can skip the k child rows just inserted after index
                // i.
                k = packageGoodsList.size();

                for (int m = 0; m < k; m++) {
                    PackageGoods packageGoods = packageGoodsList.get(m);

                    LogUtil.D("pack goods : " + packageGoods.toString());
                    HaveChooseItem haveChooseItem = new HaveChooseItem();
                    haveChooseItem.setId(packageGoods.getId());
                    haveChooseItem.setPackageId(data.packageId);
                    haveChooseItem.setPackageName(packageGoods.getGoodsName());
                    haveChooseItem.setPackDetailParent(data);

                    // The child amount is quantity × had_choose × parent amount; for example,
                    // had_choose 1, parent amount 2 and quantity 3 give 6.
                    double naturalAmount = MathUtils.refinedCaculationMulti(packageGoods.getHad_choose(), data.getAmount());
                    double amount = MathUtils.refinedCaculationMulti(packageGoods.getQuantity(), naturalAmount);
                    haveChooseItem.setAmount(amount);

                    //套餐子菜相加金额
                    double packs = MathUtils.refinedCaculationMulti(packageGoods.getSale_price_in_package(), data.getAmount(), packageGoods.getHad_choose());
                    haveChooseItem.setPackageDetailAddPrice(packs);

                    haveChooseItem.setSpec_price(packageGoods.getSpecPrice());
                    haveChooseItem.setRemarksStr(packageGoods.getSpecStr());
                    haveChooseItem.setGoodsSpecList(packageGoods.getGoodsSpecList());
                    //设置口味加价标识
                    if (haveChooseItem.getSpec_price() == 0) {
                        List<GoodsSpec> goodsSpecList = haveChooseItem.getGoodsSpecList();
                        if (goodsSpecList != null && !goodsSpecList.isEmpty()) {
                            boolean isTasteFree = false;
                            for (GoodsSpec goodsSpec : goodsSpecList) {
                                if (goodsSpec.getSpec_price() > 0) {
                                    isTasteFree = true;
                                }
                            }
                            haveChooseItem.setTasteFree(isTasteFree);
                        }
                    }
                    if (haveChooseItem.isTasteFree()) {
                        haveChooseItem.setGood_spec(BaseUtil.getSpecStrWithoutPrice(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList()));
                    } else {
                        haveChooseItem.setGood_spec(BaseUtil.getSpecWithPriceStr(packageGoods.getSpecStr(), packageGoods.getGoodsSpecList()));
                    }

                    // A goods_id of 0 falls back to the package-goods id.
                    haveChooseItem.setgood_id(packageGoods.getGoods_id() == 0 ? packageGoods.getId() : packageGoods.getGoods_id());
                    //套餐明细状态和主菜品一致
                    haveChooseItem.setGoodsStatus(data.getGoodsStatus());
                    // The lookup uses the raw goods_id even when it is 0. If nothing is found, a
                    // placeholder Goods carrying that id is used, so getGoods() on a child is
                    // never null.
                    Goods goods = CashierFunc.newInstance().getGoodsByGoodsIdExportIsDelete(packageGoods.getGoods_id());

                    if (goods == null) {
                        goods = new Goods();
                        goods.setId(packageGoods.getGoods_id());
                    }
                    haveChooseItem.setGoods(goods);
                    // This flag is what splitGroup and getShowPosition use to tell child rows from
                    // ordinary dishes.
                    haveChooseItem.isPackDetail = true;

                    haveChooseItem.setBuyGiveGoods(data.isBuyGiveGoods);
                    haveChooseItem.setMakeTime(data.getMakeTime());
                    //订单ID和主菜品一致
                    haveChooseItem.setOlOrderId(data.getOlOrderId());
                    // Children go at i+1, i+2, … in detail order, so the parent must be at index
                    // i, and i+1 must not exceed the list size.
                    list.add(i + m + 1, haveChooseItem);
                }

            }
            return k;
        }
        return 0;
    }


    /**
     * 获取显示位置
     *
     * @param position      item位置
     * @param groups        所有分组信息
     * @param isContainPack 是否按倒序计算显示位置
     * @return int 显示位置
     */
    public static int getShowPosition(int position, List<Group> groups, boolean isContainPack) {
        // With null or empty groups, the last line treats the row count k as 0, so the reversed
        // form yields -position-1.
        if (groups != null && !groups.isEmpty()) {
            List<Boolean> isHasPack = new ArrayList<>();
            int k = 0;
            for (Group group : groups) {
                // Flags are built in display order: status-0 groups add one flag per item, while
                // status 1–3 groups first add a true flag for a header row. Groups with any other
                // status, such as 4, add nothing.
                if (group.getStatus() == 0) {
                    for (int i = 0; i < group.getmHaveChooseItems().size(); i++) {
                        if (group.getmHaveChooseItems().get(i).isPackDetail) {
                            isHasPack.add(true);
                        } else {
                            isHasPack.add(false);
                            // k counts only ordinary dish rows, not headers or package details.
                            k++;
                        }
                    }
                } else if (group.getStatus() == 1 || group.getStatus() == 2 || group.getStatus() == 3) {
                    isHasPack.add(true);
                    for (int i = 0; i < group.getmHaveChooseItems().size(); i++) {
                        if (group.getmHaveChooseItems().get(i).isPackDetail) {
                            isHasPack.add(true);
                        } else {
                            isHasPack.add(false);
                            k++;
                        }
                    }
                }
            }
            // showPosition counts the true flags (headers and details) before position, so
            // position - showPosition is the index among dish rows.
            int showPosition = 0;
            for (int i = 0; i < isHasPack.size(); i++) {
                if (position == i) {
                    // Example with flags [true, false, true, false] and position 3: two true flags
                    // lie before it, giving 1; reversed, with k = 2, this gives 2-1-1 = 0.
                    return isContainPack ? (k - (position - showPosition) - 1) : (position - showPosition);
                }
                if (isHasPack.get(i)) {
                    showPosition++;
                }
            }
            // A position past the last flag is returned without adjustment.
            return isContainPack ? (k - position - 1) : position;

        }
        return isContainPack ? (0 - position - 1) : position;
    }


    /**
     * 已点菜品数量均分
     *
     * @param item 均分实体
     */
    public static void dpatchNumByTableIds(HaveChooseItem item, String bangdingTables) throws Exception {
        // Null or empty input returns silently, leaving goodsAllot unchanged.
        if (item == null || bangdingTables == null || bangdingTables.isEmpty()) {
            return;
        }

        //number是否是整数
        boolean isNumberInteger = DoubleUtils.isIntegerForDouble(item.getAmount());

        //桌台id和分配数量
        SparseArray<Double> allots = new SparseArray<>();
        //分配数量
        int arrayNumber = 0;

        //桌号
        String[] bangdingTableArray = bangdingTables.split(",");
        //分配桌台数量
        arrayNumber = bangdingTableArray.length;
        // Each id must parse as an int and be distinct, because arrayNumber counts array entries
        // while allots keeps one entry per key. SparseArray orders its keys ascending, so keyAt(0)
        // is the lowest table id, not the first one in the string.
        for (String s : bangdingTableArray) {
            allots.put(Integer.parseInt(s), 0D);
        }

        // item.getGoods() must be non-null. A weighed amount is split to three decimals and the
        // rounding remainder goes to the lowest id; for example, 1 over 3 gives 0.333 each, sy
        // 0.999, and the first table gets 0.334.
        boolean isWeigh = item.getGoods().getTo_weigh() == 1;
        if (isWeigh) {
            double sy = 0D;
            //称重商品
            double number = item.amount;
            //各桌台实点菜品数量
            double s = MathUtils.refinedCaculationDivi(number, arrayNumber, 3);
            for (int i = 0; i < arrayNumber; i++) {
                allots.put(allots.keyAt(i), s);
                sy = MathUtils.refinedCaculationAdd(s, sy);
            }
            //修正
            if (number != sy) {
                int key = allots.keyAt(0);
                allots.put(key, MathUtils.refinedCaculationAdd(allots.get(key), MathUtils.refinedCaculationSubt(number, sy)));
            }
        } else {
            // For a whole-number amount, each table gets the integer quotient and the lowest ids
            // get one extra each; for example, 7 over 3 gives [3, 2, 2].
            if (isNumberInteger) {
                // 普通商品
                //普通商品数量
                int number = (int) item.amount;
                //各桌台实点菜品数量
                int s = number / arrayNumber;
                LogUtil.D("amount : " + item.amount + "number: " + number + ", s: " + s);
                //分配数量
                for (int i = 0; i < arrayNumber; i++) {
                    allots.put(allots.keyAt(i), (double) s);
                }
                //把剩余分配给tables中前几张桌台
                int sy = number % arrayNumber;
                for (int i = 0; i < sy; i++) {
                    int key = allots.keyAt(i);
                    allots.put(key, MathUtils.numberFormat(MathUtils.refinedCaculationAdd(allots.get(key), 1), 3));
                }
            } else {
                double sy = 0D;
                double number = item.amount;
                // An amount of at least one per table gives each table the whole-number quotient.
                // For example, 7.5 over 3 gives 2 each, and the leftover 1.5 is split as +1 to the
                // first table and +0.5 to the second, giving [3, 2.5, 2]. With 6.5, the leftover
                // 0.5 goes wholly to the first table.
                if (number >= arrayNumber) {
                    double s = (int) (number / arrayNumber);
                    for (int i = 0; i < arrayNumber; i++) {
                        allots.put(allots.keyAt(i), s);
                        sy = MathUtils.refinedCaculationAdd(s, sy);
                    }
                    //修正
                    if (number != sy) {
                        //差额
                        double el = MathUtils.refinedCaculationSubt(number, sy);
                        if (el >= 1) {
                            double els = MathUtils.refinedCaculationSubt(el, 1);
                            allots.put(allots.keyAt(0), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(0)), 1));
                            if (arrayNumber > 1) {
                                allots.put(allots.keyAt(1), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(1)), els));
                            } else {
                                LogUtil.E("均摊错误：'number':" + number + "'sy:'" + sy);
                            }
                        } else {
                            allots.put(allots.keyAt(0), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(0)), MathUtils.refinedCaculationSubt(number, sy)));
                        }
                    }
                } else if (number < 1) {
                    // An amount below 1, such as 0.5, goes entirely to the first table.
                    allots.put(allots.keyAt(0), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(0)), number));
                } else {
                    // For 1 ≤ amount < table count, tables get one unit each in key order until
                    // under 1 remains, and that fraction goes to the next table; for example, 2.5
                    // over 3 gives [1, 1, 0.5].
                    for (int i = 0; i < arrayNumber; i++) {
                        if (number < 1) {
                            allots.put(allots.keyAt(i), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(i)), number));
                            break;
                        } else {
                            double y = MathUtils.refinedCaculationSubt(number, 1);
                            if (number >= 1) {
                                allots.put(allots.keyAt(i), MathUtils.refinedCaculationAdd(allots.get(allots.keyAt(i)), 1));
                                sy = MathUtils.refinedCaculationAdd(sy, 1);
                                number = y;
                            }
                        }
                    }
                }
            }
        }


        //保存各桌台分配数量
        JSONArray allotArray = new JSONArray();
        // The shares are saved as [{tableId, goodsSize}, …] in ascending id order. JSON errors
        // propagate through the declared throws.
        for (int i = 0; i < arrayNumber; i++) {
            int key = allots.keyAt(i);
            double size = (double) allots.get(key);

            JSONObject allotJson = new JSONObject();
            allotJson.put("tableId", key);
            allotJson.put("goodsSize", size);
            allotArray.put(allotJson);
        }

        item.setGoodsAllot(allotArray.toString());
    }


    /**
     * 已点菜品数量均分
     *
     * @param item 均分实体
     */
    public static void dpatchNumByBranchTable(HaveChooseItem item, List<BranchTable> branchTableList) throws Exception {

        //number是否是整数
        boolean isNumberInteger = DoubleUtils.isIntegerForDouble(item.getAmount());
        //分配数量
        int arrayNumber = branchTableList.size();

        // Same split rules as dpatchNumByTableIds, but shares go in list order and are written
        // onto each BranchTable, so the caller's list is changed in place. The list must be
        // non-empty, since the integer path divides by its size, and item.getGoods() must be
        // non-null.
        boolean isWeigh = item.getGoods().getTo_weigh() == 1;
        if (isWeigh) {
            double sy = 0D;
            //称重商品
            double number = item.amount;
            //各桌台实点菜品数量
            double s = MathUtils.refinedCaculationDivi(number, arrayNumber, 3);
            for (int i = 0; i < branchTableList.size(); i++) {
                branchTableList.get(i).setGoodsSize(s);
                sy = MathUtils.refinedCaculationAdd(s, sy);
            }
            //修正
            if (number != sy) {
                BranchTable branchTable = branchTableList.get(0);
                branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), MathUtils.refinedCaculationSubt(number, sy)));
            }
        } else {
            if (isNumberInteger) {
                // 普通商品
                //普通商品数量
                int number = (int) item.amount;
                //各桌台实点菜品数量
                int s = number / arrayNumber;
                LogUtil.D("number:" + number + ", s:" + s);
                //分配数量
                for (int i = 0; i < branchTableList.size(); i++) {
                    branchTableList.get(i).setGoodsSize((double) s);
                }
                //把剩余分配给tables中前几张桌台
                int sy = number % arrayNumber;
                for (int i = 0; i < sy; i++) {
                    BranchTable branchTable = branchTableList.get(i);
                    branchTable.setGoodsSize(MathUtils.numberFormat(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), 1), 3));
                }
            } else {
                double sy = 0D;
                double number = item.amount;
                if (number >= arrayNumber) {
                    double s = (int) (number / arrayNumber);
                    for (int i = 0; i < branchTableList.size(); i++) {
                        branchTableList.get(i).setGoodsSize(s);
                        sy = MathUtils.refinedCaculationAdd(s, sy);
                    }
                    //修正
                    if (number != sy) {
                        //差额
                        double el = MathUtils.refinedCaculationSubt(number, sy);
                        if (el >= 1) {
                            double els = MathUtils.refinedCaculationSubt(el, 1);
                            BranchTable branchTable = branchTableList.get(0);
                            branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), 1));
                            if (branchTableList.size() > 1) {
                                BranchTable branchTable1 = branchTableList.get(1);
                                branchTable1.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable1.getGoodsSize(), els));
                            } else {
                                LogUtil.E("均摊错误：'number':" + number + "'sy:'" + sy);
                            }
                        } else {
                            BranchTable branchTable = branchTableList.get(0);
                            branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), MathUtils.refinedCaculationSubt(number, sy)));
                        }
                    }
                } else if (number < 1) {
                    BranchTable branchTable = branchTableList.get(0);
                    branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), number));
                } else {
                    for (int i = 0; i < branchTableList.size(); i++) {
                        if (number < 1) {
                            BranchTable branchTable = branchTableList.get(i);
                            branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), number));
                            break;
                        } else {
                            double y = MathUtils.refinedCaculationSubt(number, 1);
                            if (number >= 1) {
                                BranchTable branchTable = branchTableList.get(i);
                                branchTable.setGoodsSize(MathUtils.refinedCaculationAdd(branchTable.getGoodsSize(), 1));
                                sy = MathUtils.refinedCaculationAdd(sy, 1);
                                number = y;
                            }
                        }
                    }
                }
            }
        }


        //保存各桌台分配数量
        JSONArray allotArray = new JSONArray();
        // The JSON uses each BranchTable's id as tableId and its newly set goodsSize, in list
        // order.
        for (BranchTable branchTable : branchTableList) {

            JSONObject allotJson = new JSONObject();
            allotJson.put("tableId", branchTable.getId());
            allotJson.put("goodsSize", branchTable.getGoodsSize());
            allotArray.put(allotJson);
        }

        item.setGoodsAllot(allotArray.toString());
    }
}
