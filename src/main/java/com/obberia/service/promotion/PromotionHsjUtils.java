/*
 * Keeps an in-memory copy of the promotion tables for the HSJ flavor and answers promotion lookups
 * from it without further database reads. refreshBaseData reloads every table through the DAOs
 * into paired lists and maps. The maps group rows by promotion code, except that suppliers and
 * brands are keyed by code and categories by id. The query methods then filter those caches by
 * goods, customer type, promotion type, the current time and the exclusion rules. The reload and
 * every public query synchronize on the same object, so a query waits while a rebuild is in
 * progress instead of reading half-filled collections.
 */
package com.obberia.service.promotion;

import android.util.Pair;

import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BrandDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionCustomerTypeRDB;
import com.obberia.db.dao.PromotionGoodsRDB;
import com.obberia.db.dao.PromotionGradientRDB;
import com.obberia.db.dao.PromotionGroupPriceRDB;
import com.obberia.db.dao.PromotionPlanRDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.SupplierDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsKind;
import com.obberia.db.entity.hsj.Promotion;
import com.obberia.db.entity.hsj.PromotionBrandR;
import com.obberia.db.entity.hsj.PromotionCategoryR;
import com.obberia.db.entity.hsj.PromotionCustomerTypeR;
import com.obberia.db.entity.hsj.PromotionExceptR;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionGradientR;
import com.obberia.db.entity.hsj.PromotionGroupPriceR;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.db.entity.hsj.PromotionSupplierR;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.FlavorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PromotionHsjUtils {
    /**
     * Created when the class is first loaded. Its constructor starts the first cache load, so the
     * caches stay empty until that load has run, and they also stay empty when the build is not
     * HSJ.
     */
    private static final PromotionHsjUtils instance = new PromotionHsjUtils();

    /**
     * Each cache comes as a list of the rows in the order the DAO returned them, plus a map built
     * from that list. The list serves full scans and the map serves lookups, and refreshBaseData
     * rebuilds both together.
     */
    private final List<PromotionExceptR> mPromotionExceptRList = new ArrayList<>();
    private final Map<String, List<PromotionExceptR>> mPromotionExceptRMap = new HashMap<>();
    /**
     * Pairs each GoodsKind with the code array that category matching compares against; mCatIdsMap
     * keys the same pairs by the GoodsKind id turned into a String.
     */
    private final List<Pair<GoodsKind, String[]>> mCatIds = new ArrayList<>();
    private final Map<String, Pair<GoodsKind, String[]>> mCatIdsMap = new HashMap<>();
    /**
     * Pair.first is the supplier code and Pair.second the supplier id, and the map is keyed by the
     * code. The brand pairs below use the same code-then-id layout.
     */
    private final List<Pair<String, String>> mAllSupplierSupplierCodeAndId = new ArrayList<>();
    private final Map<String, Pair<String, String>> mAllSupplierSupplierCodeAndIdMap = new HashMap<>();
    private final List<Pair<String, String>> mAllBrandCodeAndId = new ArrayList<>();
    private final Map<String, Pair<String, String>> mAllBrandCodeAndIdMap = new HashMap<>();
    /**
     * Keyed by promotion code; if two rows share a code, the later one in the list wins in the map
     * while the list keeps both.
     */
    private final List<Promotion> mPromotionList = new ArrayList<>();
    private final Map<String, Promotion> mPromotionListMap = new HashMap<>();
    private final List<PromotionCustomerTypeR> mPromotionCustomerTypeRList = new ArrayList<>();
    private final Map<String, List<PromotionCustomerTypeR>> mPromotionCustomerTypeRMap = new HashMap<>();
    private final List<PromotionPlanR> mPromotionPlanRList = new ArrayList<>();
    private final Map<String, List<PromotionPlanR>> mPromotionPlanRMap = new HashMap<>();
    private final List<PromotionGoodsR> mPromotionGoodsRList = new ArrayList<>();
    private final Map<String, List<PromotionGoodsR>> mPromotionGoodsRMap = new HashMap<>();
    private final List<PromotionCategoryR> mPromotionCategoryRList = new ArrayList<>();
    private final Map<String, List<PromotionCategoryR>> mPromotionCategoryRMap = new HashMap<>();
    private final List<PromotionSupplierR> mPromotionSupplierRList = new ArrayList<>();
    private final Map<String, List<PromotionSupplierR>> mPromotionSupplierRMap = new HashMap<>();
    private final List<PromotionBrandR> mPromotionBrandRList = new ArrayList<>();
    private final Map<String, List<PromotionBrandR>> mPromotionBrandRMap = new HashMap<>();
    private final List<PromotionGradientR> mPromotionGradientRList = new ArrayList<>();
    private final Map<String, List<PromotionGradientR>> mPromotionGradientRMap = new HashMap<>();
    private final List<PromotionGroupPriceR> mPromotionGroupPriceRList = new ArrayList<>();
    private final Map<String, List<PromotionGroupPriceR>> mPromotionGroupPriceRMap = new HashMap<>();

    /**
     * 是否正在刷新的标志 避免重复刷新
     */
    private final AtomicBoolean isRefreshing = new AtomicBoolean(false);

    /**
     * Starting a load here means any new instance fills its own caches; the singleton does so at
     * class load.
     */
    public PromotionHsjUtils() {
        refreshBaseData();
    }

    public static PromotionHsjUtils getInstance() {
        return instance;
    }

    /**
     * Reloads all caches from the database. It returns at once when the flavor is not HSJ, or when
     * another refresh holds the flag; in that case the call is dropped rather than queued. The
     * rebuild itself runs inside the lambda handed to CtrlTask.exec().
     */
    public void refreshBaseData() {
        if (!FlavorUtil.isHSJ()) {
            return;
        }
        // compareAndSet lets only one caller move the flag from false to true. The finally block
        // below sets it back, so a failed load does not block later refreshes.
        if (!isRefreshing.compareAndSet(false, true)) {
            LogUtil.I("PromotionHsjUtils.refreshBaseData() is already running.");
            return;
        }

        LogUtil.I("PromotionHsjUtils.refreshBaseData()");
        new CtrlTask<>(() -> {
            // Uses the same monitor as the synchronized query methods, so those queries block
            // until all collections are rebuilt.
            synchronized (PromotionHsjUtils.this) {
            try {
                // func supplies the exclusion items and the promotion headers; the other tables
                // come from their own DAOs, each built on the application context.
                CashierFunc func = CashierFunc.newInstance();

                //排除项
                mPromotionExceptRList.clear();
                // Each step clears a list before refilling it. If a DAO call throws, the catch
                // ends the rebuild at that step: that list may stay empty and every later cache
                // keeps its previous contents.
                mPromotionExceptRList.addAll(func.selectAllExceptItems());

                mPromotionExceptRMap.clear();
                // Groups rows by promotion code, creating a list on the first row of each code,
                // and rows keep their DAO order within a group. The same grouping pattern repeats
                // for each relation table below.
                for (PromotionExceptR promotionExceptR : mPromotionExceptRList) {
                    String promotionCode = promotionExceptR.getPromotionCode();
                    List<PromotionExceptR> promotionExceptRS = mPromotionExceptRMap.get(promotionCode);
                    if (promotionExceptRS == null) {
                        promotionExceptRS = new ArrayList<>();
                        mPromotionExceptRMap.put(promotionCode, promotionExceptRS);
                    }
                    promotionExceptRS.add(promotionExceptR);
                }

                //所有商品品类的父code
                mCatIds.clear();
                mCatIds.addAll(new GoodsKindDB(ApplicationUtil.getApp()).getAllGoodsKindPaths());

                mCatIdsMap.clear();
                for (Pair<GoodsKind, String[]> catId : mCatIds) {
                    // Keyed by the id as text, so lookups can pass the goods' String category id
                    // directly.
                    mCatIdsMap.put(String.valueOf(catId.first.getId()), catId);
                }

                //所有供应商的supplierCode和supplierId
                mAllSupplierSupplierCodeAndId.clear();
                mAllSupplierSupplierCodeAndId.addAll(new SupplierDB(ApplicationUtil.getApp()).selectAllSupplierSupplierCodeAndId());

                mAllSupplierSupplierCodeAndIdMap.clear();
                for (Pair<String, String> supplierCodeAndId : mAllSupplierSupplierCodeAndId) {
                    // A duplicate supplier code keeps the last pair read; brands below behave the
                    // same.
                    mAllSupplierSupplierCodeAndIdMap.put(supplierCodeAndId.first, supplierCodeAndId);
                }

                //所有品牌的codeAndId
                mAllBrandCodeAndId.clear();
                mAllBrandCodeAndId.addAll(new BrandDB(ApplicationUtil.getApp()).getAllBrandCodeAndId());

                mAllBrandCodeAndIdMap.clear();
                for (Pair<String, String> brandCodeAndId : mAllBrandCodeAndId) {
                    mAllBrandCodeAndIdMap.put(brandCodeAndId.first, brandCodeAndId);
                }

                //所有促销方案
                mPromotionList.clear();
                mPromotionList.addAll(func.loadPromotionsIntoMemory());

                mPromotionListMap.clear();
                for (Promotion promotion : mPromotionList) {
                    // The promotion code keys this map and every relation map, which is how a
                    // promotion header is joined to its customer-type, plan, goods, category,
                    // supplier, brand, gradient and group-price rows.
                    mPromotionListMap.put(promotion.getPromotionCode(), promotion);
                }

                //所有促销方式和顾客类型配置
                mPromotionCustomerTypeRList.clear();
                mPromotionCustomerTypeRList.addAll(new PromotionCustomerTypeRDB(ApplicationUtil.getApp()).selectAll());

                mPromotionCustomerTypeRMap.clear();
                for (PromotionCustomerTypeR promotionCustomerTypeR : mPromotionCustomerTypeRList) {
                    String promotionCode = promotionCustomerTypeR.getPromotionCode();
                    List<PromotionCustomerTypeR> promotionCustomerTypeRS = mPromotionCustomerTypeRMap.get(promotionCode);
                    if (promotionCustomerTypeRS == null) {
                        promotionCustomerTypeRS = new ArrayList<>();
                        mPromotionCustomerTypeRMap.put(promotionCode, promotionCustomerTypeRS);
                    }
                    promotionCustomerTypeRS.add(promotionCustomerTypeR);
                }

                //促销计划
                mPromotionPlanRList.clear();
                mPromotionPlanRList.addAll(new PromotionPlanRDB(ApplicationUtil.getApp()).selectAllPromotionPlan());

                mPromotionPlanRMap.clear();
                for (PromotionPlanR promotionPlanR : mPromotionPlanRList) {
                    String promotionCode = promotionPlanR.getPromotionCode();
                    List<PromotionPlanR> promotionPlanRS = mPromotionPlanRMap.get(promotionCode);
                    if (promotionPlanRS == null) {
                        promotionPlanRS = new ArrayList<>();
                        mPromotionPlanRMap.put(promotionCode, promotionPlanRS);
                    }
                    promotionPlanRS.add(promotionPlanR);
                }

                //商品配置
                mPromotionGoodsRList.clear();
                mPromotionGoodsRList.addAll(new PromotionGoodsRDB(ApplicationUtil.getApp()).selectAllPromGoods());

                mPromotionGoodsRMap.clear();
                for (PromotionGoodsR promotionGoodsR : mPromotionGoodsRList) {
                    String promotionCode = promotionGoodsR.getPromotionCode();
                    List<PromotionGoodsR> promotionGoodsRS = mPromotionGoodsRMap.get(promotionCode);
                    if (promotionGoodsRS == null) {
                        promotionGoodsRS = new ArrayList<>();
                        mPromotionGoodsRMap.put(promotionCode, promotionGoodsRS);
                    }
                    promotionGoodsRS.add(promotionGoodsR);
                }

                //品类商品配置
                mPromotionCategoryRList.clear();
                mPromotionCategoryRList.addAll(new PromotionCategoryRDB(ApplicationUtil.getApp()).selectAllPromotionCategoryR());

                mPromotionCategoryRMap.clear();
                for (PromotionCategoryR promotionCategoryR : mPromotionCategoryRList) {
                    String promotionCode = promotionCategoryR.getPromotionCode();
                    List<PromotionCategoryR> promotionCategoryRS = mPromotionCategoryRMap.get(promotionCode);
                    if (promotionCategoryRS == null) {
                        promotionCategoryRS = new ArrayList<>();
                        mPromotionCategoryRMap.put(promotionCode, promotionCategoryRS);
                    }
                    promotionCategoryRS.add(promotionCategoryR);
                }

                //厂商商品配置
                mPromotionSupplierRList.clear();
                mPromotionSupplierRList.addAll(new PromotionSupplierRDB(ApplicationUtil.getApp()).selectAllPromotionSupplierR());

                mPromotionSupplierRMap.clear();
                for (PromotionSupplierR promotionSupplierR : mPromotionSupplierRList) {
                    String promotionCode = promotionSupplierR.getPromotionCode();
                    List<PromotionSupplierR> promotionSupplierRS = mPromotionSupplierRMap.get(promotionCode);
                    if (promotionSupplierRS == null) {
                        promotionSupplierRS = new ArrayList<>();
                        mPromotionSupplierRMap.put(promotionCode, promotionSupplierRS);
                    }
                    promotionSupplierRS.add(promotionSupplierR);
                }

                //品牌商品配置
                mPromotionBrandRList.clear();
                mPromotionBrandRList.addAll(new PromotionBrandRDB(ApplicationUtil.getApp()).selectAllPromotionBrandR());

                mPromotionBrandRMap.clear();
                for (PromotionBrandR promotionBrandR : mPromotionBrandRList) {
                    String promotionCode = promotionBrandR.getPromotionCode();
                    List<PromotionBrandR> promotionBrandRS = mPromotionBrandRMap.get(promotionCode);
                    if (promotionBrandRS == null) {
                        promotionBrandRS = new ArrayList<>();
                        mPromotionBrandRMap.put(promotionCode, promotionBrandRS);
                    }
                    promotionBrandRS.add(promotionBrandR);
                }

                //梯度配置
                mPromotionGradientRList.clear();
                mPromotionGradientRList.addAll(new PromotionGradientRDB(ApplicationUtil.getApp()).selectAllPromotionGradientR());

                mPromotionGradientRMap.clear();
                for (PromotionGradientR promotionGradientR : mPromotionGradientRList) {
                    String promotionCode = promotionGradientR.getPromotionCode();
                    List<PromotionGradientR> promotionGradientRS = mPromotionGradientRMap.get(promotionCode);
                    if (promotionGradientRS == null) {
                        promotionGradientRS = new ArrayList<>();
                        mPromotionGradientRMap.put(promotionCode, promotionGradientRS);
                    }
                    promotionGradientRS.add(promotionGradientR);
                }

                //组合价配置
                mPromotionGroupPriceRList.clear();
                mPromotionGroupPriceRList.addAll(new PromotionGroupPriceRDB(ApplicationUtil.getApp()).selectAllPriceGroup());

                mPromotionGroupPriceRMap.clear();
                for (PromotionGroupPriceR promotionGroupPriceR : mPromotionGroupPriceRList) {
                    String promotionCode = promotionGroupPriceR.getPromotionCode();
                    List<PromotionGroupPriceR> promotionGroupPriceRS = mPromotionGroupPriceRMap.get(promotionCode);
                    if (promotionGroupPriceRS == null) {
                        promotionGroupPriceRS = new ArrayList<>();
                        mPromotionGroupPriceRMap.put(promotionCode, promotionGroupPriceRS);
                    }
                    promotionGroupPriceRS.add(promotionGroupPriceR);
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so the caller of refreshBaseData is not
                // told the load failed.
                LogUtil.w("PromotionExceptUtilsBaseData更新出错 ---> ", e);
            } finally {
                isRefreshing.set(false);
            }
            }
            // The task has no result; callers only see the refreshed caches.
            return null;
        }).exec();
    }

    /**
     * Returns the goods-relation rows for goodsCode whose promotion currently applies. The
     * promotion header must exist and either have isPointedCustomer set to "1" or list
     * customerTypeCode. It must also carry the given promotionType and have a plan covering the
     * current date and time. An empty list means none apply. Date and time are read once, so every
     * row is checked against the same instant.
     */
    public synchronized List<PromotionGoodsR> getHSJPromotionSpecial(String goodsCode, String customerTypeCode, String promotionType) {
        String date = DateUtil.getSystemTime();
        String time = DateUtil.getHms();
        List<PromotionGoodsR> promotionGoodsList = new ArrayList<>();
        // Scans the full list because the rows are indexed by promotion code, not goods code; here
        // matching is by goods code, while getPromotionGoods matches by goods id.
        for (PromotionGoodsR promotionGoods : mPromotionGoodsRList) {
            //相同商品
            if (!promotionGoods.getGoodsCode().equals(goodsCode)) {
                continue;
            }
            //该商品所属的促销方案
            Promotion promotion = mPromotionListMap.get(promotionGoods.getPromotionCode());
            // Rows whose promotion header was not loaded are skipped.
            if (promotion == null) {
                continue;
            }
            //顾客类型匹配
            boolean customerTypeMatch = "1".equals(promotion.getIsPointedCustomer()) || checkCustomerTypeMatch(customerTypeCode, promotion.getPromotionCode());
            if(customerTypeMatch && promotionType.equals(promotion.getPromotionType())){
                //检查PromotionPlanR表中的时间范围
                if (checkTimeRange(date, time, promotion.getPromotionCode())) {
                    promotionGoodsList.add(promotionGoods);
                }
            }

        }
        return promotionGoodsList;

    }
    /**
     * 查询出符合条件的促销方案
     */
    public synchronized List<Promotion> selectHsjPromotion(String customerTypeCode, String promType) {
        String date = DateUtil.getSystemTime();
        String time = DateUtil.getHms();
        List<Promotion> promotionList = new ArrayList<>();
        for (Promotion promotion : mPromotionList) {
            LogUtil.E("promotion: " + promotion.getPromotionName() + " --- " + promotion.getPromotionCode());
            //顾客类型匹配
            boolean customerTypeMatch = "1".equals(promotion.getIsPointedCustomer())
                    || checkCustomerTypeMatch(customerTypeCode, promotion.getPromotionCode());
            LogUtil.E("customerTypeMatch: " + customerTypeMatch);
                LogUtil.E("promType: " + promType);
                LogUtil.E("promotion.getPromotionType(): " + promotion.getPromotionType());
            if (customerTypeMatch && promType.equals(promotion.getPromotionType())) {
                LogUtil.E("检查PromotionPlanR表中的时间范围: 1111");
                //检查PromotionPlanR表中的时间范围
                if (checkTimeRange(date, time, promotion.getPromotionCode())) {
                    LogUtil.E("检查PromotionPlanR表中的时间范围: 2222");
                    promotionList.add(promotion);
                }
                LogUtil.E("检查PromotionPlanR表中的时间范围: 3333");
            }
        }
        // One formatter is shared by the comparator; makeAt must match this pattern for a
        // promotion to take part in the ordering.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Collections.sort(promotionList, (o1, o2) -> {
            try {
                Date d1 = null;
                d1 = formatter.parse(o1.getMakeAt());
                Date d2 = null;
                d2 = formatter.parse(o2.getMakeAt());

                // Comparing d2 to d1 reverses the natural order, so a promotion made later sorts
                // before one made earlier. If either value fails to parse, the pair compares as
                // equal and keeps its relative order, since Collections.sort is stable.
                return (d2 != null && d1 != null) ? d2.compareTo(d1) : 0;
            } catch (Exception e) {
                LogUtil.w("排序报错： ---> ", e);
            }
            return 0;
        });

        return promotionList;
    }

    /**
     * True only when the promotion has customer-type rows and one of them carries exactly
     * customerTypeCode. A null customerTypeCode never matches, because equals is called on the
     * row's code.
     */
    private boolean checkCustomerTypeMatch(String customerTypeCode, String promotionCode) {
        List<PromotionCustomerTypeR> promotionCustomerTypeRS = mPromotionCustomerTypeRMap.get(promotionCode);
        if (promotionCustomerTypeRS == null) {
            return false;
        }

        for (PromotionCustomerTypeR r : promotionCustomerTypeRS) {
            if (r.getCustomerTypeCode().equals(customerTypeCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any plan row of the promotion covers the moment built from date and time. Each
     * plan's start and end are built by joining that row's date and time with a space and parsing
     * the result.
     */
    private boolean checkTimeRange(String date, String time, String promotionCode) {
        List<PromotionPlanR> promotionPlanRS = mPromotionPlanRMap.get(promotionCode);
        // A promotion without plan rows is never active.
        if (promotionPlanRS == null) {
            return false;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // 检查PromotionPlanR表中的时间范围
            Date checkDate = sdf.parse(date + " " + time);
            for (PromotionPlanR r : promotionPlanRS) {
                Date start = sdf.parse(r.getStartDate() + " " + r.getStartTime());
                // Example: for a plan from 08:00:00 to 20:00:00 on one day, a check at 20:00:00 is
                // neither before start nor after end, so it counts as inside.
                Date end = sdf.parse(r.getEndDate() + " " + r.getEndTime());
                //判断当前时间是否在时间范围内(开始或结束时间都包含在内)
                if (checkDate.before(start) || checkDate.after(end)) {
                    //当前时间不在时间范围内，不展示该促销方案
                } else {
                    //当前时间在时间范围内
                    return true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The argument is used as a promotion code. Returns that promotion's group-price rows as held
     * in the cache, or a new empty list when there are none.
     */
    public synchronized List<PromotionGroupPriceR> selectPromotionGroupPriceR(String exceptValue) {
        List<PromotionGroupPriceR> r = mPromotionGroupPriceRMap.get(exceptValue);
        return r == null ? new ArrayList<>() : r;
    }

    /**
     * Looks up the gradient rows of the promotion code passed as exceptValue and keeps those whose
     * type equals gradientTypeGroupPrice. It returns null when the promotion has no gradient rows
     * at all, but an empty list when it only has rows of other types, so callers must handle both.
     */
    public synchronized List<PromotionGradientR> selectPromotionGradientR(String exceptValue, String gradientTypeGroupPrice) {
        List<PromotionGradientR> uniqueList = new ArrayList<>();
        List<PromotionGradientR> promotionGradientRS = mPromotionGradientRMap.get(exceptValue);
        if (promotionGradientRS == null) {
            return null;
        }
        for (PromotionGradientR r : promotionGradientRS) {
            if (r.getType().equals(gradientTypeGroupPrice)) {
                uniqueList.add(r);
            }
        }
        return uniqueList;
    }

    /**
     * Finds the first goods row of the promotion whose goods id, turned into text, equals goodsId.
     * Returns null when the promotion has no goods rows or none matches.
     */
    public synchronized PromotionGoodsR getPromotionGoods(String goodsId, String promotionCode) {
        List<PromotionGoodsR> promotionGoodsRS = mPromotionGoodsRMap.get(promotionCode);
        if (promotionGoodsRS == null) {
            return null;
        }

        for (PromotionGoodsR r : promotionGoodsRS) {
            if (String.valueOf(r.getGoodsId()).equals(goodsId)) {
                return r;
            }
        }

        return null;
    }

    public synchronized List<PromotionPlanR> getPromotionPlanRByPromotionCode(String promotionCode) {
        List<PromotionPlanR> r = mPromotionPlanRMap.get(promotionCode);
        return r == null ? new ArrayList<>() : r;
    }

    /**
     * Returns the first brand row of the promotion with the given brand id, or null. Brand ids are
     * compared as stored, with no text conversion.
     */
    public synchronized PromotionBrandR getPromotionBrandR(String promotionBrandId, String promotionCode) {
        List<PromotionBrandR> promotionBrandRS = mPromotionBrandRMap.get(promotionCode);
        if (promotionBrandRS == null) {
            return null;
        }

        for (PromotionBrandR r : promotionBrandRS) {
            if (r.getBrandId().equals(promotionBrandId)) {
                return r;
            }
        }

        return null;
    }

    /**
     * Same search as getPromotionGoods, but it matches the supplier id turned into text.
     */
    public synchronized PromotionSupplierR getPromotionSupplierR(String promotionSupplierId, String promotionCode) {
        List<PromotionSupplierR> promotionSupplierRS = mPromotionSupplierRMap.get(promotionCode);
        if (promotionSupplierRS == null) {
            return null;
        }

        for (PromotionSupplierR r : promotionSupplierRS) {
            if (String.valueOf(r.getSupplierId()).equals(promotionSupplierId)) {
                return r;
            }
        }

        return null;
    }

    /**
     * Returns the first category row of the promotion whose category code appears in the code
     * array of the goods' category. Rows are tried in cached order, and each row is compared with
     * every code in the array.
     */
    public synchronized PromotionCategoryR getPromotionCategoryR(String goodsCatID, String promotionCode) {
        List<PromotionCategoryR> promotionCategoryRS = mPromotionCategoryRMap.get(promotionCode);
        if (promotionCategoryRS == null) {
            return null;
        }

        // An empty or unknown category id yields the array {"0"}, so in that case only a row with
        // category code "0" can match.
        String[] parentCodesWithCode0ById = getInstance().selectParentCodesWithCode0ById(goodsCatID);

        for (PromotionCategoryR r : promotionCategoryRS) {
            for (String s : parentCodesWithCode0ById) {
                if (r.getCategoryCode().equals(s)) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Decides whether goods is excluded from promotionCode by walking that promotion's exclusion
     * rows in order and returning true on the first hit. Each row's dataType picks what its goods
     * code is compared with: the goods code, the category code array, a supplier id or a brand id.
     * A promotion without exclusion rows excludes nothing.
     */
    public synchronized boolean isInExceptItems(Goods goods, String promotionCode) {
        List<PromotionExceptR> exceptItems = getInstance().selectExceptItems(promotionCode);
        for (int i = 0; i < exceptItems.size(); i++) {
            //遍历所有排除项
            PromotionExceptR promotionExceptR = exceptItems.get(i);
            String dataType = promotionExceptR.getDataType();
            // Rows without a dataType are treated as single-goods exclusions.
            if (BaseUtil.isNull(dataType)) {
                dataType = "0";
                LogUtil.E("dataType is null , 请升级到对应后台和posapi");
            }
            switch (dataType) {
                case "0": //单品
                    if (goods.getGoods_code().equals(promotionExceptR.getGoodsCode())) {
                        LogUtil.I("商品:" + goods.getGoods_name() + " 被促销:" + promotionCode + "【单品排除】:" + promotionExceptR.getGoodsName());
                        return true;
                    }
                    break;
                case "1": //品类
                    String goodsCatID = goods.getCat_id();
                    // The goods is excluded if any code in its category's array equals the
                    // exclusion code; an unknown category falls back to {"0"}.
                    String[] parentCodes = getInstance().selectParentCodesWithCode0ById(goodsCatID);
                    //遍历品类的父code，检查是否在排除项中
                    for (String parentCode : parentCodes) {
                        if (parentCode.equals(promotionExceptR.getGoodsCode())) {
                            LogUtil.I("商品:" + goods.getGoods_name() + " 被促销:" + promotionCode + "【品类排除】:" + promotionExceptR.getGoodsName());
                            return true;
                        }
                    }
                    break;
                case "2": //供应商
                    // The exclusion row stores a supplier code, so it is mapped to a supplier id
                    // before comparing. An unknown code gives an empty string and the row is
                    // skipped.
                    String supplierId = getInstance().selectSupplierIdBySupplierCode(promotionExceptR.getGoodsCode());
                    if (!BaseUtil.isNull(supplierId) && supplierId.equals(goods.getSupplierId())) {
                        LogUtil.I("商品:" + goods.getGoods_name() + " 被促销:" + promotionCode + "【供应商排除】:" + promotionExceptR.getGoodsName());
                        return true;
                    }
                    break;
                case "3": //品牌
                    // Brand exclusions are mapped from code to id the same way. The goods must
                    // have a non-null brand id, because equals is called on it.
                    String brandId = getInstance().selectBrandIdByCode(promotionExceptR.getGoodsCode());
                    if (!BaseUtil.isNull(brandId) && goods.getBrandID().equals(brandId)) {
                        LogUtil.I("商品:" + goods.getGoods_name() + " 被促销:" + promotionCode + "【品牌排除】:" + promotionExceptR.getGoodsName());
                        return true;
                    }
                    break;
                // Unknown dataType values never exclude.
                default:
                    break;
            }
        }

        LogUtil.D("商品:" + goods.getGoods_name() + " 【没有】被促销:" + promotionCode + "【排除】");
        return false;
    }

    /**
     * Returns the id paired with brandCode, or an empty string for a blank or unknown code.
     */
    private synchronized String selectBrandIdByCode(String brandCode) {
        if (BaseUtil.isNull(brandCode)) {
            return "";
        }

        Pair<String, String> objects = mAllBrandCodeAndIdMap.get(brandCode);
        return objects != null ? objects.second : "";
    }

    /**
     * Supplier counterpart of selectBrandIdByCode, with the same empty-string result for blank or
     * unknown codes.
     */
    private synchronized String selectSupplierIdBySupplierCode(String supplierCode) {
        if (BaseUtil.isNull(supplierCode)) {
            return "";
        }

        Pair<String, String> stringStringPair = mAllSupplierSupplierCodeAndIdMap.get(supplierCode);
        return stringStringPair != null ? stringStringPair.second : "";
    }

    /**
     * Returns the cached code array for a category id, falling back to {"0"} so callers can always
     * iterate the result.
     */
    private synchronized String[] selectParentCodesWithCode0ById(String catId) {
        if (BaseUtil.isNull(catId)) {
            return new String[]{ "0" };
        }

        Pair<GoodsKind, String[]> goodsKindPair = mCatIdsMap.get(catId);
        return goodsKindPair != null ? goodsKindPair.second : new String[]{ "0" };
    }

    /**
     * Returns the cached exclusion rows of a promotion, or a new empty list for a blank or unknown
     * code, so isInExceptItems never receives null.
     */
    private synchronized List<PromotionExceptR> selectExceptItems(String promotionCode) {
        if (BaseUtil.isNull(promotionCode)) {
            return new ArrayList<>();
        }

        List<PromotionExceptR> promotionExceptRS = mPromotionExceptRMap.get(promotionCode);
        return promotionExceptRS == null ? new ArrayList<>() : promotionExceptRS;
    }

}
