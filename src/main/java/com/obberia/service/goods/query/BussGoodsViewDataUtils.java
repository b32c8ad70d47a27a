/*
 * Builds and serves the goods and category data for a cashier goods view, in one of two modes
 * chosen by initParams: a paged mode backed by ProductWrapper2 when GoodsQueryParams are given,
 * and a requisition (要货) mode that fetches goods from PosApi, groups them under local big and
 * small categories and keeps them in memory. initParams must run before any query, because
 * checkParams throws when neither mode has parameters. Both modes fill the four shared category
 * maps, which the category-list methods read and getGoodsByCatId walks. In requisition mode the
 * pair field also keeps the grouped map and a flat list of package and package-detail goods, used
 * by code search and by getPFlistById. Loading and queries run inside CtrlTask, and each result
 * goes to the caller's callback.
 */
package com.obberia.service.goods.query;

import android.util.Pair;

import com.obberia.api.PosApi;
import com.obberia.bean.SystemConfigBean;
import com.obberia.bean.YHGoodsBean;
import com.obberia.business.R;
import com.obberia.db.CashierFunc;
import com.obberia.db.dao.GoodsBarcodeDB;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsBarcode;
import com.obberia.db.entity.GoodsKind;
import com.obberia.global.Constants;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.FlavorUtil;
import com.obberia.util.SortUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the state for one goods view; the maps are filled during initialisation and are only read
 * by the query methods afterwards.
 */
public class BussGoodsViewDataUtils {
    //商品视图数据 针对收银视图
    private final LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> hashMapHashMap = new LinkedHashMap<>();
    //零售 大分类  小分类  （已经过滤没有商品的分类）
    private final LinkedHashMap<GoodsKind, List<GoodsKind>> catMap = new LinkedHashMap<>();
    //大分类-小分类 所有此大分类下的小分类 id ( 过滤前)
    private final LinkedHashMap<Integer, Set<Integer>> catIdMap = new LinkedHashMap<>();
    //大分类id 下面有效的小分类
    private final LinkedHashMap<Integer, List<GoodsKind>> categoryMap = new LinkedHashMap<>();

    //分页展示大小
    private int pageSize = 200;

    //系统设置 影响是否 展示全部商品
    private final SystemConfigBean systemConfigBean = BaseUtil.getSystemConfig();
    /**
     * Read once when the object is built. In getGoodsByCatId the value 1 makes a big category with
     * small kinds return all its goods; in getShowingBigCategoryList the value 2 lists small kinds
     * in place of their big kind.
     */
    private final int mClassShow = systemConfigBean.getClassShow();

    /**
     * Flat list of every requisition good matched to a category, without package goods or package
     * details; it is replaced in place after each successful load.
     */
    private final List<Goods> pfAllGoodsList = new ArrayList<>();

    public List<Goods> getPfAllGoodsList() {
        return pfAllGoodsList;
    }

    /**
     * Scans pair.second, which holds package goods and package-detail goods, and returns the
     * details whose parentGoodsId was set to the given package id by getYhGoodsList; it relies on
     * requestYHGoods having set pair.
     */
    public List<Goods> getPFlistById(int ParentGoodsId) {
        List<Goods> pfLists = new ArrayList<>();
        for (int i = 0; i < pair.second.size(); i++) {
            Goods goods = pair.second.get(i);
            if (goods.getParentGoodsId() == ParentGoodsId) {
                pfLists.add(goods);
            }
        }
        return pfLists;
    }

