/*
 * Builds and caches a tree of goods categories: top categories, their sub-categories, an optional
 * synthetic commonly used category and the package category. Against that tree it answers paged
 * goods and package queries through GoodsDB, PackageDB and GoodsKindDB. setParams and the
 * parameterised constructor run initParams, which picks the current menu, rebuilds every category
 * structure and loads the valid package ids, so params must be set before any query. Paged queries
 * count totals on page 1 and store the options. Later pages with the same categories and page size
 * reuse those totals. Category structures are swapped and read under catMapLock, while the flat id
 * sets are handed to callers directly. Further methods pick the active menu by time window and day
 * cycle, find goods or packages added since recorded max ids, and prune stale selections.
 */
package com.obberia.service.goods.query;

import android.util.Pair;

import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.entity.BranchMenuR;
import com.obberia.db.entity.DishMenu;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsAndCategoryLoadingInfo;
import com.obberia.db.entity.GoodsKind;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;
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

/**
 * 此类封装了商品和分类的查询操作
 */
public class ProductWrapper2 {
    // 分类骨架：大类 -> (小类，没有小类时为null -> 空商品集合)
    private final LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMapButNoGoods = new LinkedHashMap<>();
    /**
     * Replaced as a whole at the end of initAllCategory, under catMapLock. It is null until the
     * first init, and every reader treats null as no categories loaded.
     */
    private LinkedHashMap<GoodsKind, List<GoodsKind>> catMap;  //保存的是 带名称的大分类Map<大分类，小分类>
    /**
     * Filled alongside categoryMap. A head with no sub-categories maps to an empty set, and the
     * commonly used category maps to an empty set under Integer.MAX_VALUE.
     */
    private Map<Integer, Set<Integer>> catIdMap; //保存的是小类的Id集合，不带名称的大分类Map<大分类Id， 小分类Id>
    private Map<Integer,/*大分类Id*/ List<GoodsKind>/*小分类对象*/> categoryMap; //通过大分类Id获得小分类对象的集合
    /**
     * Set by getPageGoodsDataBySort for every request not marked notRefreshOptions and cleared by
     * setParams. It is compared with the next request to decide whether cached totals still apply,
     * and queryAllCatGoodsByPage(int, int) reuses it with only its page changed.
     */
    private ProductWrapper2Options mOptions; // 记录上次请求查询的参数
    /**
     * Both totals are written only by a page-1 request that refreshes options; later pages copy
     * them into their result when isSameOptionsExceptPage matches.
     */
    private int mTotalPages = 1; //总页数
    private int mTotalCount = 0; //总记录数
    private boolean mUsually; //是否显示常用分类
    private GoodsQueryParams.FilterState mIsCanUse;//商品是否启用的过滤条件
    /**
     * True when getMenu found an active menu at the last initParams, and initAllCategory reads it
     * to choose menu or all categories. The query methods call getMenu again instead of reading
     * this flag, so they follow the menu at call time.
     */
    private boolean mUseMenu;
    /**
     * Guards catMap, the categoryMap and catIdMap copies, and hashMapButNoGoods. Java monitors are
     * reentrant, so a method holding this lock may call another locked method of this instance.
     */
    private final Object catMapLock = new Object();
    /**
     * Filled by initValidPackages only when the package category is active, and passed to the
     * PackageDB page and added-package queries.
     */
    private final Set<String> validPackageIds = new HashSet<>(); //记录生效的的套餐Id集合

    //最终分类Id集合：没有小类的大类Id和所有小类Id
    private final Set<Integer> allGkCanUseIdSetFinalClassification = new HashSet<>();
    private final Set<String> allGkCanUseIdSet = new HashSet<>(); //所有生效的分类Id集合（大类和小类）
    private final Set<GoodsKind> allGkCanUseSet = new HashSet<>(); //所有生效的分类对象集合

    private final String packageCatIdStr = String.valueOf(-9900);//套餐的分类Id=-9900
    // 分类显示设置，2 - 只显示二级分类
    private final int categorySettings = BaseUtil.getSystemConfig().getClassShow();

    /**
     * Null after the no-argument constructor until setParams runs; the query paths that check it
     * return null while it is missing.
     */
    private GoodsQueryParams mParams;

    /**
     * Leaves catMap null and every set empty, so lookups return empty results until setParams
     * runs.
     */
    public ProductWrapper2() {
    }

    /**
     * Runs initParams at once, so construction already performs the menu lookup and the category
     * database queries.
     */
    public ProductWrapper2(GoodsQueryParams params) {
        this.mParams = params;
        initParams();
    }

    /**
     * 务必每次使用本查询类前设置好参数
     * 如果某些方法没有入参options和params，那么就把本方法提前到它们的调用方法（一般为外层调用方法）之前
     *
     * @param params 通用查询参数，包含后台设置参数等影响查询结果的各种参数
     */
    public void setParams(GoodsQueryParams params) {
        this.mParams = params;
        // Dropping the stored options makes the next queryAllCatGoodsByPage(int, int) build fresh
        // options from the rebuilt category sets. isSameOptionsExceptPage returns false until a
        // new query is stored.
        mOptions = null;
        initParams();
    }

    /**
     * 获取外部设置进来的通用查询参数对象
     *
     * @return 通用查询参数对象
     */
    public GoodsQueryParams getParams() {
        return mParams;
    }


    /**
     * 分页查询所有生效品类的商品
     *
     * @param options 商品类别及分页信息
     * @return 带分页信息的商品查询结果
     */
    public PagerWrapper<GoodsQueryWrapper> queryAllCatGoodsByPage(ProductWrapper2Options options) {
        // Unlike queryGoodsByOptions, this overload does not check mParams before querying.
        if (options != null) {
            return getGoodsQueryWrapperPagerWrapper(options);
        } else {
            LogUtil.E("options is null");
            return null;
        }
    }

    /**
     * 分页查询所有生效品类的商品
     *
     * @param page     页码
     * @param pageSize  每页条数
     * @return 分页查询结果
     */
    public PagerWrapper<GoodsQueryWrapper> queryAllCatGoodsByPage(int page, int pageSize) {
        final PagerWrapper<GoodsQueryWrapper> result;
        if (mParams != null) {
            ProductWrapper2Options options;
            // With stored options only the page is changed in place, and the pageSize argument and
            // the current category set are ignored. Example: after a page-1 query of size 20,
            // calling (2, 50) still fetches page 2 with size 20. Call setParams first to change
            // the size.
            if (mOptions != null) {
                options = mOptions;
                options.getPaginationOptions().setPage(page);
            } else {
                // First call after setParams: every id in the final classification set is
                // requested, meaning heads without subs, all subs, and Integer.MAX_VALUE when the
                // commonly used category is on.
                options = new ProductWrapper2Options();

                final ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
                //此方法只能分页查询所有生效品类的商品
                queryOptions.setCategoryIds(getAllGkCanUseIdSetFinalClassification());
                options.setQueryOptions(queryOptions);

                final ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
                paginationOptions.setPageSize(pageSize);
                paginationOptions.setPage(page);
                options.setPaginationOptions(paginationOptions);
            }

            result = queryAllCatGoodsByPage(options);
        } else {
            LogUtil.E("mParams is null");
            result = null;
        }

        return result;
    }

    /**
     * Runs against the params already set, and returns null without any query when the options or
     * mParams is missing.
     */
    public PagerWrapper<GoodsQueryWrapper> queryGoodsByOptions(ProductWrapper2Options options) {
        if (options == null || mParams == null) {
            if (options == null) {
                LogUtil.E("options is null");
            }
            if (mParams == null) {
                LogUtil.E("mParams is null");
            }

            return null;
        }

        return getGoodsQueryWrapperPagerWrapper(options);
    }

    /**
     * Replaces mParams and rebuilds all category caches before querying, but keeps mOptions.
     * Cached totals from the earlier params can therefore still be reused for a page above 1 with
     * the same categories and page size.
     */
    public PagerWrapper<GoodsQueryWrapper> queryGoodsByOptions(GoodsQueryParams params, ProductWrapper2Options options) {
        if (options == null || params == null) {
            if (options == null) {
                LogUtil.E("options is null");
            }
            if (params == null) {
                LogUtil.E("params is null");
            }

            return null;
        }

        mParams = params;
        initParams();

        return getGoodsQueryWrapperPagerWrapper(options);
    }

    /**
     * 初始化各种参数及缓存变量，由于这些变量之间有依赖关系，这个方法要慎重修改
     */
    private void initParams() {
        mUsually = mParams.isUsually();
        mIsCanUse = mParams.getIsCanUse();
        // Must be set before initAllCategory, which branches on it to load either the menu
        // categories or all categories.
        mUseMenu = getMenu() != null;

        // 初始化总分类树从一级分类向最细分类，及重置所有存储结构,有的分类没有二级分类
        initAllCategory();

        //查询生效的的套餐Id集合
        initValidPackages();
    }

