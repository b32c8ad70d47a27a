/*
 * Keeps the cashier's goods catalogue in memory, chooses the dish menu that applies now, attaches
 * running promotions to goods, searches goods by barcode, keyword or PLU, and stores and restores
 * pending orders. goodsAreaInit first resolves the menu with getMenu, which sets useMenu, menuID
 * and dishMenu, and then calls loadInit. loadInit rebuilds map as outer category → inner
 * subcategory (or null) → goods list, filling only the first page of the first category and
 * leaving null placeholders elsewhere. getCacheGoodsFromMap and loadMore fill the remaining pages
 * on demand through getPageGoodsDataBySort, which runs each page through setScreenGoodsPromInfo
 * and setGoodsProm unless FlavorUtil.isHSJ() is true. The filter flags, pagecount and running
 * promotions must be set before goodsAreaInit, because the page queries and promotion matching
 * read them.
 */
package com.obberia.service.goods;

import android.app.Application;

import com.obberia.bean.CommonBean;
import com.obberia.bean.LocalPresentBean;
import com.obberia.bean.NewScreenBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.DoubleScreenDb;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.GuiderInfo;
import com.obberia.db.entity.HaveChooseCashingMessage;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.MemGrade;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.service.goods.query.GoodsQueryParams;
import com.obberia.service.member.MemberAction;
import com.obberia.service.promotion.BasePromotion;
import com.obberia.service.promotion.BuyGiveProm;
import com.obberia.service.promotion.OddEvenProm;
import com.obberia.service.promotion.PromtionManager;
import com.obberia.service.promotion.QuantityDscPromotion;
import com.obberia.service.promotion.SingleFullReduceProm;
import com.obberia.service.promotion.SingleProm;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.CashTempBillUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.DeCodePrePrint;
import com.obberia.util.DeCodePrePrint18;
import com.obberia.util.EANCodeCheckUtils;
import com.obberia.util.FlavorUtil;
import com.obberia.util.HaveChooseItemUtil;
import com.obberia.util.PrinterUtil;
import com.obberia.util.SortUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.SerializationUtils;

public class GoodsCenterImpl implements IGoodsAreaService {

    /**
     * Running promotions. setRunPtoms stores a shallow copy of the caller's list, and getRunPtoms
     * hands out serialized deep copies, so goods never hold the instances kept here.
     */
    private ArrayList<BasePromotion> runPtoms;

    /**
     * Database facade used for menus, guqing rows, searches, prices and pending orders.
     */
    private CashierFunc dbDao;
    /**
     * Outer key is a top-level category, a leaf category (mode 2) or the synthetic common
     * category. Inner key is a subcategory in two-level mode, or null when goods hang directly
     * under the outer key. A null list value marks a page that has not been loaded yet.
     * LinkedHashMap keeps insertion order, which is the display order built by loadInit.
     */
    private LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> map;
    /*二级分类缓存*/
    private Map<Integer, List<GoodsKind>> categoryMap;
    /*规格商品缓存，以主商品id作为key*/
    private Map<Integer, List<Goods>> guigeMap;

    /**
     * Page size passed as a string to every paged goods and package query; defaults to 50 rows.
     */
    private int pagecount = 50;
    private boolean isFilterGuige;
    private boolean isPackSale;
    private boolean isOnlyPluGoods;
    private boolean isShowUsually;
    private boolean useMenu;
    private int menuID;
    private DishMenu dishMenu;
    /**
     * Category display mode read from system config in loadInit: 0 shows two levels, 1 shows
     * top-level only, any other value shows leaf categories only. loadMore and
     * getPageGoodsDataBySort branch on it, so it must match the shape of map.
     */
    private int categorySet;
    /*预打包*/
    private boolean isPrePack;
    /*货架标签打印*/
    private boolean shelvesMode;

    /*会员存在*/
    private boolean existMember;

    /**
     * Notified at the end of pullOrder; may be null, in which case no one is told.
     */
    private PullOrderCallback mOnPullOrderCallback;

    /**
     * guigeMap is created here, but map is only created by loadInit and categoryMap only in mode
     * 1, so both stay null until goodsAreaInit runs.
     */
    public GoodsCenterImpl() {
        guigeMap = new HashMap<>();
        dbDao = CashierFunc.newInstance();
    }

    public void setShelvesMode(boolean shelvesMode) {
        LogUtil.I("setShelvesMode: " + shelvesMode);
        this.shelvesMode = shelvesMode;
    }

    public void setPrePack(boolean prePack) {
        LogUtil.I("setPrePack: " + prePack);
        isPrePack = prePack;
    }

    public void setOnPullOrderCallback(PullOrderCallback onPullOrderCallback) {
        mOnPullOrderCallback = onPullOrderCallback;
    }

    /**
     * Takes a shallow copy so that later changes to the caller's list do not alter the promotions
     * used here; cacheRefresh must be called afterwards to update goods already cached.
     */
    void setRunPtoms(List<BasePromotion> runPtoms) {
        this.runPtoms = new ArrayList<>(runPtoms);
    }

