/*
 * Builds the goods catalogue shown at the cashier: an insertion-ordered map from first-level kinds
 * to second-level kinds to goods, plus a flat list of goods, all read through CashierFunc. getMenu
 * picks the dish menu in force from branch links, time windows and weekday or month-day rules.
 * When a menu is found, only goods listed in it are kept and their sale and member prices are
 * replaced by the menu's; otherwise archive goods and prices are used. Kind lists come from
 * getFirstLists or getBigKindListDisMenuBySort and goods per kind from the getGoodsList family,
 * with optional synthetic kinds for commonly used goods (id Integer.MAX_VALUE) and packages (id
 * -9900). Static fields carry state between calls: the assemble methods set isMenu and menuGoods,
 * and requestYHGoods fills pair and pfAllGoodsList for getPair, getPFlistById and
 * getPfAllGoodsList.
 */
package com.obberia.service.goods;

import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.YHGoodsBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.Guqing;
import com.obberia.db.entity.MenuGoods;
import com.obberia.db.entity.Package;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.SortUtils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Has only static members, so every field is shared by all callers and the result of one assemble
 * or request call stays visible to later calls.
 */
@Deprecated
public class ProductWraper {
    /**
     * True after the last assembeCategoryGood or assembeCategoryGoodBySort call found an active
     * menu, and false after one that found none; checkGoodsCanSaleByGoodsId and the single-goods
     * lookups leave it unchanged.
     */
    private static boolean isMenu;
    /**
     * Enabled menu entries cached by the last assemble call that found an active menu; a call
     * without a menu leaves the previous list in place, and the field stays null until the first
     * such call.
     */
    private static List<MenuGoods> menuGoods;
    /**
     * Returns the cached list itself, not a copy, so changes made through it are also seen by
     * getMenuGoodsIdList.
     */
    public static List<MenuGoods> getMenuGoodsList(){
        return  menuGoods;
    }

    /**
     * Maps the cached menu entries to their goods ids in the same order, keeping duplicates;
     * menuGoods must first be set by an assemble call with an active menu, because the loop reads
     * the field directly.
     */
    public static List<Integer> getMenuGoodsIdList(){
        List<Integer> list = new ArrayList<>();
        for(MenuGoods menuGood:menuGoods){
            list.add(menuGood.getGoodsId());
        }
        return list;
    }

    /**
     * Reports which branch the last assemble call took: menu-driven or archive-driven.
     */
    public static boolean useMenu() {
        return isMenu;
    }