    /**
     * Runs after initAllCategory because it checks the freshly built id set for the package
     * category id text. When that category is not active, the set stays empty.
     */
    private void initValidPackages() {
        validPackageIds.clear();
        if (getAllGkCanUseIdSet().contains(packageCatIdStr)) {
            PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
            this.validPackageIds.addAll(packageDB.getValidPackageIds());
        }
    }

    /**
     * Rebuilds the whole category cache: it clears the flat sets and the skeleton, loads
     * categories, splits them into heads and subs, then fills categoryMap, catIdMap, the skeleton
     * and a new catMap. Example: head 10 with subs 11 and 12, plus head 20 without subs, gives
     * categoryMap {10:[11,12], 20:[]}, final ids {11,12,20} and all ids {"10","11","12","20"}.
     */
    private void initAllCategory() {
        //先清空所有
        allGkCanUseIdSetFinalClassification.clear();
        allGkCanUseIdSet.clear();
        allGkCanUseSet.clear();
        synchronized (catMapLock) {
            hashMapButNoGoods.clear();
        }

        GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
        List<GoodsKind> allCatQ = new ArrayList<>();
        List<GoodsKind> onlySecondCatQ = new ArrayList<>();

        DishMenu currentMenu = getMenu();
        // getMenu is evaluated again here, and its id is used only in the menu branch below.
        int dishMenuId = currentMenu != null ? currentMenu.getId() : -1;

        final List<GoodsKind> catList;
        if (mUseMenu) {//使用菜单
            catList = goodsKindDB.findMenuCategory(dishMenuId, mParams);
        } else {
            //未使用菜单
            catList = goodsKindDB.findAllCategory(mParams);
        }
        //将一级和二级分别归堆，排序；  并补充缺失的父类
        categoryHeapBySort(catList, allCatQ, onlySecondCatQ);

        // allCatQ is complete at this point, including parents added for sub-categories whose
        // parent was not loaded, so its size is used to size the maps.
        final int immutableSize = allCatQ.size();
        LinkedHashMap<GoodsKind, List<GoodsKind>> tempCatMap = new LinkedHashMap<>(immutableSize);
        categoryMap = new HashMap<>(immutableSize);

        catIdMap = new HashMap<>(immutableSize);
        // The commonly used category is inserted before the real heads, so it comes first in every
        // LinkedHashMap built here. It has no subs, so it counts as a final category.
        if (mUsually) {
            LogUtil.I("\u663e\u793a\u5e38\u7528\u5206\u7c7b");
            // 常用分类的Id为Integer.MAX_VALUE
            final GoodsKind usuallyCat = consUsuallyCategory();
            categoryMap.put(Integer.MAX_VALUE, new ArrayList<>());
            catIdMap.put(Integer.MAX_VALUE, new HashSet<>());
            tempCatMap.put(usuallyCat, new ArrayList<>());
            allGkCanUseIdSetFinalClassification.add(Integer.MAX_VALUE);
            allGkCanUseIdSet.add(String.valueOf(Integer.MAX_VALUE));
            allGkCanUseSet.add(usuallyCat);
            LinkedHashMap<GoodsKind, List<Goods>> sec = new LinkedHashMap<>();
            sec.put(null, new ArrayList<>());
            synchronized (catMapLock) {
                hashMapButNoGoods.put(usuallyCat, sec);
            }
        }

        GoodsKind goodsKind;
        int headId; //大类Id
        Pair<List<GoodsKind>, Set<Integer>> findSecCategoryPair;
        // allCatQ is already sorted, so insertion order in tempCatMap and in the skeleton follows
        // the sorted order of the heads.
        for (int i = 0; i < immutableSize; i++) {
            goodsKind = allCatQ.get(i);
            headId = goodsKind.getId();
            //查询该一级分类下的二级分类
            findSecCategoryPair = findSecCategory(headId, onlySecondCatQ);
            // findSecCategory has already added each matching sub's id and object to the flat sets
            // as a side effect.
            categoryMap.put(headId, findSecCategoryPair.first);
            catIdMap.put(headId, findSecCategoryPair.second);
            // A copy is stored, so the list held in catMap is a separate object from the one in
            // categoryMap.
            tempCatMap.put(goodsKind, new ArrayList<>(findSecCategoryPair.first));

            if (findSecCategoryPair.first.isEmpty()) { //没有小类的是最终大类
                allGkCanUseIdSetFinalClassification.add(headId);
            }

            allGkCanUseIdSet.add(String.valueOf(headId));
            allGkCanUseSet.add(goodsKind);

            LinkedHashMap<GoodsKind, List<Goods>> sec = new LinkedHashMap<>();
            if (findSecCategoryPair.first.isEmpty()) {
                //如果没有小类，只有大类的，放null
                sec.put(null, new ArrayList<>());
            } else {
                //如果有小类,则 key = 小类GoodsKind, value=商品信息集合
                for (GoodsKind g : findSecCategoryPair.first) {
                    sec.put(g, new ArrayList<>());
                }
            }
            synchronized (catMapLock) {
                hashMapButNoGoods.put(goodsKind, sec);
            }
        }

        // catMap is published only here, after the tree is fully built, so readers under the lock
        // see either the previous tree or the complete new one.
        synchronized (catMapLock) {
            catMap = tempCatMap;
        }

        // These are local lists, cleared only after their elements were placed into the maps.
        allCatQ.clear();
        onlySecondCatQ.clear();
    }

    /**
     * Builds the synthetic commonly used category with id Integer.MAX_VALUE and parent "-1". That
     * id is what the count and page queries check to route to the commonly used goods queries.
     */
    private GoodsKind consUsuallyCategory() {
        GoodsKind usuallyCategory = new GoodsKind();
        usuallyCategory.setId(Integer.MAX_VALUE);
        usuallyCategory.setCat_code("cy");
        usuallyCategory.setParent_id("-1");
        usuallyCategory.setCat_name(ApplicationUtil.getApp1().getString(R.string.commonly_classification));
        return usuallyCategory;
    }


    /**
     * Returns a shallow copy: the map is new, but the sub-category lists inside it are the ones
     * held in catMap.
     */
    public LinkedHashMap<GoodsKind, List<GoodsKind>> getCatMap() {
        synchronized (catMapLock) {
            //不能直接用共享的，防止有地方对查询结果做了修改导致缓存也被修改
            return catMap == null ? new LinkedHashMap<>() : new LinkedHashMap<>(catMap);
        }
    }

    /**
     * Emptiness is decided by catMap. catIdMap is assigned earlier in the same initAllCategory, so
     * it is non-null whenever catMap is. The copy follows catIdMap's HashMap order, not the sorted
     * head order.
     */
    public LinkedHashMap<Integer, Set<Integer>> getCatIdMap() {
        synchronized (catMapLock) {
            //不能直接用共享的，防止有地方对查询结果做了修改导致缓存也被修改
            return catMap == null ? new LinkedHashMap<>() : new LinkedHashMap<>(catIdMap);
        }
    }

    /**
     * 获取 大类Id -> 小类对象集合 的副本
     */
    public LinkedHashMap<Integer, List<GoodsKind>> getCategoryMap() {
        // As with getCatIdMap, the copy's key order follows the underlying HashMap, not the head
        // sort order.
        synchronized (catMapLock) {
            //不能直接用共享的，防止有地方对查询结果做了修改导致缓存也被修改
            return catMap == null ? new LinkedHashMap<>() : new LinkedHashMap<>(categoryMap);
        }
    }


    /**
     * 获取所有当前生效的分类对象
     */
    public Set<GoodsKind> getAllGkCanUseSet() {
        //直接返回，外部调用时不应该对该变量有任何修改
        return allGkCanUseSet;
    }

    /**
     * Not copied. Each initParams clears and refills this set in place, so a caller holding it
     * sees later rebuilds.
     */
    public Set<String> getAllGkCanUseIdSet() {
        //直接返回，外部调用时不应该对该变量有任何修改
        return allGkCanUseIdSet;
    }

    /**
     * @return 返回没有小类的大类Id和所有小类Id的集合
     */
    public Set<Integer> getAllGkCanUseIdSetFinalClassification() {
        //直接返回，外部调用时不应该对该变量有任何修改
        return allGkCanUseIdSetFinalClassification;
    }

    /**
     * 获取一个Set集合，包括所有当前生效的大类和小类Id
     */
    public Set<Integer> allGkIdCanUseSet() {
        // Unlike the final classification set, this also includes heads that have subs. With head
        // 10 (subs 11, 12) and head 20 it returns {10, 11, 12, 20}, plus Integer.MAX_VALUE when
        // the commonly used category is on.
        synchronized (catMapLock) {
            if (catMap == null) {
                return new HashSet<>();
            }

            Set<Integer> allGkIdSet = new HashSet<>();
            for (GoodsKind goodsKind : catMap.keySet()) {
                allGkIdSet.add(goodsKind.getId());
                List<GoodsKind> secGoodsKindList = catMap.get(goodsKind);
                if (secGoodsKindList != null && !secGoodsKindList.isEmpty()) { //有二级分类
                    for (GoodsKind secGoodsKind : secGoodsKindList) {
                        allGkIdSet.add(secGoodsKind.getId());
                    }
                }
            }
            return allGkIdSet;
        }
    }