    /**
     * Serializes the whole list on every call, so each caller gets its own promotion objects;
     * sorting by id descending puts newer ids first, e.g. ids 3 and 10 come back as 10, 3, which
     * decides which promotion setGoodsProm meets first.
     */
    public List<BasePromotion> getRunPtoms() {
        /*克隆一份，防止在外部改原来那个对象*/
        ArrayList<BasePromotion> basePromotionArrayList = SerializationUtils.clone(runPtoms);
        // 优惠根据id排序，id大的在前面
        Collections.sort(basePromotionArrayList, (o1, o2) -> o2.getId() - o1.getId());
        return basePromotionArrayList;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    void setFilterGuige(boolean filterGuige) {
        isFilterGuige = filterGuige;
    }

    void setPackSale(boolean packSale) {
        isPackSale = packSale;
    }

    void setOnlyPluGoods(boolean onlyPluGoods) {
        isOnlyPluGoods = onlyPluGoods;
    }

    void setExistMember(boolean existMember) {
        this.existMember = existMember;
    }

    boolean isExistMember() {
        return existMember;
    }

    void setShowUsually(boolean showUsually) {
        isShowUsually = showUsually;
    }

    /**
     * 根据系统时间查询对应的点菜单
     */
    private DishMenu getMenu() {
        // Clears the field up front; the loop variables below are also named dishMenu and shadow
        // this field, and only the final assignment writes it again.
        dishMenu = null;
        /*根据系统时间获取菜谱*/
        List<BranchMenuR> allBranchMenu = dbDao.getAllBranchMenu();
        List<DishMenu> allNormalDishMenu = dbDao.getAllNormalDishMenu();
        List<DishMenu> dishMenuList = new ArrayList<>();
        // Joins branch–menu links with normal menus by id, leaving out menu type 2; a menu linked
        // by several branch rows is added once for each link.
        for (int i = 0; i < allBranchMenu.size(); i++) {
            BranchMenuR branchMenuR = allBranchMenu.get(i);
            for (int i1 = 0; i1 < allNormalDishMenu.size(); i1++) {
                DishMenu dishMenu = allNormalDishMenu.get(i1);
                if (dishMenu.getMenuType() != 2) {
                    if (branchMenuR.getMenuId() == dishMenu.getId()) {
                        dishMenuList.add(dishMenu);
                    }
                }
            }
        }

        if (dishMenuList.isEmpty()) {
            LogUtil.I("该店没有菜牌信息");
            return null;
        }

        // Uses DishMenu's own ordering; the last menu still left after filtering wins, so that
        // ordering decides priority when several menus are valid at once.
        Collections.sort(dishMenuList);
        /*判断系统时间是否在菜单有效期内*/
        Iterator<DishMenu> dishMenuIterator = dishMenuList.iterator();
        while (dishMenuIterator.hasNext()) {
            DishMenu dishMenu = dishMenuIterator.next();
            LogUtil.D("菜牌id:" + dishMenu.getId());
            Calendar instance = Calendar.getInstance();
            // The pattern ends with a space so that today's date plus a stored time of day forms
            // one date-time string for DateUtil.getTime; when no time of day is stored, the cron
            // start or end value is used as it is.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
            String nowTime = format.format(instance.getTime());
            String startTime = dishMenu.getStartTime();
            String endTime = dishMenu.getEndTime();
            if (BaseUtil.isNull(startTime)) {
                startTime = dishMenu.getCronStartAt();
            } else {
                startTime = nowTime + dishMenu.getStartTime();
            }
            if (BaseUtil.isNull(endTime)) {
                endTime = dishMenu.getCronEndAt();
            } else {
                endTime = nowTime + dishMenu.getEndTime();
            }
            // If neither a time of day nor a cron value exists for start or end, the time window
            // is not checked and the menu stays eligible.
            if (startTime != null && endTime != null) {
                long start = DateUtil.getTime(startTime);
                long end = DateUtil.getTime(endTime);
                // Compares against SNTP-corrected time rather than the raw device clock; both
                // window bounds are inclusive.
                long systemTime = SntpTimeManager.getInstance().getSystemTime();
                if (systemTime < start || systemTime > end) {
                    // 菜牌不在有效期内
                    LogUtil.D("菜牌已过有效期,remove");
                    dishMenuIterator.remove();
                    continue;
                }
            }

            // 判断日期和星期数
            if (dishMenu.isIs_day_set()) {
                LogUtil.D("启用周期循环");
                // isDay_type returns a number; 0 means day_setting lists weekdays, while any other
                // value means it lists days of the month.
                if (dishMenu.isDay_type() == 0) {
                    // 按星期
                    LogUtil.D("按周循环");
                    // 1表示周一，2表示周二，3表示周三，4表示周四，5表示周五，6表示周六，7表示周日。
                    int dayOfWeek = getDayOfWeek();
                    // day_setting is split on commas and compared as exact strings, so "1,3,5"
                    // passes on Wednesday (3), while an entry written with a space such as " 3"
                    // would not match.
                    if (!Arrays.asList(dishMenu.getDay_setting().split(",")).
                            contains(String.valueOf(dayOfWeek))) {
                        // 按周检验不通过
                        LogUtil.D("按周检验不通过");
                        dishMenuIterator.remove();
                        continue;
                    }
                } else {
                    // 按日期
                    LogUtil.D("按日期循环");
                    int dayOfMonth = getDayOfMonth();
                    if (!Arrays.asList(dishMenu.getDay_setting().split(",")).
                            contains(String.valueOf(dayOfMonth))) {
                        // 按日期检验不通过
                        LogUtil.D("按日期检验不通过");
                        dishMenuIterator.remove();
                        continue;
                    }
                }
            }

            if (dishMenu.getMenuType() == 2) {
                LogUtil.D("菜牌生效范围为线上,remove");
                dishMenuIterator.remove();
                continue;
            }
        }

        /*取排序后的最后一个菜牌*/
        dishMenu = dishMenuList.isEmpty() ? null : dishMenuList.get(dishMenuList.size() - 1);
        LogUtil.I("选择的菜牌是：" + (dishMenu == null ? "null" : dishMenu.getMenuName()));

        return dishMenu;
    }

    public boolean isUseMenu() {
        return useMenu;
    }

    public int getMenuID() {
        return menuID;
    }

    public DishMenu getDishMenu() {
        return dishMenu;
    }

    /**
     * Returns the live cache, not a copy, so changes made by callers are seen by every other
     * method; it is null until goodsAreaInit has run.
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> getMap() {
        if (map == null) {
            LogUtil.E("invoke goodsAreaInit() method first");
        }
        return map;
    }

    /**
     * Looks up the cached instance of a goods by id, so callers can change the object shown in the
     * category grid. An unparseable cat_id becomes 0 and is logged.
     */
    public Goods getGoodsInMap(Goods param) {
        Goods result = null;
        if (map == null) {
            LogUtil.E("invoke goodsAreaInit() method first");
            return result;
        }
        String catId = param.getCat_id();
        int catIdInt = 0;
        try {
            catIdInt = Integer.parseInt(catId);
        } catch (NumberFormatException e) {
            LogUtil.w("numberformat", e);
        }
        GoodsKind key = null;
        Set<GoodsKind> keys = map.keySet();
        Iterator<GoodsKind> iterator = keys.iterator();
        while (iterator.hasNext()) {
            GoodsKind kind = iterator.next();
            if (kind.getId() == catIdInt) {
                key = kind;
                break;
            }
        }
        // When an outer key matches the category id, only its null-keyed list is searched and
        // subcategory lists under it are not consulted; the full scan below runs only when no
        // outer key matches.
        if (key != null) {
            LinkedHashMap<GoodsKind, List<Goods>> map1 = map.get(key);
            // LinkedHashMap accepts null keys; the null entry holds goods placed directly under
            // the outer category.
            List<Goods> goodsList = map1.get(null);
            if (goodsList != null) {
                for (Goods goods : goodsList) {
                    if (goods.getId() == param.getId()) {
                        result = goods;
                        return result;
                    }
                }
            }
        } else {
            Set<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>> entries = map.entrySet();
            Iterator<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>> iterator1 = entries.iterator();
            while (iterator1.hasNext()) {
                Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> next = iterator1.next();
                Set<Map.Entry<GoodsKind, List<Goods>>> entries1 = next.getValue().entrySet();
                Iterator<Map.Entry<GoodsKind, List<Goods>>> iterator2 = entries1.iterator();
                while (iterator2.hasNext()) {
                    Map.Entry<GoodsKind, List<Goods>> next1 = iterator2.next();
                    List<Goods> goodsList2 = next1.getValue();
                    if (goodsList2 != null) {
                        for (Goods goods : goodsList2) {
                            if (goods.getId() == param.getId()) {
                                result = goods;
                                return result;
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Two passes over every cached list: first strip all promotion fields, then apply the current
     * running promotions again. If there are no promotions, goods are left stripped. Unloaded null
     * lists are skipped by the null checks in both helpers. Call it after setRunPtoms or after the
     * member changes, because eligibility depends on the current member.
     */
    void cacheRefresh() {
        if (map == null) {
            return;
        }
        Set<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>> entries = map.entrySet();
        Iterator<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> next = iterator.next();
            LinkedHashMap<GoodsKind, List<Goods>> map1 = next.getValue();
            Set<Map.Entry<GoodsKind, List<Goods>>> goodsEntries = map1.entrySet();
            Iterator<Map.Entry<GoodsKind, List<Goods>>> iterator1 = goodsEntries.iterator();
            while (iterator1.hasNext()) {
                Map.Entry<GoodsKind, List<Goods>> next1 = iterator1.next();
                List<Goods> goodsList = next1.getValue();
                resetPromGoodsInfo(goodsList);
            }
        }

        // Clones once here only to test for emptiness; setScreenGoodsPromInfo clones again for
        // every list.
        List<BasePromotion> promotionList = getRunPtoms();
        if (promotionList == null || promotionList.isEmpty()) {
            LogUtil.I("ptoms is empty, just return");
            return;
        }

        entries = map.entrySet();
        iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> next = iterator.next();
            LinkedHashMap<GoodsKind, List<Goods>> map1 = next.getValue();
            Set<Map.Entry<GoodsKind, List<Goods>>> goodsEntries = map1.entrySet();
            Iterator<Map.Entry<GoodsKind, List<Goods>>> iterator1 = goodsEntries.iterator();
            while (iterator1.hasNext()) {
                Map.Entry<GoodsKind, List<Goods>> next1 = iterator1.next();
                List<Goods> goodsList = next1.getValue();
                setScreenGoodsPromInfo(goodsList);
            }
        }

    }

    /**
     * Empties the caches but keeps map non-null, so getMap then returns an empty map; the menu
     * fields, flags and category mode keep their values until the next goodsAreaInit.
     */
    public void clear() {
        if (map != null) {
            map.clear();
        }
        if (categoryMap != null) {
            categoryMap.clear();
        }
        if (guigeMap != null) {
            guigeMap.clear();
        }
    }

    /**
     * The menu must be resolved before loadInit, because category and goods queries read useMenu,
     * menuID and dishMenu; menuID keeps its old value when no menu applies, but useMenu false
     * stops it from being used.
     */
    @Override
    public void goodsAreaInit() {
        dishMenu = getMenu();
        useMenu = dishMenu != null;
        if (useMenu) {
            menuID = dishMenu.getId();
        }
        loadInit();
    }

    /*取缓存中的商品，未加载时先加载一页*/
    List<Goods> getCacheGoodsFromMap(GoodsKind parent, GoodsKind category) {
        if (map == null) {
            return null;
        }
        LinkedHashMap<GoodsKind, List<Goods>> map1 = map.get(parent);
        List<Goods> result = null;
        if (map1 != null) {
            result = map1.get(category);
        }
        if (result == null) {
            LogUtil.D("start load first page goods");
            if (category == null) {
                loadMore(parent);
            } else {
                loadMore(category);
            }
            map1 = map.get(parent);
            if (map1 == null) {
                return new ArrayList<>();
            }
            result = map1.get(category);
        }
        return result;
    }

    /**
     * Synchronized and replaces map with a new instance, so a concurrent reader may still hold the
     * previous map. Only the first category gets page 1 loaded eagerly; other entries get null
     * values that getCacheGoodsFromMap fills later.
     */
    private synchronized void loadInit() {
        long start = System.currentTimeMillis();
        Application application = ApplicationUtil.getApp();
        GoodsKindDB goodsKindDB = new GoodsKindDB(application);
        GoodsDB goodsDB = new GoodsDB(application);
        map = new LinkedHashMap<>();
        GoodsQueryParams queryParams = new GoodsQueryParams.Builder()
                .filterGuige(isFilterGuige)
                .isShowPackage(isPackSale)
                .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                .goodsType(isOnlyPluGoods ? GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS : GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                .build();
        List<GoodsKind> allCategory;
        if (useMenu) {
            allCategory = goodsKindDB.findMenuCategory(menuID,queryParams);
        } else {
            allCategory = goodsKindDB.findAllCategory(queryParams);
        }
        LogUtil.I("isFilterGuige:"+isFilterGuige+",isPackSale:"+isPackSale+",isOnlyPluGoods:"+isOnlyPluGoods);
        LogUtil.I("allCategory.size(): " + allCategory.size());
        // With no categories, map is left empty but non-null, so callers get an empty grid rather
        // than null.
        if (allCategory.isEmpty()) {
            return;
        }
        /*常用分类*/
        if (isShowUsually) {
            LogUtil.I("显示常用分类");
            // Queried with the same Integer.MAX_VALUE id that the synthetic common category
            // carries, and left unsorted here so that SortUtils.sortUsuallyGoodsList can order it.
            // categorySet is only refreshed further down, so this query still sees the mode from
            // the previous initialisation.
            List<Goods> usuallyGoods = getPageGoodsDataBySort(dishMenu, Integer.MAX_VALUE, 1, goodsDB, false);
            if (usuallyGoods != null && !usuallyGoods.isEmpty()) {
                /*如果商品不为空，则加载常用分类*/
                GoodsKind usuallyCategory = consUsuallyCategory();
                LinkedHashMap<GoodsKind, List<Goods>> sec = new LinkedHashMap<>(1);
                sec.put(null, SortUtils.sortUsuallyGoodsList(usuallyGoods));
                // Inserted before any real category, so the common category comes first in display
                // order; its page is set to 1 so loadMore continues from page 2 under the same id.
                map.put(usuallyCategory, sec);
                usuallyCategory.setPage(1);
            }
        }

        categorySet = BaseUtil.getSystemConfig().getClassShow();
        // Mode 0 example: top-level [A, B], where A has subcategories [a1, a2] and B has none,
        // gives A → {a1: page 1, a2: null} and B → {null: null}. Only the very first subcategory
        // or top-level entry is preloaded.
        if (categorySet == 0) {
            LogUtil.I("显示两级分类");
            List<GoodsKind> levelOne = new ArrayList<>();
            List<GoodsKind> levelTwo = new ArrayList<>();
            categoryHeapBySort(allCategory, levelOne, levelTwo, goodsKindDB);
            int size = levelOne.size();
            for (int i = 0; i < size; i++) {
                GoodsKind one = levelOne.get(i);
                int oneId = one.getId();
                List<GoodsKind> secCategory = findSecCategory(oneId, levelTwo);
                int secCategorySize = secCategory.size();
                boolean hasSec = secCategorySize > 0;
                if (hasSec) {
                    LinkedHashMap<GoodsKind, List<Goods>> sec =
                            new LinkedHashMap<>(secCategorySize);
                    for (int m = 0; m < secCategorySize; m++) {
                        GoodsKind kind = secCategory.get(m);
                        // i counts positions in levelOne only, so the first real category is still
                        // preloaded when the common category has already been inserted ahead of
                        // it.
                        if (i == 0 && m == 0) {
                            List<Goods> categoryGoods = getPageGoodsDataBySort(dishMenu, kind.getId(), 1, goodsDB, true);
                            kind.setPage(1);
                            sec.put(kind, categoryGoods);
                        } else {
                            sec.put(kind, null);
                        }
                    }
                    map.put(one, sec);
                } else {
                    LinkedHashMap<GoodsKind, List<Goods>> sec =
                            new LinkedHashMap<>(1);
                    if (i == 0) {
                        List<Goods> categoryGoods = getPageGoodsDataBySort(dishMenu, oneId, 1, goodsDB, true);
                        sec.put(null, categoryGoods);
                        one.setPage(1);
                    } else {
                        sec.put(null, null);
                    }
                    map.put(one, sec);
                }
            }
            /*clear its*/
            levelOne.clear();
            levelTwo.clear();
        } else if (categorySet == 1) {
            LogUtil.I("只显示大类");
            List<GoodsKind> levelOne = new ArrayList<>();
            List<GoodsKind> levelTwo = new ArrayList<>();
            categoryHeapBySort(allCategory, levelOne, levelTwo, goodsKindDB);
            int size = levelOne.size();
            // Mode 1 keeps only top-level keys in map and remembers each one's subcategories, so
            // getPageGoodsDataBySort can query goods across all of them at once.
            categoryMap = new HashMap<>(size);
            for (int i = 0; i < size; i++) {
                GoodsKind one = levelOne.get(i);
                LinkedHashMap<GoodsKind, List<Goods>> sec =
                        new LinkedHashMap<>(1);
                int oneId = one.getId();
                List<GoodsKind> secCategory = findSecCategory(oneId, levelTwo);
                // Must be stored before the page-1 query in the same iteration, because that query
                // reads categoryMap for this id.
                categoryMap.put(oneId, secCategory);
                if (i == 0) {
                    List<Goods> categoryGoods = getPageGoodsDataBySort(dishMenu, oneId, 1, goodsDB, true);
                    sec.put(null, categoryGoods);
                    one.setPage(1);
                } else {
                    sec.put(null, null);
                }
                map.put(one, sec);
            }
            /*clear its*/
            levelOne.clear();
            levelTwo.clear();
        } else {
            LogUtil.I("只显示末级分类");
            // Any other mode lists every category flat, sorted, with goods under the null key;
            // parent links are ignored.
            SortUtils.sortGoodsKind(allCategory);
            int size = allCategory.size();
            for (int i = 0; i < size; i++) {
                GoodsKind goodsKind = allCategory.get(i);
                LinkedHashMap<GoodsKind, List<Goods>> sec =
                        new LinkedHashMap<>(1);
                int oneId = goodsKind.getId();
                if (i == 0) {
                    List<Goods> categoryGoods = getPageGoodsDataBySort(dishMenu, oneId, 1, goodsDB, true);
                    sec.put(null, categoryGoods);
                    goodsKind.setPage(1);
                } else {
                    sec.put(null, null);
                }
                map.put(goodsKind, sec);
            }
        }

        long time = System.currentTimeMillis() - start;
        LogUtil.D("loadinit cost time:" + time);

    }

    /*----------分出一级和二级分类，缺少的一级分类从数据库补齐----------*/
    private void categoryHeapBySort(List<GoodsKind> allCategory,
                                    List<GoodsKind> levelOne, List<GoodsKind> levelTwo,
                                    GoodsKindDB goodsKindDB) {
        // parent_id "-1" marks a top-level category; the parent ids of all others are collected as
        // strings, and the set collapses duplicates. Top-level categories that are missing are
        // fetched through addParentCategoryNew and added unless levelOne already contains an equal
        // entry.
        Set<String> ids = new HashSet<>();
        for (GoodsKind goodsKind : allCategory) {
            String parentId = goodsKind.getParent_id();
            if ("-1".equals(parentId)) {
                levelOne.add(goodsKind);
            } else {
                levelTwo.add(goodsKind);
                ids.add(parentId);
            }
        }
        if (ids.size() > 0) {
            List<GoodsKind> goodsKinds = goodsKindDB.addParentCategoryNew(ids, levelTwo);
            for (GoodsKind goodsKind : goodsKinds) {
                if (!levelOne.contains(goodsKind)) {    // 如果不包含此一级分类
                    levelOne.add(goodsKind);
                }
            }
            ids.clear();
        }
        if (!levelOne.isEmpty()) {
            SortUtils.sortGoodsKind(levelOne);
        }
    }

    /**
     * Synthetic top-level category with id Integer.MAX_VALUE and parent "-1"; the parent value
     * makes loadMore append its further pages to its own null-keyed list.
     */
    private GoodsKind consUsuallyCategory() {
        GoodsKind goodsKind = new GoodsKind();
        goodsKind.setId(Integer.MAX_VALUE);
        goodsKind.setCat_code("cy");
        goodsKind.setParent_id("-1");
        goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.commonly_classification));
        return goodsKind;
    }

    /**
     * Matches by string equality with the decimal form of the id, so 12 matches "12" but not
     * "012"; the result is sorted in the same way as top-level categories.
     */
    private List<GoodsKind> findSecCategory(int parentId, List<GoodsKind> secondaryKind) {
        List<GoodsKind> secCategory = new ArrayList<>();
        for (GoodsKind goodsKind : secondaryKind) {
            if (String.valueOf(parentId).equals(goodsKind.getParent_id())) {
                secCategory.add(goodsKind);
            }
        }
        SortUtils.sortGoodsKind(secCategory);
        return secCategory;
    }

    @Override
    public boolean loadMore(GoodsKind category) {
        if (category == null) {
            return false;
        }
        int page = category.getPage();
        LogUtil.D("page：" + page + ",category name: " + category.getCat_name());
        page += 1;
        int catId = category.getId();
        List<Goods> goodsa = getPageGoodsDataBySort(dishMenu, catId, page, null, true);
        if (goodsa != null && !goodsa.isEmpty()) {
            /*only if goods is not empty, page + 1*/
            LogUtil.D("page+1 ->" + page);
            category.setPage(page);
        }

        if (goodsa == null || goodsa.isEmpty()) {
            /*goods is null,just return*/
            return false;
        }

        // A null or empty parent id becomes "0", which is not -1, so such a category is handled as
        // a subcategory; a non-numeric parent id makes parseInt throw.
        String parentIdStr = category.getParent_id();
        if (BaseUtil.isNull(parentIdStr)) {
            parentIdStr = "0";
        }
        int parentId = Integer.parseInt(parentIdStr);
        boolean isFirstLevel = -1 == parentId;
        // 非一级分类且为两级分类模式时，商品放入父分类下对应的二级分类中
        if (!isFirstLevel && categorySet != 2 && categorySet != 1) {
            // Mode 0 subcategory: finds the outer entry whose id equals the parent id, then
            // creates or extends the list under this subcategory key.
            LinkedHashMap<GoodsKind, List<Goods>> map1 = null;
            Set<GoodsKind> goodsKinds = map.keySet();
            Iterator<GoodsKind> iterator = goodsKinds.iterator();
            while (iterator.hasNext()) {
                GoodsKind next = iterator.next();
                if (next.getId() == parentId) {
                    map1 = map.get(next);
                    break;
                }
            }
            List<Goods> goodsList = map1.get(category);
            if (goodsList == null) {
                map1.put(category, goodsa);
            } else {
                goodsList.addAll(goodsa);
            }
        } else {
            // 其余情况商品直接放在该分类自身下
            LinkedHashMap<GoodsKind, List<Goods>> map1 = map.get(category);
            // When the category is not an outer key, the fetched page is not stored, although the
            // page counter has already advanced and true is returned.
            if (map1 != null) {
                List<Goods> goodsList = map1.get(null);
                if (goodsList == null) {
                    map1.put(null, goodsa);
                } else {
                    goodsList.addAll(goodsa);
                }
            }
        }
        return true;
    }

    /**
     * 分页查询商品
     *
     * @param sort  true表示排序
     */
    private List<Goods> getPageGoodsDataBySort(DishMenu dishMenu, int categoryId, int page, GoodsDB goodsDB, boolean sort) {
        boolean pack = categoryId == -9900;
        if (pack) {
            PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
            GoodsQueryParams queryParams = new GoodsQueryParams.Builder()
                    .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                    .build();
            List<com.obberia.db.entity.Package> all;
            if (useMenu) {
                all = packageDB.findPackInMenu(dishMenu, String.valueOf(menuID), String.valueOf(pagecount), String.valueOf(page),queryParams);
            } else {
                all = packageDB.findPackWithPage(String.valueOf(page), String.valueOf(pagecount),queryParams);
            }
            // An empty package page falls through to the final return null rather than an empty
            // list; loadMore treats that as no goods, and loadInit stores it as an unloaded
            // placeholder.
            if (!all.isEmpty()) {
                List<Goods> goodsList = new ArrayList<>(all.size());
                PackageGroupDB groupDB = new PackageGroupDB(ApplicationUtil.getApp());
                PackageGoodsDB goodsDB1 = new PackageGoodsDB(ApplicationUtil.getApp());

                for (com.obberia.db.entity.Package aPackage : all) {
                    if (aPackage == null) {
                        continue;
                    }

                    /*套餐是否有效，判断其主分组内的商品信息，若失效则不可用*/
                    boolean available = true;
                    // A package is kept only if every goods in each of its main groups (is_main 1)
                    // still resolves through selectDetailsByGoodsCode; the first missing goods
                    // stops both loops and drops the package. goodsDB is created at most once and
                    // reused for all packages.
                    List<PackageGroup> groupList = groupDB.selectGroupByPackageCode(aPackage.getId());
                    for (PackageGroup group :
                            groupList) {
                        boolean isMain = group.getIs_main() == 1;
                        if (isMain) {
                            List<PackageGoods> packageGoods = goodsDB1.selectGoodsByPCode(group.getId());
                            for (PackageGoods goods : packageGoods) {
                                int goodsId = goods.getGoods_id();
                                if (goodsDB == null) {
                                    goodsDB = new GoodsDB(ApplicationUtil.getApp());
                                }
                                Goods good = goodsDB.selectDetailsByGoodsCode(goodsId);
                                if (good == null) {
                                    available = false;
                                    break;
                                }
                            }
                        }
                        if (!available) {
                            break;
                        }
                    }
                    if (available) {
                        /*true表示套餐可用*/
                        goodsList.add(BaseUtil.package2Goods(aPackage));
                    }
                }

                // In FlavorUtil.isHSJ() builds, pages are returned without promotion information.
                if (!FlavorUtil.isHSJ()) {
                    setScreenGoodsPromInfo(goodsList);
                }
                return sortGoods(goodsList, sort);
            }
        } else {
            GoodsDB goodsDB1;
            if (goodsDB == null) {
                goodsDB1 = new GoodsDB(ApplicationUtil.getApp());
            } else {
                goodsDB1 = goodsDB;
            }

            // Mode 1 queries goods across all subcategories of the top-level id; when it has none,
            // or the id is not a top-level key, the single-category query below is used instead.
            if (categorySet == 1) {
                List<GoodsKind> goodsKinds = categoryMap.get(categoryId);
                if (goodsKinds != null && goodsKinds.size() > 0) {
                    GoodsQueryParams queryParams2 = new GoodsQueryParams.Builder()
                            .filterGuige(isFilterGuige)
                            .goodsType(isOnlyPluGoods ? GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS : GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                            .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                            .build();
                    List<Goods> goodsList;
                    if (useMenu) {
                        goodsList = goodsDB1.findGoodsAndGuQingInMenuByGoodsKind(
                                dishMenu.isIs_custom_price(),String.valueOf(menuID), goodsKinds,
                                String.valueOf(pagecount), String.valueOf(page),queryParams2);
                    } else {
                        goodsList = goodsDB1.findGoodsByPageByGoodsKind(goodsKinds,
                                String.valueOf(page), String.valueOf(pagecount),queryParams2);
                    }
                    if (!FlavorUtil.isHSJ()) {
                        setScreenGoodsPromInfo(goodsList);
                    }
                    return sortGoods(goodsList, sort);
                }
            }

            GoodsQueryParams queryParams1 = new GoodsQueryParams.Builder()
                    .filterGuige(isFilterGuige)
                    .isCanUse(GoodsQueryParams.FilterState.ONLY_YES)
                    .goodsType(isOnlyPluGoods ? GoodsQueryParams.GoodsType.GOODS_TYPE_ONLY_PLU_GOODS : GoodsQueryParams.GoodsType.GOODS_TYPE_NO_RESTRICTIONS)
                    .build();
            List<Goods> goodsList;
            if (useMenu) {
                goodsList = goodsDB1.findGoodsAndGuQingInMenu(
                        dishMenu.isIs_custom_price(),String.valueOf(menuID), String.valueOf(categoryId),
                        String.valueOf(pagecount), String.valueOf(page),queryParams1);
            } else {
                goodsList = goodsDB1.findGoodsByPage(String.valueOf(categoryId),
                        String.valueOf(page), String.valueOf(pagecount),queryParams1);
            }

            if (!FlavorUtil.isHSJ()) {
                setScreenGoodsPromInfo(goodsList);
            }
            return sortGoods(goodsList, sort);
        }
        return null;
    }

    /**
     * Turns a null DAO result into an empty list, so non-package queries never return null.
     */
    private List<Goods> sortGoods(List<Goods> goodsList, boolean sort) {
        if (goodsList == null) {
            return new ArrayList<>();
        }
        if (!sort) {
            return goodsList;
        }
        return SortUtils.sortGoodsList(goodsList);
    }

    @Override
    public void guqingOpt(Goods goods, int count) {
        if (goods == null) {
            return;
        }
        LogUtil.D("guqing value=" + count);
        goods.setGuqing(count);
        dbDao.updateGuqing(String.valueOf(goods.getId()), count);
    }

    @Override
    public void delGuqing(Goods goods) {
        if (goods == null) {
            return;
        }
        goods.setGuqing(-1);
        dbDao.delGuqing(String.valueOf(goods.getId()));
    }

    @Override
    public void addOrUpdateGuqing(Goods goods, int amount) {
        if (goods == null) {
            return;
        }
        goods.setGuqing(amount);
        dbDao.changeGuqingAmount(String.valueOf(goods.getId()), amount);
    }

    @Override
    public List<List<NewScreenBean>> allGoodsOnSecScreen() {
        if (useMenu) {
            /*菜谱情况下，商品+套餐，根据subWithLen个数切分*/
            GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
            List<NewScreenBean> all = goodsDB.findAllMenuGoods(menuID);

            PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
            all.addAll(packageDB.findAllMenuPackage(menuID));

            DoubleScreenDb screenDb = new DoubleScreenDb(ApplicationUtil.getApp());
            LocalPresentBean local = screenDb.select();
            if (local == null) {
                local = DoubleScreenDb.getNormal();
            }
            int type = local.getScreenType();
            int len = 6;
            if (type != 0) {
                len = 4;
            }
            return BaseUtil.subWithLen(all, len);
        }

        List<NewScreenBean> allPackage = dbDao.selectPrPackage();
        List<NewScreenBean> allGoods = dbDao.getPresentionGoods();
        allGoods.addAll(allPackage);
        DoubleScreenDb screenDb = new DoubleScreenDb(ApplicationUtil.getApp());
        LocalPresentBean local = screenDb.select();
        if (local == null) {
            local = DoubleScreenDb.getNormal();
        }
        int type = local.getScreenType();
        int len = 6;
        if (type != 0) {
            len = 4;
        }
        return BaseUtil.subWithLen(allGoods, len);
    }

    @Override
    public Goods searchByPlu(String weighPlu) {
        if (weighPlu == null) {
            return null;
        }
        LogUtil.I("plu->" + weighPlu);
        Goods goods;
        // Searches the cache first: only weighed goods (to_weigh 1) with an equal weigh_plu match,
        // and the first hit in map order is returned as the cached instance without promotions
        // being applied again.
        if (map != null) {
            Set<Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>> entries = map.entrySet();
            for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> next : entries) {
                LinkedHashMap<GoodsKind, List<Goods>> value = next.getValue();
                Set<Map.Entry<GoodsKind, List<Goods>>> entries1 = value.entrySet();
                for (Map.Entry<GoodsKind, List<Goods>> entry : entries1) {
                    List<Goods> value1 = entry.getValue();
                    if (value1 != null) {
                        for (Goods g : value1) {
                            int toWeigh = g.getTo_weigh();
                            if (toWeigh == 1 && weighPlu.equals(g.getWeigh_plu())) {
                                LogUtil.D("find plu goods in cache");
                                return g;
                            }
                        }
                    }
                }
            }
        }

        // Database fallback; goods may be null, in which case setGoodsProm returns without doing
        // anything, and promotion errors are only logged.
        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        if (useMenu) {
            // 菜谱模式
            goods = goodsDB.findMenuGoodsAndGuQingByPlu(dishMenu, menuID, weighPlu);
            LogUtil.D("searchByPlu :: " + (goods == null ? "null" : goods.getSale_price()));
        } else {
            goods = goodsDB.findGoodsAndGuQingByPlu(weighPlu);
        }
        if (!FlavorUtil.isHSJ()) {
            try {
                setGoodsProm(goods, getRunPtoms());
            } catch (Exception e) {
                LogUtil.w("searchByPlu error", e);
            }
        }
        return goods;
    }

    @Override
    public List<Goods> searchByBarCode(String barcode) {
        // The -1 flag forces fuzzy matching unless self mode or a valid EAN switches it to exact.
        return searchByBarCode(barcode, -1, false);
    }

    public List<Goods> searchByBarCode(String barcode, int accurate) {
        return searchByBarCode(barcode, accurate, false);
    }

    /**
     * 根据输入的条码在本地数据库进行搜索
     */
    public List<Goods> searchByBarCode(String barcode, int accurate, boolean sale) {

        LogUtil.I("barcode:" + barcode);

        if (BaseUtil.isNull(barcode)) {
            LogUtil.E("barcode is null,return");
            return null;
        }
        boolean isAccurate;
        if (accurate == 1) {
            isAccurate = true;
        } else if (accurate == -1) {
            isAccurate = false;
        } else {
            isAccurate = AppBaseData.getInstance().isAccurateSearch();
        }
        int type = AppBaseData.getInstance().getSearchType();
        if (MyResManager.getInstance().isSelf()) {
            isAccurate = true;
        }
        LogUtil.I("useMenu: " + useMenu);
        long start = System.currentTimeMillis();
        if (EANCodeCheckUtils.isEANCodeValid(barcode)) {
            LogUtil.I("检测到是符合EAN规则的条码，改为精确检索条码");
            // 如果是标准的EAN，改为精确检索
            isAccurate = true;
            type = 1;
        }
        List<Goods> goods;
        if (useMenu) {
            goods = dbDao.searchMenuGoodsAndGuqing(dishMenu, menuID, barcode, isAccurate, sale, type);
        } else {
            goods = dbDao.selectGoods(barcode, isAccurate, sale, type);
        }
        // Copied into an ArrayList because packages and extra barcode hits are appended below.
        goods = new ArrayList<>(goods);
        // Promotions are applied to these primary hits only for an exact type-1 search; in non-HSJ
        // builds the whole list gets promotions again at the end anyway.
        if (!goods.isEmpty() && isAccurate && type == 1) {
            setScreenGoodsPromInfo(goods);
            long use = (System.currentTimeMillis() - start);
            LogUtil.I("search need time :" + use);
        }
        List<com.obberia.db.entity.Package> packageList;
        if (useMenu) {
            packageList = dbDao.searchPackageInMenu(dishMenu, menuID, barcode, isAccurate, type);
        } else {
            packageList = dbDao.selectPackage(barcode, isAccurate, type);
        }
        if (packageList != null && packageList.size() > 0) {
            for (com.obberia.db.entity.Package p :
                    packageList) {
                goods.add(BaseUtil.package2Goods(p));
            }
        }
        // In FlavorUtil.isHSJ() builds, packages found by member barcode, extra barcode goods and,
        // for 13- or 18-character codes that the pre-print decoders accept (non-zero flag),
        // standard goods and packages for the decoded product code are appended. No promotions are
        // applied on this path.
        if (FlavorUtil.isHSJ()) {
            List<com.obberia.db.entity.Package> temp = dbDao.selectPackageByMbarCode(barcode);
            if (temp != null && temp.size() > 0) {
                for (com.obberia.db.entity.Package aPackage :
                        temp) {
                    goods.add(BaseUtil.package2Goods(aPackage));
                }
            }
            goods.addAll(dbDao.selectBarCode(barcode));
            if (barcode.length() == 13) {
                DeCodePrePrint deCodePrePrint = new DeCodePrePrint(barcode);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            } else if (barcode.length() == 18) {
                DeCodePrePrint18 deCodePrePrint = new DeCodePrePrint18(barcode);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            }
        } else {
            // Other builds resolve the secondary barcode table to goods ids, add each goods that
            // is not already contained, then apply promotions to the whole list.
            List<GoodsBarcode> goodsBar = dbDao.getGoodsBarByBarcode(barcode, isAccurate);
            for (GoodsBarcode gsBar : goodsBar) {
                Goods temp;
                if (useMenu) {
                    temp = dbDao.selectGoodsAndGuqingInMenuByID(dishMenu, menuID, String.valueOf(gsBar.getGoodsId()));
                } else {
                    temp = dbDao.selectGoodsByID(gsBar.getGoodsId() + "");
                }
                if (temp != null) {
                    if (!goods.contains(temp)) {
                        goods.add(temp);
                    }
                }
            }
            setScreenGoodsPromInfo(goods);
        }
        long use = (System.currentTimeMillis() - start);
        LogUtil.I("search need time :" + use);

        return siftPluGoods(goods);
    }

    /**
     * 预打包模式下只保留设置了PLU的称重商品
     */
    private List<Goods> siftPluGoods(List<Goods> goodsList) {
        if (isPrePack) {
            List<Goods> multipleList = new ArrayList<>();
            for (Goods goods : goodsList) {
                boolean accept = goods.getTo_weigh() == 1 && !BaseUtil.isNull(goods.getWeigh_plu());
                if (accept) {
                    multipleList.add(goods);
                }
            }
            return multipleList;
        }
        return goodsList;
    }

    @Override
    public List<Goods> searchGood(String keyword) {
        boolean isAccurate = AppBaseData.getInstance().isAccurateSearch();
        LogUtil.I("barcode:" + keyword);

        if (BaseUtil.isNull(keyword)) {
            LogUtil.E("barcode is null,return");
            return null;
        }

        // Exact mode delegates to searchByBarCode with 0, which reads the same setting again; a
        // null result becomes an empty list, and sifting again leaves an already sifted list
        // unchanged.
        if (isAccurate) {
            List<Goods> goodsList = searchByBarCode(keyword, 0);
            return siftPluGoods(goodsList == null ? new ArrayList<Goods>() : goodsList);
        }

        int type = AppBaseData.getInstance().getSearchType();
        long start = System.currentTimeMillis();
        List<Goods> goods;
        if (useMenu) {
            goods = dbDao.searchMenuGoodsAndGuqingOnly200(dishMenu, menuID, keyword, type);
        } else {
            goods = dbDao.selectGoodsOnly200(keyword, type);
        }
        goods = new ArrayList<>(goods);
        // In FlavorUtil.isHSJ() builds, a goods query that returned exactly 200 rows is returned
        // at once, without packages or barcode hits.
        if (FlavorUtil.isHSJ() && goods.size() == 200) {
            return siftPluGoods(goods);
        }

        List<com.obberia.db.entity.Package> packageList;
        if (useMenu) {
            packageList = dbDao.searchPackageInMenuOnly50(dishMenu, menuID, keyword, type);
        } else {
            packageList = dbDao.selectPackageOnly50(keyword, type);
        }

        if (packageList != null && packageList.size() > 0) {
            for (com.obberia.db.entity.Package p :
                    packageList) {
                goods.add(BaseUtil.package2Goods(p));
            }
        }
        if (FlavorUtil.isHSJ()) {
            List<com.obberia.db.entity.Package> temp = dbDao.selectPackageByMbarCodeOnly50(keyword);
            if (temp != null && temp.size() > 0) {
                for (com.obberia.db.entity.Package aPackage :
                        temp) {
                    goods.add(BaseUtil.package2Goods(aPackage));
                }
            }
            goods.addAll(dbDao.selectBarCodeOnly50(keyword));
            if (keyword.length() == 13) {
                DeCodePrePrint deCodePrePrint = new DeCodePrePrint(keyword);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode, true);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            } else if (keyword.length() == 18) {
                DeCodePrePrint18 deCodePrePrint = new DeCodePrePrint18(keyword);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode, true);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            }
        } else {
            // Only search type 1 consults the secondary barcode table; other types keep the
            // keyword hits and packages.
            if (type == 1) {
                List<GoodsBarcode> goodsBar = dbDao.getGoodsBarByBarcodeOnly50(keyword);
                for (GoodsBarcode gsBar : goodsBar) {
                    LogUtil.D("条码" + "barcode : " + gsBar.getBarCode() + ",商品ID : " + gsBar.getGoodsId());
                    Goods temp;
                    if (useMenu) {
                        temp = dbDao.selectGoodsAndGuqingInMenuByID(dishMenu, menuID, String.valueOf(gsBar.getGoodsId()));
                    } else {
                        temp = dbDao.selectGoodsByID(gsBar.getGoodsId() + "");
                    }
                    if (temp != null && !goods.contains(temp)) {
                        goods.add(temp);
                    }
                }

                if (!FlavorUtil.isHSJ()) {
                    // 按商品id去重
                    for (int I = 0; I < goods.size(); I++) {
                        for (int n = I + 1; n < goods.size(); n++) {
                            if (goods.get(I).getId() == goods.get(n).getId()) {
                                goods.remove(n);
                                n--;
                            }
                        }
                    }
                }
            }
            // Every non-HSJ keyword search gets promotions applied, whatever the search type.
            setScreenGoodsPromInfo(goods);
        }
        long use = (System.currentTimeMillis() - start);
        LogUtil.I("search need time :" + use);
        int size = goods.size();
        LogUtil.I("goods size:" + size);
        return siftPluGoods(goods);
    }

    /**
     * 按给定的检索类型搜索商品，isAccurate为true时走条码精确检索
     */
    public List<Goods> searchGoodOnly(String keyword, boolean isAccurate, int type) {
        LogUtil.I("barcode:" + keyword);

        if (BaseUtil.isNull(keyword)) {
            LogUtil.E("barcode is null,return");
            return null;
        }

        if (isAccurate) {
            List<Goods> goodsList = searchByBarCode(keyword, 0);
            return goodsList == null ? new ArrayList<Goods>() : goodsList;
        }

        long start = System.currentTimeMillis();
        List<Goods> goods;
        if (useMenu) {
            goods = dbDao.searchMenuGoodsAndGuqingOnly200(dishMenu, menuID, keyword, type);
        } else {
            goods = dbDao.selectGoodsOnly200(keyword, type);
        }
        goods = new ArrayList<>(goods);
        if (FlavorUtil.isHSJ() && goods.size() == 200) {
            return goods;
        }

        List<com.obberia.db.entity.Package> packageList;
        if (useMenu) {
            packageList = dbDao.searchPackageInMenuOnly50(dishMenu, menuID, keyword, type);
        } else {
            packageList = dbDao.selectPackageOnly50(keyword, type);
        }

        if (packageList != null && packageList.size() > 0) {
            for (com.obberia.db.entity.Package p :
                    packageList) {
                goods.add(BaseUtil.package2Goods(p));
            }
        }
        if (FlavorUtil.isHSJ()) {
            List<com.obberia.db.entity.Package> temp = dbDao.selectPackageByMbarCodeOnly50(keyword);
            if (temp != null && temp.size() > 0) {
                for (com.obberia.db.entity.Package aPackage :
                        temp) {
                    goods.add(BaseUtil.package2Goods(aPackage));
                }
            }
            goods.addAll(dbDao.selectBarCodeOnly50(keyword));
            if (keyword.length() == 13) {
                DeCodePrePrint deCodePrePrint = new DeCodePrePrint(keyword);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode, true);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            } else if (keyword.length() == 18) {
                DeCodePrePrint18 deCodePrePrint = new DeCodePrePrint18(keyword);
                if (deCodePrePrint.deCodePreFlag() != 0) {
                    String prodCode = deCodePrePrint.deCodeProdCode();
                    List<Goods> temp1 = CashierFunc.newInstance().getGoodsStandard(prodCode, true);
                    List<com.obberia.db.entity.Package> temp2 = CashierFunc.newInstance().selectPackageByBarCode(prodCode);
                    if (temp2 != null && temp2.size() > 0) {
                        for (com.obberia.db.entity.Package p :
                                temp2) {
                            temp1.add(BaseUtil.package2Goods(p));
                        }
                    }
                    goods.addAll(temp1);
                }
            }
        } else {
            if (type == 1) {
                List<GoodsBarcode> goodsBar = dbDao.getGoodsBarByBarcodeOnly50(keyword);
                for (GoodsBarcode gsBar : goodsBar) {
                    LogUtil.D("条码" + "barcode : " + gsBar.getBarCode() + ",商品ID : " + gsBar.getGoodsId());
                    Goods temp;
                    if (useMenu) {
                        temp = dbDao.selectGoodsAndGuqingInMenuByID(dishMenu, menuID, String.valueOf(gsBar.getGoodsId()));
                    } else {
                        temp = dbDao.selectGoodsByID(gsBar.getGoodsId() + "");
                    }
                    if (temp != null && !goods.contains(temp)) {
                        goods.add(temp);
                    }
                }

                if (!FlavorUtil.isHSJ()) {
                    // 按商品id去重
                    for (int I = 0; I < goods.size(); I++) {
                        for (int n = I + 1; n < goods.size(); n++) {
                            if (goods.get(I).getId() == goods.get(n).getId()) {
                                goods.remove(n);
                                n--;
                            }
                        }
                    }
                }
            }
        }
        long use = (System.currentTimeMillis() - start);
        LogUtil.I("search need time :" + use);
        return goods;
    }

    @Override
    public void updateTimeGoodsPrice(Goods goods, double price) {
        if (goods == null) {
            return;
        }
        goods.setLast_price(String.valueOf(price));
        goods.setSale_price(price);
        /*重置所有会员级别的价格*/
        goods.setMem_price(price);
        goods.setMem_price2(price);
        goods.setMem_price3(price);
        goods.setMem_price4(price);
        goods.setMem_price5(price);
        dbDao.updateGoodsPrice(goods);
        if (useMenu) {
            dbDao.updateMenuGoodsPrice(menuID, goods.getId(), price);
        }
    }

    @Override
    public void updateNoCodeGoodsPrice(Goods goods, double price) {
        if (goods == null) {
            return;
        }
        goods.setLast_price(String.valueOf(price));
        goods.setSale_price(price);
        /*重置所有会员级别的价格*/
        goods.setMem_price(price);
        goods.setMem_price2(price);
        goods.setMem_price3(price);
        goods.setMem_price4(price);
        goods.setMem_price5(price);
        dbDao.updateNoCodeGoodsPrice(goods);
        if (useMenu) {
            dbDao.updateMenuGoodsPrice(menuID, goods.getId(), price);
        }
    }

    @Override
    public List<Goods> getSonGoods(Goods goods) {
        if (goods.getParentId() > 0) {
            LogUtil.I("商品本身为子规格商品，return null");
            return null;
        }
        int id = goods.getId();
        if (guigeMap.containsKey(id)) {
            List<Goods> goodsList = guigeMap.get(id);
            if (!FlavorUtil.isHSJ()) {
                setScreenGoodsPromInfo(goodsList);
            }
            return goodsList;
        }

        if (FlavorUtil.isHSJ()) {
            List<Goods> goodsList = dbDao.selectHsjSonGoods(String.valueOf(goods.getId()));
            if (goodsList != null && goodsList.size() > 1) {
                guigeMap.put(id, goodsList);
                return goodsList;
            }
            guigeMap.put(id, null);
            return null;
        }

        List<Goods> goodsList;
        if (useMenu) {
            goodsList = dbDao.selectMenuSonGoods(dishMenu, goods.getId(), menuID);
        } else {
            goodsList = dbDao.selectSonGoods(goods.getId());
        }
        if (!goodsList.isEmpty()) {
            setScreenGoodsPromInfo(goodsList);
            goodsList.add(0, goods);
            guigeMap.put(id, goodsList);
            return goodsList;
        }
        guigeMap.put(id, null);
        return null;
    }

    /**
     * Shares guigeMap with getSonGoods but stores the DAO list as it is, without prepending the
     * parent, and only when it holds more than one entry. Whichever method fills an id first
     * decides what both return for it.
     */
    List<Goods> getGuigeInfoById(int parentId) {
        if (guigeMap.containsKey(parentId)) {
            List<Goods> goodsList = guigeMap.get(parentId);
            if (!FlavorUtil.isHSJ()) {
                setScreenGoodsPromInfo(goodsList);
            }
            return goodsList;
        }

        if (FlavorUtil.isHSJ()) {
            List<Goods> goodsList = dbDao.selectHsjSonGoods(String.valueOf(parentId));
            if (goodsList != null && goodsList.size() > 1) {
                guigeMap.put(parentId, goodsList);
                return goodsList;
            }
            guigeMap.put(parentId, null);
            return null;
        }

        List<Goods> goodsList;
        if (useMenu) {
            goodsList = dbDao.selectSonGoodsGuqingInMenu(dishMenu, parentId,menuID);
        } else {
            goodsList = dbDao.selectSonGoodsAndGuqing(parentId);
        }
        if (goodsList != null && goodsList.size() > 1) {
            setScreenGoodsPromInfo(goodsList);
            guigeMap.put(parentId, goodsList);
            return goodsList;
        }
        guigeMap.put(parentId, null);
        return null;
    }

    /**
     * 接收 查询到的菜品列表
     * 添加 是否促销处理
     */
    void setScreenGoodsPromInfo(List<Goods> goodsList) {
        if (goodsList == null) {
            LogUtil.E("category goods is null");
            return;
        }
        List<BasePromotion> promtions = getRunPtoms();
        if (promtions == null || promtions.isEmpty()) {
            LogUtil.E("ptoms is empty");
            return;
        }

        for (Goods goods : goodsList) {
            try {
                setGoodsProm(goods, promtions);
            } catch (Exception e) {
                LogUtil.w("setScreenGoodsPromInfo error", e);
            }
        }
    }

    /**
     * Clears every promotion marker set by setGoodsProm: buy-give, full-reduce, odd-even, single
     * special price and the quantity-discount flag and id.
     */
    void resetPromGoodsInfo(List<Goods> goodsList) {
        if (goodsList == null) {
            LogUtil.E("category goods is null");
            return;
        }
        for (Goods goods : goodsList) {
            if (goods.getFullReduceProm() != null) {
                goods.setFullReduceProm(null);
            }

            if (goods.getBuyGiveProm() != null) {
                goods.setBuyGiveProm(null);
            }

            if (goods.getOddEvenProm() != null) {
                goods.setOddEvenProm(null);
            }

            if (goods.getIsSpecialGood() == 1) {
                goods.setIsSpecialGood(0);
                goods.setSpecialPrice(0.0d);
            }
            if (goods.getSingleProm() != null) {
                goods.setSingleProm(null);
            }

            goods.setPartiQP(false);
            goods.setQpId(0);
        }
    }

    public void setGoodsProm(Goods goods) {
        setGoodsProm(goods, getRunPtoms());
    }

    /**
     * 接收 查询到的单个商品
     * 添加 是否促销处理
     */
    public void setGoodsProm(Goods goodsInfo, List<BasePromotion> promtions) {
        if (goodsInfo == null) {
            return;
        }

        if (promtions == null || promtions.isEmpty()) {
            return;
        }
        LogUtil.D("ptoms: " + promtions.toString());

        HaveChooseCashingMessage helper = MyResManager.getInstance().theCashingMessage;
        Membership ms = helper == null ? null : helper.getMs();
        int goodsId = goodsInfo.getId();

        // 数量折扣活动（类型16）
        for (BasePromotion prom :
                promtions) {
            // With the list from getRunPtoms sorted by id descending, the highest-id eligible
            // quantity-discount promotion wins.
            if (prom.getpType() != 16 || !PromtionManager.checkProCustomer(prom, ms)) {
                continue;
            }
            QuantityDscPromotion qProm = (QuantityDscPromotion) prom;
            if (isQPGoods(qProm, goodsInfo)) {
                goodsInfo.setPartiQP(true);
                goodsInfo.setQpId(qProm.getId());
                break;
            }
        }

        // 单品优惠
        for (BasePromotion prom :
                promtions) {
            if (prom.getpType() == 9) {
                continue;
            }
            if (prom.getpType() == 4) {
                BuyGiveProm buyGiveProm = (BuyGiveProm) prom;
                if (buyGiveProm.getBuyGoodsId() == goodsId) {

                    if (PromtionManager.checkProCustomer(prom, ms)) {
                        goodsInfo.setBuyGiveProm(buyGiveProm);
                    } else {
                        goodsInfo.setBuyGiveProm(null);
                    }

                    if (goodsInfo.getBuyGiveProm() != null) {
                        return;
                    }
                }
            } else if (prom.getpType() == 7) {
                SingleFullReduceProm singleFullReduceProm = (SingleFullReduceProm) prom;
                if (singleFullReduceProm.getBuyGoodsId() == goodsId) {

                    if (PromtionManager.checkProCustomer(prom, ms)) {
                        goodsInfo.setFullReduceProm(singleFullReduceProm);
                    } else {
                        goodsInfo.setFullReduceProm(null);
                    }

                    if (goodsInfo.getFullReduceProm() != null) {
                        return;
                    }
                }
            } else if (prom.getpType() == 6) {
                OddEvenProm oddEvenProm = (OddEvenProm) prom;
                if (oddEvenProm.getBuyGoodsId() == goodsId) {

                    if (PromtionManager.checkProCustomer(prom, ms)) {
                        goodsInfo.setOddEvenProm(oddEvenProm);
                    } else {
                        goodsInfo.setOddEvenProm(null);
                    }

                    if (goodsInfo.getOddEvenProm() != null) {
                        return;
                    }
                }
            } else if (prom.getpType() == 11) {
                SingleProm singleProm = (SingleProm) prom;
                if (goodsId == singleProm.getBuyGoodsId()) {

                    if (PromtionManager.checkProCustomer(prom, ms)) {
                        goodsInfo.setIsSpecialGood(1);
                        goodsInfo.setSpecialPrice(singleProm.getPromAmt());
                        goodsInfo.setSingleProm(singleProm);
                    } else {
                        goodsInfo.setIsSpecialGood(0);
                        goodsInfo.setSpecialPrice(0d);
                        goodsInfo.setSingleProm(null);
                    }

                    if (goodsInfo.getIsSpecialGood() != 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * 判断商品是否在活动的参与范围内
     */
    public boolean isQPGoods(BasePromotion prom, Goods goods) {
        // Reads the promotion's include and exclude scope codes and lists, and tests them against
        // the goods.
        return isQPGoods(prom.getIncludeScope(), prom.getExcludeScope(),
                prom.getIncludeScopeList(), prom.getExcludeScopeList(),
                goods);
    }

    /**
     * Scope codes, per the inline tags: 0 all, 1 goods id, 2 category, 3 brand, 4 supplier.
     * Include lists must contain the goods' value and exclude lists must not. A null list yields
     * false, except for the (0, 0) case, and unknown code pairs yield false. Blank or non-numeric
     * category, brand and supplier ids become 0. For example, include 2 [12] with exclude 1 [99]
     * accepts goods 100 in category 12 but rejects goods 99.
     */
    private boolean isQPGoods(int includeScope, int excludeScope, List<Integer> includeScopeList, List<Integer> excludeScopeList, Goods goodsInfo) {
        int cateId = 0;
        int brandId = 0;
        int supplierId = 0;
        try {
            if (!BaseUtil.isNull(goodsInfo.getCat_id())) {
                cateId = Integer.parseInt(goodsInfo.getCat_id());
            }
        } catch (Exception e) {
            LogUtil.D("catid : " + goodsInfo.getCat_id());
        }
        try {
            if (!BaseUtil.isNull(goodsInfo.getBrandID())) {
                brandId = Integer.parseInt(goodsInfo.getBrandID());
            }
        } catch (Exception e) {
            LogUtil.D("brandid : " + goodsInfo.getBrandID());
        }
        try {
            if (!BaseUtil.isNull(goodsInfo.getSupplierId())) {
                supplierId = Integer.parseInt(goodsInfo.getSupplierId());
            }
        } catch (Exception e) {
            LogUtil.D("supplierid : " + goodsInfo.getSupplierId());
        }

        int i = includeScope;
        int e = excludeScope;
        List<Integer> iis = includeScopeList;
        List<Integer> eis = excludeScopeList;

        if (i == 0 && e == 0) {
            return true;
        }
        if (i == 0 && e == 1) {// ALL EXGOODS
            return eis != null && !eis.contains(goodsInfo.getId());
        }
        if (i == 0 && e == 2) {// ALL EXCAT
            return eis != null && !eis.contains(cateId);
        }
        if (i == 0 && e == 3) {// ALL EXBRAND
            return eis != null && !eis.contains(brandId);
        }
        if (i == 0 && e == 4) {// ALL EXSUPPLIER
            return eis != null && !eis.contains(supplierId);
        }
        if (i == 1 && e == 0) {// INGOODS
            return iis != null && iis.contains(goodsInfo.getId());
        }
        if (i == 1 && e == 1) {// INGOODS EXGOODS
            return iis != null && iis.contains(goodsInfo.getId()) && eis != null &&
                    !eis.contains(goodsInfo.getId());
        }
        if (i == 1 && e == 2) {// INGOODS EXCAT
            return iis != null && iis.contains(goodsInfo.getId()) && eis != null && !eis.contains(cateId);
        }
        if (i == 1 && e == 3) {// INGOODS EXBRAND
            return iis != null && iis.contains(goodsInfo.getId()) && eis != null && !eis.contains(brandId);
        }
        if (i == 1 && e == 4) {// INGOODS EXSUPPLIER
            return iis != null && iis.contains(goodsInfo.getId()) && eis != null && !eis.contains(supplierId);
        }
        if (i == 2 && e == 0) {// INCAT
            return iis != null && iis.contains(cateId);
        }
        if (i == 2 && e == 1) {// INCAT EXGOODS
            return iis != null && iis.contains(cateId) && eis != null && !eis.contains(goodsInfo.getId());
        }
        if (i == 2 && e == 2) {// INCAT EXCAT
            return iis != null && iis.contains(cateId) && eis != null && !eis.contains(cateId);
        }
        if (i == 2 && e == 3) {// INCAT EXBRAND
            return iis != null && iis.contains(cateId) && eis != null && !eis.contains(brandId);
        }
        if (i == 2 && e == 4) {// INCAT EXSUPPLIER
            return iis != null && iis.contains(cateId) && eis != null && !eis.contains(supplierId);
        }
        if (i == 3 && e == 0) {// INBRAND
            return iis != null && iis.contains(brandId);
        }
        if (i == 3 && e == 1) {// INBRAND EXGOODS
            return iis != null && iis.contains(brandId) && eis != null && !eis.contains(goodsInfo.getId());
        }
        if (i == 3 && e == 2) {// INBRAND EXCAT
            return iis != null && iis.contains(brandId) && eis != null && !eis.contains(cateId);
        }
        if (i == 3 && e == 3) {// INBRAND EXBRAND
            return iis != null && iis.contains(brandId) && eis != null && !eis.contains(brandId);
        }
        if (i == 3 && e == 4) {// INBRAND EXSUPPLIER
            return iis != null && iis.contains(brandId) && eis != null && !eis.contains(supplierId);
        }
        if (i == 4 && e == 0) {// INSUPPLIER
            return iis != null && iis.contains(supplierId);
        }
        if (i == 4 && e == 1) {// INSUPPLIER EXGOODS
            return iis != null && iis.contains(supplierId) && eis != null && !eis.contains(goodsInfo.getId());
        }
        if (i == 4 && e == 2) {// INSUPPLIER EXCAT
            return iis != null && iis.contains(supplierId) && eis != null && !eis.contains(cateId);
        }
        if (i == 4 && e == 3) {// INSUPPLIER EXBRAND
            return iis != null && iis.contains(supplierId) && eis != null && !eis.contains(brandId);
        }
        if (i == 4 && e == 4) {// INSUPPLIER EXSUPPLIER
            return iis != null && iis.contains(supplierId) && eis != null && !eis.contains(supplierId);
        }
        return false;
    }

    /**
     * 加载所有挂单信息
     */
    public List<HaveChooseCashingMessage> loadPendOrder() {
        return dbDao.findPendOrders();
    }

    /**
     * Rejects shelves mode, pre-pack mode, a missing message or item list, an empty order and any
     * item using a discount code, returning a result with success false and a message. Otherwise
     * it records the flow, stores the order under its put number, optionally prints and drops the
     * temp bill. DAO and printer exceptions propagate to the caller.
     */
    CommonBean pendOrder(boolean shelvesMode, boolean isPrePack, HaveChooseCashingMessage currentCashingMessage) throws Exception {
        CommonBean result = new CommonBean();
        result.setSuccess(true);
        // 货架标签打印不支持挂单
        if (shelvesMode) {
            result.setSuccess(false);
            result.setErrorMsg("货架标签打印不支持挂单操作");
            return result;
        }

        if (isPrePack) {
            result.setSuccess(false);
            result.setErrorMsg("预包装打印不支持挂单操作");
            return result;
        }

        if (currentCashingMessage == null || currentCashingMessage.getHaveChooseItems() == null) {
            LogUtil.E("current goods info is null,return");
            result.setSuccess(false);
            result.setErrorMsg("参数错误");
            return result;
        }
        List<HaveChooseItem> chooseItems = currentCashingMessage.getHaveChooseItems();
        if (chooseItems.isEmpty()) {
            result.setSuccess(false);
            result.setErrorMsg(ApplicationUtil.getApp1().getString(R.string.add_goods));
            return result;
        }

        // 检验是否有商品使用折扣码，如果使用了，不支持挂单
        int useHsjZkm = 0;
        for (HaveChooseItem item :
                chooseItems) {
            if (item.isUseHsjZkm()) {
                useHsjZkm = 1;
                break;
            }
        }
        if (useHsjZkm != 0) {
            result.setSuccess(false);
            result.setErrorMsg("存在折扣码商品，不支持挂单");
            return result;
        }

        if (shelvesMode) {
            //如果是货架标签打印，先删除货架标签挂单
            delShelvesOrder();
        }

        /*记录挂单流水*/
        String billCode = currentCashingMessage.getBillCode();
        // The flow record is written before gift removal, so it still includes buy-give gift
        // items; a weight unit of 0 is stored as 1 and any other unit as 2.
        dbDao.insertDelErrDataGua(currentCashingMessage.getHaveChooseItems(), 2,
                BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1 : 2,
                billCode,
                currentCashingMessage.getMs(),
                currentCashingMessage.getTable_id() + "",
                currentCashingMessage.getRetreatMode());
        // 挂单后清除特价，并移除买赠的赠品
        if (FlavorUtil.isHSJ()) {
            // The iterator allows gift items to be removed while the list is being walked; special
            // prices are reset on every item.
            Iterator<HaveChooseItem> iterator = chooseItems.iterator();
            while (iterator.hasNext()) {
                HaveChooseItem haveChooseItem = iterator.next();
                haveChooseItem.getGoods().setSpecialPrice(0d);
                if (haveChooseItem.isBuyGiveGoods) {
                    iterator.remove();
                }
            }
        }
        String currentRandNo = currentCashingMessage.getPutNumber();
        // A pending order with this put number already stored is overwritten: its items are
        // deleted and stored again, and the header is updated with a fresh open time.
        if (dbDao.existPutNo(currentRandNo)) {//如果数据库中已有此挂单，则修改它
            //先删除旧的挂单子项
            dbDao.deleteHaveChooseItemByPutNo(currentRandNo);
            //更新挂单子项
            dbDao.updateHaveChooseItem(currentRandNo, currentCashingMessage.getHaveChooseItems());
            currentCashingMessage.setOpenTime(SntpTimeManager.getInstance().getSystemTime());
            //更新挂单主项（覆盖）
            dbDao.updateHaveChooseCashingMessage(currentRandNo,currentCashingMessage);
        } else {
            /*重新获取单号*/
            String lastPutNumber = dbDao.getMaxPutNumber();
            if (lastPutNumber == null || lastPutNumber.isEmpty()) {
                lastPutNumber = "0000";
            }
            // The next put number is the stored maximum plus one, zero-padded to four digits:
            // "0009" becomes "0010", and an empty store gives "0001". From 9999 the number grows
            // to five digits, "10000". A non-numeric maximum makes parseInt throw.
            int newNumber = Integer.parseInt(lastPutNumber) + 1;
            if (newNumber < 10) {
                lastPutNumber = "000" + newNumber;
            } else if (newNumber < 100) {
                lastPutNumber = "00" + newNumber;
            } else if (newNumber < 1000) {
                lastPutNumber = "0" + newNumber;
            } else {
                lastPutNumber = String.valueOf(newNumber);
            }
            currentCashingMessage.setPutNumber(lastPutNumber);

            long tradeTime = SntpTimeManager.getInstance().getSystemTime();
            currentCashingMessage.setOpenTime(tradeTime);
            //插入新的挂单主项
            dbDao.insertHaveChooseCashingMessage(currentCashingMessage);
            //插入新的挂单子项
            dbDao.insertHaveChooseItem(lastPutNumber,currentCashingMessage.getHaveChooseItems());
        }

        // 按打印设置打印挂单小票
        if (BaseUtil.getPrintConfig().getPrintGuadan() == 0) {
            PrinterUtil.printGuaDan(currentCashingMessage);
        }
        // 清除临时单据缓存
        CashTempBillUtil.getInstance().onDelete(billCode);
        return result;
    }

    /**
     * 取单
     */
    public void pullOrder(int index, List<HaveChooseCashingMessage> messages, boolean flag) throws Exception {

        if (messages == null) {
            LogUtil.E("current goods info is null,return");
            return;
        }
        if (index >= messages.size()) {
            return;
        }

        HaveChooseCashingMessage message = messages.get(index);
        message.prepareAddition();
        // The count is taken before expansion, so rows that addPackageDetail adds do not extend
        // the loop; the walk runs from the last original index down to the first.
        int max = message.getHaveChooseItems().size();

        /*展开套餐明细*/
        for (int i = max; i > 0; i--) {
            if (!flag) {
                HaveChooseItem item = message.getHaveChooseItems().get(i - 1);
                if (item.isPackage == 1 && !item.isPackDetail) {
                    HaveChooseItemUtil.addPackageDetail(message.getHaveChooseItems(), item, i - 1);
                }
            }
        }

        String billCode = BaseUtil.genarateTradeBillCode();
        message.setBillCode(billCode);
        /*恢复会员信息*/
        String memCode = message.getRelatedInfo().getMemCodeOnPend();
        if (memCode != null && !memCode.isEmpty()) {
            try {
                Membership ms = MemberAction.queryVip(memCode);
                List<MemGrade> memGrades = MemberAction.getMemGrades();
                if (memGrades != null) {
                    for (MemGrade temp :
                            memGrades) {
                        if (ms != null && ms.getMg().getId() == temp.getId()) {
                            ms.getMg().setScorePayState(temp.getScorePayState());
                            ms.getMg().setScorePayMax(temp.getScorePayMax());
                            ms.getMg().setScorePayMin(temp.getScorePayMin());
                            ms.getMg().setScorePayLimit(temp.getScorePayLimit());
                            ms.getMg().setScoreUsage(temp.getScoreUsage());
                            ms.getMg().setScorePayMaxPercent(temp.getScorePayMaxPercent());
                            ms.getMg().setScorePayMinPercent(temp.getScorePayMinPercent());
                        }
                    }
                }
                message.setMs1(ms);
            } catch (Exception e) {
                LogUtil.w("query member fail when pull order", e);
            }
        }
        /*恢复推荐人*/
        if (message.getGuiderInfo() == null) {
            message.setGuiderInfo(new GuiderInfo());
        }
        // From here on the pulled order is the global current order that promotions and cashing
        // read.
        MyResManager.getInstance().theCashingMessage = message;
        /*写取单数据*/
        CashierFunc.newInstance().insertDelErrDataQd(message.getHaveChooseItems(),
                2,
                BaseUtil.getSystemConfig().getWeightUnit() == 0 ? 1 : 2,
                message.getBillCode(),
                message.getMs(),
                message.getTable_id() + "",
                message.getRetreatMode());

        if (mOnPullOrderCallback != null) {
            mOnPullOrderCallback.onPullOrder(message, message.getHaveChooseItems(), flag);
        }
    }

    /**
     * 删除指定的挂单
     */
    public void delPendOrder(String currentRandNo) {
        if(currentRandNo == null || currentRandNo.isEmpty()){
            return;
        }
        dbDao.deleteHaveChooseCashingMessageByPutNumber(currentRandNo);
        dbDao.deleteHaveChooseItemByPutNo(currentRandNo);
    }

    /**
     * 删除货架标签挂单
     */
    public void delShelvesOrder() {
        dbDao.deleteHaveChooseCashingMessageShelves();
        dbDao.deleteHaveChooseItemShelves();
    }

    /**
     * 取货架标签挂单
     */
    public void pullShelvesOrder() {
        HaveChooseCashingMessage shelvesHaveChooseCashingMessage = dbDao.getShelvesHaveChooseCashingMessage();
        if (shelvesHaveChooseCashingMessage != null) {
            /*恢复会员*/
            String memCode = shelvesHaveChooseCashingMessage.getRelatedInfo().getMemCodeOnPend();
            LogUtil.I("pullShelvesOrder memCode: " + memCode);
            if (memCode != null && !memCode.isEmpty()) {
                try {
                    Membership ms = MemberAction.queryByMemCode(memCode);
                    shelvesHaveChooseCashingMessage.setMs1(ms);
                } catch (Exception e) {
                    LogUtil.w("query member fail when pull order", e);
                }
            }
            /*恢复推荐人*/
            if (shelvesHaveChooseCashingMessage.getGuiderInfo() == null) {
                shelvesHaveChooseCashingMessage.setGuiderInfo(new GuiderInfo());
            }
            MyResManager.getInstance().theCashingMessage = shelvesHaveChooseCashingMessage;

        }
    }

    /**
     * Converts Calendar's Sunday-first numbering to Monday 1 … Sunday 7 to match day_setting:
     * Sunday (1) becomes 0 and is mapped to 7, and Monday (2) becomes 1. SNTP time is used, not
     * the device clock.
     */
    private int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(nowDate);
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (w == 0) {
            w = 7;
        }
        return w;
    }

    /**
     * Day of month 1–31 from SNTP time, compared with day_setting in getMenu.
     */
    private int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        Date nowDate = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(nowDate);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Receives the restored order, its item list after package expansion, and the flag passed to
     * pullOrder.
     */
    public interface PullOrderCallback {
        void onPullOrder(HaveChooseCashingMessage message, List<HaveChooseItem> haveChooseItems, boolean flag);
    }
}