    /**
     * 判断当前商品id在当前窗口有没有上架
     *
     * @param goodsId 商品Id
     */
    public static boolean checkGoodsCanSaleByGoodsId(int goodsId) {
        // Walks the same kind tree as assembeCategoryGood with fixed options: no commonly used
        // kind, no package kind, saleable goods only and type "2". It lets the goods helpers fill
        // allGoods and returns as soon as the id appears there. It does not change isMenu or
        // menuGoods.
        LogUtil.I("*******开始加载商品数据*******");
        List<Goods> allGoods = new ArrayList<>();
        // The menu is re-evaluated on every call, so the answer depends on the time of the call.
        DishMenu dishMenu = getMenu();
        List<Package> packages = CashierFunc.newInstance().getAllPackage();
        if (dishMenu != null) {
            List<MenuGoods> menuGoods = CashierFunc.newInstance().getEnableDishMenu(dishMenu.getId());
            List<GoodsKind> bigList = getBigKindListDisMenuBySort(false, menuGoods, packages, false, true);
            for (GoodsKind goodsKind : bigList) { //遍历一级分类
                List<GoodsKind> listSec = getSecondKindListDisMenuBySort(String.valueOf(goodsKind.getId()), menuGoods, true);//获取二级分类的请求
                if (listSec.size() > 0) {
                    for (int j = 0; j < listSec.size(); j++) { //遍历二级分类分类
                        // The search runs over all of allGoods, not over the returned list.
                        // allGoods holds every goods the helpers added for the kinds visited so
                        // far, sub-goods included, so a match may come from an earlier kind.
                        List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, listSec.get(j).getId(), packages, menuGoods, true, true, "2", false, false);//获取商品
                        if (listGoods.size() == 0) {
                            continue;
                        }
                        boolean goodsInList = isGoodsInList(goodsId, allGoods);
                        if (goodsInList) {
                            return true;
                        }
                    }
                } else {
                    List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, goodsKind.getId(), packages, menuGoods, true, true, "2", false, false);//获取商品
                    if (listGoods.size() == 0 && goodsKind.getId() != Integer.MAX_VALUE) {
                        continue;
                    }
                    boolean goodsInList = isGoodsInList(goodsId, allGoods);
                    if (goodsInList) {
                        return true;
                    }
                }
            }
        } else {

            // Without a menu, the archive kind tree is walked instead, with getGoodsListBySort and
            // the same fixed options.
            List<GoodsKind> listFirst = getFirstLists(false, packages, false);//一级分类目录
            for (int i = 0; i < listFirst.size(); i++) { //遍历一级分类
                List<GoodsKind> listSec = getSecondKindLists("" + listFirst.get(i).getId()); //获取二级分类的请求
                if (listSec.size() > 0) {
                    for (int j = 0; j < listSec.size(); j++) {
                        List<Goods> listGoods = getGoodsListBySort(allGoods, packages, listSec.get(j).getId(), true, true, "2", false, false);//获取商品
                        if (listGoods.size() == 0) {
                            continue;
                        }
                        boolean goodsInList = isGoodsInList(goodsId, allGoods);
                        if (goodsInList) {
                            return true;
                        }
                    }
                } else {
                    List<Goods> listGoods = getGoodsListBySort(allGoods, packages, listFirst.get(i).getId(), true, true, "2", false, false);//获取商品
                    if (listGoods.size() == 0) {
                        if (listFirst.get(i).getId() != Integer.MAX_VALUE) {
                            continue;
                        }
                    }
                    boolean goodsInList = isGoodsInList(goodsId, allGoods);
                    if (goodsInList) {
                        return true;
                    }
                }
            }
        }
        // Also reached when there are no kinds at all.
        return false;
    }

    /**
     * Linear scan by id; an empty list gives false.
     */
    public static boolean isGoodsInList(int goodsId, List<Goods> allGoods) {
        for (Goods goods : allGoods) {
            if (goods.getId() == goodsId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an unknown code. When a menu is in force but does not list the goods,
     * archive prices are kept. The returned object is the one CashierFunc supplied, changed in
     * place.
     */
    public static Goods getGoodsByGoodsCode(String goodsCode) {
        Goods goods = CashierFunc.newInstance().selectDetailsByTrueGoodsCode(goodsCode);
        if (goods == null) {
            return null;
        }
        // The sale price and all member prices are replaced from the menu.
        DishMenu dishMenu = getMenu();
        if (dishMenu != null) {
            MenuGoods menuGood = CashierFunc.newInstance().getMenusGoodsByGoodsId(dishMenu.getId(), goods.getId());
            if (menuGood != null) {
                goods.setSale_price(menuGood.getSalePrice());
                goods.setMem_price(menuGood.getVipPrice());
                goods.setMem_price2(menuGood.getVipPrice2());
                goods.setMem_price3(menuGood.getVipPrice3());
                goods.setMem_price4(menuGood.getVipPrice4());
                goods.setMem_price5(menuGood.getVipPrice5());
            } else {
                LogUtil.I("菜盘中没有该商品 档案价售卖");
            }
        }

        return goods;
    }

    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>>
    assembeCategoryGood(boolean useCommonlyUsedGoods, boolean showPluGood, boolean showPackage, boolean isCanUse, String isUserIot) {
        // Builds the params for the main overload with isOnlyPluGoods false; noCheckGoodsStatus is
        // left at the builder's default.
        return assembeCategoryGood(new ProductWraperParams.Builder().usually(useCommonlyUsedGoods)
                .filterGuige(showPluGood).isShowPackage(showPackage).isCanUse(isCanUse).type(isUserIot).isOnlyPluGoods(false).build());
    }

    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> assembeCategoryGood
            (boolean useCommonlyUsedGoods, boolean showPluGood, boolean showPackage, boolean isCanUse, String isUserIot, boolean isOnlyPluGoods) {
        // Same as the previous overload, but forwards isOnlyPluGoods.
        return assembeCategoryGood(new ProductWraperParams.Builder().usually(useCommonlyUsedGoods)
                .filterGuige(showPluGood).isShowPackage(showPackage).isCanUse(isCanUse).type(isUserIot).isOnlyPluGoods(isOnlyPluGoods).build());

    }

    /**
     * Returns a Pair: first is the kind tree, second is every goods the helpers added, sorted by
     * SortUtils.sortGoodsList. Outer keys are first-level kinds in display order. An inner map is
     * keyed by second-level kinds, or by a single null key when the first-level kind has no
     * children. Empty second-level kinds are dropped. A first-level kind stays only if it kept a
     * child, or, when childless, it has goods or is the commonly used kind.
     */
    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>>
    assembeCategoryGood(ProductWraperParams params) {
        String isUserIot = params.getType();
        boolean useCommonlyUsedGoods = params.isUsually();
        boolean isCanUse = params.isCanUse();
        boolean showPluGood = params.isFilterGuige();
        boolean showPackage = params.isShowPackage();
        boolean isOnlyPluGoods = params.isOnlyPluGoods();
        boolean noCheckGoodsStatus = params.isNoCheckGoodsStatus();
        LogUtil.I("*******开始加载商品数据*******");

        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();//大分类为key，小分类为key
        List<Goods> allGoods = new ArrayList<>();
        DishMenu dishMenu = getMenu();
        // Packages are loaded once and shared by kind building and goods lookups;
        // noCheckGoodsStatus also decides which packages getAllPackage returns.
        List<Package> packages = CashierFunc.newInstance().getAllPackage(noCheckGoodsStatus);
        if (dishMenu != null) {
            long start = System.currentTimeMillis();
            // Records that this catalogue is menu-driven and caches the enabled entries for
            // getMenuGoodsList and getMenuGoodsIdList.
            isMenu = true;
            List<MenuGoods> menuGoods = CashierFunc.newInstance().getEnableDishMenu(dishMenu.getId());
            ProductWraper.menuGoods = menuGoods;
            List<GoodsKind> bigList = getBigKindListDisMenuBySort(useCommonlyUsedGoods, menuGoods, packages, showPackage, isCanUse);
            for (GoodsKind goodsKind : bigList) { //遍历一级分类
                LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                List<GoodsKind> listSec = getSecondKindListDisMenuBySort(String.valueOf(goodsKind.getId()), menuGoods, isCanUse);//获取二级分类的请求
                if (listSec.size() > 0) {
                    boolean isAddOneLelveKind = false;
                    for (int j = 0; j < listSec.size(); j++) { //遍历二级分类分类
                        // The helper returns top-level goods or all goods depending on
                        // showPluGood, already ordered by its own comparator; the result is
                        // re-sorted by SortUtils.sortGoodsList before it is stored.
                        List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, listSec.get(j).getId(), packages, menuGoods, showPluGood, isCanUse, isUserIot, isOnlyPluGoods, noCheckGoodsStatus);//获取商品
                        if (listGoods.size() != 0) {
                            oneLevelMap.put(listSec.get(j), SortUtils.sortGoodsList(listGoods));
                            isAddOneLelveKind = true;
                        }
                    }
                    if (isAddOneLelveKind)
                        map.put(goodsKind, oneLevelMap);
                } else {
                    List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, goodsKind.getId(), packages, menuGoods, showPluGood, isCanUse, isUserIot, isOnlyPluGoods, noCheckGoodsStatus);//获取商品
                    // The commonly used kind is kept even when empty, so it is a map key whenever
                    // it was requested; other childless kinds without goods are skipped.
                    if (listGoods.size() == 0 && goodsKind.getId() != Integer.MAX_VALUE) {
                        continue;
                    }
                    // The null key marks a first-level kind without second-level kinds. The
                    // commonly used kind is ordered by sortUsuallyGoodsList and every other list
                    // by sortGoodsList.
                    oneLevelMap.put(null,
                            goodsKind.getId() == Integer.MAX_VALUE ? SortUtils.sortUsuallyGoodsList(listGoods) :
                                    SortUtils.sortGoodsList(listGoods)
                    );
                    map.put(goodsKind, oneLevelMap);
                }
            }
            long end = System.currentTimeMillis();
            LogUtil.D("youcaipai :" + (end - start));
            LogUtil.D("map size:" + map.size());
        } else {
            long start = System.currentTimeMillis();
            // Without an active menu the archive is used; menuGoods keeps whatever an earlier menu
            // call cached.
            isMenu = false;
            List<GoodsKind> listFirst = getFirstLists(useCommonlyUsedGoods, packages, showPackage);//一级分类目录
            for (int i = 0; i < listFirst.size(); i++) { //遍历一级分类
                LogUtil.D("orderid:" + listFirst.get(i).getOrder_id());
                LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                List<GoodsKind> listSec = getSecondKindLists("" + listFirst.get(i).getId()); //获取二级分类的请求
                if (listSec.size() > 0) {
                    boolean isAddOneLelveKind = false;
                    for (int j = 0; j < listSec.size(); j++) {
                        // noCheckGoodsStatus is passed on to getGoodsListBySort, which forwards it
                        // as the third argument of getGoodsByKindCode.
                        List<Goods> listGoods = getGoodsListBySort(
                                allGoods,
                                packages,
                                listSec.get(j).getId(),
                                showPluGood,
                                isCanUse,
                                isUserIot,
                                isOnlyPluGoods,
                                noCheckGoodsStatus
                        );//获取商品
                        if (listGoods.size() != 0) {
                            oneLevelMap.put(listSec.get(j), SortUtils.sortGoodsList(listGoods));
                            isAddOneLelveKind = true;
                        }
                    }
                    if (isAddOneLelveKind)
                        map.put(listFirst.get(i), oneLevelMap);
                } else {
                    List<Goods> listGoods = getGoodsListBySort(allGoods,
                            packages,
                            listFirst.get(i).getId(),
                            showPluGood,
                            isCanUse,
                            isUserIot,
                            isOnlyPluGoods,
                            noCheckGoodsStatus);//获取商品
                    // Same keep rule as the menu branch, written the other way round: keep when
                    // goods exist or when the kind is the commonly used one.
                    if (listGoods.size() != 0 || listFirst.get(i).getId() == Integer.MAX_VALUE) {
                        oneLevelMap.put(null,
                                listFirst.get(i).getId() == Integer.MAX_VALUE ? SortUtils.sortUsuallyGoodsList(listGoods) :
                                        SortUtils.sortGoodsList(listGoods)
                        );
                        map.put(listFirst.get(i), oneLevelMap);
                    }
                }
            }
            long end = System.currentTimeMillis();
            LogUtil.D("wucaipai :" + (end - start));
        }
        LogUtil.D("map size:" + map.size());
        // allGoods holds what the helpers added for every kind except the commonly used one, in
        // walk order, before this sort.
        Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair = new Pair<>(map, SortUtils.sortGoodsList(allGoods));
        LogUtil.I("*******加载商品数据结束*******");
        return pair;
    }

    /**
     * 返回一二级分类的商品列表
     */

    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>>
    assembeCategoryGoodBySort(boolean showPluGood, boolean showPackage, boolean isCanUse, String isUserIot) {
        // Variant of assembeCategoryGood without the commonly used kind, without isOnlyPluGoods or
        // noCheckGoodsStatus, and without SortUtils ordering. Menu lists keep the order of
        // getGoodsListDisMenuBySort's comparator, and archive lists keep the query order.
        // Childless first-level kinds without goods are dropped. It still sets isMenu and
        // menuGoods.
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();//大分类为key，小分类为key
        List<Goods> allGoods = new ArrayList<>();
        DishMenu dishMenu = getMenu();
        // Unlike assembeCategoryGood, this loads packages with the no-argument getAllPackage.
        List<Package> packages = CashierFunc.newInstance().getAllPackage();
        if (dishMenu != null) {
            long start = System.currentTimeMillis();
            isMenu = true;
            List<MenuGoods> menuGoods = CashierFunc.newInstance().getEnableDishMenu(dishMenu.getId());
            ProductWraper.menuGoods = menuGoods;
            List<GoodsKind> bigList = getBigKindListDisMenuBySort(false, menuGoods, packages, showPackage, isCanUse);
            for (GoodsKind goodsKind : bigList) { //遍历一级分类
                LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                List<GoodsKind> listSec = getSecondKindListDisMenuBySort(String.valueOf(goodsKind.getId()), menuGoods, isCanUse);//获取二级分类的请求
                if (listSec.size() > 0) {
                    boolean isAddOneLelveKind = false;
                    for (int j = 0; j < listSec.size(); j++) { //遍历二级分类分类
                        List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, listSec.get(j).getId(), packages, menuGoods, showPluGood, isCanUse, isUserIot, false, false);//获取商品
                        if (listGoods.size() != 0) {
                            // Stored as returned, with no further sorting.
                            oneLevelMap.put(listSec.get(j), listGoods);
                            isAddOneLelveKind = true;
                        }
                    }
                    if (isAddOneLelveKind)
                        map.put(goodsKind, oneLevelMap);
                } else {
                    List<Goods> listGoods = getGoodsListDisMenuBySort(allGoods, goodsKind.getId(), packages, menuGoods, showPluGood, isCanUse, isUserIot, false, false);//获取商品
                    // There is no commonly used kind here, so any empty childless kind is simply
                    // left out.
                    if (listGoods.size() != 0) {
                        oneLevelMap.put(null, listGoods);
                        map.put(goodsKind, oneLevelMap);
                    }

                }
            }
            long end = System.currentTimeMillis();
            LogUtil.D("youcaipai :" + (end - start));
            LogUtil.D("map size:" + map.size());
        } else {
            long start = System.currentTimeMillis();
            isMenu = false;
            List<GoodsKind> listFirst = getFirstLists(false, packages, showPackage);//一级分类目录
            for (int i = 0; i < listFirst.size(); i++) { //遍历一级分类
                LogUtil.D("orderid:" + listFirst.get(i).getOrder_id());
                LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                List<GoodsKind> listSec = getSecondKindLists("" + listFirst.get(i).getId()); //获取二级分类的请求
                if (listSec.size() > 0) {
                    boolean isAddOneLelveKind = false;
                    for (int j = 0; j < listSec.size(); j++) {
                        List<Goods> listGoods = getGoodsListBySort(allGoods, packages, listSec.get(j).getId(), showPluGood, isCanUse, isUserIot, false, false);//获取商品
                        if (listGoods.size() != 0) {
                            oneLevelMap.put(listSec.get(j), listGoods);
                            isAddOneLelveKind = true;
                        }
                    }
                    if (isAddOneLelveKind)
                        map.put(listFirst.get(i), oneLevelMap);
                } else {
                    List<Goods> listGoods = getGoodsListBySort(allGoods, packages, listFirst.get(i).getId(), showPluGood, isCanUse, isUserIot, false, false);//获取商品
                    if (listGoods.size() != 0) {
                        oneLevelMap.put(null, listGoods);
                        map.put(listFirst.get(i), oneLevelMap);
                    }
                }
            }
            long end = System.currentTimeMillis();
            LogUtil.D("wucaipai :" + (end - start));
        }
        LogUtil.D("map size:" + map.size());
        // allGoods is returned unsorted, in the order the kinds were walked.
        Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair = new Pair<>(map, allGoods);

        return pair;
    }

    /**
     * Candidates are menus from getAllNormalDishMenu that a BranchMenuR row links to the branch
     * and whose type is not 2; a menu linked by two rows is added twice. Candidates are sorted by
     * DishMenu's own ordering, filtered by time window and day rule, and the last survivor is
     * returned, or null when none is left. Each call re-reads the database and the SNTP clock.
     */
    public static DishMenu getMenu() {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        List<BranchMenuR> bmenusr = cashierFunc.getAllBranchMenu();
        List<DishMenu> menus = cashierFunc.getAllNormalDishMenu();
        List<DishMenu> list = new ArrayList<>();
        for (int i = 0; i < bmenusr.size(); i++) {
            BranchMenuR branchMenuR = bmenusr.get(i);
            for (int j = 0; j < menus.size(); j++) {
                DishMenu dishMenu = menus.get(j);
                if (dishMenu.getMenuType() == 2) {
                    continue;
                }
                if (branchMenuR.getMenuId() == dishMenu.getId()) {
                    list.add(dishMenu);
                }

            }
        }
        // An empty candidate list returns null at once; the methods in this class take null to
        // mean archive pricing.
        if (list.isEmpty()) {
            LogUtil.I("该店没有菜牌信息");
            return null;
        }
        // Sorting comes before filtering because the last element left after filtering is the one
        // chosen.
        Collections.sort(list);
        for (Iterator<DishMenu> it = list.iterator(); it.hasNext(); ) {
            DishMenu x = it.next();
            LogUtil.D("菜牌id:" + x.getId());
            //判断时间段
            Calendar calendar = Calendar.getInstance();
            // The pattern ends in a space, so a stored time of day can be appended to today's date
            // to form one timestamp string for DateUtil.getTime.
            SimpleDateFormat year_month_day = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
            String formatDate = year_month_day.format(calendar.getTime());
            String startTime = x.getStartTime();
            String endTime = x.getEndTime();
            // When BaseUtil.isNull reports the time empty, the cron value is used as it stands,
            // without today's date; the end time below follows the same rule.
            if (BaseUtil.isNull(startTime)) {
                startTime = x.getCronStartAt();
            } else {
                startTime = formatDate + x.getStartTime();
            }
            if (BaseUtil.isNull(endTime)) {
                endTime = x.getCronEndAt();
            } else {
                endTime = formatDate + x.getEndTime();
            }
            // The window check runs only when both bounds exist, so a menu with neither a time nor
            // a cron value passes it. Bounds are inclusive: the menu is removed only when the SNTP
            // time is strictly before start or strictly after end.
            if (startTime != null && endTime != null) {
                long start = DateUtil.getTime(startTime);
                long end = DateUtil.getTime(endTime);
                long systemTime = SntpTimeManager.getInstance().getSystemTime();
                if (systemTime < start || systemTime > end) {
                    LogUtil.D("菜牌已过有效期,remove");
                    it.remove();
                    continue;
                }
            }
            // 有效时间段判断完成
            //判断有效日期：先判断是否启用有效日期，然后判断是否属于有效日期
            if (x.isIs_day_set()) {
                LogUtil.D("启用周期循环");
                // Day type 0 reads day_setting as comma-separated weekdays numbered by
                // getDayOfWeek (Monday 1 to Sunday 7); any other day type reads it as days of the
                // month. Entries must match exactly. Example: setting "1,3,5" on a Wednesday gives
                // weekDay 3, which is found, so the menu stays.
                if (x.isDay_type() == 0) {
                    LogUtil.D("按周循环");
                    int weekDay = getDayOfWeek();
                    String s = x.getDay_setting();
                    String[] split = s.split(",");
                    if (!Arrays.asList(split).contains(String.valueOf(weekDay))) {
                        LogUtil.D("按周检验不通过");
                        it.remove();
                        continue;
                    }

                } else {
                    LogUtil.D("按日期循环");
                    int day = getDayOfMonth();
                    String s = x.getDay_setting();
                    String[] split = s.split(",");
                    if (!Arrays.asList(split).contains(String.valueOf(day))) {
                        LogUtil.D("按日期检验不通过");
                        it.remove();
                        continue;
                    }
                }
            }
            if (x.getMenuType() == 2) {
                LogUtil.D("菜牌生效范围为线上,remove");
                it.remove();
            }
        }
        DishMenu dishMenu = null;
        // The last menu in sorted order that survived every filter wins.
        if (!list.isEmpty()) {
            dishMenu = list.get(list.size() - 1);
        }
        LogUtil.I("选择的菜牌是：" + (dishMenu == null ? "null" : dishMenu.getMenuName()));
        return dishMenu;
    }

    /**
     * Converts Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7.
     * Monday gives 2-1=1, Saturday gives 7-1=6, and Sunday gives 1-1=0, which is mapped to 7. The
     * date comes from SNTP time in the default time zone.
     */
    private static int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(date);
        int tmp = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return tmp == 0 ? 7 : tmp;
    }

    /**
     * Day of month, 1 to 31, from SNTP time; getMenu matches it against month-day settings.
     */
    private static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    /**
     * Order of steps: the package kind is appended, the whole list is sorted, then the commonly
     * used kind is inserted at index 0. The commonly used kind therefore always leads, while
     * sorting decides where the package kind goes. The package kind needs at least one package and
     * showPackage.
     */
    private static List<GoodsKind> getFirstLists(boolean useCommonlyUsedGoods, List<Package> packages, boolean showPackage) {
        List<GoodsKind> listFirst = CashierFunc.newInstance().getFirstKindBySort();//一级分类目录
        if (packages.size() > 0 && showPackage) {
            addPackKind(listFirst);
        }
        SortUtils.sortGoodsKind(listFirst);
        if (useCommonlyUsedGoods) {
            GoodsKind goodsKind = new GoodsKind();
            goodsKind.setId(Integer.MAX_VALUE);
            goodsKind.setCat_code("cy");
            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.commonly_classification));
            listFirst.add(0, goodsKind);//添加常用商品分类
        }
        return listFirst;
    }

    /**
     * Children of the first-level kind whose id is passed as a string, sorted by
     * SortUtils.sortGoodsKind.
     */
    private static List<GoodsKind> getSecondKindLists(String kindId) {
        List<GoodsKind> secondKind = CashierFunc.newInstance().getSecondKind(kindId);
        SortUtils.sortGoodsKind(secondKind);
        return secondKind;
    }

    /**
     * Archive goods for one kind. For kind -9900, each package with status other than 1, goods
     * status 0 and isCanUse 0 becomes goods. Kind Integer.MAX_VALUE reads commonly used goods, and
     * any other kind goes to getGoodsByKindCode. Every goods then gets a unit name. Top-level
     * goods (parentId 0), limited to isCanUse 0 when isCanUse is set, go into parentList. Returns
     * parentList when showPluGood is true, otherwise the full list.
     */
    private static List<Goods> getGoodsList(List<Goods> allGoods, List<Package> packages, int kindId, boolean showPluGood, boolean isCanUse, String isUserIot, boolean isOnlyPluGoods) {
        List<Goods> childList = new ArrayList<>();
        List<Goods> parentList = new ArrayList<>();
        CashierFunc cashierFunc = CashierFunc.newInstance();
        if (kindId == -9900) { //需要组合，单独处理
            //把组合商品转成普通商品
            for (int j = 0; j < packages.size(); j++) {
                if (packages.get(j).getPackage_status() != 1) {  //不是套餐
                    // BaseUtil.package2Goods turns the package into goods, so the status and unit
                    // checks below use the converted values.
                    Goods goods = BaseUtil.package2Goods(packages.get(j));
                    if (goods.getGoods_status() == 0) {
                        if (goods.getIsCanUse() == 0) {
                            if (!FlavorUtil.isHSJ()) {
                                goods.setGoodsUnitName("份");
                            } else {
                                goods.setGoodsUnitName(packages.get(j).getGoodsUnitName());
                            }
                            childList.add(goods);
                        }
                    }

                }
            }
        } else {
            if (kindId == Integer.MAX_VALUE) {
                childList = cashierFunc.selectUsuallyGoods();
            } else {
                childList = getGoodsByKindCode(kindId, isUserIot, isOnlyPluGoods);
            }
        }
        for (Goods goods : childList) {
            // Unit id "0" gets the default unit name "份" except in the HSJ flavor, where the
            // loaded name is kept. Other ids are resolved through getGoodsUnitById, and the name
            // is left unchanged when no unit is found.
            if ("0".equals(goods.getGoods_unit_id())) {
                if (!FlavorUtil.isHSJ()) {
                    goods.setGoodsUnitName("份");
                }
            } else {
                GoodsUnit goodsUnit = cashierFunc.getGoodsUnitById(goods.getGoods_unit_id());
                if (goodsUnit != null) {//根据传过来的单位id，设置单位name
                    goods.setGoodsUnitName(goodsUnit.getGoods_unit_name());
                }
            }
            if (isCanUse) {
                if (goods.getParentId() == 0) {
                    if (goods.getIsCanUse() == 0) {
                        parentList.add(goods);
                    }
                }
            } else {
                if (goods.getParentId() == 0) {
                    parentList.add(goods);
                }
            }
        }
        // Commonly used goods are never added to allGoods. Every other kind adds its full list,
        // sub-goods included, whichever list is returned.
        if (kindId != Integer.MAX_VALUE)
            allGoods.addAll(childList);
        if (showPluGood) {
            return parentList;
        }
        return childList;
    }

    /**
     * Same flow as getGoodsList, with two differences. showPibCom keeps only goods that carry a
     * weigh PLU, and in the HSJ flavor also drops goods with sale type "0". For packages, the
     * isCanUse test applies only when isCanUse is set. isNoCheckGoodsStatus goes to
     * getGoodsByKindCode as its third argument.
     */
    private static List<Goods> getGoodsListBySort(List<Goods> allGoods, List<Package> packages, int kindId,
                                                  boolean showPluGoods,
                                                  boolean isCanUse,
                                                  String isUserIot,
                                                  boolean showPibCom,
                                                  boolean isNoCheckGoodsStatus
    ) {
        CashierFunc cashierFunc = CashierFunc.newInstance();
        List<Goods> childList = new ArrayList<>();
        List<Goods> parentList = new ArrayList<>();
        if (kindId == -9900) { //需要组合，单独处理
            //把组合商品转成普通商品
            for (int j = 0; j < packages.size(); j++) {
                if (packages.get(j).getPackage_status() != 1) {  //不是套餐
                    Goods goods = BaseUtil.package2Goods(packages.get(j));
                    // && binds tighter than ||, so the package is skipped when showPibCom is set
                    // and either the PLU is empty or "0", or the flavor is HSJ with sale type "0".
                    // Example: showPibCom true with PLU "0" is skipped; a non-zero PLU outside the
                    // HSJ flavor is kept.
                    if (showPibCom && (BaseUtil.isNull(goods.getWeigh_plu()) || "0".equals(goods.getWeigh_plu())
                            || FlavorUtil.isHSJ() && "0".equals(goods.getSaleType()))) {
                        continue;
                    }
                    if (goods.getGoods_status() == 0) {
                        // With isCanUse false, every package with goods status 0 is kept; with
                        // isCanUse true, only those whose isCanUse is 0.
                        if (!isCanUse || goods.getIsCanUse() == 0) {
                            if (!FlavorUtil.isHSJ()) {
                                goods.setGoodsUnitName("份");
                            } else {
                                goods.setGoodsUnitName(packages.get(j).getGoodsUnitName());
                            }
                            childList.add(goods);
                        }
                    }

                }
            }
        } else {
            if (kindId == Integer.MAX_VALUE) {
                childList = cashierFunc.selectUsuallyGoods();
                // The PLU filter works on the freshly loaded list, before unit names are set and
                // before parentList is built, so both returned lists are filtered.
                if (showPibCom) removeNoPluGoods(childList);
            } else {
                childList = getGoodsByKindCode(kindId, isUserIot, isNoCheckGoodsStatus);
                if (showPibCom) removeNoPluGoods(childList);
            }
        }
        for (Goods goods : childList) {
            if ("0".equals(goods.getGoods_unit_id())) {
                if (!FlavorUtil.isHSJ()) {
                    goods.setGoodsUnitName("份");
                }
            } else {
                GoodsUnit goodsUnit = cashierFunc.getGoodsUnitById(goods.getGoods_unit_id());
                if (goodsUnit != null) {//根据传过来的单位id，设置单位name
                    goods.setGoodsUnitName(goodsUnit.getGoods_unit_name());
                }
            }
            if (isCanUse) {
                if (goods.getParentId() == 0) {
                    if (goods.getIsCanUse() == 0) {
                        parentList.add(goods);
                    }
                }
            } else {
                if (goods.getParentId() == 0) {
                    parentList.add(goods);
                }
            }
        }
        if (kindId != Integer.MAX_VALUE)
            allGoods.addAll(childList);
        if (showPluGoods) {
            return parentList;
        }
        return childList;
    }

    /**
     * Walks backwards so that remove(index) only shifts entries already checked. Example: for [a
     * with PLU "0", b with PLU "17"], b at index 1 is checked and kept, then a at index 0 is
     * removed. The given list is changed in place and the same reference is returned.
     */
    private static List<Goods> removeNoPluGoods(List<Goods> goodsList) {
        for (int l = goodsList.size() - 1; l >= 0; l--) {
            Goods goods = goodsList.get(l);
            if (BaseUtil.isNull(goods.getWeigh_plu()) || "0".equals(goods.getWeigh_plu())) {
                goodsList.remove(l);
            } else if (FlavorUtil.isHSJ() && "0".equals(goods.getSaleType())) {
                goodsList.remove(l);
            }
        }
        return goodsList;
    }

    /**
     * First-level kinds of the menu goods, in their natural order. The package kind is appended
     * only when some package id equals a menu goods id, and the commonly used kind is always put
     * first.
     */
    private static List<GoodsKind> getBigKindListDisMenu(List<MenuGoods> menuGoods, List<Package> packages, boolean showPackage, boolean isCanUse) {
        List<GoodsKind> bigList = CashierFunc.newInstance().getGoodBigKindListDishMenu(menuGoods, isCanUse);//遍历菜盘中的大分类
        Collections.sort(bigList);
        if (packages.size() > 0 && showPackage) {  //有可售的套餐，添加
            boolean isPackageInDishMenu = false;
            // The nested loops stop at the first package found among menu goods; one match is
            // enough to add the package kind.
            for (int i = 0; i < packages.size(); i++) {
                for (int j = 0; j < menuGoods.size(); j++) {  //有可售的套餐，添加
                    if (menuGoods.get(j).getGoodsId() == packages.get(i).getId()) {
                        isPackageInDishMenu = true;
                        break;
                    }
                }
                if (isPackageInDishMenu) {
                    break;
                }
            }
            if (isPackageInDishMenu) {
                addPackKind(bigList);//在菜盘中添加套餐
            }
        }
        GoodsKind goodsKind = new GoodsKind();
        goodsKind.setId(Integer.MAX_VALUE);
        goodsKind.setCat_code("cy");
        goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.commonly_classification));
        bigList.add(0, goodsKind);//添加常用商品分类
        return bigList;
    }

    /**
     * Differs from getBigKindListDisMenu in two ways. It sorts with SortUtils.sortGoodsKind after
     * the package kind is appended, so the sort also places the package kind. It adds the commonly
     * used kind only when asked, at index 0 after sorting.
     */
    private static List<GoodsKind> getBigKindListDisMenuBySort(boolean useCommonlyUsedGoods, List<MenuGoods> menuGoods, List<Package> packages, boolean showPackage, boolean isCanUse) {
        List<GoodsKind> bigList = CashierFunc.newInstance().getGoodBigKindListDishMenuBySort(menuGoods, isCanUse);//遍历菜盘中的大分类

        if (packages.size() > 0 && showPackage) {  //有可售的套餐，添加
            boolean isPackageInDishMenu = false;
            for (int i = 0; i < packages.size(); i++) {
                for (int j = 0; j < menuGoods.size(); j++) {  //有可售的套餐，添加
                    if (menuGoods.get(j).getGoodsId() == packages.get(i).getId()) {
                        isPackageInDishMenu = true;
                        break;
                    }
                }
                if (isPackageInDishMenu) {
                    break;
                }
            }
            if (isPackageInDishMenu) {
                addPackKind(bigList);//在菜盘中添加套餐
            }
        }
        SortUtils.sortGoodsKind(bigList);

        if (useCommonlyUsedGoods) {
            GoodsKind goodsKind = new GoodsKind();
            goodsKind.setId(Integer.MAX_VALUE);
            goodsKind.setCat_code("cy");
            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.commonly_classification));
            bigList.add(0, goodsKind);//添加常用商品分类
        }

        return bigList;
    }

    /**
     * Second-level kinds under the first-level id FirstId, given as a string, limited to menu
     * goods and ordered through sortGoodsKind.
     */
    private static List<GoodsKind> getSecondKindListDisMenuBySort(String FirstId, List<MenuGoods> menuGoods, boolean isCanUse) {
        List<GoodsKind> listSec = CashierFunc.newInstance().getGoodSmallKindListDisMenuOrderByCode(false, FirstId, menuGoods, isCanUse);//遍历商品二级分类
        sortGoodsKind(listSec);
        return listSec;
    }

    /**
     * The flavor check comes before the null check, so in the HSJ flavor the list is returned
     * exactly as given, in query order. Elsewhere null becomes a new empty list, and any other
     * list is sorted in place.
     */
    private static List<GoodsKind> sortGoodsKind(List<GoodsKind> secondKindList) {
        if (FlavorUtil.isHSJ()) {
            return secondKindList;
        }
        if (secondKindList == null) {
            return new ArrayList<>();
        }
        SortUtils.sortGoodsKind(secondKindList);
        return secondKindList;
    }

    /**
     * Goods of one kind, limited to the menu. For kind -9900, each package with status other than
     * 1 that appears in menuGoods becomes goods priced from its first matching entry, with unit
     * "份". For other kinds, the commonly used list or the kind's goods are matched against every
     * menu entry. Goods with parentId 0 go into both parentList and childList; sub-goods go only
     * into childList. The chosen list is sorted by the configured order before it is returned.
     */
    private static List<Goods> getGoodsListDisMenuBySort(List<Goods> allGoods, int childId, List<Package> packages, List<MenuGoods> menuGoods, boolean showPluGood, boolean isCanUse, String isUserIot, boolean isOnlyPluGoods, boolean isNoCheckGoodsStatus) {
        List<Goods> parentList = new ArrayList<>();
        List<Goods> childList = new ArrayList<>();
        if (childId == -9900) {
            for (int j = 0; j < packages.size(); j++) {
                if (packages.get(j).getPackage_status() != 1) {  //不是套餐
                    // The break after a match means a package listed twice in the menu is added
                    // once, priced from its first entry. With isOnlyPluGoods, packages without a
                    // weigh PLU are not added.
                    for (int i = 0; i < menuGoods.size(); i++) {
                        if (menuGoods.get(i).getGoodsId() == packages.get(j).getId()) {
                            Goods goods = BaseUtil.package2Goods(packages.get(j));
                            //只显示称重商品时跳过非称重商品
                            if (!isOnlyPluGoods || !BaseUtil.isNull(goods.getWeigh_plu()) && !"0".equals(goods.getWeigh_plu())) {
                                goods.setSale_price(menuGoods.get(i).getSalePrice());
                                goods.setMem_price(menuGoods.get(i).getVipPrice());
                                goods.setMem_price2(menuGoods.get(i).getVipPrice2());
                                goods.setMem_price3(menuGoods.get(i).getVipPrice3());
                                goods.setMem_price4(menuGoods.get(i).getVipPrice4());
                                goods.setMem_price5(menuGoods.get(i).getVipPrice5());
                                goods.setGoodsUnitName("份");
                                parentList.add(goods);
                                break;
                            }
                        }
                    }
                }
            }
            // parentList and childList become one list object here, so showPluGood makes no
            // difference for packages.
            childList = parentList;
        } else {
            //常用商品
            List<Goods> goods;
            if (childId == Integer.MAX_VALUE) {
                goods = CashierFunc.newInstance().selectUsuallyGoods();
            } else {
                // isNoCheckGoodsStatus is forwarded to the kind query; the commonly used query
                // takes no flag.
                goods = CashierFunc.newInstance().selectGoodsNormalByCidBySort(childId, isNoCheckGoodsStatus);
            }
            for (int j = 0; j < goods.size(); j++) {
                Goods goodsItem = goods.get(j);
                // With isOnlyPluGoods, goods whose weigh PLU is empty or "0" are skipped before
                // any menu matching.
                if(isOnlyPluGoods&&(BaseUtil.isNull(goodsItem .getWeigh_plu())||"0".equals(goodsItem .getWeigh_plu())))
                {
                    continue;
                }
                //判断商品是否在菜盘中
                for (int i = 0; i < menuGoods.size(); i++) {
                    // No break follows a match, so goods listed in several menu entries are added
                    // once per entry and end up with the prices of the last entry. A match needs
                    // the same id and, when isCanUse is set, isCanUse 0.
                    if (menuGoods.get(i).getGoodsId() == goodsItem.getId() && (isCanUse ? (goodsItem.getIsCanUse() == 0) : true) && goodsItem.getParentId() == 0) { //判断商品id在菜盘中存在，且在可售状态，且父id为0

                        goodsItem.setSale_price(menuGoods.get(i).getSalePrice());
                        goodsItem.setMem_price(menuGoods.get(i).getVipPrice());
                        goodsItem.setMem_price2(menuGoods.get(i).getVipPrice2());
                        goodsItem.setMem_price3(menuGoods.get(i).getVipPrice3());
                        goodsItem.setMem_price4(menuGoods.get(i).getVipPrice4());
                        goodsItem.setMem_price5(menuGoods.get(i).getVipPrice5());
                        GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitById(goodsItem.getGoods_unit_id());
                        if (goodsUnit != null) {
                            goodsItem.setGoodsUnitName(goodsUnit.getGoods_unit_name());
                        }
                        // The guqing lookup uses the id as a string: no record gives -1, an amount
                        // of 0 gives 0, and any other amount is cast to int.
                        Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId(goodsItem.getId() + "");
                        if (guqing != null) {
                            if (guqing.getAmount() == 0) {
                                goodsItem.setGuqing(0);
                            } else {
                                goodsItem.setGuqing((int) guqing.getAmount());
                            }
                        } else {
                            goodsItem.setGuqing(-1);
                        }
                        parentList.add(goodsItem);
                        childList.add(goodsItem);
                    } else if (menuGoods.get(i).getGoodsId() == goodsItem.getId() && (isCanUse ? (goodsItem.getIsCanUse() == 0) : true) && goodsItem.getParentId() != 0) { //子商品
                        goodsItem.setSale_price(menuGoods.get(i).getSalePrice());
                        goodsItem.setMem_price(menuGoods.get(i).getVipPrice());
                        goodsItem.setMem_price2(menuGoods.get(i).getVipPrice2());
                        goodsItem.setMem_price3(menuGoods.get(i).getVipPrice3());
                        goodsItem.setMem_price4(menuGoods.get(i).getVipPrice4());
                        goodsItem.setMem_price5(menuGoods.get(i).getVipPrice5());
                        GoodsUnit goodsUnit = CashierFunc.newInstance().getGoodsUnitById(goodsItem.getGoods_unit_id());
                        if (goodsUnit != null) {
                            goodsItem.setGoodsUnitName(goodsUnit.getGoods_unit_name());
                        }
                        Guqing guqing = CashierFunc.newInstance().getGuqingByGoodsId(goodsItem.getId() + "");
                        if (guqing != null) {
                            if (guqing.getAmount() == 0) {
                                goodsItem.setGuqing(0);
                            } else {
                                goodsItem.setGuqing((int) guqing.getAmount());
                            }
                        } else {
                            goodsItem.setGuqing(-1);
                        }
                        childList.add(goodsItem);
                    }
                }
            }
        }

        // Commonly used goods stay out of allGoods; for other kinds allGoods receives childList,
        // sub-goods included.
        if (childId != Integer.MAX_VALUE)
            allGoods.addAll(childList);
        List<Goods> resultList = showPluGood ? parentList : childList;
        // The comparator reads getDefaultOrder on every comparison. With default order 0, order_id
        // 0 goods go last by ascending id and the others go by ascending order_id. With any other
        // value, order_id 0 goods come first by descending id, then the others by ascending
        // order_id. Example: order ids 3, 0 (id 5), 1, 0 (id 2) sort to 1, 3, id 2, id 5 under 0,
        // and to id 5, id 2, 1, 3 otherwise.
        Collections.sort(resultList, (o1, o2) -> {
            if (BaseUtil.getSystemConfig().getDefaultOrder() == 0) {
                if (o1.getOrder_id() == 0 || o2.getOrder_id() == 0) {
                    if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return 1;
                        } else if (o1.getId() < o2.getId()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }

                if (o1.getOrder_id() > o2.getOrder_id()) {
                    return 1;
                } else if (o1.getOrder_id() < o2.getOrder_id()) {
                    return -1;
                } else {
                    return 0;
                }

            } else {

                if (o1.getOrder_id() == 0 || o2.getOrder_id() == 0) {
                    if (o1.getOrder_id() != o2.getOrder_id()) {
                        if (o1.getOrder_id() == 0) {
                            return -1;
                        } else {
                            return 1;
                        }
                    } else {
                        if (o1.getId() > o2.getId()) {
                            return -1;
                        } else if (o1.getId() < o2.getId()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                }


                if (o1.getOrder_id() > o2.getOrder_id()) {
                    return 1;
                } else if (o1.getOrder_id() < o2.getOrder_id()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return resultList;
    }

    /**
     * Dispatches on the type string: "0" uses hsjSelectGoodsNormalByCid with 1 and the flag, "3"
     * uses selectStoreGoodsByCid, and any other value uses selectGoodsNormalByCid. The type must
     * not be null, because isUserIot.equals would throw NullPointerException.
     */
    private static List<Goods> getGoodsByKindCode(int kindId, String isUserIot, boolean isOnlyPluGoods) {
        if ("0".equals(isUserIot)) {
            return CashierFunc.newInstance().hsjSelectGoodsNormalByCid(kindId, 1, isOnlyPluGoods);
        } else if (isUserIot.equals("3")) {
            return CashierFunc.newInstance().selectStoreGoodsByCid(kindId);
        }
        return CashierFunc.newInstance().selectGoodsNormalByCid(kindId);
    }

    /**
     * Same dispatch onto the BySort queries; no flag is passed.
     */
    private static List<Goods> getGoodsByKindCodeBySort(int kindId, String isUserIot) {
        if ("0".equals(isUserIot)) {
            return CashierFunc.newInstance().hsjSelectGoodsNormalByCidBySort(kindId, 1);
        } else if (isUserIot.equals("3")) {
            return CashierFunc.newInstance().selectStoreGoodsByCidBySort(kindId);
        }
        return CashierFunc.newInstance().selectGoodsNormalByCidBySort(kindId);
    }

    /**
     * Same pricing rule as getGoodsByGoodsCode, but the lookup is by weigh PLU; returns null when
     * no goods has that PLU.
     */
    public static Goods getGoodsByPlu(String plu) {
        Goods goods = CashierFunc.newInstance().selectGoodsByPlu(plu);
        if (goods == null) return null;
        DishMenu dishMenu = getMenu();
        if (dishMenu != null) {
            MenuGoods menuGood = CashierFunc.newInstance().getMenusGoodsByGoodsId(dishMenu.getId(), goods.getId());
            if (menuGood != null) {
                goods.setSale_price(menuGood.getSalePrice());
                goods.setMem_price(menuGood.getVipPrice());
                goods.setMem_price2(menuGood.getVipPrice2());
                goods.setMem_price3(menuGood.getVipPrice3());
                goods.setMem_price4(menuGood.getVipPrice4());
                goods.setMem_price5(menuGood.getVipPrice5());
            } else {
                LogUtil.I("菜盘中没有该商品 档案价售卖");
            }
        }

        return goods;
    }

    /**
     * With a menu in force, only PLU goods listed in it are returned, priced from the menu, with
     * one getMenusGoodsByGoodsId query per goods. Without a menu, every PLU goods is returned at
     * archive prices. The list is new, but it holds the loaded goods objects themselves.
     */
    public static List<Goods> getAllPluGoods() {
        List<Goods> dest = new ArrayList<>();
        List<Goods> goodsList = CashierFunc.newInstance().selectPluGoods();
        DishMenu dishMenu = getMenu();
        if (dishMenu != null) {
            for (Goods goods : goodsList) {
                MenuGoods menuGood = CashierFunc.newInstance().getMenusGoodsByGoodsId(dishMenu.getId(), goods.getId());
                if (menuGood != null) {
                    goods.setSale_price(menuGood.getSalePrice());
                    goods.setMem_price(menuGood.getVipPrice());
                    goods.setMem_price2(menuGood.getVipPrice2());
                    goods.setMem_price3(menuGood.getVipPrice3());
                    goods.setMem_price4(menuGood.getVipPrice4());
                    goods.setMem_price5(menuGood.getVipPrice5());
                    dest.add(goods);
                }
            }
        } else {
            dest.addAll(goodsList);
        }
        return dest;
    }

    /**
     * Fetches goods from PosApi for the flow type and store code and parses them with Gson into
     * YHGoodsBean. On result "SUCCESS" with rows present, it builds a kind tree from local kinds
     * into pair and stores allGoods in pfAllGoodsList. Any exception is caught and printed,
     * including a null response, result or data, and pair and pfAllGoodsList then keep their
     * previous values.
     */
    public static void requestYHGoods(String flowType, String storeCode) {
        try {
            String goods = PosApi.getYHGoods(flowType, storeCode);
            LogUtil.D("要货商品 : " + goods);
            YHGoodsBean goodsBean = new Gson().fromJson(goods, YHGoodsBean.class);
            List<Goods> allGoods = new ArrayList<>();
            if (goodsBean.getResult().equals("SUCCESS")) {
                List<YHGoodsBean.DataBean.RowsBean> rows = goodsBean.getData().getRows();//要货商品
                // Every kind returned by getAllKind is walked as a top-level entry, sorted, with
                // its children taken from getSecondKindLists.
                List<GoodsKind> firstKind = CashierFunc.newInstance().getAllKind();//获取所有分类
                SortUtils.sortGoodsKind(firstKind);
                LinkedHashMap<Integer, Goods> packageGoodsMap = new LinkedHashMap<>();
                if (rows != null) {
                    List<Goods> combGoods = new ArrayList<>();
                    LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();//大分类为key，小分类为key
                    for (int i = 0; i < firstKind.size(); i++) { //遍历一级分类
                        LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                        List<GoodsKind> listSec = getSecondKindLists("" + firstKind.get(i).getId()); //获取二级分类的请求
                        if (listSec.size() > 0) {
                            boolean isAdd = false;
                            for (int j = 0; j < listSec.size(); j++) {
                                // getYhGoodsList runs over all rows once per leaf kind. It
                                // collects rows of that category and, on the side, gathers type-2
                                // rows into packageGoodsMap and combination parts into combGoods.
                                List<Goods> listGoods = getYhGoodsList(combGoods, allGoods, rows, listSec.get(j).getId(), packageGoodsMap);//获取商品
                                if (listGoods.size() != 0) {
                                    oneLevelMap.put(listSec.get(j), listGoods);
                                    isAdd = true;
                                }
                            }
                            if (isAdd) {
                                map.put(firstKind.get(i), oneLevelMap);
                            }
                        } else {
                            List<Goods> listGoods = getYhGoodsList(combGoods, allGoods, rows, firstKind.get(i).getId(), packageGoodsMap);//获取商品
                            if (listGoods.size() != 0) {
                                oneLevelMap.put(null, listGoods);
                                map.put(firstKind.get(i), oneLevelMap);
                            }
                        }
                    }
                    // Packages gathered on the side form one extra kind with id -9900, named the
                    // same way as in addPackKind. It is placed last in the map under a null inner
                    // key, and its goods are appended to combGoods after the combination parts.
                    if (packageGoodsMap.size() > 0) {//有组合商品
                        GoodsKind goodsKind = new GoodsKindDB(ApplicationUtil.getApp()).selectABigData("-9900");
                        if (goodsKind == null) {
                            goodsKind = new GoodsKind();
                            goodsKind.setId(-9900);
                            goodsKind.setCat_code("0");
                        }
                        if (MyResManager.getInstance().appMode == 0) {
                            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.set_meal));
                        } else {
                            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.Combination));
                        }
                        //添加组合商品
                        LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
                        ArrayList<Goods> values = new ArrayList<>(packageGoodsMap.values());
                        oneLevelMap.put(null, values);
                        map.put(goodsKind, oneLevelMap);
                        combGoods.addAll(values);
                    }
                    // pair and pfAllGoodsList are replaced only here, so both stay unchanged when
                    // rows are null or the result is not "SUCCESS".
                    pair = new Pair<>(map, combGoods);
                    pfAllGoodsList = allGoods;
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last tree built by requestYHGoods. Its second element holds combination parts and package
     * goods, which getPFlistById searches. It is null until the first successful request.
     */
    private static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair;

    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> getPair() {
        return pair;
    }

    /**
     * For each row of the given category, a goods is taken from the local database by goods id, or
     * built from the row when missing, then overwritten with the row's name, type, units, price
     * and requested quantity. Rows of combination type 3 that have details add each detail to
     * combGoods as a part linked by parentGoodsId. Type-2 rows of other categories are put once
     * into packMap.
     */
    private static List<Goods> getYhGoodsList(List<Goods> combGoods, List<Goods> allGoods, List<YHGoodsBean.DataBean.RowsBean> rows, int kindId, LinkedHashMap<
            Integer, Goods> packMap) {
        List<Goods> childList = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            YHGoodsBean.DataBean.RowsBean rowsBean = rows.get(i);
            if (rowsBean.getCategoryId() == kindId) {
                Goods goods = CashierFunc.newInstance().getGoodsByGoodsId(rowsBean.getGoodsId());
                if (goods == null) {
                    goods = new Goods();
                    goods.setId(rowsBean.getGoodsId());
                    goods.setGoods_code(rowsBean.getGoodsCode());
                    goods.setBar_code(rowsBean.getBarCode());
                    goods.setCat_id("" + rowsBean.getCategoryId());
                }
                goods.setGoods_name(rowsBean.getGoodsName());
                goods.setGoodsType(rowsBean.getGoodsType() + "");
                goods.setUnitRelation(rowsBean.getUnitRelation());
                // Unit type 1 when the row has no packing unit name, 2 when it has one; the same
                // rule is applied to each detail below.
                if (BaseUtil.isNull(rowsBean.getPackingUnitName())) {
                    goods.setUnitType(1);//单品
                } else {
                    goods.setUnitType(2);
                }
                goods.setGoodsUnitName(rowsBean.getGoodsUnitName());
                goods.setPackingUnitName(rowsBean.getPackingUnitName());
                goods.setSale_price(rowsBean.getgPrice());
                goods.setYhQuantity(rowsBean.getYhQuantity());
                if (rowsBean.getCombinationType() == 3) {//组合商品
                    if (rowsBean.getDetails() != null) {
                        goods.setCombinationType(3);
                        for (int j = 0; j < rowsBean.getDetails().size(); j++) {
                            YHGoodsBean.DataBean.RowsBean.DetailsBean detailsBean = rowsBean.getDetails().get(j);
                            Goods goods1 = CashierFunc.newInstance().getGoodsByGoodsId(detailsBean.getGoodsId());
                            if (goods1 == null) {
                                goods1 = new Goods();
                                goods1.setGoods_name(detailsBean.getGoodsName());
                                goods1.setId(detailsBean.getGoodsId());
                                goods1.setGoods_code(detailsBean.getGoodsCode());
                                goods1.setBar_code(detailsBean.getBarCode());
                                goods1.setCat_id("" + detailsBean.getCategoryId());
                            }
                            goods1.setUnitRelation(detailsBean.getUnitRelation());
                            goods1.setUnitType(1);//单品
                            if (!BaseUtil.isNull(detailsBean.getPackingUnitName())) {
                                goods1.setUnitType(2);
                            } else {
                                goods1.setUnitType(1);//单品
                            }
                            goods1.setGoodsUnitName(detailsBean.getGoodsUnitName());
                            goods1.setSale_price(detailsBean.getGPrice());
                            // Double.parseDouble throws on a non-numeric or null quantity, which
                            // ends the whole requestYHGoods call in its catch block.
                            goods1.setYhQuantity(Double.parseDouble(detailsBean.getYhQuantity()));
                            goods1.setParentGoodsId(rowsBean.getGoodsId());//设置主商品id
                            combGoods.add(goods1);
                        }
                    }
                }
                childList.add(goods);
            } else {
                // A type-2 row enters packMap only from a kind other than its own category, and
                // only the first time its id is seen. Because it also lands in childList when its
                // own category is walked, the same row can appear both there and under the package
                // kind.
                if (rowsBean.getGoodsType() == 2) {//套餐
                    if (!packMap.containsKey(rowsBean.getGoodsId())) { //不包含主键
                        // A stored package is converted by BaseUtil.package2Goods; otherwise a
                        // bare goods is built from the row's name, id, codes and category.
                        Package aPackage = CashierFunc.newInstance().getPackageById(rowsBean.getGoodsId());
                        Goods goodsPackage = null;
                        if (aPackage != null) {
                            goodsPackage = BaseUtil.package2Goods(aPackage);
                        } else {
                            goodsPackage = new Goods();
                            goodsPackage.setGoods_name(rowsBean.getGoodsName());
                            goodsPackage.setId(rowsBean.getGoodsId());
                            goodsPackage.setBar_code(rowsBean.getBarCode());
                            goodsPackage.setGoods_code(rowsBean.getGoodsCode());
                            goodsPackage.setCat_id("" + rowsBean.getCategoryId());
                        }
                        LogUtil.D("组装商品:" + goodsPackage.getGoods_name()
                                + ",ID:" + goodsPackage.getId() + "barCode: " + goodsPackage.getBar_code());

                        goodsPackage.setGoodsType(rowsBean.getGoodsType() + "");
                        goodsPackage.setUnitRelation(rowsBean.getUnitRelation());
                        if (BaseUtil.isNull(rowsBean.getPackingUnitName())) {
                            goodsPackage.setUnitType(1);//单品
                        } else {
                            goodsPackage.setUnitType(2);
                        }
                        goodsPackage.setGoodsUnitName(rowsBean.getGoodsUnitName());
                        goodsPackage.setPackingUnitName(rowsBean.getPackingUnitName());
                        goodsPackage.setSale_price(rowsBean.getgPrice());
                        goodsPackage.setYhQuantity(rowsBean.getYhQuantity());

                        if (!packMap.containsKey(rowsBean.getGoodsId())) {
                            packMap.put(rowsBean.getGoodsId(), goodsPackage);
                        }
                    }
                }
            }
        }
        // Every row goods of this kind is added to allGoods; parts go only to combGoods.
        allGoods.addAll(childList);
        return childList;
    }

    /**
     * Goods of all categories from the last successful requestYHGoods, in walk order; null before
     * any such request.
     */
    private static List<Goods> pfAllGoodsList;

    public static List<Goods> getPfAllGoodsList() {
        return pfAllGoodsList;
    }

    /**
     * 获取组合商品 列表
     */
    public static List<Goods> getPFlistById(int goodsId) {
        // Needs a successful requestYHGoods first, because it reads pair.second directly. Returns
        // the parts whose parentGoodsId equals goodsId, in collection order, or an empty list when
        // none match.
        List<Goods> combList = new ArrayList<>();
        for (int i = 0; i < pair.second.size(); i++) {
            Goods goods = pair.second.get(i);
            if (goods.getParentGoodsId() == goodsId) {
                combList.add(goods);
            }
        }
        return combList;
    }

    /**
     * Builds a kind tree from packages returned by getAllPackageKC, with no menu and no commonly
     * used kind. The package kind is shown whenever such packages exist, and goods are read as
     * type "3" through getGoodsListKC. Empty second-level kinds and childless first-level kinds
     * without goods are dropped. The second element is allGoods, unsorted. isMenu and menuGoods
     * are not touched.
     */
    public static Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> kcAllGood() {
        LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map = new LinkedHashMap<>();//大分类为key，小分类为key
        List<Goods> allGoods = new ArrayList<>();
        List<Package> packages = CashierFunc.newInstance().getAllPackageKC();
        List<GoodsKind> listFirst = getFirstLists(false, packages, true);//一级分类目录
        for (int i = 0; i < listFirst.size(); i++) { //遍历一级分类
            LinkedHashMap<GoodsKind, List<Goods>> oneLevelMap = new LinkedHashMap<>();
            List<GoodsKind> listSec = getSecondKindLists("" + listFirst.get(i).getId()); //获取二级分类的请求
            if (listSec.size() > 0) {
                boolean isAddOneLelveKind = false;
                for (int j = 0; j < listSec.size(); j++) {
                    List<Goods> listGoods = getGoodsListKC(allGoods, packages, listSec.get(j).getId(), "3", false);//获取商品
                    if (listGoods.size() != 0) {
                        oneLevelMap.put(listSec.get(j), listGoods);
                        isAddOneLelveKind = true;
                    }
                }
                if (isAddOneLelveKind)
                    map.put(listFirst.get(i), oneLevelMap);
            } else {
                List<Goods> listGoods = getGoodsListKC(allGoods, packages, listFirst.get(i).getId(), "3", false);//获取商品
                if (listGoods.size() != 0) {
                    oneLevelMap.put(null, listGoods);
                    map.put(listFirst.get(i), oneLevelMap);
                }
            }
        }
        LogUtil.D("map size:" + map.size());
        Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair = new Pair<>(map, allGoods);
        return pair;
    }

    /**
     * Reuses the stored kind with id "-9900" when the database has one, otherwise creates it with
     * id -9900 and code "0". In both cases the name is replaced from resources: set_meal when
     * appMode is 0, Combination otherwise. The kind is appended at the end of the list.
     */
    private static void addPackKind(List<GoodsKind> bigList) {
        GoodsKind goodsKind = new GoodsKindDB(ApplicationUtil.getApp()).selectABigData("-9900");
        if (goodsKind == null) {
            goodsKind = new GoodsKind();
            goodsKind.setId(-9900);
            goodsKind.setCat_code("0");
        }
        if (MyResManager.getInstance().appMode == 0) {
            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.set_meal));
        } else {
            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.Combination));
        }
        bigList.add(goodsKind);
    }

    /**
     * Like getSecondKindLists, but reads through getAllSecondKind.
     */
    private static List<GoodsKind> getAllSecondKindLists(String kindId) {
        List<GoodsKind> secondKind = CashierFunc.newInstance().getAllSecondKind(kindId);
        SortUtils.sortGoodsKind(secondKind);
        return secondKind;
    }

    /**
     * Packages with status other than 1, goods status 0 and isCanUse 0 become goods; other kinds
     * go through getGoodsByKindCode with the given type and flag. Goods with standardOrLevel 2 are
     * kept only when top-level (parentId 0); all other goods are kept whatever their parent.
     */
    private static List<Goods> getGoodsListKC(List<Goods> allGoods, List<Package> packages, int kindId
            , String userIot, boolean isOnlyPluGoods) {
        List<Goods> childList = new ArrayList<>();
        List<Goods> parentList = new ArrayList<>();
        if (kindId == -9900) { //需要组合，单独处理
            //把组合商品转成普通商品
            for (int j = 0; j < packages.size(); j++) {
                if (packages.get(j).getPackage_status() != 1) {  //不是套餐
                    Goods goods = BaseUtil.package2Goods(packages.get(j));
                    if (goods.getGoods_status() == 0) {
                        if (goods.getIsCanUse() == 0) {
                            if (!FlavorUtil.isHSJ()) {
                                goods.setGoodsUnitName("份");
                            } else {
                                goods.setGoodsUnitName(packages.get(j).getGoodsUnitName());
                            }
                            childList.add(goods);
                        }
                    }

                }
            }
        } else {
            childList = getGoodsByKindCode(kindId, userIot, isOnlyPluGoods);
        }
        CashierFunc cashierFunc = CashierFunc.newInstance();
        for (Goods goods : childList) {
            if ("0".equals(goods.getGoods_unit_id())) {
                if (!FlavorUtil.isHSJ()) {
                    goods.setGoodsUnitName("份");
                }
            } else {
                GoodsUnit goodsUnit = cashierFunc.getGoodsUnitById(goods.getGoods_unit_id());
                if (goodsUnit != null) {//根据传过来的单位id，设置单位name
                    goods.setGoodsUnitName(goodsUnit.getGoods_unit_name());
                }
            }
            if (goods.getStandardOrLevel() == 2) {
                if (goods.getParentId() == 0) {
                    parentList.add(goods);
                }
            } else {
                parentList.add(goods);
            }
        }
        // Unlike the other helpers, allGoods receives the filtered list, and it does so before
        // SortUtils.sortGoodsList runs, so allGoods keeps load order.
        allGoods.addAll(parentList);
        SortUtils.sortGoodsList(parentList);
        return parentList;
    }
}