    /**
     * Shallow copy: the inner sub-category maps and their empty goods lists are shared with the
     * cache.
     */
    public LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> getHashMapButNoGoods() {
        synchronized (catMapLock) {
            //不能直接用共享的，防止有地方对查询结果做了修改导致缓存也被修改
            return new LinkedHashMap<>(hashMapButNoGoods);
        }
    }

    public ProductWrapper2Options getOptions() {
        return mOptions;
    }

    /**
     * 后台设置为只显示二级分类时返回小类（没有小类的大类返回其本身），否则返回大类
     */
    public List<GoodsKind> getBigCategoryListForShowing() {
        synchronized (catMapLock) {
            //如果分类还没加载，则返回空集合，而不是null
            if (catMap == null) return new ArrayList<>();

            // Example with heads A (subs a1, a2) and B (no subs): setting 2 returns [a1, a2, B],
            // and any other setting returns [A, B] in catMap order.
            if (categorySettings == 2) {
                List<GoodsKind> secCatList = new ArrayList<>();
                List<GoodsKind> tmpSecCatList;
                for (Map.Entry<GoodsKind, List<GoodsKind>> entry : catMap.entrySet()) {
                    tmpSecCatList = entry.getValue();
                    if (tmpSecCatList == null || tmpSecCatList.isEmpty()) {
                        //如果分类没有小类的，则放入大类本身
                        secCatList.add(entry.getKey());
                    } else {
                        secCatList.addAll(tmpSecCatList);
                    }
                }

                return secCatList;
            } else {
                return new ArrayList<>(catMap.keySet());
            }
        }
    }

    /**
     * 根据传入的大类对象获取对应小类对象集合，如果没有找到返回空集合
     */
    public List<GoodsKind> getSecCategoryList(GoodsKind g) {
        // The lookup uses GoodsKind equality against catMap keys. An unknown or null head gives an
        // empty list, and a found list is returned as a copy.
        synchronized (catMapLock) {
            if (catMap == null || g == null) return new ArrayList<>();

            List<GoodsKind> secCatList = catMap.get(g);
            return secCatList == null ? new ArrayList<>() : new ArrayList<>(secCatList);
        }
    }