    /**
     * Loads requisition goods for a branch and supplier and adds them into the shared maps. Any
     * exception is logged and sets mYHLoadFailed, which the task in initData turns into an error
     * result.
     */
    public void requestYHGoods(String yhBranchId, String yhSupplyId) {
        mYHLoadFailed = false;
        try {
            String yhGoodsJson = PosApi.getYHGoods(yhBranchId, yhSupplyId);
            LogUtil.D("要货商品 : " + yhGoodsJson);
            YHGoodsBean yhGoodsBean = new Gson().fromJson(yhGoodsJson, YHGoodsBean.class);
            List<Goods> pfAllGoodsList = new ArrayList<>();//让存储全部数据 无排序
            // Only a "SUCCESS" result goes on; any other result leaves the maps and lists
            // unchanged without setting the failure flag.
            if (yhGoodsBean.getResult().equals("SUCCESS")) {
                List<YHGoodsBean.DataBean.RowsBean> rows = yhGoodsBean.getData().getRows();
                // Big kinds are sorted first so that the insertion order of the LinkedHashMaps,
                // and therefore the display order, follows that sort.
                List<GoodsKind> bigGoodsKinds = CashierFunc.newInstance().getAllKind();
                SortUtils.sortGoodsKind(bigGoodsKinds);

                // Keyed by goods id, so a package row is stored once even though every category
                // scan in getYhGoodsList sees it.
                LinkedHashMap<Integer, Goods> packageGoodsMap = new LinkedHashMap<>();
                if (null != rows) {
                    List<Goods> focusPosPfAllGoodsList = new ArrayList<>();

                    for (int i = 0; i < bigGoodsKinds.size(); i++) {
                        boolean hasSmallGoodsKind = false;
                        LinkedHashMap<GoodsKind, List<Goods>> allGoodsKindList = new LinkedHashMap<>();

                        // The small-kind query takes the big kind id as a string.
                        List<GoodsKind> smallGoodsKinds = getSecondKindLists(bigGoodsKinds.get(i).getId() + "");
                        if (!smallGoodsKinds.isEmpty()) {

                            Set<Integer> smallGoodsCatIdList = new HashSet<>();

                            for (int j = 0; j < smallGoodsKinds.size(); j++) {
                                // Each call scans all rows, so the work grows with kinds times
                                // rows: 10 small kinds and 500 rows mean 5000 row checks for this
                                // big kind.
                                List<Goods> goodsList = getYhGoodsList(focusPosPfAllGoodsList, pfAllGoodsList, rows, smallGoodsKinds.get(j).getId(), packageGoodsMap);
                                if (!goodsList.isEmpty()) {
                                    allGoodsKindList.put(smallGoodsKinds.get(j), goodsList);
                                    hasSmallGoodsKind = true;

                                    smallGoodsCatIdList.add(smallGoodsKinds.get(j).getId());
                                }
                            }

                            // A big kind whose small kinds all came back empty is left out of
                            // every map, so it is never shown.
                            if (hasSmallGoodsKind) {
                                hashMapHashMap.put(bigGoodsKinds.get(i), allGoodsKindList);
                                catMap.put(bigGoodsKinds.get(i), new ArrayList<>(allGoodsKindList.keySet()));
                                catIdMap.put(bigGoodsKinds.get(i).getId(), smallGoodsCatIdList);
                                categoryMap.put(bigGoodsKinds.get(i).getId(), new ArrayList<>(allGoodsKindList.keySet()));
                            }
                        } else {
                            // With no small kinds the rows are matched against the big kind id
                            // itself, and the goods are stored under a null key; the empty set put
                            // into catIdMap is what later tells getGoodsByCatId to read that null
                            // entry.
                            List<Goods> goodsList = getYhGoodsList(focusPosPfAllGoodsList, pfAllGoodsList, rows, bigGoodsKinds.get(i).getId(), packageGoodsMap);
                            if (!goodsList.isEmpty()) {
                                allGoodsKindList.put(null, goodsList);
                                hashMapHashMap.put(bigGoodsKinds.get(i), allGoodsKindList);
                                catMap.put(bigGoodsKinds.get(i), new ArrayList<>());
                                catIdMap.put(bigGoodsKinds.get(i).getId(), new HashSet<>());
                                categoryMap.put(bigGoodsKinds.get(i).getId(), new ArrayList<>());
                            }
                        }
                    }

                    //将套餐商品 显示成套餐商品

                    if (!packageGoodsMap.isEmpty()) {//套餐
                        // The package category is looked up in GoodsKindDB by a fixed key; when it
                        // is absent a new kind is built with Constants.ID_PACKAGE_CATEGORY and
                        // code "0".
                        GoodsKind goodsKind = new GoodsKindDB(ApplicationUtil.getApp()).selectABigData("-9900");
                        if (goodsKind == null) {
                            goodsKind = new GoodsKind();
                            goodsKind.setId(Constants.ID_PACKAGE_CATEGORY);
                            goodsKind.setCat_code("0");
                        }
                        // appMode 0 selects the set_meal label and any other mode selects the
                        // Combination label; the id stays the same either way.
                        if (MyResManager.getInstance().appMode == 0) {
                            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.set_meal));
                        } else {
                            goodsKind.setCat_name(ApplicationUtil.getApp1().getString(R.string.Combination));
                        }
                        LinkedHashMap<GoodsKind, List<Goods>> allGoodsKindList = new LinkedHashMap<>();
                        List<Goods> packageGoodsList = new ArrayList<>(packageGoodsMap.values());
                        // Stored under a null key with an empty id set, like a big kind without
                        // small kinds, so getGoodsByCatId returns all package goods for this
                        // category id.
                        allGoodsKindList.put(null, packageGoodsList);
                        hashMapHashMap.put(goodsKind, allGoodsKindList);
                        catMap.put(goodsKind, new ArrayList<>());
                        catIdMap.put(goodsKind.getId(), new HashSet<>());
                        categoryMap.put(goodsKind.getId(), new ArrayList<>());
                        // Package goods join the detail goods in this list so that getGoodsByCode
                        // can match them by code.
                        focusPosPfAllGoodsList.addAll(packageGoodsList);
                    }
                    // pair is set only after every map is filled; its first element is the same
                    // map object as hashMapHashMap.
                    pair = new Pair<>(hashMapHashMap, focusPosPfAllGoodsList);
                    // The local list shadows the field; clearing and refilling the final field
                    // keeps references returned earlier by getPfAllGoodsList pointing at the new
                    // content.
                    this.pfAllGoodsList.clear();
                    this.pfAllGoodsList.addAll(pfAllGoodsList);
                }
            }
        } catch (Exception e) {
            // This catch also covers a null or malformed JSON response and an unparsable detail
            // quantity.
            LogUtil.w("要货数据加载异常: ", e);
            mYHLoadFailed = true;
        }
    }

    /**
     * Fetches the small kinds under one big kind id and sorts them, so small-kind order in the
     * maps follows the same sort as big kinds.
     */
    private List<GoodsKind> getSecondKindLists(String bigGoodsKinds) {
        List<GoodsKind> allGoodsKindList = CashierFunc.newInstance().getSecondKind(bigGoodsKinds);
        SortUtils.sortGoodsKind(allGoodsKindList);
        return allGoodsKindList;
    }

    /**
     * Returns the goods whose row category equals smallId, building each from the local goods
     * record when one exists and otherwise from the row's own fields; row values then overwrite
     * name, type, units, price and requisition quantity. On the way it collects package rows of
     * other categories into packageGoodsMap, sends package details to focusPosPfAllGoodsList, and
     * appends its result to pfAllGoodsList.
     */
    private List<Goods> getYhGoodsList(List<Goods> focusPosPfAllGoodsList, List<Goods> pfAllGoodsList, List<YHGoodsBean.DataBean.RowsBean> rows, int smallId, LinkedHashMap<Integer, Goods> packageGoodsMap) {
        List<Goods> yhGoodsList = new ArrayList<>();
        for (int j = 0; j < rows.size(); j++) {
            YHGoodsBean.DataBean.RowsBean rowsBean = rows.get(j);
            if (rowsBean.getCategoryId() == smallId) {

                Goods goodsByGoodsId = CashierFunc.newInstance().getGoodsByGoodsId(rowsBean.getGoodsId());
                if (goodsByGoodsId == null) {
                    //商品数据没有找到
                    goodsByGoodsId = new Goods();
                    goodsByGoodsId.setId(rowsBean.getGoodsId());
                    goodsByGoodsId.setGoods_code(rowsBean.getGoodsCode());
                    goodsByGoodsId.setBar_code(rowsBean.getBarCode());
                    goodsByGoodsId.setCat_id(rowsBean.getCategoryId() + "");
                }
                goodsByGoodsId.setGoods_name(rowsBean.getGoodsName());
                goodsByGoodsId.setGoodsType(rowsBean.getGoodsType() + "");
                goodsByGoodsId.setUnitRelation(rowsBean.getUnitRelation());

                // A non-empty packing unit name marks a two-level unit (type 2); otherwise the
                // good uses a single unit (type 1).
                if (!BaseUtil.isNull(rowsBean.getPackingUnitName())) {
                    goodsByGoodsId.setUnitType(2);
                } else {
                    goodsByGoodsId.setUnitType(1);
                }

                goodsByGoodsId.setGoodsUnitName(rowsBean.getGoodsUnitName());
                goodsByGoodsId.setPackingUnitName(rowsBean.getPackingUnitName());
                goodsByGoodsId.setSale_price(rowsBean.getgPrice());
                goodsByGoodsId.setYhQuantity(rowsBean.getYhQuantity());
                // Combination type 3 with details: each detail becomes its own Goods linked to the
                // parent through parentGoodsId.
                if (rowsBean.getCombinationType() == 3) {//收银套餐
                    if (rowsBean.getDetails() != null) {
                        goodsByGoodsId.setCombinationType(3);
                        for (int k = 0; k < rowsBean.getDetails().size(); k++) {

                            YHGoodsBean.DataBean.RowsBean.DetailsBean yhGoodsBeanDetails = rowsBean.getDetails().get(k);
                            Goods goodsByGoodsId1 = CashierFunc.newInstance().getGoodsByGoodsId(yhGoodsBeanDetails.getGoodsId());
                            if (goodsByGoodsId1 == null) {
                                goodsByGoodsId1 = new Goods();
                                goodsByGoodsId1.setGoods_name(yhGoodsBeanDetails.getGoodsName());
                                //商品数据没有找到
                                goodsByGoodsId1.setId(yhGoodsBeanDetails.getGoodsId());
                                goodsByGoodsId1.setGoods_code(yhGoodsBeanDetails.getGoodsCode());
                                goodsByGoodsId1.setBar_code(yhGoodsBeanDetails.getBarCode());
                                goodsByGoodsId1.setCat_id(yhGoodsBeanDetails.getCategoryId() + "");
                            }
                            goodsByGoodsId1.setUnitRelation(yhGoodsBeanDetails.getUnitRelation());

                            goodsByGoodsId1.setUnitType(1);

                            //商品明细单位
                            if (!BaseUtil.isNull(yhGoodsBeanDetails.getPackingUnitName())) {
                                goodsByGoodsId1.setUnitType(2);
                            } else {
                                goodsByGoodsId1.setUnitType(1);
                            }

                            goodsByGoodsId1.setGoodsUnitName(yhGoodsBeanDetails.getGoodsUnitName());
                            goodsByGoodsId1.setSale_price(yhGoodsBeanDetails.getGPrice());
                            // The detail quantity arrives as a string; a non-numeric value makes
                            // parseDouble throw, which aborts the whole load through the catch in
                            // requestYHGoods.
                            goodsByGoodsId1.setYhQuantity(Double.parseDouble(yhGoodsBeanDetails.getYhQuantity()));
                            goodsByGoodsId1.setParentGoodsId(rowsBean.getGoodsId());//关联父商品type

                            // Details go only to the focus list, not to the returned category
                            // list, so they never appear as separate items in a category.
                            focusPosPfAllGoodsList.add(goodsByGoodsId1);

                        }
                    }
                }
                yhGoodsList.add(goodsByGoodsId);
            } else {
                //收银套餐
                if (rowsBean.getGoodsType() == 2) {//套餐
                    if (!packageGoodsMap.containsKey(rowsBean.getGoodsId())) {
                        com.obberia.db.entity.Package packageById = CashierFunc.newInstance().getPackageById(rowsBean.getGoodsId());
                        Goods goods = null;
                        if (packageById != null) {
                             // An existing local package record is converted to Goods; otherwise
                             // the Goods is built from the row alone.
                             goods = BaseUtil.package2Goods(packageById);
                        } else {
                             goods = new Goods();
                            goods.setGoods_name(rowsBean.getGoodsName());
                            goods.setId(rowsBean.getGoodsId());
                            goods.setBar_code(rowsBean.getBarCode());
                            goods.setGoods_code(rowsBean.getGoodsCode());
                            goods.setCat_id(rowsBean.getCategoryId()+"");
                        }
                        LogUtil.D("组装商品:"+goods.getGoods_name()+",ID:"+goods.getId()+"barCode: "+goods.getBar_code());
                        goods.setGoodsType(rowsBean.getGoodsType() + "");
                        goods.setUnitRelation(rowsBean.getUnitRelation());

                        if (!BaseUtil.isNull(rowsBean.getPackingUnitName())) {
                            goods.setUnitType(2);
                        } else {
                            goods.setUnitType(1);
                        }

                        goods.setGoodsUnitName(rowsBean.getGoodsUnitName());
                        goods.setPackingUnitName(rowsBean.getPackingUnitName());
                        goods.setSale_price(rowsBean.getgPrice());
                        goods.setYhQuantity(rowsBean.getYhQuantity());
                        if (!packageGoodsMap.containsKey(rowsBean.getGoodsId())) {
                            packageGoodsMap.put(rowsBean.getGoodsId(), goods);
                        }
                    }
                }
            }
        }
        // Keeps the caller's full list in the same order as the category scan.
        pfAllGoodsList.addAll(yhGoodsList);
        return yhGoodsList;
    }

    /**
     * Changes only the size used by later paged queries; pages already loaded are not reloaded.
     */
    public void setPageSize(int pageSize) {
        if (this.pageSize != pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Chooses the mode: GoodsQueryParams take precedence when both are set. With neither set it
     * throws immediately on the calling thread instead of reporting through the callback.
     */
    private void initData(CtrlTask.ICtrlResp<Void> callback) {
        if (mParams != null) {
            new CtrlTask<>(() -> {
                mProductWrapper2.setParams(mParams);
                // In paged mode the category maps are copied from ProductWrapper2, and goods are
                // fetched per page later.
                hashMapHashMap.putAll(mProductWrapper2.getHashMapButNoGoods());
                catMap.putAll(mProductWrapper2.getCatMap());
                catIdMap.putAll(mProductWrapper2.getCatIdMap());
                categoryMap.putAll(mProductWrapper2.getCategoryMap());
                return CtrlResult.createSuccessResult();
            }, callback).exec();
        } else if (mYHParams != null) {
            new CtrlTask<>(() -> {
                // psBranchId is passed as the supplier argument of requestYHGoods.
                requestYHGoods(mYHParams.yhBranchId, mYHParams.psBranchId);
                if (mYHLoadFailed) {
                    return CtrlResult.<Void>createErrorResult("要货数据加载异常");
                }
                return CtrlResult.createSuccessResult();
            }, callback).exec();
        } else {
            throw new RuntimeException("no params init");
        }
    }

    /**
     * Guards the public queries, so calling them before initParams throws instead of running a
     * task.
     */
    private void checkParams() {
        if (mParams == null && mYHParams == null) {
            throw new RuntimeException("no params init");
        }
    }

    /**
     * Reports the goods for a category together with a has-more flag. In paged mode the flag is
     * page < totalPages: page 2 of 3 gives true and page 3 of 3 gives false; a null pager becomes
     * an error result. In requisition mode all goods of the category come from memory and the flag
     * is always false.
     */
    public void queryGoodsByCategoryAsync(int page, int categoryId, CtrlTask.ICtrlResp<Pair<List<Goods>, Boolean>> callback) {
        checkParams();
        new CtrlTask<>(() -> {
            if (isPage()) {
                ProductWrapper2Options options = createOptions(page, categoryId);
                // The wrapper's parameters are reset only when they differ from mParams.
                if (!mProductWrapper2.isSameParams(mParams)) {
                    mProductWrapper2.setParams(mParams);
                }
                PagerWrapper<GoodsQueryWrapper> pagerWrapper = mProductWrapper2.queryAllCatGoodsByPage(options);
                if (pagerWrapper != null) {
                    int totalPages = pagerWrapper.getTotalPages();
                    List<Goods> goodsList = pagerWrapper.getData().getGoods();
                    return CtrlResult.createSuccessResult(new Pair<>(goodsList, page < totalPages));
                } else {
                    return CtrlResult.<Pair<List<Goods>, Boolean>>createErrorResult("查询数据出错");
                }
            } else {
                List<Goods> goodsList = getGoodsByCatId(categoryId);
                return CtrlResult.createSuccessResult(new Pair<>(goodsList, false));
            }
        }, callback).exec();
    }

    /**
     * Resolves an id in three ways: a big kind without small kinds (or the package category)
     * returns its null-keyed goods; a big kind with small kinds returns all its goods only when
     * mClassShow is 1, otherwise an empty list; a small kind id is traced to its big kind through
     * catIdMap and returns that small kind's goods. An id found nowhere gives an empty list.
     */
    private List<Goods> getGoodsByCatId(int categoryId) {
        List<Goods> goodsList = new ArrayList<>();
        // 如果大分类id 直接查 （它可能存在小分类，也可能是没有小分类）
        // 如果小分类id 它有没有小分类
        if (catIdMap.containsKey(categoryId)) {
            Set<Integer> set = catIdMap.get(categoryId);
            // An empty set means the goods sit under the null key of this big kind.
            if (set == null || set.isEmpty()) {//它是本身小分类
                for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> entry : hashMapHashMap.entrySet()) {
                    GoodsKind goodsKind = entry.getKey();
                    if (goodsKind.getId() == categoryId) {
                        LinkedHashMap<GoodsKind, List<Goods>> goodsKindListMap = entry.getValue();
                        for (Map.Entry<GoodsKind, List<Goods>> kindListEntry : goodsKindListMap.entrySet()) {
                            if (kindListEntry.getKey() == null) {
                                goodsList.addAll(kindListEntry.getValue());
                            }
                        }
                        break;
                    }
                }
            } else {
                // With mClassShow 1 the lists of all small kinds are joined in insertion order,
                // e.g. small kinds with 3 and 2 goods give 5 goods.
                if (mClassShow == 1) {
                    for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> entry : hashMapHashMap.entrySet()) {
                        GoodsKind goodsKind = entry.getKey();
                        if (goodsKind.getId() == categoryId) {
                            LinkedHashMap<GoodsKind, List<Goods>> goodsKindListMap = entry.getValue();
                            for (Map.Entry<GoodsKind, List<Goods>> kindListEntry : goodsKindListMap.entrySet()) {
                                goodsList.addAll(kindListEntry.getValue());
                            }
                            break;
                        }
                    }
                }
            }
        } else {
            //catIdMap 所有的大分类下所有的小分类
            int bigCatId = -1;
            for (Map.Entry<Integer, Set<Integer>> entry : catIdMap.entrySet()) {
                if (entry.getValue().contains(categoryId)) {
                    bigCatId = entry.getKey();
                    break;
                }
            }
            if (bigCatId != -1) {
                //大分类id 找到
                for (Map.Entry<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>> entry : hashMapHashMap.entrySet()) {
                    GoodsKind goodsKind = entry.getKey();
                    if (goodsKind.getId() == bigCatId) {
                        LinkedHashMap<GoodsKind, List<Goods>> goodsKindListMap = entry.getValue();
                        for (Map.Entry<GoodsKind, List<Goods>> kindListEntry : goodsKindListMap.entrySet()) {
                            GoodsKind kind = kindListEntry.getKey();
                            // Null keys are skipped because they hold goods of big kinds without
                            // small kinds.
                            if (kind != null && kind.getId() == categoryId) {
                                goodsList.addAll(kindListEntry.getValue());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
        }
        return goodsList;
    }


    // 根据关键字搜索商品
    public void queryGoodsByKeywordAsync(String key, String searchType, CtrlTask.ICtrlResp<List<Goods>> callback) {
        checkParams();
        new CtrlTask<>(() -> {
            List<Goods> goodsList;

            if (FlavorUtil.isHSJ()) {
                CashierFunc cashierFunc = CashierFunc.newInstance();
                goodsList = cashierFunc.selectBussGoods(key);
            } else if (searchType.equals("1")) {
                goodsList = getGoodsByCode(key);
            } else {
                GoodsDB goodsdb = new GoodsDB(ApplicationUtil.getApp());
                goodsList = goodsdb.selectKucunGoods(key);
                LogUtil.D("goods : " + goodsList.size());
                PackageDB packagedb = new PackageDB(ApplicationUtil.getApp());
                List<com.obberia.db.entity.Package> packageList = packagedb.selectKucunPackage(key);
                LogUtil.D("包装商品: " + packageList.size());
                if (!packageList.isEmpty()) {
                    for (int k = 0; k < packageList.size(); k++) {
                        com.obberia.db.entity.Package aPackage = packageList.get(k);
                        Goods goods = BaseUtil.package2Goods(aPackage);
                        goodsList.add(goods);
                    }
                }
                GoodsBarcodeDB gbdb = new GoodsBarcodeDB(ApplicationUtil.getApp());
                List<GoodsBarcode> gbList = gbdb.getBarcodeListByBarcode(key);
                LogUtil.D("一品多码:" + gbList.size());
                for (GoodsBarcode goodsBarcode : gbList) {
                    Goods entity = new GoodsDB(ApplicationUtil.getApp()).selectKucunGoodsByID(goodsBarcode.getGoodsId() + "");
                    if (entity != null) {
                        // A barcode hit is added only when the list does not already contain an
                        // equal entry, so a good found by both searches appears once.
                        if (!goodsList.contains(entity)) {
                            goodsList.add(entity);
                        }
                    }
                }
            }
            return CtrlResult.createSuccessResult(goodsList);
        }, callback).exec();
    }


    /**
     * Returns entries of pair.second whose mnemonic, goods code or bar code contains the keyword
     * as a case-sensitive substring, with null fields treated as empty; for example "69" matches
     * bar code "6901234". Goods found through the extra-barcode table are then added from the
     * database when they are not already in the list.
     */
    public List<Goods> getGoodsByCode(String keyWord) {
        List<Goods> goods = new ArrayList<Goods>();
        List<Goods> goodsData;
        // Before a successful requisition load pair is null, so only the barcode table can produce
        // matches.
        if (pair != null) {
            goodsData = pair.second;
        } else {
            goodsData = new ArrayList<>();
        }
        for (int i = 0; i < goodsData.size(); i++) {
            Goods goods1 = goodsData.get(i);
            if (goods1 != null) {

                String mnemonic = goods1.getMnemonic();
                if (BaseUtil.isNull(mnemonic)) {
                    mnemonic = "";
                }
                String code = goods1.getGoods_code();
                if (BaseUtil.isNull(code)) {
                    code = "";
                }
                String barcode = goods1.getBar_code();
                if (BaseUtil.isNull(barcode)) {
                    barcode = "";
                }
                if (mnemonic.contains(keyWord) || code.contains(keyWord) || barcode.contains(keyWord)) {
                    goods.add(goods1);
                }
            }
        }
        //一品多码
        GoodsBarcodeDB gbdb = new GoodsBarcodeDB(ApplicationUtil.getApp());
        List<GoodsBarcode> gbList = gbdb.getBarcodeListByBarcode(keyWord);
        LogUtil.D("一品多码:" + goods.size());
        for (GoodsBarcode goodsBarcode : gbList) {
            Goods entity = new GoodsDB(ApplicationUtil.getApp()).selectKucunGoodsByID(goodsBarcode.getGoodsId() + "");
            if (entity != null) {
                if (!goods.contains(entity)) {
                    goods.add(entity);
                }
            }
        }
        return goods;
    }


    /**
     * First holds the grouped goods map and second holds package and package-detail goods; stays
     * null until requestYHGoods succeeds.
     */
    private Pair<LinkedHashMap<GoodsKind, LinkedHashMap<GoodsKind, List<Goods>>>, List<Goods>> pair;

    /**
     * Branch ids for requisition mode; initData passes psBranchId as the supplier id when fetching
     * goods.
     */
    public static class YHParams {
        private final String yhBranchId;
        private final String psBranchId;

        public YHParams(String yhBranchId, String psBranchId) {
            this.yhBranchId = yhBranchId;
            this.psBranchId = psBranchId;
        }

        public String getYhBranchId() {
            return yhBranchId;
        }

        public String getPsBranchId() {
            return psBranchId;
        }
    }

    private GoodsQueryParams mParams;
    private YHParams mYHParams;
    /**
     * Written by requestYHGoods and read right after it inside the task in initData.
     */
    private volatile boolean mYHLoadFailed;

    /**
     * Paged mode is chosen only by mParams; the query methods and getShowBigKindList branch on
     * this.
     */
    public boolean isPage() {
        return mParams != null;
    }

    /**
     * Stores both parameter sets, one of which may be null, and starts loading; the callback tells
     * the caller when the maps are ready or when loading failed.
     */
    public void initParams(GoodsQueryParams mParams, YHParams mYHParams, CtrlTask.ICtrlResp<Void> callback) {
        this.mParams = mParams;
        this.mYHParams = mYHParams;
        initData(callback);
    }

    /**
     * Held while building the big category list from catMap.
     */
    private final Object catMapLock = new Object();
    /**
     * Serves paged queries and supplies the category maps in paged mode.
     */
    private final ProductWrapper2 mProductWrapper2 = new ProductWrapper2();

    /**
     * Builds the per-request options: page number and pageSize for pagination, and the category id
     * for the query.
     */
    private ProductWrapper2Options createOptions(int page, int categoryId) {
        ProductWrapper2Options options = new ProductWrapper2Options();
        //分页
        ProductWrapper2Options.PaginationOptions paginationOptions = new ProductWrapper2Options.PaginationOptions();
        paginationOptions.setPageSize(pageSize);
        paginationOptions.setPage(page);
        options.setPaginationOptions(paginationOptions);
        //查询
        ProductWrapper2Options.QueryOptions queryOptions = new ProductWrapper2Options.QueryOptions();
        queryOptions.setCategoryId(categoryId);
        options.setQueryOptions(queryOptions);
        return options;
    }


    /**
     * In paged mode the big category list comes from ProductWrapper2; in requisition mode it is
     * built from catMap.
     */
    public Collection<? extends GoodsKind> getShowBigKindList() {
        if (isPage()) {
            return mProductWrapper2.getBigCategoryListForShowing();
        } else {
            //获取大分类
            return getShowingBigCategoryList();
        }
    }

    /**
     * Returns the big kinds in catMap order, or with mClassShow 2 replaces each big kind by its
     * small kinds: catMap {A:[a1,a2], B:[]} gives [a1, a2, B], otherwise [A, B]. The result is a
     * new list each time.
     */
    public List<GoodsKind> getShowingBigCategoryList() {
        synchronized (catMapLock) {
            if (catMap.isEmpty()) {
                return new ArrayList<>();
            }
            if (mClassShow == 2) {
                List<GoodsKind> lists = new ArrayList<>();
                for (GoodsKind goodsKind : catMap.keySet()) {
                    List<GoodsKind> goodsKindList = catMap.get(goodsKind);
                    if (goodsKindList != null && !goodsKindList.isEmpty()) {
                        lists.addAll(goodsKindList);
                    } else {
                        lists.add(goodsKind);
                    }
                }
                return lists;
            } else {
                return new ArrayList<>(catMap.keySet());
            }
        }
    }

    /**
     * True only when the big id has a non-empty set in catIdMap; unknown ids and big kinds without
     * small kinds give false.
     */
    public boolean hasSmallKind(int bigCatId) {
        if (catIdMap.containsKey(bigCatId)) {
            Set<Integer> catIdList = catIdMap.get(bigCatId);
            return catIdList != null && !catIdList.isEmpty();
        }
        return false;
    }

    /**
     * Returns the list stored in categoryMap itself, so a caller that changes it changes the
     * stored data; unknown ids get a new empty list.
     */
    public Collection<? extends GoodsKind> getSmallKindListByBigCatId(int bigCatId) {
        List<GoodsKind> goodsKindList = categoryMap.get(bigCatId);
        if (goodsKindList == null) {
            return new ArrayList<>();
        }
        return goodsKindList;
    }
}