    /**
     * 判断当前catMap中的某个大分类Id是否存在
     */
    public boolean isHeadCategoryOfCatMap(String categoryId) {
        // Any parse failure, including null or non-numeric text, is reported as not found.
        try {
            return isHeadCategoryOfCatMap(Integer.parseInt(categoryId));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断当前catMap中的某个大分类Id是否存在
     */
    public boolean isHeadCategoryOfCatMap(int headGkId) {
        // Linear scan by id over the heads, so it also works when the caller has no GoodsKind
        // object equal to the stored key.
        synchronized (catMapLock) {
            if (catMap == null) return false;
            for (GoodsKind goodsKind : catMap.keySet()) {
                if (goodsKind.getId() == headGkId) return true;
            }

            return false;
        }
    }

    /**
     * 判断当前catMap中的某个大分类对象是否存在
     */
    public boolean isHeadCategoryOfCatMap(GoodsKind headCat) {
        // Depends on GoodsKind equals and hashCode agreeing with the stored key; a bare id should
        // use the int overload.
        synchronized (catMapLock) {
            return catMap != null && catMap.containsKey(headCat);
        }
    }

    /**
     * 从当前catMap中获取一个大分类GoodsKind
     */
    public GoodsKind getHeadCategoryOfCatMap(String categoryId) {
        try {
            return getHeadCategoryOfCatMap(Integer.parseInt(categoryId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从当前catMap中获取一个大分类GoodsKind
     */
    public GoodsKind getHeadCategoryOfCatMap(int headGkId) {
        // Returns the first head whose id matches, or null when the tree is not loaded or no head
        // matches.
        synchronized (catMapLock) {
            if (catMap == null) return null;
            for (GoodsKind goodsKind : catMap.keySet()) {
                if (goodsKind.getId() == headGkId) {
                    return goodsKind;
                }
            }

            return null;
        }
    }

    /**
     * 从当前catMap中获取一个小分类GoodsKind
     */
    public GoodsKind getSecCategoryOfCatMap(String categoryId) {
        try {
            return getSecCategoryOfCatMap(Integer.parseInt(categoryId));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从当前catMap中获取一个小分类GoodsKind
     */
    public GoodsKind getSecCategoryOfCatMap(int secGkId) {
        // Searches each head's sub list in catMap order and returns the first match. Heads
        // themselves are never returned, so the id of a head without subs yields null.
        synchronized (catMapLock) {
            if (catMap == null) return null;
            List<GoodsKind> tmpSecGoodsKindList;
            for (GoodsKind headGoodsKind : catMap.keySet()) {
                tmpSecGoodsKindList = catMap.get(headGoodsKind);
                if (tmpSecGoodsKindList != null) {
                    for (GoodsKind secGoodsKind : tmpSecGoodsKindList) {
                        if (secGoodsKind.getId() == secGkId) {
                            return secGoodsKind;
                        }
                    }
                }
            }

            return null;
        }
    }


    /** 根据二级分类获取一级类，如果传入的就是大类则返回其本身 */
    public GoodsKind getHeadCategoryOfCatMap(GoodsKind secCat) {
        // isHeadCategoryOfCatMap takes catMapLock again, which works because monitors are
        // reentrant. A sub found under no head gives null.
        synchronized (catMapLock) {
            if (catMap == null) return null;

            //传入的就是大类
            if (isHeadCategoryOfCatMap(secCat)) return secCat;

            List<GoodsKind> secCatList;
            for (GoodsKind headCat : catMap.keySet()) {
                secCatList = catMap.get(headCat);
                if (secCatList != null) {
                    if (secCatList.contains(secCat)) {
                        return headCat;
                    }
                }
            }

            return null;
        }
    }

    /**
     * 查存在的商品集合里最大的商品Id 和 套餐Id
     *
     * @return Pair.first=最大商品Id，Pair.second=最大套餐Id
     */
    public Pair<Integer, Integer> getMaxGoodsIdAndMaxPackageId() {
        // No caching: each call runs both max-id queries against the database.
        final Pair<Integer, Integer> queryResult = queryMaxGoodsIdAndMaxPackageId();

        return queryResult;
    }

    /**
     * Both maxima are scoped to the current menu when getMenu returns one. The package query
     * filters only by mIsCanUse, while the goods query receives the full mParams.
     */
    private Pair<Integer, Integer> queryMaxGoodsIdAndMaxPackageId() {
        Pair<Integer, Integer> result;

        DishMenu dishMenu = getMenu();

        boolean useMenu = dishMenu != null;

        int maxPackageId;

        PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
        if (useMenu) {
            maxPackageId = packageDB.getMaxPackageIdInMenu(String.valueOf(dishMenu.getId()), mIsCanUse);
        } else {
            maxPackageId = packageDB.getMaxPackageId(mIsCanUse);
        }

        int maxGoodsId;

        GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        if (useMenu) {
            maxGoodsId = goodsDB.getMaxGoodsIdInMenu(String.valueOf(dishMenu.getId()), mParams);
        } else {
            maxGoodsId = goodsDB.getMaxGoodsId(mParams);
        }

        result = new Pair<>(maxGoodsId, maxPackageId);

        return result;
    }

    /**
     * 根据条件查询分页查询商品对象信息
     *
     * @param goodsKindId 商品分类Id
     * @param page       当前页码
     * @param pageSize    每页显示条数
     * @return 查询分页结果
     */
    public PagerWrapper<GoodsQueryWrapper> getGoodsQueryWrapperPagerWrapperOnce(int goodsKindId, int page, int pageSize) {
        // Builds one-off options for a single category, so mOptions and the cached totals stay
        // untouched. Since the page is usually 1, the result still gets freshly counted totals.
        final ProductWrapper2Options options = new ProductWrapper2Options();
        options.setNotRefreshOptions(true);//防止破坏已经设置好的外部缓存

        final ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
        queryOptions.setCategoryId(goodsKindId);
        options.setQueryOptions(queryOptions);

        final ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
        paginationOptions.setPageSize(pageSize);
        paginationOptions.setPage(page);
        options.setPaginationOptions(paginationOptions);

        return getGoodsQueryWrapperPagerWrapper(options);
    }


    /**
     * 1、每次商品请求需要带上页码和 选中的品类Id
     */
    private PagerWrapper<GoodsQueryWrapper> getGoodsQueryWrapperPagerWrapper(ProductWrapper2Options queryOptions) {
        // Page and size are read up front because both are copied into the result, whatever branch
        // is taken for the totals.
        final int paginationOptionsPage = queryOptions.getPaginationOptions().getPage();
        final int paginationOptionsPageSize = queryOptions.getPaginationOptions().getPageSize();
        final DishMenu menu = getMenu();
        final PagerWrapper<GoodsQueryWrapper> result = new PagerWrapper<>();
        // On page 1 the totals are always recounted, with the count query run once for the page
        // count and once more for the record count.
        if (1 == paginationOptionsPage) {
            // Only refreshing requests overwrite the cached totals that later pages reuse.
            if (!queryOptions.isNotRefreshOptions()) {
                mTotalPages = queryTotalPages(queryOptions).first;
                mTotalCount = queryTotalPages(queryOptions).second.intValue();
                result.setTotalPages(mTotalPages);
                result.setTotalCount(mTotalCount);
            } else {
                //不刷新缓存的总页数，只设置到本次结果中
                result.setTotalPages(queryTotalPages(queryOptions).first);
                result.setTotalCount(queryTotalPages(queryOptions).second.intValue());
            }

        } else {
            // 如果options相同则沿用上次查询的总页数, 否则不设置
            final boolean sameOptionsExceptPage = isSameOptionsExceptPage(queryOptions);
            // mOptions still holds the previous request here, because getPageGoodsDataBySort
            // replaces it only afterwards. When the options differ, no totals are set on this
            // result.
            if (sameOptionsExceptPage) {
                result.setTotalPages(mTotalPages);
                result.setTotalCount(mTotalCount);
            }
        }

        result.setPage(paginationOptionsPage);
        result.setPageSize(paginationOptionsPageSize);

        final GoodsQueryWrapper goodsQueryWrapper;

        goodsQueryWrapper = new GoodsQueryWrapper();
        goodsQueryWrapper.setDishMenu(menu);
        result.setData(goodsQueryWrapper);

        // The first argument is the negated FlavorUtil.isHSJ() value. The call also stores the
        // options as mOptions unless notRefreshOptions is set.
        List<Goods> allGoodsList = getPageGoodsDataBySort(!FlavorUtil.isHSJ(), queryOptions);

        goodsQueryWrapper.setGoods(allGoodsList);
        return result;
    }


    /**
     * A category id that does not parse reports one page and zero records.
     */
    public Pair<Integer, Long> queryTotalPages(String categoryId, int pageSize) {
        try {
            return queryTotalPages(Integer.parseInt(categoryId), pageSize);
        } catch (Exception e) {
            LogUtil.E("queryTotalPages categoryId parseInt error:" + e.getMessage());
            return new Pair<>(1,0L);
        }
    }

    /**
     * Counts one category without touching mOptions or the cached totals. The page is fixed at 1
     * because only the page size affects the page count.
     */
    public Pair<Integer, Long> queryTotalPages(int categoryId, int pageSize) {
        final ProductWrapper2Options options = new ProductWrapper2Options();
        options.setNotRefreshOptions(true);//防止破坏已经设置好的外部缓存

        final ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
        queryOptions.setCategoryId(categoryId);
        options.setQueryOptions(queryOptions);

        final ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
        paginationOptions.setPageSize(pageSize);
        paginationOptions.setPage(1);
        options.setPaginationOptions(paginationOptions);

        return queryTotalPages(options);
    }

    /**
     * 根据页码和类别计算总页数等信息
     *
     * @param queryOptions 查询条件
     * @return 分页和条数信息<页数，记录数>
     */
    private Pair<Integer, Long> queryTotalPages(ProductWrapper2Options queryOptions) {
        // Counts matching records and derives the page count. The package category (-9900) and the
        // commonly used category (Integer.MAX_VALUE) must be queried alone; mixing either with
        // other ids returns (1, 0) without a database call. Other ids are expanded: a head with
        // subs becomes its sub ids, while a head without subs or a non-head id stays as it is.
        final long totalCount;
        final int pageSize = queryOptions.getPaginationOptions().getPageSize();

        // 单独查询商品条数
        final Set<Integer> categoryIds = queryOptions.getQueryOptions().getCategoryIds();
        // -9900 为套餐分类Id
        final boolean packCat = categoryIds.contains(-9900);

        boolean specialCat = false;
        if (packCat) {
            if (categoryIds.size() == 1) {
                specialCat = true;
            } else {
                LogUtil.E("\u672c\u67e5\u8be2\u65b9\u6cd5\u591a\u4e2a\u54c1\u7c7b\u67e5\u8be2\u65f6\uff0c\u5957\u9910\u548c\u5e38\u7528\u5206\u7c7b\u53ea\u80fd\u5355\u72ec\u67e5\uff0c\u4e0d\u80fd\u548c\u5176\u4ed6\u54c1\u7c7b\u4e00\u8d77\u67e5");
                return new Pair<>(1, 0L);
            }
        }

        // Integer.MAX_VALUE 为常用分类Id
        final boolean usuallyCat = categoryIds.contains(Integer.MAX_VALUE);
        if (usuallyCat) {
            if (categoryIds.size() == 1) {
                specialCat = true;
            } else {
                LogUtil.E("\u672c\u67e5\u8be2\u65b9\u6cd5\u591a\u4e2a\u54c1\u7c7b\u67e5\u8be2\u65f6\uff0c\u5957\u9910\u548c\u5e38\u7528\u5206\u7c7b\u53ea\u80fd\u5355\u72ec\u67e5\uff0c\u4e0d\u80fd\u548c\u5176\u4ed6\u54c1\u7c7b\u4e00\u8d77\u67e5");
                return new Pair<>(1, 0L);
            }
        }

        final DishMenu dishMenu = getMenu();
        final boolean useMenu = dishMenu != null;
        final GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        // Package counts come from PackageDB. Commonly used counts come from GoodsDB, with the
        // synthetic id passed as text in place of a real category.
        if (specialCat) {
            if (packCat) {
                final PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
                if (useMenu) {
                    totalCount = packageDB.countPackInMenu(String.valueOf(dishMenu.getId()), mParams);
                } else {
                    totalCount = packageDB.countPack(mParams);
                }
            } else { //其他特殊分类条件只有常用分类了 usuallyCat = true
                if (useMenu) {
                    totalCount = goodsDB.countGoodsAndGuQingInMenu(String.valueOf(dishMenu.getId()), String.valueOf(Integer.MAX_VALUE), mParams);
                } else {
                    totalCount = goodsDB.countGoods(String.valueOf(Integer.MAX_VALUE), mParams);
                }
            }
        } else {
            // 查询小类的商品总数
            final Set<Integer> goodsKindList = new HashSet<>();

            if (categorySettings == 1) { // 大类展开为小类统计，其他分类Id原样统计
                for (Integer goodsKindId : categoryIds) {
                    if(isHeadCategoryOfCatMap(goodsKindId)) {
                        final List<GoodsKind> tempSecCatList = categoryMap.get(goodsKindId);
                        if (tempSecCatList == null || tempSecCatList.isEmpty()) {
                            goodsKindList.add(goodsKindId); //只有大类的把大类本身插入
                        } else {
                            for (GoodsKind tempGoodsKind : tempSecCatList) {
                                goodsKindList.add(tempGoodsKind.getId());
                            }
                        }
                    } else {
                        goodsKindList.add(goodsKindId);
                    }
                }
                // No DB call is made when no category id was requested; the count is simply 0.
                if (!goodsKindList.isEmpty()) {
                    if (useMenu) {
                        totalCount = goodsDB.countGoodsAndGuQingInMenuByCatId(String.valueOf(dishMenu.getId()), new ArrayList<>(goodsKindList), mParams);
                    } else {
                        totalCount = goodsDB.countGoodsByCategoriesByCatId(new ArrayList<>(goodsKindList), mParams);
                    }
                } else {
                    totalCount = 0;
                }
            } else {
                // Expands ids the same way as the branch above, but runs the count query even when
                // the expanded set is empty.
                for (Integer goodsKindId : categoryIds) {
                    if(isHeadCategoryOfCatMap(goodsKindId)) {
                        final List<GoodsKind> tempSecCatList = categoryMap.get(goodsKindId);
                        if (tempSecCatList == null || tempSecCatList.isEmpty()) {
                            goodsKindList.add(goodsKindId); //只有大类的把大类本身插入
                        } else {
                            for (GoodsKind tempGoodsKind : tempSecCatList) {
                                goodsKindList.add(tempGoodsKind.getId());
                            }
                        }
                    } else {
                        goodsKindList.add(goodsKindId);
                    }
                }

                if (useMenu) {
                    totalCount = goodsDB.countGoodsAndGuQingInMenuByCatId(String.valueOf(dishMenu.getId()), new ArrayList<>(goodsKindList), mParams);
                } else {
                    totalCount = goodsDB.countGoodsByCategoriesByCatId(new ArrayList<>(goodsKindList), mParams);
                }
            }
        }

        // Example: 45 records with page size 20 gives ceil(2.25) = 3 pages, and zero records still
        // report one page. A page size of 0 makes the division infinite, and the int cast then
        // yields Integer.MAX_VALUE. The guard below only raises results at or below zero to 1.
        if (totalCount == 0) {
            return new Pair<>(1, 0L);
        } else {
            final double ceil = Math.ceil(1.0 * totalCount / pageSize);
            int pagesCount = (int) (ceil); // 总页数

            if (pagesCount <= 0) {
                pagesCount = 1;
            }

            return new Pair<>(pagesCount, totalCount);
        }
    }


    /**
     * 判断两个options除了页码，其他是否一致，一致则返回true，不一致则false
     */
    private boolean isSameOptionsExceptPage(ProductWrapper2Options queryOptions) {
        // Category ids are compared as sets through mutual containsAll, so order does not matter.
        // Page size must also match, and the page number is ignored. With no stored options the
        // result is always false.
        final boolean isSame;

        if (mOptions != null && queryOptions != null) {
            final ProductWrapper2Options.QueryOptions mOptionsQueryOptions = mOptions.getQueryOptions();
            final ProductWrapper2Options.QueryOptions queryOptionsQueryOptions = queryOptions.getQueryOptions();

            final boolean sameCategoryIds = mOptionsQueryOptions.getCategoryIds().containsAll(queryOptionsQueryOptions.getCategoryIds())
                    && queryOptionsQueryOptions.getCategoryIds().containsAll(mOptionsQueryOptions.getCategoryIds());

            if (sameCategoryIds) {
                //比较每页条数是否一致
                final ProductWrapper2Options.PaginationOptions mOptionsPaginationOptions = mOptions.getPaginationOptions();
                final ProductWrapper2Options.PaginationOptions queryOptionsPaginationOptions = queryOptions.getPaginationOptions();

                isSame = (mOptionsPaginationOptions.getPageSize() == queryOptionsPaginationOptions.getPageSize());
            } else {
                isSame = false;
            }
        } else {
            isSame = false;
        }

        return isSame;
    }

    /**
     * 按当前设置的分类ID构造符合当前分页页码数量的数据
     *
     * @param needShowIndex 未使用
     * @param dto      需要查询的分类Id集合和页码
     * @return 符合查询分类、页码、数量条件的商品集合
     */
    private List<Goods> getPageGoodsDataBySort(boolean needShowIndex, final ProductWrapper2Options dto) {
        // The options are stored before querying, so even a request that yields nothing becomes
        // the reference for later page checks.
        if (!dto.isNotRefreshOptions()) {
            mOptions = dto;
        }

        final int pageNo = dto.getPaginationOptions().getPage();
        final int pageSize = dto.getPaginationOptions().getPageSize();

        final Set<Integer> categoryIds = dto.getQueryOptions().getCategoryIds();
        LogUtil.I("\u8f93\u5165\u7684catId: " + Arrays.toString(categoryIds.toArray()));
        // -9900 为套餐分类Id
        final boolean packCat = categoryIds.contains(-9900);

        boolean specialCat = false;
        if (packCat) {
            if (categoryIds.size() == 1) {
                specialCat = true;
            } else {
                LogUtil.E("\u672c\u67e5\u8be2\u65b9\u6cd5\u591a\u4e2a\u54c1\u7c7b\u67e5\u8be2\u65f6\uff0c\u5957\u9910\u548c\u5e38\u7528\u5206\u7c7b\u53ea\u80fd\u5355\u72ec\u67e5\uff0c\u4e0d\u80fd\u548c\u5176\u4ed6\u54c1\u7c7b\u4e00\u8d77\u67e5");
                return new ArrayList<>();
            }
        }

        // Integer.MAX_VALUE 为常用分类Id
        final boolean usuallyCat = categoryIds.contains(Integer.MAX_VALUE);
        if (usuallyCat) {
            if (categoryIds.size() == 1) {
                specialCat = true;
            } else {
                LogUtil.E("\u672c\u67e5\u8be2\u65b9\u6cd5\u591a\u4e2a\u54c1\u7c7b\u67e5\u8be2\u65f6\uff0c\u5957\u9910\u548c\u5e38\u7528\u5206\u7c7b\u53ea\u80fd\u5355\u72ec\u67e5\uff0c\u4e0d\u80fd\u548c\u5176\u4ed6\u54c1\u7c7b\u4e00\u8d77\u67e5");
                return new ArrayList<>();
            }
        }

        final DishMenu dishMenu = getMenu();
        final boolean useMenu = dishMenu != null;
        final GoodsDB dao = new GoodsDB(ApplicationUtil.getApp());
        // Applies the same special-category rules as queryTotalPages: a mixed request was already
        // answered with an empty list above.
        if (specialCat) {
            if (packCat) {
                /**
                 * 使用带缓存套餐Id集合参数的方法
                 */
                List<com.obberia.db.entity.Package> packageList;
                // validPackageIds comes from initValidPackages and is empty unless the package
                // category was active at the last init.
                LogUtil.D("\u751f\u6548\u7684\u5957\u9910id: " + Arrays.toString(validPackageIds.toArray()));
                final PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
                if (useMenu) {
                    // The argument order differs: this menu call takes page size before page
                    // number, while findPackWithPageNew takes page number first.
                    packageList = packageDB.findPackInMenuNew(dishMenu, String.valueOf(dishMenu.getId()), String.valueOf(pageSize), String.valueOf(pageNo), mParams, validPackageIds);
                } else {
                    packageList = packageDB.findPackWithPageNew(String.valueOf(pageNo), String.valueOf(pageSize), mParams, validPackageIds);
                }

                // Packages are converted with BaseUtil.package2Goods so callers get a single
                // element type. Null rows are skipped, so a page can hold fewer items than rows
                // returned.
                if (!packageList.isEmpty()) {
                    final List<Goods> produceList = new ArrayList<>(packageList.size());
                    Goods goods;
                    for (com.obberia.db.entity.Package pack : packageList) {
                        if (pack != null) {
                            goods = BaseUtil.package2Goods(pack);
                            produceList.add(goods);
                        }
                    }

                    return produceList;
                } else {
                    return new ArrayList<>();
                }
            } else {//其他特殊情况就只有常用分类了
                if (useMenu) {
                    // The synthetic commonly used id is passed as the category. In menu mode the
                    // menu's custom price flag is passed as well.
                    return dao.findGoodsAndGuQingInMenu(dishMenu.isIs_custom_price(), String.valueOf(dishMenu.getId()), String.valueOf(Integer.MAX_VALUE), String.valueOf(pageSize), String.valueOf(pageNo), mParams);
                } else {
                    return dao.findGoodsByPage(String.valueOf(Integer.MAX_VALUE), String.valueOf(pageNo), String.valueOf(pageSize), mParams);
                }
            }
        } else {
            // 查询小类商品集合
            final Set<Integer> goodsKindList = new HashSet<>();

            // Heads are expanded to their sub ids before querying, using the same expansion rules
            // as queryTotalPages.
            if (categorySettings == 1) {
                for (Integer goodsKindId : categoryIds) {
                    if(isHeadCategoryOfCatMap(goodsKindId)) {
                        final List<GoodsKind> tempSecCatList = categoryMap.get(goodsKindId);
                        if (tempSecCatList == null || tempSecCatList.isEmpty()) {
                            goodsKindList.add(goodsKindId); //只有大类的把大类本身插入
                        } else {
                            for (GoodsKind tempGoodsKind : tempSecCatList) {
                                goodsKindList.add(tempGoodsKind.getId());
                            }
                        }
                    }else {
                        goodsKindList.add(goodsKindId);
                    }
                }

                LogUtil.I("goodsKindList: " + Arrays.toString(goodsKindList.toArray()));
                if (useMenu) {
                    return dao.findGoodsAndGuQingInMenuByCatId(dishMenu.isIs_custom_price(), String.valueOf(dishMenu.getId()), new ArrayList<>(goodsKindList), String.valueOf(pageSize), String.valueOf(pageNo), mParams);
                } else {
                    return dao.findGoodsByPageByCatId(new ArrayList<>(goodsKindList), String.valueOf(pageNo), String.valueOf(pageSize), mParams);
                }
            } else {
                // Same expansion and queries as the branch above. The database page arguments
                // again differ in order between the menu call and the non-menu call.
                for (Integer goodsKindId : categoryIds) {
                    if(isHeadCategoryOfCatMap(goodsKindId)) {
                        final List<GoodsKind> tempSecCatList = categoryMap.get(goodsKindId);
                        if (tempSecCatList == null || tempSecCatList.isEmpty()) {
                            goodsKindList.add(goodsKindId); //只有大类的把大类本身插入
                        } else {
                            for (GoodsKind tempGoodsKind : tempSecCatList) {
                                goodsKindList.add(tempGoodsKind.getId());
                            }
                        }
                    }else {
                        goodsKindList.add(goodsKindId);
                    }
                }

                LogUtil.I("goodsKindList: " + Arrays.toString(goodsKindList.toArray()));
                if (useMenu) {
                    return dao.findGoodsAndGuQingInMenuByCatId(dishMenu.isIs_custom_price(), String.valueOf(dishMenu.getId()), new ArrayList<>(goodsKindList), String.valueOf(pageSize), String.valueOf(pageNo), mParams);
                } else {
                    return dao.findGoodsByPageByCatId(new ArrayList<>(goodsKindList), String.valueOf(pageNo), String.valueOf(pageSize), mParams);
                }
            }
        }
    }

    /**
     * 将分类分为一级分类和二级分类，补充二级分类缺失的父类，并对一级分类排序
     *
     * @param catList     所有分类的List
     * @param firstCatQ   所有一级分类List
     * @param onlySecondCatQ 所有二级分类List
     */
    private void categoryHeapBySort(List<GoodsKind> catList, List<GoodsKind> firstCatQ, List<GoodsKind> onlySecondCatQ) {
        // Top-level categories have parent id "-1"; every other category is treated as a sub, and
        // its parent id is collected as text.
        GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
        Set<String> secParentId = new HashSet<>();

        String parentId;
        for (GoodsKind g : catList) {
            parentId = g.getParent_id();
            if ("-1".equals(parentId)) {
                firstCatQ.add(g);
            } else {
                onlySecondCatQ.add(g);
                secParentId.add(parentId);
            }
        }

        if(!secParentId.isEmpty()) {
            //根据二级分类的父Id查询其父类，补充到一级分类中
            List<GoodsKind> catListHQSC = goodsKindDB.addParentCategoryNew(secParentId, onlySecondCatQ);
            for (GoodsKind goodsKind : catListHQSC) {
                if (!firstCatQ.contains(goodsKind)) {
                    firstCatQ.add(goodsKind);
                }
            }
            secParentId.clear();
        }

        //一级分类排序
        if (!firstCatQ.isEmpty()) {
            // Heads are sorted after the parent merge, so added parents take their sorted place.
            // Subs are sorted per head later, in findSecCategory.
            SortUtils.sortGoodsKind(firstCatQ);
        }
    }


    /**
     * 找到一份分级后的二级分类集合（大类/小类） 以及 其 小类Id集合
     */
    private Pair<List<GoodsKind>, Set<Integer>> findSecCategory(int parentId, List<GoodsKind> perpareToHQSCList) {
        // Matches subs by comparing the head id as text with each sub's parent id, scanning the
        // whole sub list once per head. Each match is also added to the three flat sets, which
        // initAllCategory cleared just before.
        final List<GoodsKind> secGoodsKindList = new ArrayList<>();
        final Set<Integer> secGoodsKindIdList = new HashSet<>();
        for (GoodsKind g : perpareToHQSCList) {
            if (String.valueOf(parentId).equals(g.getParent_id())) {
                secGoodsKindList.add(g);
                allGkCanUseIdSetFinalClassification.add(g.getId());
                allGkCanUseIdSet.add(String.valueOf(g.getId()));
                allGkCanUseSet.add(g);
                secGoodsKindIdList.add(g.getId());
            }
        }

        SortUtils.sortGoodsKind(secGoodsKindList);

        return new Pair<>(secGoodsKindList, secGoodsKindIdList);
    }

    /**
     * 查询当前菜单
     */
    public DishMenu getMenu() {
        // Picks the active menu on every call, with no caching. It joins branch menu links to
        // normal menus, drops menus outside their time window or day cycle and those of menu type
        // 2, and returns the last one left after sorting by DishMenu's natural order. Returns null
        // when none remain.
        CashierFunc ef = CashierFunc.newInstance();
        List<BranchMenuR> branchMenuRList = ef.getAllBranchMenu();
        List<DishMenu> dishMenuList = ef.getAllNormalDishMenu();

        final List<DishMenu> dishMenus = getDishMenus(branchMenuRList, dishMenuList);

        if (dishMenus.isEmpty()) {
            LogUtil.I("\u8be5\u5e97\u6ca1\u6709\u83dc\u724c\u4fe1\u606f");
            return null;
        }

        //排序后取最后一个有效的菜牌
        Collections.sort(dishMenus);

        final Iterator<DishMenu> iterator = dishMenus.iterator();
        while (iterator.hasNext()) {
            DishMenu menu = iterator.next();
            LogUtil.D("\u83dc\u724cid:" + menu.getId());
            Calendar instance = Calendar.getInstance();
            // The date text comes from the device Calendar, while the time compared below comes
            // from SntpTimeManager. The pattern ends in a space, so a stored time of day can be
            // appended directly.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
            String dateStr = format.format(instance.getTime());

            final String cronEndAt;
            final String cronStartAt;

            // A per-day start or end time takes precedence; otherwise the menu's full cron
            // timestamps are used. If either bound is still null, the time window check is
            // skipped.
            if (BaseUtil.isNull(menu.getStartTime())) {
                cronStartAt = menu.getCronStartAt();
            } else {
                cronStartAt = dateStr + menu.getStartTime();
            }
            if (BaseUtil.isNull(menu.getEndTime())) {
                cronEndAt = menu.getCronEndAt();
            } else {
                cronEndAt = dateStr + menu.getEndTime();
            }

            if (cronStartAt != null && cronEndAt != null) {
                //检验 菜牌有效期
                long start = DateUtil.getTime(cronStartAt);
                long end = DateUtil.getTime(cronEndAt);
                long currentT = SntpTimeManager.getInstance().getSystemTime();

                // Both bounds are inclusive: a current time equal to start or end keeps the menu.
                if (currentT < start || currentT > end) {
                    LogUtil.D("\u83dc\u724c\u5df2\u8fc7\u6709\u6548\u671f,remove");
                    //当菜牌已过有效期
                    iterator.remove();
                    continue;
                }
            }

            //检验是否触发周期循环
            if (menu.isIs_day_set()) {
                LogUtil.D("\u542f\u7528\u5468\u671f\u5faa\u73af");
                // A nonzero day type means day-of-month matching, and zero means weekday matching.
                // day_setting is a comma-separated list compared as text, so an entry "05" does
                // not match day 5.
                if (menu.isDay_type() != 0) { //按日期循环
                    LogUtil.D("\u6309\u65e5\u671f\u5faa\u73af");
                    int dayOfMonth = getDayOfMonth();
                    List<String> dayList = Arrays.asList(menu.getDay_setting().split(","));
                    if (!dayList.contains(String.valueOf(dayOfMonth))) {
                        //当菜牌日期不满足当前时间
                        LogUtil.D("\u6309\u65e5\u671f\u68c0\u9a8c\u4e0d\u901a\u8fc7");
                        iterator.remove();
                        continue;
                    }
                } else { //按星期循环
                    LogUtil.D("\u6309\u5468\u5faa\u73af");
                    // getDayOfWeek numbers Monday as 1 through Sunday as 7, and day_setting
                    // entries are compared on that scale.
                    int dayOfWeek = getDayOfWeek();
                    List<String> dayList = Arrays.asList(menu.getDay_setting().split(","));
                    if (!dayList.contains(String.valueOf(dayOfWeek))) {
                        //当菜牌日期不满足当前时间
                        LogUtil.D("\u6309\u5468\u68c0\u9a8c\u4e0d\u901a\u8fc7");
                        iterator.remove();
                        continue;
                    }
                }
            }

            //移除生效范围为线上的菜牌
            if (menu.getMenuType() == 2) {
                LogUtil.D("\u83dc\u724c\u751f\u6548\u8303\u56f4\u4e3a\u7ebf\u4e0a,remove");
                iterator.remove();
            }
        }

        // When several menus are valid at the same time, the last one after sorting is chosen.
        DishMenu result = dishMenus.isEmpty() ? null : dishMenus.get(dishMenus.size() - 1);
        LogUtil.I("\u9009\u62e9\u7684\u83dc\u724c\u662f\uff1a" + (result == null ? "null" : result.getMenuName()));
        return result;
    }

    private int getDayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Uses the SNTP-corrected time rather than the device clock.
        Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(date);

        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        //Calendar中周日为1，转换为周一=1 ... 周日=7
        dayOfWeek -= 1;
        // Example: Wednesday is 4 in Calendar and becomes 3; Sunday is 1, becomes 0 and is mapped
        // to 7.
        if (dayOfWeek == 0) {
            return 7;
        }
        return dayOfWeek;
    }

    private int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(SntpTimeManager.getInstance().getSystemTime());
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Nested-loop join on menu id that skips menu type 2. A menu linked by several BranchMenuR
     * rows is added once per row, and the result follows the order of branchMenuRList.
     */
    private static List<DishMenu> getDishMenus(List<BranchMenuR> branchMenuRList, List<DishMenu> dishMenuList) {
        List<DishMenu> dishMenus = new ArrayList<>();
        for (int i = 0; i < branchMenuRList.size(); i++) {
            BranchMenuR branchMenuR = branchMenuRList.get(i);
            for (int j = 0; j < dishMenuList.size(); j++) {
                DishMenu menu = dishMenuList.get(j);
                if (menu.getMenuType() != 2) {
                    if (branchMenuR.getMenuId() == menu.getId()) {
                        dishMenus.add(menu);
                    }
                }
            }

        }
        return dishMenus;
    }

    /**
     * Null on either side counts as different; otherwise GoodsQueryParams.equals decides.
     */
    public boolean isSameParams(GoodsQueryParams params) {
        final boolean isSameParams;

        if (mParams == null || params == null) {
            isSameParams = false;
        } else {
            isSameParams = mParams.equals(params);
        }

        return isSameParams;
    }

    /**
     * 从商品总的分类列表中，查询商品表大于maxId的商品信息，并按照分类分级后返回
     *
     * @return 大于maxId的商品信息
     */
    public HashMap<GoodsKind/*一级分类,!!!如果没有二级分类则二级分类设置为null*/, /*二级分类信息*/HashMap<GoodsKind, List<Goods>>> getGoodsListThatIdAboveMaxId(GoodsAndCategoryLoadingInfo selectedInfo) {
        // Groups added items under the current tree. For a head with subs, each sub with added
        // items is collected under that head; a head without subs gets one entry with a null key.
        // Items whose category id is not in catMap are dropped. Example: {"11":[g1], "20":[g2]}
        // with head 10 (subs 11, 12) and head 20 gives {10:{11:[g1]}, 20:{null:[g2]}}.
        HashMap<GoodsKind/*一级*/, HashMap<GoodsKind/*二级*/, List<Goods>>> beenMap = new HashMap<>();

        if (selectedInfo == null) {
            return beenMap;
        }

        //找那些分类下有新增的商品以及套餐
        final Map<String, List<Goods>> addedGoodsMap = findAddedItems(selectedInfo);
        if (addedGoodsMap.isEmpty()) return beenMap;

        GoodsKind secGoodsKind;
        List<Goods> addGoodsList;
        for (Map.Entry<GoodsKind, List<GoodsKind>> goodsKindListEntry : catMap.entrySet()) {
            GoodsKind firstGoodsKind = goodsKindListEntry.getKey();
            List<GoodsKind> secGoodsKindList = goodsKindListEntry.getValue();

            // A head's inner map is created only when one of its subs has additions, so heads with
            // no new items never appear.
            if (secGoodsKindList != null && !secGoodsKindList.isEmpty()) { //一级分类下有二级分类
                for (int j = 0; j < secGoodsKindList.size(); j++) {
                    secGoodsKind = secGoodsKindList.get(j);

                    addGoodsList = addedGoodsMap.get(String.valueOf(secGoodsKind.getId()));
                    if (addGoodsList != null && !addGoodsList.isEmpty()) {
                        HashMap<GoodsKind, List<Goods>> secCatGoodsMap = beenMap.get(firstGoodsKind);
                        if (secCatGoodsMap == null) {
                            secCatGoodsMap = new HashMap<>();
                            beenMap.put(firstGoodsKind, secCatGoodsMap);
                        }
                        secCatGoodsMap.put(secGoodsKind, addGoodsList);
                    }
                }
            } else {
                //没有二级分类的处理，此处商品属于一级分类
                if(firstGoodsKind != null) {
                    addGoodsList = addedGoodsMap.get(String.valueOf(firstGoodsKind.getId()));
                    if (addGoodsList != null && !addGoodsList.isEmpty()) {
                        HashMap<GoodsKind, List<Goods>> secCatGoodsMap = new HashMap<>();
                        secCatGoodsMap.put(null, addGoodsList);
                        beenMap.put(firstGoodsKind, secCatGoodsMap);
                    }
                }
            }
        }

        return beenMap;
    }

    /**
     * 找出新增的商品和套餐
     */
    private Map<String, List<Goods>> findAddedItems(GoodsAndCategoryLoadingInfo selectedInfo) {
        Map<String/**分类Id*/, Set<String>/*商品Id*/> goodsListForAllSelectCat = selectedInfo.getGoodsListForAllSelectCat();
        int maxId = 0;
        int maxPackageId = 0;
        int menuId = selectedInfo.getMenuId();
        // Menu id -1 marks information recorded without a menu. Only then are the recorded max ids
        // used; otherwise both stay 0.
        boolean noMenu = menuId == -1;

        //没有菜单时才使用记录的最大商品Id和套餐Id
        if (noMenu) {
            maxId = selectedInfo.getMaxGoodsId();
            maxPackageId = selectedInfo.getMaxPackageId();
        }
        // The called method decides again, from the current getMenu, whether to run menu queries;
        // the recorded menu id plays no part in that choice.
        final Map<String, List<Goods>> goodsList = findAddedItems(goodsListForAllSelectCat, maxId, maxPackageId);
        return goodsList;
    }

    /**
     * 根据 分类Id+该分类下商品Id集合   和  关联的maxId、maxPackageId  找出分类下被添加的新的商品、套餐信息
     */
    public Map<String, List<Goods>> findAddedItems(Map<String, Set<String>> catIdAndGoodsIds, int maxId, int maxPackageId) {
        // Returns category id text mapped to the newly added goods and packages, with packages
        // always under the package category key. A null or empty input returns an empty map
        // without any query.
        Map<String, List<Goods>> goodsListThatIdAboveMaxId = new HashMap<>();
        if (catIdAndGoodsIds == null || catIdAndGoodsIds.isEmpty()) {
            return goodsListThatIdAboveMaxId;
        }

        DishMenu menu = getMenu();
        boolean useMenu = (menu != null);

        final GoodsDB goodsDB = new GoodsDB(ApplicationUtil.getApp());
        final PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());
        // In menu mode the max ids are not used: the DAOs get the known ids per category and
        // return what was added.
        if (useMenu) {
            Map<String, List<Goods>> addedGoodsMap = goodsDB.findAddedGoodsInMenu(String.valueOf(menu.getId()), catIdAndGoodsIds, mIsCanUse);
            // Only the package ids recorded under the package category key are passed, together
            // with validPackageIds.
            List<Goods> addedPackageBeenList = packageDB.findAddedPackagesInMenu(String.valueOf(menu.getId()), catIdAndGoodsIds.get(packageCatIdStr), validPackageIds, mIsCanUse);

            //合并查询到的商品，返回的类型是：Map<分类Id, List<Goods>>
            List<Goods> addedGoodsList;
            for (Map.Entry<String, List<Goods>> stringListEntry : addedGoodsMap.entrySet()) {
                String catId = stringListEntry.getKey();
                addedGoodsList = stringListEntry.getValue();
                if (goodsListThatIdAboveMaxId.containsKey(catId)) {
                    //在原来分类下添加
                    goodsListThatIdAboveMaxId.get(catId).addAll(addedGoodsList);
                } else {
                    //新的分类
                    goodsListThatIdAboveMaxId.put(catId, new ArrayList<Goods>(addedGoodsList));
                }
            }

            //添加套餐
            if (goodsListThatIdAboveMaxId.containsKey(packageCatIdStr)) {
                //在原来分类下添加
                goodsListThatIdAboveMaxId.get(packageCatIdStr).addAll(addedPackageBeenList);
            } else {
                //新的分类
                goodsListThatIdAboveMaxId.put(packageCatIdStr, new ArrayList<>(addedPackageBeenList));
            }
        } else {
            // A negative max id skips that query entirely, while 0 passes through as the lower
            // bound.
            if (maxId >= 0) {
                // 无菜单新增商品查询
                List<Goods> addedGoodsList;
                for (Map.Entry<String, List<Goods>> stringListEntry : goodsDB.findAllGoodsAboveId(maxId, catIdAndGoodsIds, mIsCanUse).entrySet()) {
                    String catId = stringListEntry.getKey();
                    addedGoodsList = stringListEntry.getValue();
                    if (goodsListThatIdAboveMaxId.containsKey(catId)) {
                        //在原来分类下添加
                        goodsListThatIdAboveMaxId.get(catId).addAll(addedGoodsList);
                    } else {
                        //新的分类
                        goodsListThatIdAboveMaxId.put(catId, new ArrayList<Goods>(addedGoodsList));
                    }
                }
            }
            if (maxPackageId >= 0) {
                // 无菜单新增套餐查询
                List<Goods> addedPackageList = packageDB.findAllPackagesAboveId(maxPackageId, catIdAndGoodsIds.get(packageCatIdStr), validPackageIds, mIsCanUse);
                // Packages are appended to any list already under the package key, so goods and
                // packages of that category end up together.
                if (goodsListThatIdAboveMaxId.containsKey(packageCatIdStr)) {
                    //在原来分类下添加
                    goodsListThatIdAboveMaxId.get(packageCatIdStr).addAll(addedPackageList);
                } else {
                    //新的分类
                    goodsListThatIdAboveMaxId.put(packageCatIdStr, new ArrayList<>(addedPackageList));
                }
            }
        }

        return goodsListThatIdAboveMaxId;
    }

    /**
     * @param catMap        选择的分类和商品信息
     * @param selectedList  查到的有效选择商品集合
     * @param excludedList  查到的排除商品集合
     * @param checkOnly     是否仅检查，不做任何查询，如果是false，则返回的两个集合将查到相关数据
     */
    public void getValidGoodsListForSelectAndExcluded(GoodsAndCategoryLoadingInfo catMap
            , Set<Goods> selectedList, Set<Goods> excludedList, boolean checkOnly) {
        // Prunes saved categories that are no longer active, then, unless checkOnly is set,
        // removes their goods and fills selectedList and excludedList from the database. With
        // checkOnly true, the two category sets are still pruned in place, but goods, exclusions
        // and the output sets are left alone.
        final GoodsAndCategoryLoadingInfo.CatAndGoods catAndGoods = catMap.getCatAndGoods();
        if (catAndGoods == null) return;

        // Category ids are compared with the active id text from the last init, so an id must
        // match its string form exactly.
        final Set<String> allGkCanUseIdSet = getAllGkCanUseIdSet();
        final Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIds = catAndGoods.getSelectedCategoryIds();
        final Set<GoodsAndCategoryLoadingInfo.CategoryInfo> selectedCategoryIdsButHasExceptGoods = catAndGoods.getSelectedCategoryIdsButHasExceptGoods();
        final Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> selectedGoodsIds = catAndGoods.getSelectedGoodsIds();
        final HashMap<String/**品类Id*/, Set<String>/**商品Id*/> exceptCatGoodsIdsMap = catAndGoods.getExceptCatGoodsIdsMap();

        // 校验之前选择的分类在不在当前能用分类集合内，如果不在，则移除这个分类及其下选择过的商品
        if (selectedCategoryIds != null) {
            Iterator<GoodsAndCategoryLoadingInfo.CategoryInfo> it = selectedCategoryIds.iterator();
            while (it.hasNext()) {
                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = it.next();
                // Each element has its own try, so a bad entry is logged and skipped without
                // stopping the pruning.
                try {
                    if (!allGkCanUseIdSet.contains(categoryInfo.getCategoryId())) {
                        LogUtil.I("catName=" + categoryInfo.getCategoryName() + " id="
                                + categoryInfo.getCategoryId() + " \u88ab\u79fb\u9664\uff0c\u56e0\u4e3a\u5728catMap\u4e2d\u4e0d\u5b58\u5728");
                        it.remove();

                        //该分类下选择的商品肯定也要去掉
                        if (!checkOnly && selectedGoodsIds != null) {
                            Iterator<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> it1 = selectedGoodsIds.iterator();
                            while (it1.hasNext()) {
                                GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goodsAndPackageInfo = it1.next();
                                try {
                                    // A selected item whose category id is null throws here; the
                                    // exception is logged and the item is not removed.
                                    if (goodsAndPackageInfo.getCategoryId().equals(categoryInfo.getCategoryId())) {
                                        it1.remove();
                                    }
                                } catch (Exception e) {
                                    LogUtil.w("\u6821\u9a8c\u51fa\u9519\uff1a", e);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("\u6821\u9a8c\u51fa\u9519\uff1a", e);
                }
            }
        }

        if (selectedCategoryIdsButHasExceptGoods != null) {
            Iterator<GoodsAndCategoryLoadingInfo.CategoryInfo> it = selectedCategoryIdsButHasExceptGoods.iterator();
            while (it.hasNext()) {
                GoodsAndCategoryLoadingInfo.CategoryInfo categoryInfo = it.next();
                try {
                    if (!allGkCanUseIdSet.contains(categoryInfo.getCategoryId())) {
                        LogUtil.I("catName=" + categoryInfo.getCategoryName() + " id="
                                + categoryInfo.getCategoryId() + " \u88ab\u79fb\u9664\uff0c\u56e0\u4e3a\u5728catMap\u4e2d\u4e0d\u5b58\u5728");
                        it.remove();

                        // Only the exclusions of the removed category are dropped; its entry was
                        // already taken out of the category set above.
                        if (!checkOnly && exceptCatGoodsIdsMap != null) {
                            //该分类下排除的商品肯定也要去掉
                           exceptCatGoodsIdsMap.remove(categoryInfo.getCategoryId());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.w("\u6821\u9a8c\u51fa\u9519\uff1a", e);
                }
            }
        }

        if (!checkOnly) {
            DishMenu menu = getMenu();
            boolean useMenu = (menu != null);
            final GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
            final PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());

            // Package queries run only when the exclusions hold the package category or a selected
            // item belongs to it; otherwise the package lookups are skipped.
            boolean hasPackageCat = exceptCatGoodsIdsMap == null
                    ? false : exceptCatGoodsIdsMap.containsKey(packageCatIdStr);
            //排除集合含套餐品类，或选择的商品中含套餐时，才查询套餐
            if (!hasPackageCat && selectedGoodsIds != null) {
                for (GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo goodsAndPackageInfo : selectedGoodsIds) {
                    if (packageCatIdStr.equals(goodsAndPackageInfo.getCategoryId())) {
                        hasPackageCat = true;
                        break;
                    }
                }
            }

            //查询指定商品
            if (useMenu) {
                // The DAO fills selectedList and excludedList in place; this method itself returns
                // nothing.
                db.findValidGoodsInMenu(String.valueOf(menu.getId()), selectedGoodsIds, selectedList, exceptCatGoodsIdsMap, excludedList, mIsCanUse);

                //查询指定套餐
                if (hasPackageCat) {
                    packageDB.findValidPackagesInMenu(String.valueOf(menu.getId()), selectedGoodsIds, selectedList, exceptCatGoodsIdsMap, excludedList, mIsCanUse);
                }
            } else {
                db.findValidGoods(selectedGoodsIds, selectedList, exceptCatGoodsIdsMap, excludedList, mIsCanUse);

                //查询指定套餐
                if (hasPackageCat) {
                    packageDB.findValidPackages(selectedGoodsIds, selectedList, exceptCatGoodsIdsMap, excludedList, mIsCanUse);
                }
            }
        }
    }

    /**
     * 把商品Id集合中有效的商品和套餐加入到指定分类和商品关系集合中
     *
     * @param selectedInfo 指定分类和商品对象集合
     * @param goodsIds     商品Id集合
     */
    public void addValidGoodsListFromScaleGoodsIdsToCatAndGoods(GoodsAndCategoryLoadingInfo.CatAndGoods selectedInfo, List<Integer> goodsIds) {
        // Null or empty ids return at once, before even the menu lookup.
        if (goodsIds == null || goodsIds.isEmpty()) {
            return;
        }

        DishMenu menu = getMenu();
        boolean useMenu = (menu != null);
        final GoodsDB db = new GoodsDB(ApplicationUtil.getApp());
        final PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());

        // The set is created first because the DAO calls below add to it in place.
        if (selectedInfo.getSelectedGoodsIds() == null) {
            selectedInfo.setSelectedGoodsIds(new HashSet<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo>());
        }

        Set<GoodsAndCategoryLoadingInfo.GoodsAndPackageInfo> infoSet = selectedInfo.getSelectedGoodsIds();
        //查询指定商品
        if (useMenu) {
            // Unlike getValidGoodsListForSelectAndExcluded, packages are always queried here, in
            // menu or non-menu form.
            db.findValidGoodsInMenuCAG(String.valueOf(menu.getId()), infoSet, goodsIds);

            //查询指定套餐
            packageDB.findValidPackagesInMenuCAG(String.valueOf(menu.getId()), infoSet, goodsIds);
        } else {
            db.findValidGoodsCAG(infoSet, goodsIds);

            //查询指定套餐
            packageDB.findValidPackagesCAG(infoSet, goodsIds);
        }
    }

    /** 后台设置为只显示二级分类时，把所有小类都在传入集合中的大类归并为大类，返回<归并后的大类集合, 剩余的分类集合> */
    public Pair<List<GoodsKind>, List<GoodsKind>> getSecLevelCat(List<GoodsKind> headCatList, List<GoodsKind> secCatList) {
        // Example: heads A (subs a1, a2), B (no subs) and C (subs c1, c2), with headCatList [a1,
        // a2, B, c1]. B moves across directly, A replaces a1 and a2 because all its subs are
        // present, and c1 stays, giving ([B, A], [c1]) in hash set order. With any other setting,
        // both lists are returned unchanged.
        if (categorySettings == 2) {//只显示二级分类
            final Set<GoodsKind> secCatSet = new HashSet<>();
            final Set<GoodsKind> headCatSet = new HashSet<>(headCatList);
            final Map<GoodsKind, Set<GoodsKind>> headCatAndSecCatMap = new HashMap<>();

            List<GoodsKind> secCatList2;
            for (Map.Entry<GoodsKind, List<GoodsKind>> secCatMap : catMap.entrySet()) {
                secCatList2 = secCatMap.getValue();
                if (secCatList2 == null || secCatList2.isEmpty()) {
                    //该大类没有小类，在传入集合中则直接归入
                    GoodsKind headCat = secCatMap.getKey();
                    if (headCatSet.contains(headCat)) {
                        secCatSet.add(headCat);
                        headCatSet.remove(headCat);
                    }
                } else {
                    headCatAndSecCatMap.put(secCatMap.getKey(), new HashSet<>(secCatList2));
                }
            }

            //筛选大类的所有小类是否都在传入集合中，都在则归入大类
            for (Map.Entry<GoodsKind, Set<GoodsKind>> secCatMap : headCatAndSecCatMap.entrySet()) {
                GoodsKind headCat = secCatMap.getKey();
                Set<GoodsKind> secCatSet2 = secCatMap.getValue();
                // Every set here is non-empty, since heads without subs were handled in the loop
                // above; removing the subs keeps them from also staying in the remainder.
                if (headCatSet.containsAll(secCatSet2)) {
                    secCatSet.add(headCat);
                    headCatSet.removeAll(secCatSet2);
                }
            }

            return new Pair<>(new ArrayList<>(secCatSet), new ArrayList<>(headCatSet));
        } else {
            return new Pair<>(headCatList, secCatList);
        }
    }

}
