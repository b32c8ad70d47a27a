/*
 * Builds promotion lists for a point-of-sale cashier and prices a shopping cart against active
 * promotions. The getAllEnable methods list each enabled, unexpired promotion of the current
 * branch for display. startCheckProm runs checkInner, which puts promotions already started today
 * into runningPromotions and posts delayed start and end messages that PromotionHandler forwards
 * to OnPromEventCallback. syncExecutePromotion walks the cart, then applies odd/even (EO),
 * full-reduce (MJ), group-price (GS) and buy-present (BP) rules in that order, writing prices and
 * flags into each HaveChooseItem and its Goods. Later stages read flags set by earlier ones to
 * skip discounted lines, so that order matters.
 */
package com.obberia.service.promotion;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obberia.db.CashierFunc;
import com.obberia.db.dao.BrandDB;
import com.obberia.db.dao.DietPromotionGoodsRDb;
import com.obberia.db.dao.GoodsDB;
import com.obberia.db.dao.GoodsKindDB;
import com.obberia.db.dao.PackageDB;
import com.obberia.db.dao.PackageGoodsDB;
import com.obberia.db.dao.PackageGroupDB;
import com.obberia.db.dao.PromotionBrandRDB;
import com.obberia.db.dao.PromotionBuyAndGiveDB;
import com.obberia.db.dao.PromotionCategoryRDB;
import com.obberia.db.dao.PromotionCustomerTypeRDB;
import com.obberia.db.dao.PromotionMuchDiscountDB;
import com.obberia.db.dao.PromotionSatisfyReduceDB;
import com.obberia.db.dao.PromotionSpecialDB;
import com.obberia.db.dao.PromotionSupplierRDB;
import com.obberia.db.dao.PromotionTotalReduceDB;
import com.obberia.db.dao.QuantityPromotionDB;
import com.obberia.db.entity.Goods;
import com.obberia.db.entity.GoodsUnit;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.db.entity.Membership;
import com.obberia.db.entity.PackageGoods;
import com.obberia.db.entity.PackageGroup;
import com.obberia.db.entity.Promotion;
import com.obberia.db.entity.PromotionBuyAndGive;
import com.obberia.db.entity.PromotionMuchDiscount;
import com.obberia.db.entity.PromotionSatisfyReduce;
import com.obberia.db.entity.PromotionSpecial;
import com.obberia.db.entity.PromotionTotalReduce;
import com.obberia.db.entity.QuantityPromotion;
import com.obberia.db.entity.hsj.PromotionGoodsR;
import com.obberia.db.entity.hsj.PromotionGradientR;
import com.obberia.db.entity.hsj.PromotionGroupPriceR;
import com.obberia.db.entity.hsj.PromotionPlanR;
import com.obberia.db.entity.hsj.PromotionPresentR;
import com.obberia.global.AppBaseData;
import com.obberia.global.MyResManager;
import com.obberia.library.helper.LogUtil;
import com.obberia.library.task.CtrlResult;
import com.obberia.library.task.CtrlTask;
import com.obberia.library.util.ApplicationUtil;
import com.obberia.library.util.MathUtils;
import com.obberia.sntp.SntpTimeManager;
import com.obberia.util.BaseUtil;
import com.obberia.util.DateUtil;
import com.obberia.util.StringUtils;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PromtionManager {

    /**
     * Listener handed to each new PromotionHandler in startCheckProm; the handler keeps its own
     * copy, so replacing or nulling this field later does not affect a handler already built.
     */
    private OnPromEventCallback onPromEventCallback;
    /**
     * Message codes for PromotionHandler: checkInner posts MSG_PROM_START with the promotions that
     * begin at one daily time and MSG_PROM_END with those that finish at one. removeMsg clears
     * them by the literal values 7 and 8, so both places must change together.
     */
    private final static int MSG_PROM_START = 7;
    private final static int MSG_PROM_END = 8;

    /**
     * Replaced on every startCheckProm call; removeMsg only reaches the instance stored here, so
     * messages posted through an earlier handler stay queued.
     */
    private PromotionHandler promHandler;
    //所有促销活动
    private List<Promotion> allPromotions;

    /**
     * Shared lookup object for the legacy promotion paths; the hsj paths further down call
     * CashierFunc.newInstance() at each use instead.
     */
    private CashierFunc cashierFunc = CashierFunc.newInstance();

    /**
     * Promotions whose daily start time has already passed today. checkInner and addAll fill it;
     * remove and clearCacehProm trim it. getRunningPromotions hands out this same list object, not
     * a copy.
     */
    private final List<BasePromotion> runningPromotions = new ArrayList<>();

    /**
     * Returns each buy-and-give rule whose promotion findPromotionById accepts (enabled and listed
     * for this branch) and whose isActive status is 0 or 1. Rules whose bought or given item is
     * missing locally are dropped because createBuyGiveProm returns null. Member type names are
     * filled only for promotions restricted to members.
     */
    public List<BuyGiveProm> getAllEnableBuyGive() {
        List<BuyGiveProm> promList = new ArrayList<>();

        List<PromotionBuyAndGive> list = cashierFunc.getAllBuyAndGive();
        for (int i=0; i<list.size();i++){
            PromotionBuyAndGive buygive = list.get(i);
            //查找当前门店启用的促销活动
            Promotion promotion = findPromotionById(buygive.getDiet_promotion_id());
            if (promotion == null) {
                continue;
            }
            // Status 2 means the end date has passed; not-started promotions (status 0) stay in
            // the list, so they can be shown before they begin.
            int status = isActive(promotion);
            if (status == 2) {
                //跳过已过期活动
                continue;
            }
            String weekStr = getPromWeekRange(promotion);
            BuyGiveProm pg = createBuyGiveProm(buygive);
            if (pg == null) {
                continue;
            }
            // setBaseData writes id, dates, times, names, scope and status; the buy and give
            // fields set by createBuyGiveProm are left as they are.
            setBaseData(pg, promotion, status, weekStr);
            // 设置适用会员类型
            setPromotionMemTypeRangeName(pg);
            promList.add(pg);
        }
        return promList;
    }

    /**
     * Loads today's buy-and-give promotions for the branch from the DAO, which filters on the day
     * of month, the weekday column name and the current time, then fills in display names. Unlike
     * the other today-queries, the branch id comes from AppBaseData rather than
     * cashierFunc.getOneBranch(). A gift that is a package also gets the goods of its main groups
     * as givePackDetailList.
     */
    private List<BuyGiveProm> getTodayActiveBuyGive(String dayMonth, String weekDay, String currentTime) {
        List<BuyGiveProm> buyGiveList = new PromotionBuyAndGiveDB(ApplicationUtil.getApp()).findBuyGiveProms(
                dayMonth, weekDay, currentTime, AppBaseData.getInstance().getBranchId());

        GoodsDB goodsDb = new GoodsDB(ApplicationUtil.getApp());
        PackageDB packageDB = new PackageDB(ApplicationUtil.getApp());

        for (BuyGiveProm bgp : buyGiveList) {
            int buyGoodsId = bgp.getBuyGoodsId();
            // The bought id is tried as a package first and as goods second. If neither exists,
            // buyGoodsName simply stays unset, and the promotion is still returned.
            com.obberia.db.entity.Package bGoodsPk = cashierFunc.getPackageById(buyGoodsId);
            if (bGoodsPk != null) {
                bgp.setBuyGoodsName(bGoodsPk.getPackage_name());
            }else{
                Goods bGoods = cashierFunc.getGoodsByGoodsId(buyGoodsId);
                if (bGoods != null) {
                    bgp.setBuyGoodsName(bGoods.getGoods_name());
                }
            }
            int giveGoodsId = bgp.getGiveGoodsId();
            // The gift id is tried in the opposite order, goods first and package second. When
            // neither exists giveGoods stays null, and findPromByStartTime later leaves such a
            // promotion out.
            Goods giveGoods = goodsDb.selectGoodsById(String.valueOf(giveGoodsId));
            if (giveGoods != null) {
                bgp.setGivePack(false);
                bgp.setGiveGoods(giveGoods);
                bgp.setGiveGoodsName(giveGoods.getGoods_name());
            } else {
                com.obberia.db.entity.Package giveGoodsPk = packageDB.selectAData(giveGoodsId);
                if (giveGoodsPk != null) {
                    bgp.setGivePack(true);
                    bgp.setGiveGoods(BaseUtil.package2Goods(giveGoodsPk));
                    bgp.setGiveGoodsName(giveGoodsPk.getPackage_name());
                    // 设置赠送的套餐明细
                    PackageGroupDB packageGroupDB = new PackageGroupDB(ApplicationUtil.getApp());
                    PackageGoodsDB packageGoodsDB = new PackageGoodsDB(ApplicationUtil.getApp());
                    // Groups are looked up by the package's own id; each group's goods are then
                    // looked up by the group id.
                    List<PackageGroup> packageGroupList = packageGroupDB.selectGroupByPackageCode(giveGoodsPk.getId());
                    List<PackageGoods> giveGoodsDetail = new ArrayList<>();
                    for (PackageGroup packageGroup : packageGroupList) {
                        int groupId = packageGroup.getId();
                        boolean isSelect = packageGroup.getIs_main() == 1; //立即点选
                        // Only groups flagged is_main == 1 contribute; goods of any other group
                        // never reach the detail list.
                        if (isSelect) {
                            List<PackageGoods> pgs = packageGoodsDB.selectGoodsByPCode(groupId);
                            for (PackageGoods pg : pgs) {
                                // The detail line is marked as chosen before its goods lookup; a
                                // line whose goods detail is missing is not added at all.
                                pg.setHad_choose(1);
                                Goods g = goodsDb.selectDetailsByGoodsCode(pg.getGoods_id());
                                if (g != null) {
                                    // A goods named Tea with standard name 500ml is shown as
                                    // Tea(500ml); without a standard name only the goods name is
                                    // used.
                                    String standardName = g.getStandardName();
                                    if (BaseUtil.isNull(standardName)) {
                                        pg.setGoodsName(g.getGoods_name());
                                    } else {
                                        pg.setGoodsName(g.getGoods_name() + "(" + standardName + ")");
                                    }
                                    pg.setGoodsStatus(g.getGoods_status());
                                    giveGoodsDetail.add(pg);
                                }
                            }
                        }
                    }
                    bgp.setGivePackDetailList(giveGoodsDetail);
                }
            }
        }

        return buyGiveList;

    }


    /**
     * Builds a BuyGiveProm from one PromotionBuyAndGive row. goods_id wins over package_id on the
     * bought side and give_goods_id over give_package_id for the gift, and a positive goods id is
     * still tried as a package before goods. A goods id found in neither table makes the method
     * return null. A package id that is missing leaves the id and name unset, and the object is
     * still returned.
     */
    private BuyGiveProm createBuyGiveProm(PromotionBuyAndGive sdb) {
        BuyGiveProm bgp = new BuyGiveProm();
        int buy_g = sdb.getGoods_id();
        int buy_p = sdb.getPackage_id();
        if (buy_g > 0) {
            com.obberia.db.entity.Package buyPackage = cashierFunc.getPackageById(buy_g);
            if (buyPackage != null) {
                bgp.setBuyGoodsName(buyPackage.getPackage_name());
                bgp.setBuyGoodsId(buy_g);
            }else{
                Goods buyGoods = cashierFunc.getGoodsByGoodsId(buy_g);
                if (buyGoods != null) {
                    // The unit name falls back to 份 when no unit row matches the goods' unit id.
                    GoodsUnit gu = cashierFunc.getGoodsUnitById(buyGoods.getGoods_unit_id());
                    if (gu != null) {
                        buyGoods.setGoodsUnitName(gu.getGoods_unit_name());
                    } else {
                        buyGoods.setGoodsUnitName("份");
                    }
                    bgp.setBuyGoodsName(buyGoods.getGoods_name());
                    bgp.setBuyGoodsId(buy_g);
                }else{
                    LogUtil.E("购买商品本地找不到 跳过促销活动");
                    return null;
                }
            }
        }
        else if (buy_p > 0)
        {
            com.obberia.db.entity.Package buyPackage = cashierFunc.getPackageById(buy_p);
            if (buyPackage != null) {
                bgp.setBuyGoodsName(buyPackage.getPackage_name());
                bgp.setBuyGoodsId(buy_p);
            }
        }

        // Buy and give quantities are copied even when the item lookups left the ids unset.
        bgp.setBuyNums(sdb.getBuy_num());

        int give_g = sdb.getGive_goods_id();
        int give_p = sdb.getGive_package_id();
        if (give_g > 0) {
            com.obberia.db.entity.Package givePackage = cashierFunc.getPackageById(give_g);
            if (givePackage != null) {
                bgp.setGiveGoodsName(givePackage.getPackage_name());
                bgp.setGiveGoodsId(give_g);
                // A package gift is turned into a Goods with BaseUtil.package2Goods, so
                // setGiveGoods receives a Goods for both kinds of gift.
                bgp.setGiveGoods(BaseUtil.package2Goods(givePackage));
            }else{
                Goods giveGoods = cashierFunc.getGoodsByGoodsId(give_g);
                if (giveGoods != null) {
                    GoodsUnit gu = cashierFunc.getGoodsUnitById(giveGoods.getGoods_unit_id());
                    if (gu != null) {
                        giveGoods.setGoodsUnitName(gu.getGoods_unit_name());
                    } else {
                        giveGoods.setGoodsUnitName("份");
                    }
                    bgp.setGiveGoodsName(giveGoods.getGoods_name());
                    bgp.setGiveGoodsId(give_g);
                    bgp.setGiveGoods(giveGoods);
                }else{
                    LogUtil.E("赠品本地找不到 跳过促销活动");
                    return null;
                }
            }
        }
        else if (give_p > 0)
        {
            com.obberia.db.entity.Package givePackage = cashierFunc.getPackageById(give_p);
            if (givePackage != null) {
                bgp.setGiveGoodsName(givePackage.getPackage_name());
                bgp.setGiveGoodsId(give_p);
                bgp.setGiveGoods(BaseUtil.package2Goods(givePackage));
            }
        }
        bgp.setGiveNums(sdb.getGive_num());

        return bgp;
    }


    /**
     * Same filtering as getAllEnableBuyGive (branch, enabled, not expired), but member type names
     * are not loaded for these single-item full-reduce rules.
     */
    public List<SingleFullReduceProm> getAllEnableSingleFullRed() {
        List<SingleFullReduceProm> list = new ArrayList<>();
        List<PromotionSatisfyReduce> sDbList = cashierFunc.getAllPromotionSatisfyReduce();
        for (PromotionSatisfyReduce sdb : sDbList) {
            Promotion promotion = findPromotionById(sdb.getDiet_promotion_id());
            if (promotion == null) {
                continue;
            }
            int status = isActive(promotion);
            if (status == 2) {
                continue;
            }
            // createSingleProm fills the rule, item and thresholds; setBaseData then adds the
            // shared fields.
            SingleFullReduceProm sfr = createSingleProm(promotion, sdb);
            setBaseData(sfr, promotion, status, getPromWeekRange(promotion));
            list.add(sfr);
        }
        return list;
    }

    /**
     * Today's single-item full-reduce promotions come straight from the DAO; here the weekday
     * argument precedes the day of month, the reverse of the odd/even, whole-order and
     * buy-and-give queries.
     */
    private List<SingleFullReduceProm> getTodayActiveSingleFullRed2(String dayMonth, String weekDay, String currentTime) {
        List<SingleFullReduceProm> sfrProms = new PromotionSatisfyReduceDB(ApplicationUtil.getApp()).selectSRs(weekDay, dayMonth, currentTime, String.valueOf(cashierFunc.getOneBranch().getId()));
        return sfrProms;
    }

    /**
     * Copies the rule text and thresholds: fullAmt is the spend to reach (satisfy) and subAmt the
     * reduction. A positive goods_id is stored as the buy id even when no package or goods name is
     * found, while a package_id is stored only when that package exists.
     */
    private SingleFullReduceProm createSingleProm(Promotion promotion, PromotionSatisfyReduce sdb) {
        SingleFullReduceProm sfr = new SingleFullReduceProm();
        sfr.setRule(promotion.getRule());
        int buyGoodsId = sdb.getGoods_id();
        int buyPackageId = sdb.getPackage_id();
        if (buyGoodsId > 0) {
            sfr.setBuyGoodsId(buyGoodsId);
            com.obberia.db.entity.Package buyPk = cashierFunc.getPackageById(buyGoodsId);
            if (buyPk != null) {
                sfr.setBuyGoodsName(buyPk.getPackage_name());
            }else{
                Goods buyGs = cashierFunc.getGoodsByGoodsId(buyGoodsId);
                if (buyGs != null) {
                    sfr.setBuyGoodsName(buyGs.getGoods_name());
                }
            }
        } else if (buyPackageId > 0) {
            com.obberia.db.entity.Package buyPk = cashierFunc.getPackageById(buyPackageId);
            if (buyPk != null) {
                sfr.setBuyGoodsId(buyPackageId);
                sfr.setBuyGoodsName(buyPk.getPackage_name());
            }
        }

        sfr.setFullAmt(sdb.getSatisfy());
        sfr.setSubAmt(sdb.getReduction());
        return sfr;
    }


    /**
     * Same filtering as the other getAllEnable methods; member type names are loaded for
     * promotions restricted to members.
     */
    public List<OddEvenProm> getAllEnableOddEven() {
        List<OddEvenProm> list = new ArrayList<>();
        List<PromotionMuchDiscount> sDbList = cashierFunc.getAllPromotionMuchDiscount();
        for (PromotionMuchDiscount sdb : sDbList) {
            Promotion promotion = findPromotionById(sdb.getDiet_promotion_id());
            if (promotion == null) {
                continue;
            }
            int status = isActive(promotion);
            if (status == 2) {
                continue;
            }
            // createOddEvenProm carries only the item and discount; dates, times and names come
            // from setBaseData.
            OddEvenProm oe = createOddEvenProm(sdb);
            setBaseData(oe, promotion, status, getPromWeekRange(promotion));
            // 设置适用会员类型
            setPromotionMemTypeRangeName(oe);
            list.add(oe);
        }
        return list;
    }

    /**
     * Today's odd/even discount promotions for the branch, with all date, weekday and time
     * filtering done inside the DAO query.
     */
    private List<OddEvenProm> getTodayActiveOddEven2(String dayMonth, String weekDay, String currentTime) {
        List<OddEvenProm> oddEvenProms = new PromotionMuchDiscountDB(ApplicationUtil.getApp()).selectOdds(dayMonth, weekDay, currentTime, String.valueOf(cashierFunc.getOneBranch().getId()));
        return oddEvenProms;
    }

    /**
     * Converts a PromotionMuchDiscount row. Item handling matches createSingleProm: goods_id
     * first, tried as package then goods, and package_id only when goods_id is not positive. The
     * discount value is copied unchanged.
     */
    private OddEvenProm createOddEvenProm(PromotionMuchDiscount sdb) {
        OddEvenProm oe = new OddEvenProm();
        int buyGoodsId = sdb.getGoods_id();
        int buyPackageId = sdb.getPackage_id();
        if (buyGoodsId > 0) {
            oe.setBuyGoodsId(buyGoodsId);
            com.obberia.db.entity.Package buyPk = cashierFunc.getPackageById(buyGoodsId);
            if (buyPk != null) {
                oe.setBuyGoodsName(buyPk.getPackage_name());
            }else{
                Goods buyGs = cashierFunc.getGoodsByGoodsId(buyGoodsId);
                if (buyGs != null) {
                    oe.setBuyGoodsName(buyGs.getGoods_name());
                }
            }
        } else if (buyPackageId > 0) {
            com.obberia.db.entity.Package buyPk = cashierFunc.getPackageById(buyPackageId);
            if (buyPk != null) {
                oe.setBuyGoodsId(buyPackageId);
                oe.setBuyGoodsName(buyPk.getPackage_name());
            }
        }

        oe.setDiscount(sdb.getDiscount());
        return oe;
    }

    /**
     * Today's quantity-discount promotions for the branch; these arrive from the DAO already as
     * QuantityDscPromotion objects.
     */
    private List<QuantityDscPromotion> getTodayActiveQuantityProm(String dayMonth,
                                                                  String weekDay, String currentTime) {
        List<QuantityDscPromotion> qps = new QuantityPromotionDB(ApplicationUtil.getApp())
                .findQuantityProms(dayMonth, weekDay, currentTime,
                        String.valueOf(cashierFunc.getOneBranch().getId()));
        return qps;
    }

    /**
     * customerRange 1 means the promotion is for members, possibly of selected types (see
     * checkProCustomer). The loaded id list is what checkProCustomer compares against the member's
     * group id; for other ranges the list is left as it was.
     */
    private void setPromotionMemTypeRange(BasePromotion promotion) {
        // 指定会员类型时，加载适用的会员类型id
        if (promotion != null && promotion.getCustomerRange() == 1) {
            int promotionId = promotion.getId();
            promotion.setMemberTypeRange(new PromotionCustomerTypeRDB(ApplicationUtil.getApp())
                    .selectIdsByPromotionId(promotionId));
        }
    }

    /**
     * Display counterpart of setPromotionMemTypeRange: loads the type names instead of the ids.
     */
    private void setPromotionMemTypeRangeName(BasePromotion promotion) {
        // 指定会员类型时，加载适用的会员类型名称
        if (promotion != null && promotion.getCustomerRange() == 1) {
            int promotionId = promotion.getId();
            promotion.setMemTypeRangeStr(new PromotionCustomerTypeRDB(ApplicationUtil.getApp())
                    .selectTypeNameByPromotionId(promotionId));
        }
    }

    /**
     * Resolves the goods a whole-order or quantity promotion includes and excludes. Include and
     * exclude scopes are handled independently with the same codes; the boolean passed to each DAO
     * selects the exclude rows when true. Category and brand ids are widened with all their
     * descendants, so category 10 with children 11 and 12 and grandchild 13 yields 10, 11, 12, 13.
     * Scope values other than 1 to 4 leave the list unset.
     */
    private void setPromotionGoodsScope(BasePromotion promotion) {
        // 商品范围：1商品，2分类（含子分类），3品牌（含子品牌），4供应商
        int includeScope = promotion.getIncludeScope();
        int excludeScope = promotion.getExcludeScope();
        if (includeScope == 1) {
            promotion.setIncludeScopeList(new DietPromotionGoodsRDb(ApplicationUtil.getApp())
                    .selectRelativeGoodsId(promotion.getId(), false));
        } else if (includeScope == 2) {
            List<Integer> categoryIds = new PromotionCategoryRDB(ApplicationUtil.getApp()).selectIds(promotion.getId(), false);
            GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
            List<Integer> sonIds = new ArrayList<>();
            // sonIds collects only descendants; appending them afterwards keeps the directly
            // selected ids at the front of the list.
            listSonCategory(categoryIds, sonIds, goodsKindDB);
            LogUtil.D("子分类：" + sonIds.toString());
            categoryIds.addAll(sonIds);
            LogUtil.D("分类：" + categoryIds.toString());
            promotion.setIncludeScopeList(categoryIds);
        } else if (includeScope == 3) {
            List<Integer> brandIds = new PromotionBrandRDB(ApplicationUtil.getApp()).selectIds(promotion.getId(), false);
            BrandDB brandDB = new BrandDB(ApplicationUtil.getApp());
            List<Integer> sonIds = new ArrayList<>();
            listSonBrand(brandIds, sonIds, brandDB);
            LogUtil.D("子品牌：" + sonIds.toString());
            brandIds.addAll(sonIds);
            LogUtil.D("品牌：" + brandIds.toString());
            promotion.setIncludeScopeList(brandIds);
        } else if (includeScope == 4) {
            promotion.setIncludeScopeList(new PromotionSupplierRDB(ApplicationUtil.getApp())
                    .selectIds(promotion.getId(), false));
        }
        if (excludeScope == 1) {
            promotion.setExcludeScopeList(new DietPromotionGoodsRDb(ApplicationUtil.getApp())
                    .selectRelativeGoodsId(promotion.getId(), true));
        } else if (excludeScope == 2) {
            List<Integer> categoryIds = new PromotionCategoryRDB(ApplicationUtil.getApp()).selectIds(promotion.getId(), true);
            GoodsKindDB goodsKindDB = new GoodsKindDB(ApplicationUtil.getApp());
            List<Integer> sonIds = new ArrayList<>();
            listSonCategory(categoryIds, sonIds, goodsKindDB);
            LogUtil.D("除外子分类：" + sonIds.toString());
            categoryIds.addAll(sonIds);
            LogUtil.D("除外分类：" + categoryIds.toString());
            promotion.setExcludeScopeList(categoryIds);
        } else if (excludeScope == 3) {
            List<Integer> brandIds = new PromotionBrandRDB(ApplicationUtil.getApp()).selectIds(promotion.getId(), true);
            BrandDB brandDB = new BrandDB(ApplicationUtil.getApp());
            List<Integer> sonIds = new ArrayList<>();
            listSonBrand(brandIds, sonIds, brandDB);
            LogUtil.D("除外子品牌：" + sonIds.toString());
            brandIds.addAll(sonIds);
            LogUtil.D("除外品牌：" + brandIds.toString());
            promotion.setExcludeScopeList(brandIds);
        } else if (excludeScope == 4) {
            promotion.setExcludeScopeList(new PromotionSupplierRDB(ApplicationUtil.getApp())
                    .selectIds(promotion.getId(), true));
        }
    }

    /**
     * 递归收集所有子分类id
     */
    private void listSonCategory(List<Integer> parentIds, List<Integer> result, GoodsKindDB goodsKindDB) {
        // Walks the category tree one level per call: gathers all children of the current level,
        // appends them to result and recurses on them. It stops only at a level with no children,
        // so parent links must not form a cycle. An empty parentIds returns at once.
        List<Integer> sonIds = new ArrayList<>();
        for (Integer parentId : parentIds) {
            sonIds.addAll(goodsKindDB.selectSKidByParentId(parentId.intValue()));
        }
        if (!sonIds.isEmpty()) {
            result.addAll(sonIds);
            listSonCategory(sonIds, result, goodsKindDB);
        }
    }

    /**
     * 递归收集所有子品牌id
     */
    private void listSonBrand(List<Integer> parentIds, List<Integer> result, BrandDB brandDB) {
        // Same level-by-level walk as listSonCategory, over the brand hierarchy.
        List<Integer> sonIds = new ArrayList<>();
        for (Integer parentId : parentIds) {
            sonIds.addAll(brandDB.selectSonIdByParentId(parentId.intValue()));
        }
        if (!sonIds.isEmpty()) {
            result.addAll(sonIds);
            listSonBrand(sonIds, result, brandDB);
        }
    }

    /**
     * Builds a SingleProm from a special-price row. A positive goods id is first checked as a
     * package, setting pack to true, and otherwise as goods; unknown goods get the name 未知商品
     * followed by the id. For an id of zero or less neither name nor pack flag is set, yet the id
     * is still copied. Both promotion price and percent are copied, and the choice between them is
     * not made here.
     */
    private SingleProm createSingleProm(PromotionSpecial special) {
        SingleProm sp = new SingleProm();
        int goodsId = special.getGoods_id();
        if (goodsId > 0) {
            com.obberia.db.entity.Package buyPk = cashierFunc.getPackageById(goodsId);
            if (buyPk != null) {
                sp.setPack(true);
                sp.setBuyGoodsName(buyPk.getPackage_name());
            } else {
                Goods buyGs = cashierFunc.getGoodsByGoodsId(goodsId);
                if (buyGs != null) {
                    sp.setBuyGoodsName(buyGs.getGoods_name());
                } else {
                    sp.setBuyGoodsName("未知商品" + goodsId);
                }
                sp.setPack(false);
            }
        }
        sp.setBuyGoodsId(special.getGoods_id());
        sp.setPromAmt(special.getPromotion_price());
        sp.setPromPercent(special.getPromotion_percent());
        return sp;
    }

    /**
     * Lists each single-item special price whose promotion is enabled for this branch and not
     * expired.
     */
    public List<SingleProm> getAllEnableSingleProm() {
        List<SingleProm> list = new ArrayList<>();
        List<PromotionSpecial> sDbList = cashierFunc.getPromotionSpecial();
        for (PromotionSpecial sdb : sDbList) {
            Promotion promotion = findPromotionById(sdb.getDiet_promotion_id());
            if (promotion == null) {
                continue;
            }
            int status = isActive(promotion);
            if (status == 2) {
                continue;
            }
            SingleProm sp = createSingleProm(sdb);
            setBaseData(sp, promotion, status, getPromWeekRange(promotion));
            list.add(sp);
        }
        return list;
    }

    /**
     * Today's special-price promotions for the branch, again with the weekday argument before the
     * day of month.
     */
    private List<SingleProm> getTodayActiveSingleProm2(String dayMonth, String weekDay, String currentTime) {
        List<SingleProm> singleProms = new PromotionSpecialDB(ApplicationUtil.getApp()).selectSps(weekDay, dayMonth, currentTime, String.valueOf(cashierFunc.getOneBranch().getId()));
        return singleProms;
    }

    /**
     * Lists quantity-discount rules for display. Unlike the other getAllEnable methods it fills
     * the object directly instead of through setBaseData, so id, customer range and scope stay
     * unset, and the time range comes from the quantity row rather than from the promotion.
     */
    public List<QuantityDscPromotion> getAllEnableQuantityProm() {
        List<QuantityDscPromotion> list = new ArrayList<>();
        List<QuantityPromotion> sDbList = new QuantityPromotionDB(ApplicationUtil.getApp()).selectAll();
        for (QuantityPromotion sdb : sDbList) {
            // 是否在对应门店进行或隶属集团
            Promotion promotion = findPromotionById(sdb.getDietPromotionId());
            if (promotion == null) {
                continue;
            }
            int status = isActive(promotion);
            if (status == 2) {
                continue;
            }
            QuantityDscPromotion qdp = new QuantityDscPromotion();
            qdp.setSatisfy(sdb.getSatisfy());
            qdp.setReduceType(sdb.getReduceType());
            qdp.setReduction(sdb.getReduction());
            qdp.setDiscount(sdb.getDiscount());
            // substring(0, 10) keeps the yyyy-MM-dd part, so both date strings must be at least
            // ten characters long.
            qdp.setDateRange(new String[]{promotion.getStart_date().substring(0, 10),
                    promotion.getEnd_date().substring(0, 10)
            });
            qdp.setTimeRange(new String[]{sdb.getStartTime(), sdb.getEndTime()});
            qdp.setpType(promotion.getPromotion_type());
            qdp.setpName(promotion.getPromotion_name());
            // findPromotionById returns only status 0 promotions, so enable is true for every
            // entry that reaches here.
            qdp.setEnable(promotion.getPromotion_status() == 0);
            qdp.setWeekStr(getPromWeekRange(promotion));
            qdp.setStatus(status);

            list.add(qdp);
        }
        return list;
    }


    /**
     * Lists whole-order reduction rules for display. reduce_type 1 stores a fixed reduction in
     * favorAmt and reduce_type 2 a discount in dscNum; any other type sets neither. Like the
     * quantity list it bypasses setBaseData, so id and customer range stay unset.
     */
    public List<MainProm> getAllEnableMainProm() {
        List<MainProm> list = new ArrayList<>();
        List<PromotionTotalReduce> sDbList = cashierFunc.getPromotionTotalReduce();
        for (PromotionTotalReduce sdb : sDbList) {
            Promotion promotion = findPromotionById(sdb.getDiet_promotion_id());
            if (promotion == null) {
                continue;
            }
            int status = isActive(promotion);
            if (status == 2) {
                continue;
            }

            MainProm mp = new MainProm();
            mp.setRule(promotion.getRule());
            mp.setAmt(sdb.getSatisfy());
            int type = sdb.getReduce_type();
            mp.setType(type);
            if (type == 1) {
                mp.setFavorAmt(sdb.getReduction());
            } else if (type == 2) {
                mp.setDscNum(sdb.getDiscount());
            }
            mp.setDateRange(new String[]{promotion.getStart_date().substring(0, 10),
                    promotion.getEnd_date().substring(0, 10)});
            mp.setTimeRange(new String[]{sdb.getStartTime(), sdb.getEndTime()});
            mp.setEnable(promotion.getPromotion_status() == 0);
            mp.setpName(promotion.getPromotion_name());
            mp.setpType(promotion.getPromotion_type());
            mp.setWeekStr(getPromWeekRange(promotion));
            mp.setStatus(status);

            list.add(mp);
        }
        return list;
    }

    private List<MainProm> getTodayActiveMainProm2(String dayMonth, String weekDay,
                                                   String currentTime) {
        List<MainProm> mainProms = new PromotionTotalReduceDB(ApplicationUtil.getApp()).selectMPs(dayMonth, weekDay, currentTime,
                String.valueOf(cashierFunc.getOneBranch().getId()));
        return mainProms;
    }


    /**
     * Copies the fields every promotion kind shares from the Promotion row. A null promotion only
     * logs and returns, leaving basePromotion untouched. Date strings are cut to their first ten
     * characters, so they must be at least that long.
     */
    private void setBaseData(BasePromotion basePromotion, Promotion promotion, int status, String weekStr) {
        if (promotion == null) {
            LogUtil.I("promotion is null");
            return;
        }
        //将Promotion实例的相关数据转换到公共实例中
        basePromotion.setId(promotion.getId());
        basePromotion.setCustomerRange(promotion.getFor_customer_type());
        basePromotion.setDateRange(new String[]{promotion.getStart_date().substring(0, 10),
                promotion.getEnd_date().substring(0, 10)});
        // These times come from the Promotion row, already reduced to their time-of-day part by
        // findPromotionById when both were stored with a date.
        basePromotion.setTimeRange(new String[]{promotion.getStarting_time(), promotion.getEnd_time()});
        basePromotion.setEnable(promotion.getPromotion_status() == 0);
        basePromotion.setpName(promotion.getPromotion_name());
        basePromotion.setpType(promotion.getPromotion_type());
        basePromotion.setScorp(promotion.getScope());
        basePromotion.setWeekStr(weekStr);
        basePromotion.setStatus(status);
    }

    /**
     * Classifies a promotion by its full start and end timestamps against the SNTP-corrected
     * clock: 0 before start, 2 after end, 1 otherwise. Both bounds count as active, so a now equal
     * to the end still returns 1. Daily time windows and weekday settings play no part here.
     */
    private int isActive(Promotion promotion) {
        //0为未开始，1为生效中，2为已过期
        String startDate = promotion.getStart_date();
        String endDate = promotion.getEnd_date();
        long now = SntpTimeManager.getInstance().getSystemTime();
        long startDateTime = DateUtil.getTime(startDate);
        long endDateTime = DateUtil.getTime(endDate);

        if (now < startDateTime) {
            LogUtil.D(promotion.getPromotion_name()+"还未开始");
            return 0;
        }

        if (now > endDateTime) {
            LogUtil.D(promotion.getPromotion_name()+"已结束");
            return 2;
        }
        return 1;
    }

    /**
     * Builds the display text for the promotion's day restriction. No day setting gives ---,
     * dayType 1 returns the stored day setting unchanged, and otherwise weekday names are joined
     * Monday to Sunday, so Monday and Friday flags give 周一周五. With no weekday flags set the result
     * is an empty string.
     */
    private String getPromWeekRange(Promotion promotion) {
        if (!promotion.isDaySet()) {
            return "---";
        }
        if (promotion.getDayType() == 1) {
            return promotion.getDaySetting();
        }
        StringBuilder sb = new StringBuilder();
        if (promotion.getApply_to_mon() == 1) {
            sb.append("周一");
        }
        if (promotion.getApply_to_tue() == 1) {
            sb.append("周二");
        }
        if (promotion.getApply_to_wed() == 1) {
            sb.append("周三");
        }
        if (promotion.getApply_to_thu() == 1) {
            sb.append("周四");
        }
        if (promotion.getApply_to_fri() == 1) {
            sb.append("周五");
        }
        if (promotion.getApply_to_sat() == 1) {
            sb.append("周六");
        }
        if (promotion.getApply_to_sun() == 1) {
            sb.append("周日");
        }
        return sb.toString();
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, taken at the SNTP time in the
     * default time zone; getWeekStr relies on this numbering.
     */
    private int getDayOfWeek() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));
        // 获取当天时间中的星期中的某天索引
        int day = instance.get(Calendar.DAY_OF_WEEK);
        return day;
    }

    /**
     * Day of the month, 1 to 31, at the SNTP time; checkInner passes it as a string to each
     * today-query.
     */
    private int getDayOfMonth() {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(SntpTimeManager.getInstance().getSystemTime()));
        // 获取当月的天数索引
        int dayOfMonth = instance.get(Calendar.DAY_OF_MONTH);
        return dayOfMonth;
    }

    /**
     * Decides whether the current customer may use a promotion. Range 0 admits everyone and range
     * 2 only customers without a membership. Range 1 requires a member: with memberTypeRange null
     * or empty every member qualifies, otherwise the member's group id must be in it, so
     * currMember.getMg() must not be null then. Any other combination, or an unknown range value,
     * returns false.
     */
    public static boolean checkProCustomer(BasePromotion promotion, Membership currMember) {
        //0：所有顾客，1：会员（可限定会员类型），2：非会员
        int customerRange = promotion.getCustomerRange();
        boolean hasMember = currMember != null;
        if (customerRange == 0) {
            return true;
        } else if (customerRange == 1 && hasMember) {
            List<Integer> memTypeRange = promotion.getMemberTypeRange();
            // memberTypeRange is filled only by setPromotionMemTypeRange, so a promotion that
            // never passed through checkInner falls into the all-members case.
            if (memTypeRange != null && !memTypeRange.isEmpty()) {
                return memTypeRange.contains(currMember.getMg().getId());
            }
            return true;
        } else if (customerRange == 2 && !hasMember) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether now lies strictly inside today's daily window. The first eleven characters of
     * the formatted date (yyyy-MM-dd plus a space) are joined with the promotion's HH:mm:ss times
     * and parsed back. Both bounds are exclusive, and a window whose end is earlier than its start
     * never matches. A parse failure logs and returns false.
     */
    private boolean withinTimePeriod(Promotion promotion) {
        //判断当前时间是否在活动时段内
        try {
            Date now = new Date(SntpTimeManager.getInstance().getSystemTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String yearMonthDay = sdf.format(now).substring(0, 11);
            String startDate = yearMonthDay + promotion.getStarting_time();
            String endtDate = yearMonthDay + promotion.getEnd_time();
            Date startD = sdf.parse(startDate);
            Date endD = sdf.parse(endtDate);
            return startD.before(now) && endD.after(now);
        } catch (ParseException e) {
            LogUtil.w("parse exception", e);
        }
        return false;
    }

    /**
     * Same date-prefix construction as withinTimePeriod, returning true once now is strictly after
     * today's end time; a parse failure gives false.
     */
    private boolean isTodayEnd(Promotion promotion) {
        //判断当前时间是否已过结束时间
        try {
            Date now = new Date(SntpTimeManager.getInstance().getSystemTime());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String yearMonthDay = sdf.format(now).substring(0, 11);
            String endtDate = yearMonthDay + promotion.getEnd_time();
            Date endD = sdf.parse(endtDate);
            return now.after(endD);
        } catch (ParseException e) {
            LogUtil.w("parse exception", e);
        }
        return false;
    }


    /**
     * Finds a promotion by id among the cached rows, returning one only if it is enabled (status
     * 0) and lists the current branch. The cache is loaded on the first call and reused until
     * clearCacehProm. Null comes back when the id is absent, disabled or assigned to other
     * branches.
     */
    private Promotion findPromotionById(int promotionId) {
        if (allPromotions == null) {
            allPromotions = cashierFunc.getAllPromotion();
        }
        for (Promotion promotion : allPromotions) {
            //只查找已启用且适用于当前门店的活动
            if (promotion.getPromotion_status() != 0) {
                continue;
            }
            // A promotion with no branch list is never returned.
            String branchStr = promotion.getBranchIds();
            if (branchStr == null) {
                continue;
            }

            // The branch list is split on commas and matched by exact string, so ids stored with
            // spaces around them do not match.
            List<String> branchIds = Arrays.asList(branchStr.split(","));
            if (!branchIds.contains(String.valueOf(cashierFunc.getOneBranch().getId()))) {
                continue;
            }
            if (promotion.getId() == promotionId) {
                //数据库中同一字段存储两种格式的格式的时间，要兼容下
                if (promotion.getEnd_time().length() > 10
                        && promotion.getStarting_time().length() > 10) {
                    // When both times carry a date prefix, only the text after the first ten
                    // characters is kept, trimmed, so yyyy-MM-dd HH:mm:ss becomes HH:mm:ss. The
                    // cached object itself changes, so later lookups see the short form and skip
                    // this step. If only one of the two is long, neither changes.
                    String startingT = promotion.getStarting_time().substring(10).trim();
                    promotion.setEnd_time(promotion.getEnd_time().substring(10).trim());
                    promotion.setStarting_time(startingT);
                }
                return promotion;
            }

        }
        return null;
    }

    /**
     * Schedules today's legacy promotions. It loads the six kinds for today, attaches member type
     * ranges (and goods scopes for whole-order and quantity rules), then collects the distinct
     * daily start and end times. Past starts go into runningPromotions at once, with no callback;
     * future ones post a delayed MSG_PROM_START carrying every promotion with that start. Ends are
     * handled the same way through remove and MSG_PROM_END. Starts run before ends, so a promotion
     * whose window closed earlier today is added and then removed in one pass.
     */
    private void checkInner(Handler promHandler) {
        //检查内部活动信息，包括开始时间和结束时间
        String curTime = SntpTimeManager.getInstance().getFormatSystemTime();
        // weekStr is a column name such as apply_to_mon and monthStr the day of month, for example
        // 15; each DAO query filters on them together with curTime.
        String weekStr = getWeekStr();
        String monthStr = String.valueOf(getDayOfMonth());
        LogUtil.D("====dayMonth : "+monthStr+", "+weekStr);
        List<MainProm> mainProms = getTodayActiveMainProm2(monthStr, weekStr, curTime);
        List<SingleProm> singleProms = getTodayActiveSingleProm2(monthStr, weekStr, curTime);
        List<SingleFullReduceProm> sfrProms = getTodayActiveSingleFullRed2(monthStr, weekStr, curTime);
        List<OddEvenProm> odds = getTodayActiveOddEven2(monthStr, weekStr, curTime);
        List<BuyGiveProm> buyGivePromList = getTodayActiveBuyGive(monthStr, weekStr, curTime);
        List<QuantityDscPromotion> qps = getTodayActiveQuantityProm(monthStr, weekStr, curTime);
        // With nothing active today no times are collected and no messages posted;
        // runningPromotions is left as it was.
        if (qps.isEmpty() && singleProms.isEmpty() && sfrProms.isEmpty() && odds.isEmpty()
                && buyGivePromList.isEmpty() && mainProms.isEmpty()) {
            LogUtil.I("当天没有促销活动执行");
            return;
        }
        // The sets drop duplicate times, so promotions sharing a start or end share one message.
        Set<String> startTimeSet = new HashSet<>();
        Set<String> endTimeSet = new HashSet<>();
        // curDate supplies the date that turns each HH:mm:ss time back into a full timestamp
        // below.
        String curDate = SntpTimeManager.getInstance().getYearMTime();

        //1.设置好开始时间和结束时间（唯一化）
        for (SingleProm sProm : singleProms) {
            // Each timeRange must hold two entries: index 0 is the daily start and index 1 the
            // daily end.
            setPromotionMemTypeRange(sProm);
            String[] timeRange = sProm.getTimeRange();
            String startTime = timeRange[0];
            String endTime = timeRange[1];

            startTimeSet.add(startTime);
            endTimeSet.add(endTime);
        }

        for (SingleFullReduceProm sfrProm : sfrProms) {
            setPromotionMemTypeRange(sfrProm);
            String[] timeRange = sfrProm.getTimeRange();
            String startTime = timeRange[0];
            String endTime = timeRange[1];

            startTimeSet.add(startTime);
            endTimeSet.add(endTime);
        }

        for (OddEvenProm oddEvenProm : odds) {
            setPromotionMemTypeRange(oddEvenProm);
            String[] timeRange = oddEvenProm.getTimeRange();
            String startTime = timeRange[0];
            String endTime = timeRange[1];

            startTimeSet.add(startTime);
            endTimeSet.add(endTime);
        }

        for (BuyGiveProm buyGiveProm : buyGivePromList) {
            setPromotionMemTypeRange(buyGiveProm);
            String[] timeRange = buyGiveProm.getTimeRange();
            String startTime = timeRange[0];
            String endTime = timeRange[1];

            startTimeSet.add(startTime);
            endTimeSet.add(endTime);
        }

        // Goods scope is resolved only for whole-order and quantity promotions; the item-based
        // kinds name their goods directly.
        for (MainProm mainProm : mainProms) {
            //设置商品范围
            setPromotionGoodsScope(mainProm);
            setPromotionMemTypeRange(mainProm);
            String[] timeRange = mainProm.getTimeRange();
            String startTime = timeRange[0];
            String endTime = timeRange[1];

            startTimeSet.add(startTime);
            endTimeSet.add(endTime);
        }

        for (QuantityDscPromotion quantityProm : qps) {
            //设置商品范围
            setPromotionGoodsScope(quantityProm);
            setPromotionMemTypeRange(quantityProm);
            String[] timeRange = quantityProm.getTimeRange();
            startTimeSet.add(timeRange[0]);
            endTimeSet.add(timeRange[1]);
        }
        //2.检查开始时间距离现在是否前,还差N毫秒
        LogUtil.D("today:" + curDate);
        LogUtil.D("start time set size:"+startTimeSet.size());
        // Delays are measured from the device clock here, while curDate came from the SNTP time.
        long now = System.currentTimeMillis();
        for (String start : startTimeSet) {
            String startTimeStr = curDate + " " + start;
            LogUtil.D("开始时间："+startTimeStr);
            // For a start of 09:00:00 checked at 08:30:00 the delay is 1,800,000 ms and the log
            // shows 30 minutes; zero or negative means already started.
            long baseTime = DateUtil.getTime(startTimeStr) - now;
            if (baseTime <= 0) {
                LogUtil.D("活动已开始");
                List<BasePromotion> proms = findPromByStartTime(start, singleProms, sfrProms, odds, buyGivePromList, mainProms, qps);
                runningPromotions.addAll(proms);
            } else {
                //Message中加入哪些活动开始了
                LogUtil.D("活动差"+ (baseTime / 1000 / 60)+"分开始，开始计时");
                List<BasePromotion> proms = findPromByStartTime(start, singleProms, sfrProms, odds, buyGivePromList, mainProms, qps);
                // msg.obj carries the List<BasePromotion> that PromotionHandler casts back and
                // passes to onPromotionStart.
                Message msg = new Message();
                msg.what = MSG_PROM_START;
                msg.obj = proms;
                promHandler.sendMessageDelayed(msg, baseTime);
            }
        }
        for (String end : endTimeSet) {
            String endTimeStr = curDate + " " + end;
            LogUtil.D("结束时间："+endTimeStr);
            long baseTime = DateUtil.getTime(endTimeStr) - now;
            // Ends at or before now are taken out of runningPromotions directly, without an end
            // callback.
            if (baseTime <= 0) {
                LogUtil.D("活动已结束");
                List<BasePromotion> proms = findPromByEndTime(end, singleProms, sfrProms, odds, buyGivePromList, mainProms, qps);
                //在列表中移除
                remove(proms);
            } else {
                //Message中加入哪些活动结束了
                LogUtil.D("活动差"+(baseTime / 1000 / 60)+"分结束，开始计时");
                List<BasePromotion> proms = findPromByEndTime(end, singleProms, sfrProms, odds, buyGivePromList, mainProms, qps);
                Message msg = new Message();
                msg.what = MSG_PROM_END;
                msg.obj = proms;
                promHandler.sendMessageDelayed(msg, baseTime);
            }
        }
    }

    /**
     * Collects every promotion of the six lists whose daily start string equals startTime exactly.
     * Buy-and-give promotions without a gift object are left out, so they are never started.
     */
    private List<BasePromotion> findPromByStartTime(String startTime,
                                                    List<SingleProm> singleProms,
                                                    List<SingleFullReduceProm> sfrProms,
                                                    List<OddEvenProm> odds,
                                                    List<BuyGiveProm> buyGives,
                                                    List<MainProm> mainProms,
                                                    List<QuantityDscPromotion> quantityProms) {
        List<BasePromotion> proms = new ArrayList<>();
        for (SingleProm sp : singleProms) {
            if (sp.getTimeRange()[0].equals(startTime)) {
                proms.add(sp);
            }
        }
        for (SingleFullReduceProm sfp : sfrProms) {
            if (sfp.getTimeRange()[0].equals(startTime)) {
                proms.add(sfp);
            }
        }
        for (OddEvenProm oep : odds) {
            if (oep.getTimeRange()[0].equals(startTime)) {
                proms.add(oep);
            }
        }

        for (BuyGiveProm bgp : buyGives) {
            if (bgp.getTimeRange()[0].equals(startTime)) {
                if (bgp.getGiveGoods() == null) {
                    continue;
                }
                proms.add(bgp);
            }
        }

        for (MainProm mainProm : mainProms) {
            if (mainProm.getTimeRange()[0].equals(startTime)) {
                proms.add(mainProm);
            }
        }
        for (QuantityDscPromotion qdp : quantityProms) {
            // The comparison is called on startTime, so a quantity promotion with a null start
            // time simply does not match.
            if (startTime.equals(qdp.getTimeRange()[0])) {
                proms.add(qdp);
            }
        }

        return proms;
    }

    /**
     * Counterpart of findPromByStartTime on index 1 of the time range. Buy-and-give promotions
     * without a gift are not filtered here; remove then finds no running copy of them.
     */
    private List<BasePromotion> findPromByEndTime(String endTime,
                                                  List<SingleProm> singleProms,
                                                  List<SingleFullReduceProm> sfrProms,
                                                  List<OddEvenProm> odds,
                                                  List<BuyGiveProm> buyGives,
                                                  List<MainProm> mainProms,
                                                  List<QuantityDscPromotion> quantityProms) {
        List<BasePromotion> proms = new ArrayList<>();
        for (SingleProm sp : singleProms) {
            if (sp.getTimeRange()[1].equals(endTime)) {
                proms.add(sp);
            }
        }
        for (SingleFullReduceProm sfp : sfrProms) {
            if (sfp.getTimeRange()[1].equals(endTime)) {
                proms.add(sfp);
            }
        }
        for (OddEvenProm oep : odds) {
            if (oep.getTimeRange()[1].equals(endTime)) {
                proms.add(oep);
            }
        }

        for (BuyGiveProm bgp : buyGives) {
            if (bgp.getTimeRange()[1].equals(endTime)) {
                proms.add(bgp);
            }
        }

        for (MainProm mainProm : mainProms) {
            if (mainProm.getTimeRange()[1].equals(endTime)) {
                proms.add(mainProm);
            }
        }

        for (QuantityDscPromotion qdp : quantityProms) {
            if (endTime.equals(qdp.getTimeRange()[1])) {
                proms.add(qdp);
            }
        }
        return proms;
    }

    /**
     * Must be set before startCheckProm, because the handler copies the callback when it is built.
     */
    public void setOnPromEventCallback(OnPromEventCallback promEventCallback) {
        this.onPromEventCallback = promEventCallback;
    }

    /**
     * Returns the live list, so callers see later additions and removals.
     */
    public List<BasePromotion> getRunningPromotions() {
        return runningPromotions;
    }

    /**
     * Appends under this object's lock; a null list is ignored and duplicates are not checked.
     */
    public void addAll(List<BasePromotion> proms) {
        synchronized (this) {
            if (proms != null) {
                this.runningPromotions.addAll(proms);
            }
        }
    }

    /**
     * Removes every running promotion whose unique string matches one in proms, through the
     * iterator so removal during the walk is allowed. Each entry is compared against the whole of
     * proms, so the cost grows with the product of both sizes.
     */
    public void remove(List<BasePromotion> proms) {
        synchronized (this) {
            if (proms == null) {
                return;
            }

            Iterator<BasePromotion> iterator = runningPromotions.iterator();
            while (iterator.hasNext()) {
                BasePromotion p = iterator.next();
                if (isExist(proms, p)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Matches by getUniqueStr rather than by object identity; the promotion's unique string must
     * not be null, since equals is called on it.
     */
    public boolean isExist(List<BasePromotion> list, BasePromotion promotion) {
        for (BasePromotion basePromotion : list) {
            if (promotion.getUniqueStr().equals(basePromotion.getUniqueStr())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the promotion cache so the next findPromotionById reloads from the database, and
     * empties the running list. Pending handler messages are not cancelled here; removeMsg does
     * that.
     */
    public void clearCacehProm() {
        if (allPromotions != null) {
            allPromotions.clear();
            allPromotions = null;
        }
        Iterator<BasePromotion> iterator = runningPromotions.iterator();
        while (iterator.hasNext()) {
            BasePromotion next = iterator.next();
            iterator.remove();
        }
    }


    /**
     * Listener for scheduled start and end events; each call receives all promotions that share
     * one daily time.
     */
    public interface OnPromEventCallback {
        void onPromotionStart(List<BasePromotion> proms);
        void onPromotionEnd(List<BasePromotion> proms);
    }


    /**
     * Static nested handler, so it refers only to the callback and not to the manager. Its
     * implicit no-argument Handler constructor binds it to the Looper of the creating thread,
     * which is the thread calling startCheckProm, and callbacks run there.
     */
    private static class PromotionHandler extends Handler {
        private OnPromEventCallback promEventCallback;
        public PromotionHandler(OnPromEventCallback onPromEventCallback) {
            this.promEventCallback = onPromEventCallback;
        }
        /**
         * Dispatches by message code; the object is cast unchecked to List<BasePromotion>, and
         * codes other than the two constants are ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            Object obj = msg.obj;
            LogUtil.D("recept messge:"+msg.toString());
            if (msg.what == MSG_PROM_START) {
                if (promEventCallback != null) {
                    promEventCallback.onPromotionStart((List<BasePromotion>) obj);
                }
            }else if(msg.what == MSG_PROM_END){
                if (promEventCallback != null) {
                    promEventCallback.onPromotionEnd((List<BasePromotion>) obj);
                }
            }
        }
    }



    /**
     * Creates a fresh handler on the calling thread, which therefore needs a Looper, then runs
     * checkInner through a CtrlTask and reports success to resp. Calling it again without
     * removeMsg leaves the earlier handler's timed messages queued, so events can arrive twice.
     */
    public void startCheckProm(CtrlTask.ICtrlResp<Void> resp) {
        LogUtil.D("开始检测促销活动");
        promHandler = new PromotionHandler(onPromEventCallback);

        new CtrlTask<>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                checkInner(promHandler);
                return CtrlResult.createSuccessResult();
            }
        }, resp).exec();
    }



    /**
     * Cancels the current handler's pending start and end messages and forgets the callback. The
     * handler keeps the callback it was built with; only the next startCheckProm picks up the null
     * field.
     */
    public void removeMsg() {
        //1. 如果未开始，重新检测时要停止促销定时任务的推送，防止重复
        if (promHandler != null) {
            // 7 and 8 are the values of MSG_PROM_START and MSG_PROM_END.
            promHandler.removeMessages(7);
            promHandler.removeMessages(8);
        }
        //2. 移除回调的引用
        onPromEventCallback = null;
    }



    //================ 优惠计算规则 ================ //

    /**
     * 异步执行购物车促销计算
     * @param goodsCar 购物车
     * @param customerType 会员信息
     * @param ctrlResp
     */
    public void executePromotion(final List<HaveChooseItem> goodsCar, final String customerType, CtrlTask.ICtrlResp ctrlResp) {
        // syncExecutePromotion changes the cart list in place; ctrlResp only learns that the work
        // finished.
        new CtrlTask<Void>(new CtrlTask.ICtrlWork<Void>() {
            @Override
            public CtrlResult<Void> doWork() {
                syncExecutePromotion(goodsCar, customerType);
                return CtrlResult.createSuccessResult();
            }
        }, ctrlResp).exec();

    }

    /**
     * 同步执行购物车促销计算
     * @param goodsCar
     * @param customerType
     */
    public void syncExecutePromotion(List<HaveChooseItem> goodsCar, String customerType) {
        // The second parameter is used as the branch id for every hsj promotion query below.
        String branchId = customerType;

        // Per-line pass: each line first gets its discount-code price, then is handed with the
        // whole cart to a new PromotionHsjManager instance.
        for (Iterator<HaveChooseItem> iterator = goodsCar.iterator(); iterator.hasNext();) {
            HaveChooseItem haveChooseItem = iterator.next();
            if (haveChooseItem.isBuyGiveGoods) {
                //移除上次计算生成的买赠商品，后续会重新计算
                iterator.remove();
            }
            dpZkmPromotion(haveChooseItem);
            new PromotionHsjManager().dealDanPinAndFenZu(goodsCar, haveChooseItem,branchId);
        }
        // Cart-wide stages follow in this order: MJ skips lines EO marked (goods.isEo) and
        // group-price lines (dscType 7), and gifts come last so they can be inserted next to their
        // main lines.
        eoPromotion(branchId,goodsCar);
        mjPromotion(branchId,goodsCar);
        gsPromotion(branchId,goodsCar);
        // bpPrommotion returns the gifts earned; hsjBPGoods inserts them as cart lines marked
        // isBuyGiveGoods, which the loop above removes on the next run.
        List<PromotionPresentR> list = bpPrommotion(branchId, goodsCar);
        if (list != null && list.size() != 0) {
            hsjBPGoods(list, goodsCar);
        }
    }


    /**
     * 计算单品折扣数据
     * @param item
     */
    public void dpZkmPromotion(HaveChooseItem item) {
        LogUtil.E("currentDealingItem.isUseHsjZkm(): " + item.isUseHsjZkm());
        // Prices a line that uses a discount code (zkm). Type 0 treats zkmDscTotal as a percentage
        // of the sale price; any other type takes it as the new price. An unparsable value, or a
        // result above the sale price, leaves the line unchanged. The price is applied only when
        // it beats a positive member price or no member price exists.
        if (item.isUseHsjZkm()) {
            // 折扣方式 0 为按折扣 1 为直降
            String dscType = item.getZkmDscType();
            Goods goods = item.getGoods();
            double price = goods.getSale_price();
            double vipPrice = goods.getVipDis();
            double dscPrice = 0d;
            if ("0".equals(dscType)) {
                double promotionRatio;
                try {
                    promotionRatio = Double.parseDouble(item.getZkmDscTotal());
                    LogUtil.E("promotionRatio: " + promotionRatio);
                } catch (Exception e) {
                    LogUtil.w("折扣券折扣率转换错误 ---> ", e);
                    return;
                }
                // The ratio keeps four decimals and RoundingMode.DOWN truncates the product to
                // cents, so 19.95 at 85 gives 16.95, not 16.96.
                dscPrice = MathUtils.refinedCaculationMulti(price, MathUtils.divide(promotionRatio,  100, 4), 2, RoundingMode.DOWN);
                LogUtil.E("dscPrice: " + dscPrice);
            } else {
                double promotionPrice;
                try {
                    promotionPrice = Double.parseDouble(item.getZkmDscTotal());
                    LogUtil.E("promotionPrice: " + promotionPrice);
                } catch (Exception e) {
                    LogUtil.w("折扣券折扣价转换错误 ---> ", e);
                    return;
                }
                // Formatting to two decimals and parsing back rounds the direct price, so 12.346
                // becomes 12.35.
                dscPrice = StringUtils.string2Double(String.format(Locale.getDefault(), "%.2f", promotionPrice));
            }
            LogUtil.E("price: " + price);
            LogUtil.E("vipDis: " + vipPrice);
            LogUtil.E("dscPrice: " + dscPrice);
            if (dscPrice > price) {
                return;
            }
            // Read as (member price > 0 and discount below it) or member price equal to zero; a
            // negative member price falls to the else branch.
            if (vipPrice > 0 && dscPrice < vipPrice || vipPrice == 0) {
                // 初始化单品促销的状态位
                initPromotion(item);
                // initPromotion has just cleared the special price, so a PLU line leaves this
                // method with no special price set.
                if (!item.isPluGoods) {
                    goods.setSpecialPrice(dscPrice);
                    goods.setDscPrice(dscPrice);
                }
            } else {
                // The member price is no higher than the discount price, so the special price is
                // cleared and the discount code has no effect on this line.
                goods.setSpecialPrice(0);
            }
        }

    }


    /**
     * 单品特价/折扣促销，按限购方式计算参与促销的数量
     * @param list 购物车
     * @param item 当前处理的商品
     * @param branchId
     */
    public void dpPromotion(List<HaveChooseItem> list, HaveChooseItem item, String branchId) {
        // Applies an hsj single-item promotion (special price or percent off) to every cart line
        // sharing this line's goods code, limiting how many units get the promotion price by the
        // row's limit type. Money goods, gift lines, open-price goods and lines with a discount
        // already set (getDicount not -1) are left alone.
        if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
            return;
        }
        final String curGoodCode = item.getGoods().getGoods_code();
        if (item.getDicount() != -1) {
            return;
        }
        List<PromotionGoodsR> listSpecial = CashierFunc.newInstance().getHSJPromotionSpecial(curGoodCode, branchId, PromotionHsjManager.PROMOTION_TYPE_DAN_PIN);
        String limitType = "";
        // No single-item rows for this goods: only this line's single-prom state is cleared; other
        // lines with the same code are not touched.
        if (listSpecial == null || listSpecial.isEmpty()) {
            //不参与单品促销，清除状态
            item.getGoods().setSpecialPrice(0);
            item.setIsSingleProm(false);
            item.setPromotionCode("");
            return;
        }
        // Lines in sale model 1, at line or goods level, and manually priced lines lose all
        // promotion flags and take no part.
        if ("1".equals(item.getSaleModel())) {
            initPromotion(item);
            return;
        }
        if (item.getManualPrice() != -1) {
            //手工改价的商品不参与打折
            initPromotion(item);
            return;
        }
        if ("1".equals(item.getGoods().getSaleModel())) {
            initPromotion(item);
            return;
        }
        //同一商品在购物车中的总数量
        double totalAmount = 0;
        // totalAmount sums this goods code's units over eligible lines, for example lines of 2 and
        // 3 give 5; ineligible lines of any code are reset along the way.
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem chooseItem = list.get(i);
            Goods goods = chooseItem.getGoods();
            if (chooseItem.getManualPrice() == -1 && !"1".equals(chooseItem.getGoods().getSaleModel())) {
                if (curGoodCode.equals(goods.getGoods_code())) {
                    totalAmount = MathUtils.add(totalAmount, chooseItem.getAmount(), 2);
                }
            } else {
                initPromotion(chooseItem);
            }
        }
        String promotionCode = "";
        String promotionType = "";
        String isScore = "";
        double promotionPrice = 0;
        double promotionPercent = 0;
        double limitValue = 0;
        // Takes the first row whose plan is running now per checkPromotion. If none is, the loop
        // leaves the last row's values, and the check after it returns.
        for (PromotionGoodsR promotionGoodsR : listSpecial) {
            limitValue = promotionGoodsR.getLimitValue();
            limitType = promotionGoodsR.getLimitType();
            promotionPrice = promotionGoodsR.getPromotionPrice();
            promotionPercent = promotionGoodsR.getPromotionPercent();
            promotionType = promotionGoodsR.getPromotionType();
            isScore = promotionGoodsR.getIsScore();
            promotionCode = promotionGoodsR.getPromotionCode();
            if (checkPromotion(promotionCode)) {
                break;
            }
        }
        if (TextUtils.isEmpty(limitType)) {
            return;
        }
        if (!checkPromotion(promotionCode)) {
            return;
        }
        //已按促销价计算的数量
        double dpAmountTotal = 0;
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem chooseItem = list.get(i);
            Goods goods = chooseItem.getGoods();
            if (!curGoodCode.equals(chooseItem.getGoods().getGoods_code()) || "1".equals(goods.getSaleModel())) {
                continue;
            }
            double amount = chooseItem.getAmount();
            double salePrice = goods.getSale_price();
            double vipPrice = goods.getVipDis();
            double dscPrice;
            // Type 1 is percent off: 50.00 with percent 20 becomes 50 × 0.8 = 40.00. Any other
            // type uses promotionPrice, rounded to two decimals, as the unit price.
            if (promotionType.equals("1")) {
                dscPrice = MathUtils.refinedCaculationMulti(salePrice,
                        MathUtils.subtract(1, MathUtils.divide(promotionPercent, 100, 4), 4));
            } else {
                dscPrice = StringUtils.string2Double(String.format("%.2f", promotionPrice));
            }
            // A promotion price above the line's sale price is never applied to that line.
            if (dscPrice > salePrice) {
                continue;
            }
            if ("0".equals(limitType)) {
                //不限购
                goods.setDpAmount(amount);
                goods.setIsScore(isScore);
            } else if ("1".equals(limitType)) {
                if (totalAmount > limitValue) {
                    if (dpAmountTotal < limitValue) {
                        double remain = MathUtils.subtract(limitValue, dpAmountTotal, 2);
                        if (amount > remain) {
                            goods.setDpAmount(remain);
                            dpAmountTotal = MathUtils.add(dpAmountTotal, remain, 2);
                        } else {
                            goods.setDpAmount(amount);
                            dpAmountTotal = MathUtils.add(dpAmountTotal, amount, 2);
                        }
                        if (dpAmountTotal > limitValue) {
                            goods.setDpAmount(0);
                            goods.setSpecialPrice(0);
                            continue;
                        }
                    } else {
                        goods.setDpAmount(0);
                        goods.setSpecialPrice(0);
                    }
                } else {
                    goods.setIsScore(isScore);
                    goods.setDpAmount(amount);
                    dpAmountTotal = MathUtils.add(dpAmountTotal, amount, 2);
                }
            } else if ("2".equals(limitType)) {
                if (totalAmount > limitValue) {
                    if (dpAmountTotal <= limitValue) {
                        double remain = MathUtils.subtract(limitValue, dpAmountTotal, 2);
                        dpAmountTotal = MathUtils.add(dpAmountTotal, amount, 2);
                        double over = MathUtils.subtract(amount, remain, 2);
                        if (over > 0) {
                            goods.setDpAmount(over);
                        } else if (dpAmountTotal > limitValue) {
                            double exceed = MathUtils.subtract(dpAmountTotal, limitValue, 2);
                            if (amount >= exceed) {
                                goods.setDpAmount(exceed);
                            } else {
                                goods.setDpAmount(amount);
                            }
                        } else {
                            goods.setDpAmount(0);
                        }
                    } else {
                        goods.setDpAmount(amount);
                    }
                } else {
                    goods.setDpAmount(0);
                    goods.setSpecialPrice(0);
                }
            } else if ("3".equals(limitType)) {
                if (totalAmount > limitValue) {
                    goods.setIsScore(isScore);
                    goods.setDpAmount(amount);
                } else {
                    goods.setDpAmount(0);
                }
            }
            // Units not at the promotion price are charged the member price when it is positive
            // and below the sale price, else the sale price. With 3 units, 2 at promotion price
            // 40.00, sale 50.00 and no member price, the normal part is 50.00 and the total 50 +
            // 80 = 130.00.
            double dpAmount = goods.getDpAmount();
            //未享受促销部分按会员价或原价计算
            double normalTotal;
            if (amount > dpAmount) {
                double rest = MathUtils.subtract(amount, dpAmount, 2);
                normalTotal = vipPrice > 0 && salePrice > vipPrice ? MathUtils.multiply(rest, vipPrice, 2)
                        : MathUtils.multiply(rest, salePrice, 2);
            } else {
                normalTotal = 0;
            }
            // For a weighed line with a member price, the unit promotion price is scaled by the
            // passed item's amount before the comparison below.
            if (item.getWeightAmount() != 0 && vipPrice > 0) {
                dscPrice = MathUtils.multiply(dscPrice, item.getAmount(), 2);
            }
            if (vipPrice > 0 && dscPrice < vipPrice || vipPrice == 0) {
                double specialTotal = MathUtils.add(normalTotal, MathUtils.multiply(dpAmount, dscPrice, 2), 2);
                // The special total is kept only when below the passed item's amount times its
                // sale price; in the example above 130.00 against 150.00 is kept.
                if (specialTotal < MathUtils.multiply(item.getAmount(), item.getGoods().getSale_price(), 2)) {
                    goods.setSpecialPrice(specialTotal);
                    goods.setDscPrice(dscPrice);
                    chooseItem.setIsSingleProm(true);
                    chooseItem.setPromotionCode(promotionCode);
                }
            } else {
                goods.setSpecialPrice(0);
                chooseItem.setIsSingleProm(false);
            }
        }
    }


    /**
     * 限时特价促销
     * @param item
     * @param branchId
     * @return
     */
    public double weightDpPromotion(HaveChooseItem item, String branchId) {
        // Returns the fixed promotion price, rounded to two decimals, from the first row whose
        // plan is running, or from the last row when none is. It returns 0 when the line already
        // has a discount, has no single-item rows, or is manually priced, which also clears its
        // flags. Only for unlimited rows on a PLU line is the price stored as dpSalePrice with the
        // single-prom flag set.
        double dpPrice = 0;
        final String curGoodCode = item.getGoods().getGoods_code();
        double dscPrice = item.getDicount();
        if (dscPrice != -1) return 0;

        List<PromotionGoodsR> listSpecial = CashierFunc.newInstance().getHSJPromotionSpecial(curGoodCode, branchId, PromotionHsjManager.PROMOTION_TYPE_DAN_PIN);
        //查询该商品是否参与单品打折
        if (listSpecial == null || listSpecial.isEmpty()) {
            return 0;
        }

        if (item.getManualPrice() != -1) {
            //手工改价的商品不参与打折
            initPromotion(item);
            return 0;
        }

        double limitValue = 0;
        String limitType = "";

        double promotionPrice = 0;


        for (PromotionGoodsR promotionGoodsR : listSpecial) {
            limitValue = promotionGoodsR.getLimitValue();
            limitType = promotionGoodsR.getLimitType();
            promotionPrice = promotionGoodsR.getPromotionPrice();
            if (checkPromotion(promotionGoodsR.getPromotionCode())) {
                break;
            }
        }
        dpPrice = StringUtils.string2Double(String.format("%.2f", promotionPrice));
        //无限制
        if ("0".equals(limitType)) {
            if (item.isPluGoods()) {
                item.setDpSalePrice(dpPrice);
                item.setIsSingleProm(true);
            }
        }
        return dpPrice;
    }



    /**
     * 清空该商品的所有促销状态位
     * @param item
     */
    private void initPromotion(HaveChooseItem item) {
        // Resets group-price, EO and full-reduce flags, EO and group-price amounts, special price
        // and promotion code; isSingleProm and dscType are not touched.
        item.setGs(false);
        item.setEo(false);
        item.getGoods().setMj(false);
        item.getGoods().setEo(false);
        item.setEOAmount(0);
        item.getGoods().setGsAmount(0);
        item.getGoods().setSpecialPrice(0);
        item.setPromotionCode("");
    }

    /**
     * 清空该商品的促销状态位（不清除促销编码）
     * @param item
     */
    private void initMZPromotion(HaveChooseItem item) {
        // Same reset as initPromotion but keeps the promotion code; the full-present path uses it
        // for manually priced lines.
        item.setGs(false);
        item.setEo(false);
        item.getGoods().setMj(false);
        item.getGoods().setEo(false);
        item.setEOAmount(0);
        item.getGoods().setGsAmount(0);
        item.getGoods().setSpecialPrice(0);
    }

    /**
     * Tests nowTime against a daily window with both ends inclusive: equal to start or end returns
     * true, otherwise it must lie strictly between them. A window whose end is earlier than its
     * start never matches, and all three arguments must be non-null.
     */
    private static boolean isEffectiveDate(Date nowTime, Date startTime, Date endTime) {
        if (nowTime.getTime() == startTime.getTime() || nowTime.getTime() == endTime.getTime()) {
            return true;
        }
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean checkPromotion(String promotionCode) {
        // Returns true when any plan row of the promotion code covers the current time of day and
        // today. Rows with discountDayType 1 select days of the month, all others weekdays; the
        // first matching row decides. No rows, or none matching, gives false.
        List<PromotionPlanR> planRList = CashierFunc.newInstance().getPromotionPlanRByPromotionCode(promotionCode);

        //判断planR的数据要保证能用 到plan里面取限制时间
        if (planRList.isEmpty()) {
            LogUtil.E("PromotionPlanR isEmpty PromotionCode：" + promotionCode);
            return false;
        }
        for (int i = 0; i < planRList.size(); i++) {
            PromotionPlanR promotionPlanR = planRList.get(i);

            String ruleIsDate = promotionPlanR.getDiscountDayType();
            //按日期设置
            String applyTo = promotionPlanR.getApplyToMonth();
            // applyToMonth is read as a string of 0/1 flags by day: on the 3rd of the month its
            // third character decides. A day beyond the string's length never matches.
            if ("1".equals(ruleIsDate)) {
                Date startTime = null;
                Date endTime = null;
                Date nowTime = null;
                // Parsing HH:mm:ss puts all three times on the same base day, so only the time of
                // day is compared.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                try {
                    startTime = df.parse(promotionPlanR.getStartTime());
                    endTime = df.parse(promotionPlanR.getEndTime());
                    nowTime = df.parse(DateUtil.getHms());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (isEffectiveDate(nowTime, startTime, endTime)) {
                    //根据日期来查找
                    int dayOfMonth = DateUtil.getDay();
                    for (int j = 0; j <= applyTo.length(); j++) {
                        //结果为1代表参与促销 0 代表不参与促销
                        if (dayOfMonth == j) {
                            String result = applyTo.substring(j - 1, j);
                            if ("1".equals(result)) {
                                return true;
                            }
                        }
                    }
                }
            }
            //按星期设置的促销活动
            else {
                Date startTime = null;
                Date endTime = null;
                Date nowTime = null;
                SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
                try {
                    startTime = df.parse(promotionPlanR.getStartTime());
                    endTime = df.parse(promotionPlanR.getEndTime());
                    nowTime = df.parse(DateUtil.getHms());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (isEffectiveDate(nowTime, startTime, endTime)) {
                    // DateUtil.getWeek is read here as 1 to 6 for Monday to Saturday and 0 for
                    // Sunday, unlike the Calendar numbering used by getDayOfWeek.
                    int dayOfWeek = DateUtil.getWeek();
                    if (1 == dayOfWeek) {
                        String applyToMonday = promotionPlanR.getApplyToMonday();
                        if ("1".equals(applyToMonday)) {
                            return true;
                        }
                    } else if (2 == dayOfWeek) {
                        String applyToTuesday = promotionPlanR.getApplyToTuesday();
                        if ("1".equals(applyToTuesday)) {
                            return true;
                        }
                    } else if (3 == dayOfWeek) {
                        String applyToWednesday = promotionPlanR.getApplyToWednesday();
                        if ("1".equals(applyToWednesday)) {
                            return true;
                        }
                    } else if (4 == dayOfWeek) {
                        String applyToThursday = promotionPlanR.getApplyToThursday();
                        if ("1".equals(applyToThursday)) {
                            return true;
                        }
                    } else if (5 == dayOfWeek) {
                        String applyToFriday = promotionPlanR.getApplyToFriday();
                        if ("1".equals(applyToFriday)) {
                            return true;
                        }
                    } else if (6 == dayOfWeek) {
                        String applyToSaturday = promotionPlanR.getApplyToSaturday();
                        if ("1".equals(applyToSaturday)) {
                            return true;
                        }
                    } else if (0 == dayOfWeek) {
                        String applyToSunday = promotionPlanR.getApplyToSunday();
                        if ("1".equals(applyToSunday)) {
                            return true;
                        }
                    }
                }
                continue;
            }
        }
        return false;
    }

    /**
     * 设置单品打折商品价格
     * isScore 是否积分
     * promotionCode 该促销商品的的promotionCode
     * item 当前结算存在的item
     * promotionPercent 折扣率
     * promotionPrice 价格
     * dscType 计算方式
     */
    private void setProdDscTotal(String isScore, String promotionCode, HaveChooseItem item, double promotionPercent, double promotionPrice, String dscType) {
        // Computes a discounted line total from a base price and percent. Type 0 takes
        // promotionPrice × (1 − percent/100) per unit: 10.00 at 20 percent for 3 units gives 8.00
        // × 3 = 24.00. Type 1 adds the percent instead, so 10.00 at 20 percent gives 12.00 per
        // unit. The result is stored only if below the sale total and below the member total, or
        // when that member total is zero or equals 2.147483647E9; the FZ flag set then makes EO
        // and full-reduce skip the line.
        double goodsAmount = item.getAmount();
        double dscPrice = 0d;

        Goods goods = item.getGoods();
        double saleprice = goods.getSale_price();
        double vipPrice = goods.getVipDis();
        double vipPriceTotal = MathUtils.multiply(vipPrice, item.getAmount(), 2);
        double priceTotal = MathUtils.multiply(item.getAmount(), saleprice, 2);
        if ("0".equals(dscType)) {
            dscPrice = MathUtils.refinedCaculationMulti(promotionPrice, MathUtils.subtract(1, MathUtils.divide(promotionPercent, 100, 2), 2));
            dscPrice = MathUtils.multiply(goodsAmount, dscPrice, 2);
            if (dscPrice < priceTotal) {
                //计算出来的折扣价小于普通结算价格
                if (dscPrice < vipPriceTotal || vipPriceTotal == 2.147483647E9 || vipPriceTotal == 0) {
                    //计算出来的折扣价小于会员价，赋值
                    goods.setSpecialPrice(dscPrice);
                    goods.setIsScore(isScore);
                    goods.setFZ(true);
                    item.setPromotionCode(promotionCode);
                }
            }
        } else if ("1".equals(dscType)) {
            dscPrice = MathUtils.add(promotionPrice, MathUtils.multiply(promotionPrice, MathUtils.divide(promotionPercent, 100, 2), 2), 2);
            dscPrice = MathUtils.multiply(goodsAmount, dscPrice, 2);
            if (dscPrice < priceTotal) {
                //计算出来的折扣价小于普通结算价格
                if (dscPrice < vipPriceTotal || vipPriceTotal == 2.147483647E9 || vipPriceTotal == 0) {
                    //计算出来的折扣价小于会员价，赋值
                    goods.setSpecialPrice(dscPrice);
                    goods.setIsScore(isScore);
                    goods.setFZ(true);
                    item.setPromotionCode(promotionCode);
                }
            }
        }
    }

    /**
     * 以下为满减Promotions，有全场满减、分类等
     */
    public void mjPromotion(String branchId, List<HaveChooseItem> list) {
        // Applies full-reduce plans. isMj is cleared on all lines first, then each running plan
        // that is not whole-store gathers its eligible lines and computes once through saleMJ.
        // Since lines already holding isMj are skipped, a line joins at most one such plan per
        // run. Whole-store plans are set aside, and only the first is tried, only when no line
        // received isMj.
        List<com.obberia.db.entity.hsj.Promotion> promotionList = PromotionHsjUtils
                .getInstance().selectHsjPromotion(branchId, PromotionHsjManager.PROMOTION_TYPE_MAN_JIAN);
        if (promotionList == null || promotionList.size() == 0) {
            return;
        }
        //先初始化所有该类型商品
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem item = list.get(i);
            Goods goods = item.getGoods();
            if (goods.isMj()) {
                goods.setMj(false);
            }
        }

        // planRItems is reused for each plan and cleared after it.
        List<HaveChooseItem> planRItems = new ArrayList<>();
        List<com.obberia.db.entity.hsj.Promotion> allGoodsPromotions = new ArrayList<>();
        for (com.obberia.db.entity.hsj.Promotion promotion : promotionList) {
            if (!checkPromotion(promotion.getPromotionCode())) continue;
            String isAll = promotion.getIsAll();
            String isScore = promotion.getIsScore();
            String conditionType = promotion.getConditionType();
            String discountType = promotion.getDiscountType();
            double discountValue = promotion.getDiscountValue();

            String isCumulation = promotion.getIsCumulation();
            String promotionCode = promotion.getPromotionCode();

            String isCategory0 = promotion.getIsCategory();
            String isSupplier0 = promotion.getIsSupplier();
            String isBrand0 = promotion.getIsBrand();
            String isGoods0 = promotion.getIsGoods();

            double totalAmount = 0;
            double orderTotal = 0;
            double realTotalPrice = 0;
            double vipPriceTotal = 0;

            // Whole-store plans are not evaluated in this loop; they are kept for the pass after
            // it.
            if ("1".equals(isAll)) {
                //先判断是否存在全部商品满减
                allGoodsPromotions.add(promotion);
            } else {
                // These checks apply whatever the scope: voucher lines that forbid promotions,
                // discount-code lines, money goods, gifts, open-price goods, excluded goods, lines
                // with a discount set, sale-model 1 lines when AppBaseData.isBarCodeProdNoDsc is
                // set, and lines already holding FZ, group-price type 7 or EO are skipped.
                for (HaveChooseItem item : list) {
                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) {
                        continue;
                    }
                    if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
                        //无码商品或者赠品 不参与分组满减
                        continue;
                    }

                    Goods goods = item.getGoods();
                    //排除商品不参与
                    if (PromotionHsjUtils
                            .getInstance().isInExceptItems(goods, promotionCode)) {
                        continue;
                    }

                    if (item.getDicount() != -1) {
                        //special商品不能满减
                        continue;
                    }

                    if ("1".equals(item.getSaleModel())) {
                        //跳秤
                        if (AppBaseData.getInstance().isBarCodeProdNoDsc()) {
                            continue;
                        }
                    }
                    //之前的折扣商品按新判断进行判断（只判断之前的单品折扣）
                    if (goods.isFZ() || "7".equals(item.getDscType()) || goods.isEo()) {
                        continue;
                    }
                    //以上相当于拦截器
                    orderTotal = MathUtils.add(orderTotal, item
                            .getEoDscTotal(), 2);

                    // orderTotal, summed just above, is the EO discount these lines already carry;
                    // saleMJ applies the reduction only if that sum is below it.
                    double amount = item
                            .getAmount();
                    double realPrice = goods
                            .getSale_price();
                    String isVip = promotion
                            .getIsVipDiscount();
                    boolean isVipDiscount = "1".equals(isVip);
                    // Only the first scope flag set to 1 is used, in the order category, supplier,
                    // brand, goods; each branch repeats the same filters with its own relation
                    // lookup.
                    if ("1".equals(isCategory0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionCategoryR(goods.getCat_id(), promotionCode) == null) {
                            continue;
                        }
                        if (item.getIsSingleProm() && !isVipDiscount) {
                            //如果是单品折扣商品，并且会员不能叠加促销也不参与
                            continue;
                        }
                        if ("0".equals(goods.getIsPromotion())) {
                            continue;
                        }
                        if (realPrice == 0) {
                            continue;
                        }
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }
                        if (goods.isMj()) {
                            continue;
                        }

                        // When the plan allows member stacking (isVipDiscount), the line is valued
                        // at its single-prom price, else its positive member price, else its sale
                        // price. base_sale_price records that value, or 0, so saleDsc weights
                        // shares by it.
                        if (isVipDiscount) {
                            if (item.getIsSingleProm()) {
                                realPrice = goods.getDscPrice();
                                goods.setBase_sale_price(realPrice);
                            } else if (goods.getVipDis() > 0) {
                                realPrice = goods.getVipDis();
                                goods.setBase_sale_price(realPrice);
                            } else {
                                goods.setBase_sale_price
                                        (0);
                            }
                        } else {
                            goods
                                    .setBase_sale_price
                                            (0);
                        }
                        item.setGoods(goods);

                        planRItems.add(item);
                        double temPrice;
                        temPrice = MathUtils.multiply(amount, realPrice, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, temPrice, 2);
                        // vipPriceTotal values the line at its member price, or at realPrice when
                        // there is none; saleMJ compares it with realTotalPrice to find the member
                        // saving.
                        double mulPrice = MathUtils.multiply(item.getGoods().getVipDis() == 0 ? realPrice : item.getGoods().getVipDis(), item.getAmount(), 2);
                        vipPriceTotal = MathUtils.add(vipPriceTotal, mulPrice, 2);
                        totalAmount = MathUtils.add(totalAmount, amount, 2);
                    } else if ("1".equals(isSupplier0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionSupplierR(goods.getSupplierId(), promotionCode) == null) {
                            continue;
                        }

                        if (item.getIsSingleProm() && !isVipDiscount) {
                            //如果是单品折扣商品，并且会员不能叠加促销也不参与
                            continue;
                        }
                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }
                        if (realPrice == 0) {
                            continue;
                        }
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }
                        if (goods.isMj()) {
                            continue;
                        }
                        item.setGoods
                                (goods);

                        planRItems.add(item);

                        if (isVipDiscount) {
                            if (item.getIsSingleProm()) {
                                realPrice = goods.getDscPrice();
                                goods.setBase_sale_price(realPrice);
                            } else if (goods.getVipDis() > 0) {
                                realPrice = goods
                                        .getVipDis();
                                goods
                                        .setBase_sale_price
                                                (realPrice);
                            } else {
                                goods.setBase_sale_price
                                        (0);
                            }
                        } else {
                            goods
                                    .setBase_sale_price
                                            (0);
                        }


                        double price = MathUtils.multiply(amount, realPrice, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, price, 2);
                        totalAmount = MathUtils.add(totalAmount, amount, 2);
                        double mulPrice = MathUtils.multiply(item.getGoods().getVipDis() == 0 ? realPrice : item.getGoods().getVipDis(), item.getAmount(), 2);
                        vipPriceTotal = MathUtils.add(vipPriceTotal, mulPrice, 2);

                    } else if ("1".equals(isBrand0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionBrandR(goods.getBrandID(), promotionCode) == null) {
                            continue;
                        }

                        if (item.getIsSingleProm() && !isVipDiscount) {
                            //如果是单品折扣商品，并且会员不能叠加促销也不参与
                            continue;
                        }
                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }
                        if (realPrice == 0) {
                            continue;
                        }
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }
                        if (goods.isMj()) {
                            continue;
                        }
                        item.setGoods
                                (goods);

                        planRItems.add(item);

                        if (isVipDiscount) {
                            if (item.getIsSingleProm()) {
                                realPrice = goods.getDscPrice();
                                goods.setBase_sale_price(realPrice);
                            } else if (goods.getVipDis() > 0) {
                                realPrice = goods
                                        .getVipDis();
                                goods
                                        .setBase_sale_price
                                                (realPrice);
                            } else {
                                goods.setBase_sale_price
                                        (0);
                            }
                        } else {
                            goods
                                    .setBase_sale_price
                                            (0);
                        }


                        double price = MathUtils.multiply(amount, realPrice, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, price, 2);
                        totalAmount = MathUtils.add(totalAmount, amount, 2);
                        double mulPrice = MathUtils.multiply(item.getGoods().getVipDis() == 0 ? realPrice : item.getGoods().getVipDis(), item.getAmount(), 2);
                        vipPriceTotal = MathUtils.add(vipPriceTotal, mulPrice, 2);
                    } else if ("1".equals(isGoods0)) {
                        PromotionGoodsR promotionGoodsR = PromotionHsjUtils.getInstance().getPromotionGoods(goods.getId() + "", promotionCode);
                        if (promotionGoodsR == null) {
                            continue;
                        }
                        if (item.getIsSingleProm() && !isVipDiscount) {
                            //如果是单品折扣商品，并且会员不能叠加促销也不参与
                            continue;
                        }
                        if ("0".equals(goods.getIsPromotion())) {
                            continue;
                        }
                        if (realPrice == 0) {
                            continue;
                        }
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }
                        if (goods.isMj()) {
                            continue;
                        }
                        item.setGoods(goods);
                        planRItems.add(item);
                        totalAmount = MathUtils.add(totalAmount, amount, 2);
                        if (isVipDiscount) {
                            if (item.getIsSingleProm()) {
                                realPrice = goods.getDscPrice();
                                goods.setBase_sale_price(realPrice);
                            } else if (goods.getVipDis() > 0) {
                                realPrice = goods.getVipDis();
                                goods.setBase_sale_price(realPrice);
                            } else {
                                goods.setBase_sale_price(0);
                            }
                        } else {
                            goods.setBase_sale_price(0);
                        }
                        double temPrice = MathUtils.multiply(amount, realPrice, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, temPrice, 2);
                        double mulPrice = MathUtils.multiply(item.getGoods().getVipDis() == 0 ? realPrice : item.getGoods().getVipDis(), item.getAmount(), 2);
                        vipPriceTotal = MathUtils.add(vipPriceTotal, mulPrice, 2);
                    }
                }
                // One saleMJ call per plan over all its lines, so thresholds apply to the plan's
                // combined totals, not to each line.
                if (planRItems.size() != 0) {
                    //里面有满足条件的商品才进行计算,同一满减方案下所有的可以满减的商品计算一次
                    saleMJ(orderTotal, isScore, planRItems, totalAmount, realTotalPrice, conditionType, discountType, discountValue, promotionCode, isCumulation, vipPriceTotal);
                }
                planRItems.clear();
            }
        }

        //全场满减只取第一个方案，且已有商品参与满减时不再计算
        if (allGoodsPromotions.size() != 0) {
            // Whole-store pass: totals restart from zero and the same filters apply, without any
            // scope lookup.
            double totalAmount = 0;
            double orderTotal = 0;
            double realTotalPrice = 0;
            double vipPriceTotal = 0;
            boolean hasMZDJ = false;
            // Any line already reduced by a category, supplier, brand or goods plan blocks the
            // whole-store plan entirely.
            for (int k = 0; k < list.size(); k++) {
                HaveChooseItem item = list.get(k);
                if (item.getGoods().isMj()) {
                    hasMZDJ = true;
                    break;
                }
            }
            if (!hasMZDJ) {
                // Only the first whole-store plan in query order is used; later ones are ignored
                // even if their thresholds would be met.
                com.obberia.db.entity.hsj.Promotion promotionLowest = allGoodsPromotions.get(0);
                String isScoreLowest = promotionLowest.getIsScore();
                String conditionTypeLowest = promotionLowest.getConditionType();
                String discountTypeLowest = promotionLowest.getDiscountType();
                double discountValueLowest = promotionLowest.getDiscountValue();
                String isCumulationLowest = promotionLowest.getIsCumulation();
                String promotionCodeLowest = promotionLowest.getPromotionCode();
                String isVip = promotionLowest.getIsVipDiscount();
                boolean isVipDiscount = "1".equals(isVip);

                for (int i = 0; i < list.size(); i++) {

                    HaveChooseItem item = list.get(i);

                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) continue;

                    if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
                        //无码商品或者赠品 不参与分组满减
                        continue;
                    }
                    Goods goods = item.getGoods();
                    if (PromotionHsjUtils.getInstance().isInExceptItems(goods, promotionCodeLowest)
                            || (item.getIsSingleProm() && !isVipDiscount)) {
                        //如果是单品折扣商品，并且会员不能叠加促销也不参与
                        continue;
                    }
                    if ("0"
                            .equals(goods
                                    .getIsPromotion())) {
                        continue;
                    }
                    if (goods.getSale_price() == 0) {
                        continue;
                    }
                    if (item.getDicount() != -1) {
                        //special商品不能满减
                        continue;
                    }
                    if (item.getManualPrice() != -1) {
                        //手工改价的商品不参与打折
                        initPromotion(item);
                        continue;
                    }
                    if ("1".equals(item.getSaleModel())) {
                        //跳秤
                        if (AppBaseData.getInstance().isBarCodeProdNoDsc()) {
                            continue;
                        }
                    }

                    //之前的折扣商品按新判断进行判断（只判断之前的单品折扣）
                    if (goods.isFZ() || "7".equals(item.getDscType()) || goods.isEo()) {
                        continue;
                    }

                    //以上相当于拦截器
                    planRItems.add(item);
                    double realPrice = goods.getSale_price();

                    if (isVipDiscount) {
                        if (item.getIsSingleProm()) {
                            realPrice = goods.getDscPrice();
                            goods.setBase_sale_price(realPrice);
                        } else if (goods.getVipDis() > 0) {
                            realPrice = goods.getVipDis();
                            goods.setBase_sale_price(realPrice);
                        } else {
                            goods.setBase_sale_price(0);
                        }
                    } else {
                        goods.setBase_sale_price(0);
                    }

                    double price = MathUtils.multiply(item.getAmount(), realPrice, 2);
                    realTotalPrice = MathUtils.add(realTotalPrice, price, 2);
                    totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);

                    orderTotal = MathUtils.add(orderTotal, item
                            .getEoDscTotal(), 2);
                    double mulPrice = MathUtils.multiply(item.getGoods().getVipDis() == 0 ? realPrice : item.getGoods().getVipDis(), item.getAmount(), 2);
                    vipPriceTotal = MathUtils.add(vipPriceTotal, mulPrice, 2);
                }
                if (planRItems.size() != 0) {
                    saleMJ(orderTotal, isScoreLowest, planRItems, totalAmount, realTotalPrice, conditionTypeLowest, discountTypeLowest, discountValueLowest, promotionCodeLowest, isCumulationLowest, vipPriceTotal);
                }
            }
        }
    }

    /**
     * 正式开始计算满减
     *
     * @param isScore 是否积分
     * @param list    同一满减方案下的所有可以满减的商品
     */
    private synchronized void saleMJ(double orderTotal, String isScore, List<HaveChooseItem> list, double totalAmount, double realTotalPrice, String conditionType, String discountType, double discountValue, String promotionCode, String isCumulation, double vipPriceTotal) {

        // Finds the reduction one plan's lines earn and, if it outweighs their member saving,
        // spreads it with saleDsc. conditionType picks what thresholds measure: 0 the amount
        // realTotalPrice, 1 the unit count totalAmount, 2 the number of lines. discountType 0
        // takes the row's reduce value as money, 1 as a percent of realTotalPrice. Gradient rows
        // are walked from the last sorted entry back to the first, and without cumulation the
        // first row met wins.
        int goodTypeCount = list.size();
        double promotionPrice = 0d;

        //折扣方式 0为减价 1为按折扣
        List<PromotionGradientR> gradientRList = PromotionHsjUtils.getInstance().selectPromotionGradientR(
                promotionCode, "MJ");

        // A plan without MJ gradient rows gives no reduction.
        if (gradientRList == null || gradientRList.size() == 0) {
            return;
        }
        Collections.sort(gradientRList);

        double redu = 0;

        if ("0".equals(conditionType)) {
            //按金额
            if ("0".equals(discountType)) {
                //最高满减
                if ("0".equals(isCumulation)) {
                    //不累加
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        if (satisfyTotal <= realTotalPrice) {
                            promotionPrice = StringUtils.string2Double(gradientR
                                    .getReduce());
                            break;
                        }
                    }
                } else if ("1".equals(isCumulation)) {
                    //累加多次满几元减几元
                    double totalSaved = 0;
                    // Cumulative amount mode: each row, in walk order, applies as many whole times
                    // as the unspent amount allows. With rows 200/30 then 100/10 and 350.00 spent,
                    // 200 fits once for 30 with 200 used; 150 remains, 100 fits once, for 40 in
                    // all.
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        double gigantic = MathUtils.subtract(realTotalPrice, totalSaved, 2);

                        if (satisfyTotal <= gigantic) {
                            double times = MathUtils.divide(gigantic, satisfyTotal, 2);
                            if (times >= 1) {
                                double mem1 = (int) times;
                                promotionPrice = MathUtils.add(promotionPrice, MathUtils.multiply(StringUtils.string2Double(gradientR
                                        .getReduce()), mem1, 2), 2);

                                double mem2 = (int) totalSaved;
                                totalSaved = MathUtils.add(MathUtils.multiply(satisfyTotal, mem1, 2), mem2, 2);
                            } else {
                                totalSaved = MathUtils.add(satisfyTotal, totalSaved, 2);
                            }
                        }
                    }
                }
            } else if ("1".equals(discountType)) {
                //折扣
                for (int i = gradientRList.size() - 1; i >= 0; i--) {
                    PromotionGradientR gradientR = gradientRList.get(i);
                    double satisfyTotal = StringUtils.string2Double(gradientR
                            .getSatisfy());
                    if (satisfyTotal <= realTotalPrice) {
                        redu = StringUtils.string2Double(gradientR
                                .getReduce());
                        // Percent mode: the reduce value is a percent of the plan total, so 10 on
                        // 200.00 gives 20.00.
                        promotionPrice = MathUtils.multiply(realTotalPrice, MathUtils.divide(redu, 100, 4), 2);
                        break;
                    }
                }
            }
        } else if ("1".equals(conditionType)) {
            //按数量
            if ("0".equals(discountType)) {
                //最高满减
                if ("0".equals(isCumulation)) {
                    //不累加
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        if (satisfyTotal <= totalAmount) {
                            promotionPrice = StringUtils.string2Double(gradientR
                                    .getReduce());
                            break;
                        }
                    }
                } else if ("1".equals(isCumulation)) {
                    //累加多次满几件减几元
                    double totalSaved = 0;
                    // Cumulative count mode works on units the same way: a row of 3 units for 5.00
                    // off with 7 units applies twice, giving 10.00 and leaving 1 unit for later
                    // rows.
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        double gigantic = MathUtils.subtract(totalAmount, totalSaved, 2);

                        if (satisfyTotal
                                <= gigantic) {
                            double times = MathUtils.divide(gigantic, satisfyTotal, 2);
                            if (times >= 1) {
                                double mem1 = (int) times;
                                promotionPrice = MathUtils.add(MathUtils.multiply(mem1, StringUtils.string2Double(gradientR
                                        .getReduce()), 2), promotionPrice, 2);

                                totalSaved = MathUtils.add(MathUtils.multiply(mem1, satisfyTotal, 2), totalSaved, 2);
                            } else {
                                totalSaved = MathUtils.add(satisfyTotal, totalSaved, 2);
                            }
                        }
                    }
                }
            } else if ("1".equals(discountType)) {
                //折扣
                for (int i = gradientRList.size() - 1; i >= 0; i--) {
                    PromotionGradientR gradientR = gradientRList.get(i);
                    double satisfyTotal = StringUtils.string2Double(gradientR
                            .getSatisfy());
                    if (satisfyTotal <= totalAmount) {
                        double divide = StringUtils.string2Double(gradientR
                                .getReduce());
                        promotionPrice = MathUtils.multiply(realTotalPrice, MathUtils.divide(divide, 100, 4), 2);
                        break;
                    }
                }
            }
        } else if ("2".equals(conditionType)) {
            //按品种数
            if ("0".equals(discountType)) {
                //最高满减
                if ("0".equals(isCumulation)) {
                    //不累加
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        if (satisfyTotal <= goodTypeCount) {
                            promotionPrice = StringUtils.string2Double(gradientR
                                    .getReduce());
                            break;
                        }
                    }
                } else if ("1".equals(isCumulation)) {
                    //累加多次
                    double totalSaved = 0;
                    // In variety mode the count is the plan's lines, so two lines of the same
                    // goods count twice.
                    for (int i = gradientRList.size() - 1; i >= 0; i--) {
                        PromotionGradientR gradientR = gradientRList.get(i);
                        double satisfyTotal = StringUtils.string2Double(gradientR
                                .getSatisfy());
                        if (satisfyTotal
                                <= MathUtils.subtract(goodTypeCount, totalSaved, 2)) {
                            double times = MathUtils.divide(MathUtils.subtract(goodTypeCount, totalSaved, 2), satisfyTotal, 2);
                            if (times >= 1) {
                                double mem1 = StringUtils.string2Double(gradientR
                                        .getReduce());
                                promotionPrice = MathUtils.add(promotionPrice, MathUtils.multiply(mem1, (int) times, 2), 2);

                                totalSaved = MathUtils.multiply(satisfyTotal, (int) times, 2);
                            } else {
                                totalSaved = MathUtils.add(satisfyTotal, totalSaved, 2);
                            }
                        }
                    }
                }
            } else if ("1".equals(discountType)) {
                //折扣
                for (int i = gradientRList.size() - 1; i >= 0; i--) {
                    PromotionGradientR gradientR = gradientRList.get(i);
                    double satisfyTotal = StringUtils.string2Double(gradientR
                            .getSatisfy());
                    if (satisfyTotal <= goodTypeCount) {
                        promotionPrice = MathUtils.multiply(realTotalPrice, MathUtils.divide(StringUtils.string2Double(gradientR
                                .getReduce()), 100, 4), 2);
                        break;
                    }
                }
            }
        }

        //优惠金额不超过方案设定的最高优惠
        if (promotionPrice > discountValue && discountValue != 0) {
            // discountValue caps the reduction when nonzero, so a computed 45.00 under a cap of
            // 30.00 becomes 30.00.
            promotionPrice = discountValue;
        }

        // A member total at or above 2.147483647E9 is treated as zero.
        if (vipPriceTotal >= 2.147483647E9) {
            vipPriceTotal = 0;
        }

        // reduceValue is the member saving over the plan's lines: real 100.00 with member total
        // 90.00 gives 10.00; it is 0 when negative or when there is no member total.
        double reduceValue = MathUtils.subtract(realTotalPrice, vipPriceTotal, 2);
        if (reduceValue <= 0 || vipPriceTotal == 0) {
            reduceValue = 0;
        }
        if (promotionPrice >= realTotalPrice) {
            promotionPrice = realTotalPrice;
        }
        // The reduction is spread only if nonzero, at least the member saving, and above the EO
        // discount the lines already carry. Real 100.00, member 90.00 and reduction 15.00 pass; a
        // reduction of 8.00 would not, leaving the lines at their earlier prices.
        if (promotionPrice != 0 && promotionPrice >= reduceValue && orderTotal < promotionPrice) {
            //如果参与满减的商品本身优惠之和大于了整体应该优惠的金额则这部分商品不参与促销
            saleDsc(isScore, list, realTotalPrice, promotionPrice, promotionCode, "5");
        }
    }

    /**
     * 满减/买赠优惠分摊
     *
     * @param isScore
     * @param eoList         该组参与优惠的商品
     * @param realTotalPrice 实际价格总和
     * @param promotionPrice 折扣的价格
     * @param promotionCode
     */
    private synchronized void saleDsc(String isScore, List<HaveChooseItem> eoList, double
            realTotalPrice, double promotionPrice, String promotionCode, String dscType) {
        // Spreads promotionPrice over the lines in proportion to each line's value
        // (base_sale_price when set, else sale price, times amount) and stores value minus share
        // as the special price. Lines of 30.00 and 70.00 with 10.00 off become 27.00 and 63.00.
        // Shares are rounded to cents and the last line absorbs the difference: three lines of
        // 10.00 with 10.00 off get 6.67, 6.67 and 6.66.
        double dscTotal = 0;
        for (int i = 0; i < eoList.size(); i++) {
            HaveChooseItem item = eoList.get(i);

            // Money goods and gift lines take no share and keep their price.
            if (item.isMoneyGoods() || item.isGive == 1) {
                //无码商品或者赠品 不参与分摊
                continue;
            }
            double realPrice = item.getGoods().getSale_price();
            if (item.getGoods().getBase_sale_price() != 0) {
                realPrice = item.getGoods().getBase_sale_price();
            }
            double price = MathUtils.multiply(realPrice, item.getAmount(), 8);
            double promotionOverEachPrice = MathUtils.divide(price, realTotalPrice, 8);
            promotionOverEachPrice = MathUtils.multiply(promotionOverEachPrice, promotionPrice, 2);
            dscTotal = MathUtils.add(dscTotal, promotionOverEachPrice, 2);
            promotionOverEachPrice = MathUtils.subtract(price, promotionOverEachPrice, 2);
            if (i == eoList.size() - 1) {
                //最后一个商品补齐分摊误差
                if (dscTotal > promotionPrice) {
                    promotionOverEachPrice = MathUtils.add(promotionOverEachPrice, MathUtils.subtract(dscTotal, promotionPrice, 8), 2);
                } else if (dscTotal < promotionPrice) {
                    promotionOverEachPrice = MathUtils.subtract(promotionOverEachPrice, MathUtils.subtract(promotionPrice, dscTotal, 8), 2);
                }
            }

            // Type 5 marks full-reduce lines with isMj, which keeps them out of other full-reduce
            // plans and blocks the whole-store pass.
            if ("5".equals(dscType)) {
                // 这里说明当前是满减促销
                // 添加标志位
                item.getGoods().setMj(true);
            } else if ("7".equals(dscType)) {
                // Group-price shares also keep their discount in gsDscTotal, which saleGS later
                // adds up per source line.
                item.setGsDscTotal(MathUtils.subtract(price, promotionOverEachPrice, 2));
            }
            item.getGoods().setSpecialPrice(promotionOverEachPrice);
            item.getGoods().setIsScore(isScore);
            item.setPromotionCode(promotionCode);
        }
    }


    /**
     * 当天星期对应的字段名
     */
    private String getWeek() {
        // Maps DateUtil.getWeek (1 to 6 for Monday to Saturday, 0 for Sunday) to a plan field
        // name; any other value yields an empty string.
        int dayOfWeek = DateUtil.getWeek();
        if (1 == dayOfWeek) {
            return "applyToMonday";
        } else if (2 == dayOfWeek) {
            return "applyToTuesday";
        } else if (3 == dayOfWeek) {
            return "applyToWednesday";
        } else if (4 == dayOfWeek) {
            return "applyToThursday";
        } else if (5 == dayOfWeek) {
            return "applyToFriday";
        } else if (6 == dayOfWeek) {
            return "applyToSaturday";
        } else if (0 == dayOfWeek) {
            return "applyToSunday";
        }
        return "";
    }

    /**
     * 当天星期对应的数据库字段名（Calendar的星期从周日=1开始）
     */
    private String getWeekStr() {
        // Maps Calendar's 1 (Sunday) to 7 (Saturday) to the column names checkInner passes to the
        // today-queries; other values give an empty string.
        int dayOfWeek = getDayOfWeek();
        if (2 == dayOfWeek) {
            return "apply_to_mon";
        } else if (3 == dayOfWeek) {
            return "apply_to_tue";
        } else if (4 == dayOfWeek) {
            return "apply_to_wed";
        } else if (5 == dayOfWeek) {
            return "apply_to_thu";
        } else if (6 == dayOfWeek) {
            return "apply_to_fri";
        } else if (7 == dayOfWeek) {
            return "apply_to_sat";
        } else if (1 == dayOfWeek) {
            return "apply_to_sun";
        }
        return "";
    }

    /**
     * 以下为买赠（组合价）Promotions
     *
     * @param list 正在结算的商品
     */
    public void gsPromotion(String branchId, List<HaveChooseItem> list) {
        // Applies group-price plans, where a set number of units sells together for a fixed total.
        // When any plan exists, lines left with dscType 7 by an earlier run lose their group-price
        // state first. Each running plan collects eligible lines, whole-store or by its first
        // scope flag set, resets their group-price fields, sorts them and hands them to saleGS
        // when isScore is not empty.
        String week = getWeek();
        List<com.obberia.db.entity.hsj.Promotion> promotions = PromotionHsjUtils
                .getInstance().selectHsjPromotion(branchId, PromotionHsjManager.PROMOTION_TYPE_ZU_HE);

        ArrayList<HaveChooseItem> weekItemList = new ArrayList<>();

        if (promotions != null && promotions.size() != 0) {
            //先初始化所有该类型商品
            for (int i = 0; i < list.size(); i++) {
                HaveChooseItem item = list.get(i);

                // Only the earlier group-price results are cleared; other promotion state on the
                // line stays.
                if ("7".equals(item.getDscType())) {
                    item.setDscType("");
                    item.setGsAmount(0);
                    item.setGsDscTotal(0);
                    item.setGs(false);
                    item.getGoods().setSpecialPrice(0);
                }
            }
        }

        double totalAmount = 0;
        double realTotalPrice = 0;
        double vipprice = 0;
        String isAllTrue = "";


        for (com.obberia.db.entity.hsj.Promotion promotion : promotions) {

            if (!checkPromotion(promotion.getPromotionCode())) continue;
            isAllTrue = promotion.getIsAll();
            String promotionCode = promotion.getPromotionCode();
            String isScore = promotion.getIsScore();
            String isCumulation = promotion.getIsCumulation();

            if ("1".equals(isAllTrue)) {
                for (HaveChooseItem item : list) {

                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) continue;

                    if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
                        //无码商品或者赠品 不参与
                        continue;
                    }
                    if (PromotionHsjUtils
                            .getInstance().isInExceptItems(item.getGoods(), promotionCode)) {
                        continue;
                    }

                    if ("0".equals(item.getGoods().getIsPromotion())) {
                        continue;
                    }

                    if (item.getIsSingleProm()) {
                        // 若为单品折扣商品，则不参与促销
                        continue;
                    }

                    if (item.getGoods().getSale_price() != 0) {
                        // 如果现价不等于0 才参与
                    } else {
                        continue;
                    }
                    if ("1".equals(item.getSaleModel())) {
                        //跳秤
                        continue;
                    }
                    // A line whose units are all in groups of an earlier plan is skipped; a partly
                    // grouped line joins again, and saleGS skips its grouped units.
                    if ("7".equals(item.getDscType()) && item.getGsAmount() == item.getAmount()) {
                        continue;
                    }

                    if (item.getDicount() != -1) {
                        //special商品不能买赠
                        continue;
                    }
                    if (item.getManualPrice() != -1) {
                        //手工改价的商品不参与打折
                        initPromotion(item);
                        continue;
                    }

                    item.setGsAmount(0);
                    item.setGsDscTotal(0);
                    item.setGs(false);

                    weekItemList.add(item);

                    totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);

                    vipprice = MathUtils.add(vipprice, MathUtils.multiply(item.getGoods().getVipDis(), item.getAmount(), 2), 2);


                    realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), item.getGoods().getSale_price(), 2), 2);
                }
            } else {
                String isCategory0 = promotion.getIsCategory();
                String isSupplier0 = promotion.getIsSupplier();
                String isBrand0 = promotion.getIsBrand();
                String isGoods0 = promotion.getIsGoods();

                for (HaveChooseItem item : list) {
                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) continue;

                    if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
                        //无码商品或者赠品 不参与
                        continue;
                    }
                    Goods goods = item.getGoods();

                    if (PromotionHsjUtils
                            .getInstance().isInExceptItems(item.getGoods(), promotionCode)) {
                        continue;
                    }

                    if ("1".equals(item.getSaleModel())) {
                        //跳秤
                        continue;
                    }

                    if ("7".equals(item.getDscType()) && item.getGsAmount() == item.getAmount()) {
                        continue;
                    }
                    if (item.getDicount() != -1) {
                        //special商品不能买赠
                        continue;
                    }
                    if (item.getManualPrice() != -1) {
                        //手工改价的商品不参与打折
                        initPromotion(item);
                        continue;
                    }
                    double realPrice = goods.getSale_price();


                    if ("1".equals(isCategory0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionCategoryR(goods.getCat_id(), promotionCode) == null) {
                            continue;
                        }

                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }

                        if (item.getIsSingleProm()) {
                            // 若为单品折扣商品，则不参与促销
                            continue;
                        }

                        if (realPrice != 0) {
                            // 如果现价不等于0 才参与
                        } else {
                            continue;
                        }

                        item.setGsAmount(0);
                        item.setGsDscTotal(0);
                        item.setGs(false);

                        totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);
                        vipprice = MathUtils.add(vipprice, MathUtils.multiply(item.getGoods().getVipDis(), item.getAmount(), 2), 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), realPrice, 2), 2);
                        weekItemList.add(item);
                    } else if ("1".equals(isSupplier0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionSupplierR(goods.getSupplierId(), promotionCode) == null) {
                            continue;
                        }

                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }

                        if (item.getIsSingleProm()) {
                            // 若为单品折扣商品，则不参与促销
                            continue;
                        }

                        if (realPrice != 0) {
                            // 如果现价不等于0 才参与
                        } else {
                            continue;
                        }

                        item.setGsAmount(0);
                        item.setGsDscTotal(0);
                        item.setGs(false);

                        totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);

                        vipprice = MathUtils.add(vipprice, MathUtils.multiply(item.getGoods().getVipDis(), item.getAmount(), 2), 2);


                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), realPrice, 2), 2);
                        weekItemList.add(item);
                    } else if ("1".equals(isBrand0)) {
                        if (PromotionHsjUtils
                                .getInstance().getPromotionBrandR(goods.getBrandID(), promotionCode) == null) {
                            continue;
                        }
                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }

                        if (item.getIsSingleProm()) {
                            // 若为单品折扣商品，则不参与促销
                            continue;
                        }

                        if (realPrice != 0) {
                            // 如果现价不等于0 才参与
                        } else {
                            continue;
                        }

                        item.setGsAmount(0);
                        item.setGsDscTotal(0);
                        item.setGs(false);

                        totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);

                        vipprice = MathUtils.add(vipprice, MathUtils.multiply(item.getGoods().getVipDis(), item.getAmount(), 2), 2);


                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), realPrice, 2), 2);
                        weekItemList.add(item);
                    } else if ("1".equals(isGoods0)) {
                        PromotionGoodsR promotionGoodsR = PromotionHsjUtils
                                .getInstance().getPromotionGoods(goods
                                        .getId() + "", promotionCode);
                        if (promotionGoodsR == null) {
                            continue;
                        }
                        if ("0"
                                .equals(goods
                                        .getIsPromotion())) {
                            continue;
                        }

                        if (item.getIsSingleProm()) {
                            // 若为单品折扣商品，则不参与促销
                            continue;
                        }

                        if (realPrice != 0) {
                            // 如果现价不等于0 才参与
                        } else {
                            continue;
                        }

                        item.setGsAmount(0);
                        item.setGsDscTotal(0);
                        item.setGs(false);

                        totalAmount = MathUtils.add(totalAmount, item.getAmount(), 2);

                        vipprice = MathUtils.add(vipprice, MathUtils.multiply(item.getGoods().getVipDis(), item.getAmount(), 2), 2);


                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), realPrice, 2), 2);
                        weekItemList.add(item);
                    }
                }
            }

            // HaveChooseItem's natural ordering decides which lines fill groups first.
            Collections.sort(weekItemList);
            if (!TextUtils.isEmpty(isScore) && weekItemList.size() != 0) {
                saleGS(isScore, isCumulation, weekItemList, promotionCode);
            }
            weekItemList.clear();
        }
    }

    /**
     * Forms price groups from single units and writes each source line's result back. For each
     * level, from the last sorted to the first, units not yet grouped are collected until their
     * count reaches the level's quantity, and a group whose sale value reaches the level's total
     * is discounted by the difference through saleDsc. eoFlag, the index of the source line in
     * list, ties each unit back to its line.
     */
    private void saleGS(String isScore, String isCumulation, ArrayList<HaveChooseItem> list, String promotionCode) {
        //根据 promotionCode 获取 该促销方案的分组价格等级
        List<PromotionGroupPriceR> groupPriceRList = PromotionHsjUtils.getInstance().selectPromotionGroupPriceR(promotionCode);

        if (groupPriceRList.size() == 0 || groupPriceRList == null) {
            return;
        }
        // Levels are then walked from the last sorted entry to the first.
        Collections.sort(groupPriceRList);


        //按单件拆分商品，已参与买赠的数量跳过
        List<HaveChooseItem> sortItemChooseList = new ArrayList<>();
        // Each line becomes unit clones of amount 1, skipping as many units as gsAmount already
        // covers; a fractional rest becomes one more clone. A line of 2.5 with gsAmount 0 gives
        // two unit clones and one of 0.5.
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem itemChoose = list.get(i);
            double to_weigh = itemChoose.getGoods().getTo_weigh();
            double amount = itemChoose.getGsAmount();
            try {
                for (int j = 0; j < (int) itemChoose.getAmount(); j++) {

                    if (amount > 0) {
                        amount -= 1;
                        continue;
                    }

                    // Cloning Goods lets saleDsc write per-unit special prices without touching
                    // the source line's Goods.
                    Goods goodsCG = itemChoose.getGoods().clone();

                    itemChoose.setEoFlag(i + "");

                    final HaveChooseItem haveChooseItem = new HaveChooseItem();
                    haveChooseItem.setEoFlag(i + "");
                    haveChooseItem.setGoods(goodsCG);
                    haveChooseItem.setAmount(1);
                    sortItemChooseList.add(haveChooseItem);
                }

                double x = MathUtils.subtract(itemChoose.getAmount(), ((int) itemChoose.getAmount()), 2);
                if (x > 0) {
                    itemChoose.setEoFlag(i + "");
                    final HaveChooseItem haveChooseItem = itemChoose.clone();
                    haveChooseItem.setAmount(x);
                    sortItemChooseList.add(haveChooseItem);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // The sorted order of the units decides which ones fill each group.
        Collections.sort(sortItemChooseList);


        //从最高分组等级往下，检查每一等级要求的数量是否满足
        levelLoop:
        for (int LevelBegin = groupPriceRList.size() - 1; LevelBegin >= 0; LevelBegin--) {
            PromotionGroupPriceR gpr = groupPriceRList.get(LevelBegin);
            double needPerformancesOfThisLevel = StringUtils.string2Double(gpr.getQuantity());
            double needPerformancesPriceOfThisLevel = StringUtils.string2Double(gpr.getTotalAmount());
            ArrayList<HaveChooseItem> crossItemList = new ArrayList<>();
            double newNumberNeedPerformancesOfThisLevel = needPerformancesOfThisLevel;
            double currentTotal = 0;
            double vipPriceComp = 0;
            double coutSatisfy = 0;

            // Units already in a group (isGs) are passed over, so a unit belongs to at most one
            // group.
            for (int m = 0; m < sortItemChooseList.size(); m++) {
                HaveChooseItem itemChooseSort = sortItemChooseList.get(m);
                if (itemChooseSort.isGs()) {
                    continue;
                }
                double realPriceSort = itemChooseSort.getGoods().getSale_price();
                double vipprice = itemChooseSort.getGoods().getVipDis();

                // vipPriceComp sums the group's member prices, counting 0 where the member price
                // is above the sale price.
                vipPriceComp = MathUtils.add(vipPriceComp, vipprice > realPriceSort ? 0 : vipprice, 2);
                coutSatisfy = MathUtils.add(coutSatisfy, itemChooseSort.getAmount(), 2);
                crossItemList.add(itemChooseSort);

                // The group closes when the whole part of the running count reaches the quantity.
                // For a quantity of 3 with units 1, 1, 0.5, 1 the count goes 1, 2, 2.5, 3.5 and
                // closes on the fourth unit, which then counts only 0.5.
                if ((int) coutSatisfy == needPerformancesOfThisLevel) {
                    //此次买赠分组结束，超出的数量不计入本组
                    double reduce = MathUtils.subtract(coutSatisfy, needPerformancesOfThisLevel, 2);
                    double groupTotal;
                    // reduce is the part of the last unit beyond the quantity; only the rest of it
                    // goes into the group total and its gsAmount.
                    if (reduce > 0) {
                        double lastItemProportion = MathUtils.subtract(itemChooseSort.getAmount(), reduce, 2);
                        itemChooseSort.setGsAmount(lastItemProportion);
                        groupTotal = MathUtils.add(currentTotal, MathUtils.multiply(lastItemProportion, realPriceSort, 8), 2);
                    } else {
                        groupTotal = MathUtils.add(currentTotal, MathUtils.multiply(itemChooseSort.getAmount(), realPriceSort, 8), 2);
                        itemChooseSort.setGsAmount(itemChooseSort.getAmount());
                    }

                    // A group of 3 units at 10.00 against a level total of 25.00 is worth 30.00,
                    // so 5.00 is saved and spread over the three units.
                    if (groupTotal >= needPerformancesPriceOfThisLevel) {
                        double saved = MathUtils.subtract(groupTotal, needPerformancesPriceOfThisLevel, 2);
                        // The group price applies only when no member prices are present or it
                        // saves at least as much as member pricing; otherwise the units stay at
                        // normal price but still count as grouped.
                        if (vipPriceComp == 0 || saved >= MathUtils.subtract(groupTotal, vipPriceComp, 2)) {
                            saleDsc(isScore, crossItemList, groupTotal, saved, promotionCode, "7");
                        }
                    } else {
                        // Below the level total only the closing unit's gsAmount is cleared; the
                        // earlier units keep theirs but carry no discount.
                        itemChooseSort.setGsAmount(0);
                    }
                    vipPriceComp = 0;

                    // Marks the first quantity-worth of ungrouped units, in list order, as
                    // group-price type 7; this is the same walk that filled the group, so later
                    // groups start after these units.
                    for (int n = 0; n < sortItemChooseList.size(); n++) {
                        HaveChooseItem itemChooseEach = sortItemChooseList.get(n);
                        double amountEach = itemChooseEach.getAmount();

                        if (newNumberNeedPerformancesOfThisLevel > 0 && !itemChooseEach.isGs()) {
                            itemChooseEach.setDscType("7");
                            itemChooseEach.setGs(true);
                            newNumberNeedPerformancesOfThisLevel = MathUtils.subtract(newNumberNeedPerformancesOfThisLevel, amountEach, 2);
                        }
                    }
                    crossItemList.clear();
                    // With isCumulation 1 only the first closed group is formed, and no further
                    // groups or levels are tried.
                    if ("1".equals(isCumulation)) {
                        break levelLoop;
                    }
                    coutSatisfy = 0;
                    currentTotal = 0;
                    newNumberNeedPerformancesOfThisLevel = needPerformancesOfThisLevel;
                } else {
                    currentTotal = MathUtils.add(currentTotal, MathUtils.multiply(itemChooseSort.getAmount(), realPriceSort, 8), 2);
                    itemChooseSort.setGsAmount(itemChooseSort.getAmount());
                }
            }
        }


        //最终计算结果按EoFlag聚合，分摊到原商品上面
        for (int i = 0; i < list.size(); i++) {
            // Aggregation: each source line sums the discounts and grouped amounts of its unit
            // clones, matched by eoFlag.
            HaveChooseItem itemChooseNormal = list.get(i);
            String eoFlag = itemChooseNormal.getEoFlag();
            double vipPriceTotal = itemChooseNormal.getGoods().getVipDis();
            // A member price above the sale price is ignored when pricing the leftover units.
            if (vipPriceTotal > itemChooseNormal.getGoods().getSale_price()) {
                vipPriceTotal = 0;
            }
            double sumDscTotal = itemChooseNormal.getGsDscTotal();
            String dscTypeEach = "";
            double groupAmounts = 0d;

            double groupDscTotals = 0d;

            boolean fIn = false;

            for (int j = 0; j < sortItemChooseList.size(); j++) {

                HaveChooseItem itemChooseEo = sortItemChooseList.get(j);
                String eoFlagEach = itemChooseEo.getEoFlag();
                if (eoFlag != null && eoFlag.equals(eoFlagEach)) {
                    dscTypeEach = (TextUtils.isEmpty(dscTypeEach) ? itemChooseEo.getDscType() : dscTypeEach);
                    fIn = (fIn ? fIn : itemChooseEo.isGs());
                    groupDscTotals = MathUtils.add(itemChooseEo.getGsDscTotal(), groupDscTotals, 2);
                    // Only units that actually received a discount count toward groupAmounts, so a
                    // line whose units were grouped without a saving is skipped below.
                    if (itemChooseEo.getGsDscTotal() != 0) {
                        groupAmounts = MathUtils.add(groupAmounts, itemChooseEo.getGsAmount(), 2);
                    }
                }
            }
            if (groupAmounts == 0) continue;
            double amounts = itemChooseNormal.getAmount();
            // New price: discounted units at sale price minus their total discount, plus leftover
            // units at member or sale price. A line of 4 units at 10.00 with 3 units saving 5.00
            // in total and no member price gets 30 − 5 + 10 = 35.00.
            double mPrice = MathUtils.add(sumDscTotal, groupDscTotals, 2);
            double vipPrice = itemChooseNormal.getGoods().getSale_price();
            double disPrice = MathUtils.subtract(MathUtils.multiply(groupAmounts,
                    vipPrice, 8), mPrice, 2);


            //多出的数量按会员价或原价计算
            double skewed = MathUtils.subtract(amounts, groupAmounts, 2);
            if (skewed > 0) {
                disPrice = MathUtils.add(disPrice, vipPriceTotal != 0 ? MathUtils.multiply(skewed, vipPriceTotal, 8) :
                        MathUtils.multiply(skewed, vipPrice, 8), 2);
            }
            // The line records discount, grouped amount, type and special price, so gsPromotion
            // skips it next time when fully grouped.
            itemChooseNormal.setGsDscTotal(groupDscTotals);
            itemChooseNormal.setDscType(dscTypeEach);
            itemChooseNormal.setGsAmount(groupAmounts);
            itemChooseNormal.getGoods().setIsScore(isScore);
            itemChooseNormal.getGoods().setSpecialPrice(disPrice);
            itemChooseNormal.setPromotionCode(promotionCode);
        }
    }


    /**
     * 以下为EO
     *
     * @param list 正在结算的商品
     */
    public void eoPromotion(String branchId, List<HaveChooseItem> list) {
        // Applies odd/even plans, where the Nth unit of a group is discounted. EO results of the
        // previous run are cleared on every line first, whether or not a plan exists. goodsRange 0
        // pools all of a plan's eligible lines into one calculation; goodsRange 1 groups lines by
        // goods id and treats each group all-or-nothing. isAll 1 takes every eligible line,
        // otherwise the plan's first scope flag set decides.
        List<com.obberia.db.entity.hsj.Promotion> promotions = PromotionHsjUtils
                .getInstance().selectHsjPromotion(branchId, PromotionHsjManager.PROMOTION_TYPE_JI_OU);
        if (promotions == null || promotions.isEmpty()) {
            //无促销方案时也要清除之前的Eo相关属性

            for (int i = 0; i < list.size(); i++) {
                HaveChooseItem item = list.get(i);
                if (item.isEo()) {
                    item.getGoods().setSpecialPrice(0d);
                    item.getGoods().setIsScore("1");
                    item.setEoDscTotal(0d);
                    item.setEo(false);
                    item.setDscType("");
                    item.getGoods().setEo(false);
                }
            }

            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                HaveChooseItem item = list.get(i);
                if (item.isEo()) {
                    item.getGoods().setSpecialPrice(0d);
                    item.getGoods().setIsScore("1");
                    item.setEoDscTotal(0d);
                    item.setEo(false);
                    item.setDscType("");
                    item.getGoods().setEo(false);
                }
            }
        }

        // Shared scratch list, cleared at the end of each overrItemEo or overrItemEoSingle call;
        // the three totals stay zero here because they are passed by value.
        ArrayList<HaveChooseItem> offerGoodsList = new ArrayList<>();
        double orderTotal = 0.00;
        double realTotalPrice = 0;
        double totalAmount = 0.00;

        for (com.obberia.db.entity.hsj.Promotion promotion : promotions) {

            if (!checkPromotion(promotion.getPromotionCode())) continue;
            String isScore = promotion.getIsScore();
            String promotionCode = promotion.getPromotionCode();
            String isCumulation = promotion.getIsCumulation();
            String isAll = promotion.getIsAll();
            if ("0".equals(promotion.getGoodsRange())) {

                if ("1".equals(isAll)) {
                    //全场商品作为一组
                    overrItemEo(false, list, offerGoodsList, isScore, orderTotal, realTotalPrice, promotionCode, isCumulation, totalAmount, promotion);

                } else {
                    overrItemEoSingle(false, list, offerGoodsList, promotion, isScore, orderTotal, realTotalPrice, promotionCode, isCumulation, totalAmount);
                }
            } else if ("1".equals(promotion.getGoodsRange())) {
                if ("1".equals(isAll)) {
                    // A goods id present on several lines is grouped once per line; lines that
                    // received EO carry isEo, so checkEoP rejects them on the later repeats.
                    for (int sz = 0; sz < list.size(); sz++) {
                        //同一商品形成一组
                        ArrayList<HaveChooseItem> offerGoodsListSingleGoods = new ArrayList<>();

                        HaveChooseItem item = list.get(sz);
                        if (checkEoP(promotionCode, item)) continue;
                        for (int szS = 0; szS < list.size(); szS++) {
                            HaveChooseItem itemS = list.get(szS);

                            if (checkEoP(promotionCode, item)) continue;
                            //根据里面goods的id
                            if (item.getGoods().getId() == itemS.getGoods().getId()) {
                                // Lines match on the Goods id, so different lines of the same
                                // goods form one group.
                                offerGoodsListSingleGoods.add(itemS);
                            } else {
                                continue;
                            }
                        }
                        if (offerGoodsListSingleGoods.isEmpty()) continue;
                        // contant true: if any line of the group fails the checks, the whole group
                        // gets no EO.
                        overrItemEo(true, offerGoodsListSingleGoods, offerGoodsList, isScore, orderTotal, realTotalPrice, promotionCode, isCumulation, totalAmount, promotion);
                    }

                } else {
                    for (int sz = 0; sz < list.size(); sz++) {
                        //同一商品形成一组
                        ArrayList<HaveChooseItem> offerGoodsListSingleGoods = new ArrayList<>();

                        HaveChooseItem item = list.get(sz);
                        if (checkEoP(promotionCode, item)) continue;
                        for (int szS = 0; szS < list.size(); szS++) {
                            HaveChooseItem itemS = list.get(szS);
                            if (checkEoP(promotionCode, item)) continue;
                            //根据里面goods的id
                            if (item.getGoods().getId() == itemS.getGoods().getId()) {
                                offerGoodsListSingleGoods.add(itemS);
                            } else {
                                continue;
                            }
                        }
                        if (offerGoodsListSingleGoods.isEmpty()) continue;
                        overrItemEoSingle(true, offerGoodsListSingleGoods, offerGoodsList, promotion, isScore, orderTotal, realTotalPrice, promotionCode, isCumulation, totalAmount);
                    }
                }

            }
        }

    }

    /**
     * 判断商品是否不能参与Eo促销
     * @param promotionCode 促销编码
     * @param item 当前商品
     * @return true 不参与
     */
    private boolean checkEoP(String promotionCode, HaveChooseItem item) {

        // Returns true when a line must stay out of EO: promotion-blocked voucher lines,
        // discount-code lines, money goods, gifts, open-price goods, excluded or non-promotional
        // goods, single-prom lines, zero-price lines, lines with a discount set, manually priced
        // lines, sale-model 1 lines, FZ lines, group-price lines and lines already in EO. Only the
        // manual-price case changes the line, clearing its flags with initPromotion.
        if (item.isNoDscZqItem()) {
            LogUtil.I("赠券支付且不允许促销的商品不参与促销");
            return true;
        }

        if (item.isUseHsjZkm()) return true;

        if (item.isMoneyGoods() || item.isGive == 1 || item.getGoods().getIs_open_price() == 1) {
            //无码商品或者赠品 不参与
            return true;
        }

        if (PromotionHsjUtils
                .getInstance().isInExceptItems(item.getGoods(), promotionCode)) {
            //排除商品
            return true;
        }
        if ("0".equals(item.getGoods().getIsPromotion())) {
            //如果被排除
            return true;
        }

        if (item.getIsSingleProm()) {
            //如果本身就是单品折扣商品，不允许参与促销优惠
            return true;
        }

        if (item.getGoods().getSale_price() != 0) {
            // 如果现价不等于0 才参与
        } else {
            return true;
        }
        if (item.getDicount() != -1) {
            //special商品不能参与
            return true;
        }
        if (item.getManualPrice() != -1) {
            //手工改价的商品不参与打折
            initPromotion(item);
            return true;
        }

        if ("1".equals(item.getSaleModel())) {
            //跳秤
            return true;
        }
        if (item.getGoods().isFZ()) {
            return true;
        }

        if ("7".equals(item.getDscType())) {
            //已参与买赠的不参与Eo
            return true;
        }
        // Rejecting lines already in EO keeps each line in at most one EO result per run.
        if (item.isEo()) {
            return true;
        }
        return false;
    }

    /**
     * 按分类、供应商、品牌或商品筛选参与Eo的商品，再计算Eo
     */
    private void overrItemEoSingle(boolean contant, List<HaveChooseItem> list, ArrayList<HaveChooseItem> offerGoodsList, com.obberia.db.entity.hsj.Promotion promotionR, String isScore, double orderTotal, double realTotalPrice, String promotionCode, String isCumulation, double totalAmount) {
        // Collects the lines matching the plan's first scope flag (category, supplier, brand or
        // goods) and passes them to saleEO. A line failing checkEoP is skipped, or with contant
        // true empties the list and ends the search so nothing is priced; lines outside the scope
        // are only skipped. Category relations are looked up through PromotionHsjUtils, the others
        // through CashierFunc.
        String isCategory0 = promotionR.getIsCategory();
        String isSupplier0 = promotionR.getIsSupplier();
        String isBrand0 = promotionR.getIsBrand();
        String isGoods0 = promotionR.getIsGoods();

        for (HaveChooseItem item : list) {

            if (checkEoP(promotionCode, item)) {
                if (contant) {
                    offerGoodsList.clear();
                    orderTotal = 0;
                    realTotalPrice = 0;
                    break;
                }
            } else {

                Goods goods = item.getGoods();
                double realPrice = goods.getSale_price();
                double amount = item.getAmount();
                if ("1".equals(isCategory0)) {
                    if (PromotionHsjUtils
                            .getInstance().getPromotionCategoryR(goods.getCat_id(), promotionCode) == null) continue;
                    if (!"0".equals(goods.getIsPromotion()) && !item.getIsSingleProm() && realPrice != 0) {

                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }

                        // The line's EO amount and flag are reset before it joins the list, so
                        // counting starts from a clean EO state.
                        item.setEOAmount(0);
                        item.setEo(false);
                        offerGoodsList.add(item);
                        double mul = MathUtils.multiply(item.getAmount(), item.getGoods().getVipDis(), 2);
                        totalAmount = MathUtils.add(totalAmount, mul, 2);
                        orderTotal = MathUtils.add(orderTotal, amount, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(amount, realPrice, 2), 2);
                    }
                } else if ("1".equals(isSupplier0)) {
                    if (CashierFunc.newInstance().getPromotionSupplierR(goods.getSupplierId(), promotionCode) == null) continue;
                    if (!"0".equals(goods.getIsPromotion()) && !item.getIsSingleProm() && realPrice != 0) {
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }

                        item.setEOAmount(0);
                        item.setEo(false);

                        offerGoodsList.add(item);
                        double mul = MathUtils.multiply(item.getAmount(), item.getGoods().getVipDis(), 2);
                        totalAmount = MathUtils.add(totalAmount, mul, 2);
                        orderTotal = MathUtils.add(orderTotal, amount, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(amount, realPrice, 2), 2);
                    }
                } else if ("1".equals(isBrand0)) {
                    if (CashierFunc.newInstance().getPromotionBrandR(goods.getBrandID(), promotionCode) == null) continue;
                    if (!"0".equals(goods.getIsPromotion()) && !item.getIsSingleProm() && realPrice != 0) {
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }

                        item.setEOAmount(0);
                        item.setEo(false);

                        offerGoodsList.add(item);
                        double mul = MathUtils.multiply(item.getAmount(), item.getGoods().getVipDis(), 2);
                        totalAmount = MathUtils.add(totalAmount, mul, 2);
                        orderTotal = MathUtils.add(orderTotal, amount, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(amount, realPrice, 2), 2);
                    }
                } else if ("1".equals(isGoods0)) {
                    PromotionGoodsR promotionGoodsR = CashierFunc.newInstance().getPromotionGoods(goods.getId() + "", promotionCode);
                    if (promotionGoodsR == null) continue;
                    if (!"0".equals(goods.getIsPromotion()) && !item.getIsSingleProm() && realPrice != 0) {
                        if (item.getManualPrice() != -1) {
                            //手工改价的商品不参与打折
                            initPromotion(item);
                            continue;
                        }

                        item.setEOAmount(0);
                        item.setEo(false);

                        offerGoodsList.add(item);
                        double mul = MathUtils.multiply(item.getAmount(), item.getGoods().getVipDis(), 2);
                        totalAmount = MathUtils.add(totalAmount, mul, 2);
                        orderTotal = MathUtils.add(orderTotal, amount, 2);
                        realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(amount, realPrice, 2), 2);
                    }
                }
            }

        }
        // Before pricing, the chosen lines lose any special price, EO total, EO flag and dscType
        // and get isScore 1, so saleEO's existing-special-price adjustment sees zero.
        if (offerGoodsList.size() != 0) {
            for (int i = 0; i < offerGoodsList.size(); i++) {
                HaveChooseItem item = offerGoodsList.get(i);
                item.getGoods().setSpecialPrice(0d);
                item.getGoods().setIsScore("1");
                item.setEoDscTotal(0d);
                item.setEo(false);
                item.setDscType("");
            }


            saleEO(contant, isScore, isCumulation, offerGoodsList, orderTotal, realTotalPrice, promotionCode, promotionR);
        }

        offerGoodsList.clear();
    }

    /**
     * 传入的商品全部参与Eo计算
     * @param contant        为true时，只要有一个商品不能参与，整组都不参与
     * @param list
     * @param offerGoodsList
     * @param promotionCode
     */
    private void overrItemEo(boolean contant, List<HaveChooseItem> list, ArrayList<HaveChooseItem> offerGoodsList, String isScore, double orderTotal, double realTotalPrice, String promotionCode, String isCumulation, double totalAmount, com.obberia.db.entity.hsj.Promotion promotion) {
        // Passes every line that clears checkEoP to saleEO, resetting each one's EO state first.
        // With contant true the first failing line empties the list and nothing is priced; with
        // false failing lines are just left out.
        for (HaveChooseItem item : list) {
            if (!checkEoP(promotionCode, item)) {
                item.setEOAmount(0);
                item.setEo(false);

                offerGoodsList.add(item);
                item.setEoDscTotal(0d);
                double mul = MathUtils.multiply(item.getAmount(), item.getGoods().getVipDis(), 2);
                totalAmount = MathUtils.add(totalAmount, mul, 2);
                orderTotal = MathUtils.add(orderTotal, item.getAmount(), 2);
                realTotalPrice = MathUtils.add(realTotalPrice, MathUtils.multiply(item.getAmount(), item.getGoods().getSale_price(), 2), 2);

            } else {
                if (contant) {
                    offerGoodsList.clear();
                    orderTotal = 0;
                    realTotalPrice = 0;
                    break;
                }
            }
        }
        if (offerGoodsList.size() != 0) {
            for (int i = 0; i < offerGoodsList.size(); i++) {
                HaveChooseItem item = offerGoodsList.get(i);
                item.getGoods().setSpecialPrice(0d);
                item.getGoods().setIsScore("1");
                item.setEoDscTotal(0d);
                item.setEo(false);
                item.setDscType("");
            }

            saleEO(contant, isScore, isCumulation, offerGoodsList, orderTotal, realTotalPrice, promotionCode, promotion);
        }

        offerGoodsList.clear();
    }

    /**
     * @param list           组合在一起 能够达成优惠条件的Eo商品
     * @param realTotalPrice
     */
    private void saleEO(boolean contant, String isScore, String isCumulation, ArrayList<HaveChooseItem> list, double orderTotal, double realTotalPrice, String promotionCode, com.obberia.db.entity.hsj.Promotion promotion) {

        //折扣方式 0为按折扣 1为减价 2为按指定价
        List<PromotionGradientR> gradientRList = CashierFunc.newInstance().selectPromotionGradientR(
                promotionCode, "EO");
        // Computes EO discounts. The lines are split into unit clones and sorted, and
        // BaseUtil.averageAssign divides them using the first gradient row's satisfy count. In
        // each group a row discounts the unit at position satisfy and marks the first satisfy
        // units dscType 4; results are then summed back per source line by eoFlag into its special
        // price. At least one EO row must exist, since the first is read without a check.
        Collections.sort(gradientRList, new Comparator<PromotionGradientR>() {
            @Override
            public int compare(PromotionGradientR o1, PromotionGradientR o2) {
                // The comparator puts o1 first when its satisfy count is larger and calls the pair
                // equal otherwise; it never returns a positive value.
                if (StringUtils.string2Double(o2
                        .getSatisfy()) < StringUtils.string2Double(o1
                        .getSatisfy())) {
                    return -1;
                }
                return 0;
            }
        });


        //按单件拆分商品，EoFlag记录来源商品下标
        List<HaveChooseItem> currentListAFlag = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem itemChoose = list.get(i);
            try {
                // Only whole units are cloned; a line of 2.5 contributes two units and its 0.5
                // takes no part.
                for (int j = 0; j < (int) itemChoose.getAmount(); j++) {
                    Goods goodsCG = itemChoose.getGoods().clone();

                    itemChoose.setEoFlag(i + "");

                    final HaveChooseItem haveChooseItem = new HaveChooseItem();

                    haveChooseItem.setRealPrice(itemChoose.getRealPrice());
                    haveChooseItem.setEoFlag(i + "");
                    haveChooseItem.setGoods(goodsCG);
                    haveChooseItem.setAmount(1);
                    currentListAFlag.add(haveChooseItem);
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }

        // isVipDiscount makes the discount start from the member price instead of the sale price.
        boolean isVipDiscount = "1".equals(promotion.getIsVipDiscount());

        Collections.sort(currentListAFlag);
        int satisfyGoodsNum = StringUtils.string2Int(gradientRList.get(0).getSatisfy());
        List<List<HaveChooseItem>> disOfInDis = BaseUtil.averageAssign(currentListAFlag, satisfyGoodsNum);

        for (List<HaveChooseItem> mut : disOfInDis) {
            for (int i = 0; i < gradientRList.size(); i++) {
                PromotionGradientR gradientR = gradientRList.get(i);
                String discountTypeGradient = gradientR
                        .getPromotionType();

                //满多少件
                int satisfyGoodsNumGradient = StringUtils.string2Int(gradientR
                        .getSatisfy());
                //优惠值
                double preferentialTotal = StringUtils.string2Double(gradientR
                        .getReduce());
                //本组商品数量
                double checkNumberOut = 0;
                // checkNumberOut is the group's unit count; a group smaller than the row's satisfy
                // count gets nothing from that row.
                for (HaveChooseItem item : mut) {

                    checkNumberOut = MathUtils.refinedCaculationAdd(checkNumberOut, item.getAmount());
                }

                for (int j = 0; j < mut.size(); j++) {
                    HaveChooseItem itemChooseGradient = mut.get(j);
                    // The first unit not yet in EO triggers the row, and the break after it means
                    // each row discounts at most one unit per group.
                    if (itemChooseGradient.isEo() || checkNumberOut < satisfyGoodsNumGradient) {
                        continue;
                    }
                    if ("0".equals(discountTypeGradient)) {
                        // Type 0: the discount is a percent of the price of the unit at position
                        // satisfy, so 50 on a 20.00 unit gives 10.00 off.
                        HaveChooseItem itemChoosePercent = mut.get(satisfyGoodsNumGradient - 1);
                        Goods goodsPercent = itemChoosePercent.getGoods();
                        double realPricePercent = goodsPercent.getSale_price();

                        if (isVipDiscount && goodsPercent.getVipDis() > 0) {
                            realPricePercent = goodsPercent.getVipDis();
                        }
                        double temPrice;
                        temPrice = MathUtils.multiply(realPricePercent, MathUtils.divide(preferentialTotal, 100, 4), 2);
                        double EODisc;
                        EODisc = MathUtils.add(0, temPrice, 2);
                        itemChoosePercent.setEoDscTotal(EODisc);

                        itemChoosePercent.setEOAmount(1);

                        for (int k = 0; k < satisfyGoodsNumGradient; k++) {
                            HaveChooseItem itemChooseEO = mut.get(k);
                            if (itemChooseEO.isEo()) continue;
                            itemChooseEO.setDscType("4");
                        }
                        itemChoosePercent.setEo(true);
                    } else if ("1".equals(discountTypeGradient)) {
                        // Type 1: the discount is price minus the row value, so the unit pays the
                        // row value; 20.00 with a value of 15.00 gives 5.00 off. A value above the
                        // price gives no discount, yet the unit is still flagged isEo.
                        HaveChooseItem itemChoosePercent = mut.get(satisfyGoodsNumGradient - 1);
                        Goods goodsPercent = itemChoosePercent.getGoods();
                        double realPricePercent = goodsPercent.getSale_price();
                        if (isVipDiscount && goodsPercent.getVipDis() > 0) {
                            realPricePercent = goodsPercent.getVipDis();
                        }
                        if (preferentialTotal <= realPricePercent) {
                            double a = MathUtils.subtract(realPricePercent, preferentialTotal, 2);

                            itemChoosePercent.setEOAmount(1);

                            itemChoosePercent.setEoDscTotal(a);
                            for (int k = 0; k < satisfyGoodsNumGradient; k++) {
                                HaveChooseItem itemChooseEO = mut.get(k);
                                if (itemChooseEO.isEo()) continue;
                                itemChooseEO.setDscType("4");

                            }
                        }
                        itemChoosePercent.setEo(true);
                    } else if ("2".equals(discountTypeGradient)) {
                        // Type 2: the row value itself is the discount, capped at the unit price,
                        // so 25.00 on a 20.00 unit gives 20.00 off.
                        HaveChooseItem itemChoosePercent = mut.get(satisfyGoodsNumGradient - 1);
                        Goods goodsPercent = itemChoosePercent.getGoods();
                        double realPricePercent = goodsPercent.getSale_price();
                        if (isVipDiscount && goodsPercent.getVipDis() > 0) {
                            realPricePercent = goodsPercent.getVipDis();
                        }
                        //优惠金额不超过商品价格
                        if (preferentialTotal >= realPricePercent) {
                            preferentialTotal = realPricePercent;
                        }
                        itemChoosePercent.setEoDscTotal(preferentialTotal);

                        itemChoosePercent.setEOAmount(1);
                        for (int k = 0; k < satisfyGoodsNumGradient; k++) {
                            HaveChooseItem itemChooseEO = mut.get(k);
                            if (itemChooseEO.isEo()) continue;
                            itemChooseEO.setDscType("4");
                        }
                        itemChoosePercent.setEo(true);
                    }

                    if (gradientRList.size() == 1) {
                        MathUtils.subtract(checkNumberOut, satisfyGoodsNumGradient, 2);
                    }
                    break;
                }
            }
            // Any isCumulation other than 0 stops after the first group, so only one group is
            // discounted.
            if (!"0".equals(isCumulation)) {
                break;
            }
        }

        //清空掉不满足的条件分组
        for (int x = disOfInDis.size() - 1; x >= 0; x--) {
            // Groups without a discounted unit are dropped, walking backwards so removal does not
            // shift groups not yet visited.
            boolean hasEo = false;
            for (HaveChooseItem together : disOfInDis.get(x)) {
                if (together.isEo()) {
                    hasEo = true;
                    break;
                }
            }
            if (!hasEo) {
                disOfInDis.remove(x);
            }
        }

        // With no discounted group the lines keep the reset state their caller gave them.
        if (disOfInDis.isEmpty()) return;
        //先循环分组，在分组内循环每一个具体的商品，把结果写回原商品
        for (List<HaveChooseItem> ListAndRealTotal : disOfInDis) {
            //计算所有商品的折扣之和以及会员差价之和
            double totalDis = 0d;
            double totalPrice = 0d;

            // totalDis sums the EO discounts of the group's type 4 units and totalPrice their
            // member saving, sale minus member price, which counts as 0 under member stacking.
            for (int i = 0; i < list.size(); i++) {
                String EoFlag = list.get(i).getEoFlag();
                for (int j = 0; j < ListAndRealTotal.size(); j++) {
                    HaveChooseItem itemTotal = ListAndRealTotal.get(j);
                    String EoFlagD = itemTotal.getEoFlag();
                    double vipPriceTotal = itemTotal.getGoods().getVipDis();
                    if (vipPriceTotal == 0) {
                        vipPriceTotal = itemTotal.getGoods().getSale_price();
                    }
                    if (vipPriceTotal > itemTotal.getGoods().getSale_price()) {
                        vipPriceTotal = itemTotal.getGoods().getSale_price();
                    }
                    if (isVipDiscount && itemTotal.getGoods().getVipDis() > 0) {
                        vipPriceTotal = itemTotal.getGoods().getVipDis();
                    }
                    double vipPrice = MathUtils.subtract(itemTotal.getGoods().getSale_price(), vipPriceTotal, 2);
                    vipPrice = isVipDiscount && itemTotal.getGoods().getVipDis() > 0 ? 0 : vipPrice;
                    if (EoFlag != null && EoFlag.equals(EoFlagD) && "4".equals(itemTotal.getDscType())) {
                        totalDis = MathUtils.add(itemTotal.getEoDscTotal(), totalDis, 2);
                        totalPrice = MathUtils.add(totalPrice, vipPrice, 2);
                    }
                }
            }
            // If the group gives no discount, or without stacking its member saving exceeds the EO
            // discount, this group and all remaining groups are skipped, leaving member pricing in
            // place.
            if (totalDis == 0 || totalPrice > totalDis && !isVipDiscount) break;
            // Writes results to each source line: totalEO from its type 4 units, plus the member
            // saving of its other units in the group.
            for (int i = 0; i < list.size(); i++) {
                HaveChooseItem item = list.get(i);

                String EoFlag = item.getEoFlag();
                double totalEO = 0;
                double goodsEoAmount = 0;
                //参与Eo的商品会员差价之和
                double vipPriceTotal = 0;
                //未参与Eo的商品会员差价之和
                double vipPriceViaDis = 0;
                for (int j = 0; j < ListAndRealTotal.size(); j++) {
                    HaveChooseItem itemEo = ListAndRealTotal.get(j);
                    String EoFlagD = itemEo.getEoFlag();

                    double eoGS = itemEo.getEOAmount();

                    double vipPriceTotalB = itemEo.getGoods().getVipDis();
                    if (vipPriceTotalB == 0) {
                        vipPriceTotalB = itemEo.getGoods().getSale_price();
                    }
                    if (vipPriceTotalB > itemEo.getGoods().getSale_price()) {
                        vipPriceTotalB = itemEo.getGoods().getSale_price();
                    }
                    if (isVipDiscount && itemEo.getGoods().getVipDis() > 0) {
                        vipPriceTotalB = itemEo.getGoods().getVipDis();
                    }
                    double vipPriceB = MathUtils.subtract(itemEo.getGoods().getSale_price(), vipPriceTotalB, 2);
                    vipPriceB = isVipDiscount && itemEo.getGoods().getVipDis() > 0 ? 0 : vipPriceB;

                    if (EoFlag != null && EoFlag.equals(EoFlagD)) {
                        goodsEoAmount = MathUtils.add(goodsEoAmount, eoGS, 2);
                        if ("4".equals(itemEo.getDscType())) {
                            // For single-goods groups (contant true) the EO flag and code are set
                            // only further down, once a nonzero discount is found.
                            if (!contant) {
                                item.setEo(true);
                                item.setPromotionCode(promotionCode);
                            }
                            totalEO = MathUtils.add(itemEo.getEoDscTotal(), totalEO, 2);
                            if (vipPriceTotalB != 0) {
                                vipPriceTotal = MathUtils.add(vipPriceB, vipPriceTotal, 2);
                            }
                        } else {
                            if (vipPriceTotalB != 0) {
                                vipPriceViaDis = MathUtils.add(vipPriceViaDis, vipPriceB, 2);
                            }
                        }
                    }
                }
                double total;
                //有eo才进行设置
                if (totalEO != 0) {
                    // New special price: amount times base price (member price when stacking and
                    // positive, else sale price) minus the EO discount and saving; 2 units at
                    // 20.00 with 10.00 off give 30.00. A line already holding a special price adds
                    // that earlier saving to the total first.
                    double format = item.getGoods().getSpecialPrice();
                    item.getGoods().setIsScore(isScore);
                    total = MathUtils.add(totalEO, vipPriceViaDis, 2);
                    if (format != 0) {
                        //已有特价时，累加已优惠的金额
                        double differValue = MathUtils.subtract(MathUtils.multiply(item.getAmount(), (isVipDiscount && item.getGoods().getVipDis() > 0) ? item.getGoods().getVipDis() : item.getGoods().getSale_price(), 2), item.getGoods().getSpecialPrice(), 2);
                        total += differValue;
                    }

                    double price = MathUtils.subtract(MathUtils.multiply(item.getAmount(), (isVipDiscount && item.getGoods().getVipDis() > 0) ? item.getGoods().getVipDis() : item.getGoods().getSale_price(), 2), total, 2);

                    item.getGoods().setSpecialPrice(price);
                    item.setEOAmount(goodsEoAmount);
                    item.getGoods().setEo(true);
                    item.setEo(true);

                    item.setPromotionCode(promotionCode);
                }
            }
        }
    }


    /**
     * 以下为买赠赠品Promotions
     *
     * @param list 正在结算
     * @return 赠品列表
     */
    public synchronized List<PromotionPresentR> bpPrommotion(String branchId, List<HaveChooseItem> list) {

        // Finds gifts earned by buy-present rules. isBP is cleared on every line, then set on all
        // lines of a goods code once counted, so each code is evaluated once with its units summed
        // across lines. The first present row (type 4) for the code supplies promotion code,
        // threshold and isScore, and its plan must be running. Gift quantities are multiplied by
        // the whole number of times the threshold is met.
        for (int i = 0; i < list.size(); i++) {
            HaveChooseItem item = list.get(i);
            item.setBP(false);
        }
        //返回给pos的赠品
        List<PromotionPresentR> returnPromList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final HaveChooseItem item = list.get(i);
            if (item.isBP()) {
                //上次循环已经设置过
                continue;
            }
            if ("0".equals(item.getGoods().getIsPromotion())) {
                continue;
            }
            if (item.getIsSingleProm()) {
                // 若为单品折扣商品，则不参与促销
                continue;
            }

            double buyAmount = 0;
            if (item.getGoods().getSale_price() != 0) {
                // 如果现价不等于0 才参与
            } else {
                continue;
            }
            final String code = item.getGoods().getGoods_code();
            // Type 4 rows are the buy-present rules for this goods code in the branch.
            List<PromotionGoodsR> listRBP = CashierFunc.newInstance().getHSJPromotionSpecial(code, branchId, "4");
            if (listRBP.isEmpty()) continue;

            if ("0".equals(item.getGoods().getIsPromotion())) {
                continue;
            }

            double limitValue;
            if (listRBP != null) {
                boolean onTheList = false;
                for (int j = 0; j < listRBP.size(); j++) {
                    PromotionGoodsR promotionGoodsRBPSingle = listRBP.get(j);
                    if (checkPromotion(promotionGoodsRBPSingle.getPromotionCode())) {
                        onTheList = true;
                        break;
                    }
                }
                // Whether the first row's plan is running decides for the whole goods code.
                if (!checkPromotion(listRBP.get(0).getPromotionCode())) continue;
                limitValue = listRBP.get(0).getLimitValue();
            } else {
                //不参与
                continue;
            }
            // Marks every line of this goods code, the current one included, so later iterations
            // skip them.
            for (int j = 0; j < list.size(); j++) {
                HaveChooseItem itemCalculation = list.get(j);
                if (itemCalculation.isBP()) continue;
                if (code.equals(itemCalculation.getGoods().getGoods_code())) {
                    itemCalculation.setBP(true);
                    buyAmount = MathUtils.add(buyAmount, itemCalculation.getAmount(), 2);
                }
            }
            // Below the first row's limitValue no gift is given, for example 1 unit against a
            // limit of 2.
            if (buyAmount < limitValue) continue;
            String promotionCode = listRBP.get(0).getPromotionCode();
            String mainCodeF = item.getGoods().getGoods_code();
            List<PromotionPresentR> promotionPresentRList = CashierFunc.newInstance().selectPromotionPresentR(buyAmount, mainCodeF, promotionCode);

            if (promotionPresentRList == null) continue;


            List<PromotionPresentR> promotionPresentRListHash = new ArrayList<>();

            String isScore = listRBP.get(0).getIsScore();
            for (int l = 0; l < promotionPresentRList.size(); l++) {
                PromotionPresentR promotionPresentR = promotionPresentRList.get(l);
                String goodsId = promotionPresentR.getGoodsId();
                // Gifts are looked up as goods without the status filter, falling back to a
                // package converted to goods. A gift is skipped when the retreat mode is 1 and it
                // is not refundable at the POS, or otherwise when its goods status is 1.
                Goods goods = CashierFunc.newInstance().selectGoodsByIdWitoutGoodsStatus(goodsId);
                if (goods == null) {
                    goods = BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(Integer.parseInt(goodsId)));
                    goods.setIsPackage("1");
                }
                //不满足退货或商品状态条件的赠品跳过
                if (goods == null || (MyResManager.getInstance().theCashingMessage.getRetreatMode() == 1 ? "false".equals(goods.getIsPosRefund()) : goods.getGoods_status() == 1)) {
                    continue;
                }
                // Gift quantity times the number of full thresholds: limit 2 with 5 bought gives 2
                // times, so a gift of 1 becomes 2. The row object itself is changed.
                int timesF = (int) MathUtils.divide(buyAmount, limitValue, 2);
                promotionPresentR.setQuantity(MathUtils.multiply(timesF, StringUtils.string2Double(promotionPresentR.getQuantity()), 2) + "");
                promotionPresentR.setIsScore(isScore);
                promotionPresentRListHash.add(promotionPresentR);
            }
            // Only the line that triggered the rule gets the code and isScore; other lines of the
            // same code keep theirs.
            item.getGoods().setIsScore(isScore);

            item.setPromotionCode(promotionCode);

            LogUtil.I(new Gson().toJson(promotionPresentRListHash));

            returnPromList.addAll(promotionPresentRListHash);
        }
        return returnPromList;
    }

    /**
     * Checks full-present plans (type 103) against the cart. Each running plan totals its eligible
     * lines: units in ze, original pay amount in mzFull and lines in orderGoodsKinds. When the
     * plan's condition (0 amount, 1 units, 2 lines) reaches conditionValue, its present rows are
     * loaded. The result is the list of the last plan that met its condition; a later unmet plan
     * does not clear it, and null comes back when none met.
     */
    public List<PromotionPresentR> mzPrommotion(String branchId, List<HaveChooseItem> list) {
        double mzFull = 0;
        List<PromotionPresentR> promotionPresentRList = null;
        List<HaveChooseItem> mzGoodsList = new ArrayList<>();
        List<com.obberia.db.entity.hsj.Promotion> promotionList = CashierFunc.newInstance().selectHsjPromotion(branchId, "103");

        // No plans: null is returned, not an empty list.
        if (promotionList.isEmpty()) return promotionPresentRList;
        double ze = 0;
        double orderGoodsKinds = 0;
        for (com.obberia.db.entity.hsj.Promotion promotionBP : promotionList) {
            ze = 0;
            orderGoodsKinds = 0;
            mzFull = 0;
            LogUtil.D("满赠：" + promotionBP.getIsScore());
            String isAllTure = promotionBP.getIsAll();
            String promotionCode = promotionBP.getPromotionCode();
            String conditionType = promotionBP.getConditionType();
            double conditionValue = promotionBP.getConditionValue();
            // The conditionDisType value is passed as the second key to the present lookup.
            double goodsId = promotionBP.getConditionDisType();

            if (!checkPromotion(promotionCode)) continue;
            if ("1".equals(isAllTure)) {
                for (HaveChooseItem item : list) {

                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) {
                        continue;
                    }
                    if (item.getIsGive() == 1) {
                        continue;
                    }

                    if (item.getDicount() != -1) {
                        //special商品不参与满赠
                        continue;
                    }

                    if (PromotionHsjUtils
                            .getInstance().isInExceptItems(item.getGoods(), promotionCode)) {
                        continue;
                    }

                    if ("0".equals(item.getGoods().getIsPromotion())) {
                        continue;
                    }

                    if (item.getIsSingleProm()) {
                        // 若为单品折扣商品，则不参与促销
                        continue;
                    }

                    if (item.getGoods().getSale_price() != 0) {
                        // 如果现价不等于0 才参与
                    } else {
                        continue;
                    }

                    if (item.getManualPrice() != -1) {
                        //手改价不参与
                        initMZPromotion(item);
                        continue;
                    }

                    mzGoodsList.add(item);
                    ze = MathUtils.add(ze, item.getAmount(), 2);
                    mzFull = MathUtils.add(mzFull, item.getOrgPayAmt(), 2);
                    orderGoodsKinds++;
                }
            } else {
                String isCategory0 = promotionBP.getIsCategory();
                String isSupplier0 = promotionBP.getIsSupplier();
                String isBrand0 = promotionBP.getIsBrand();
                String isGoods0 = promotionBP.getIsGoods();

                for (HaveChooseItem item : list) {
                    Goods goods = item.getGoods();

                    if (item.isNoDscZqItem()) {
                        LogUtil.I("赠券支付且不允许促销的商品不参与促销");
                        continue;
                    }

                    if (item.isUseHsjZkm()) continue;

                    if (item.getDicount() != -1) {
                        //special商品不参与满赠
                        continue;
                    }
                    if (item.getIsGive() == 1) {
                        continue;
                    }

                    double saleprice = goods.getSale_price();
                    double amount = item.getAmount();
                    // Lines reaching this point lose their EO amount and flag even if the scope
                    // checks below then skip them.
                    item.setEOAmount(0);
                    item.setEo(false);

                    if (PromotionHsjUtils
                            .getInstance().isInExceptItems(item.getGoods(), promotionCode)) {
                        continue;
                    }

                    if (item.getManualPrice() != -1) {
                        //手改价不参与
                        initMZPromotion(item);
                        continue;
                    }

                    if ("1".equals(isCategory0)) {
                        //分类
                        if (PromotionHsjUtils
                                .getInstance().getPromotionCategoryR(goods.getCat_id(), promotionCode) == null
                                || "0".equals(item.getGoods().getIsPromotion())
                                || item.getIsSingleProm() || saleprice == 0) {
                            continue;
                        }
                    } else if ("1".equals(isSupplier0)) {
                        //供应商
                        if (CashierFunc.newInstance()
                                .getPromotionSupplierR(goods.getSupplierId(), promotionCode) == null
                                || "0".equals(item.getGoods().getIsPromotion())
                                || item.getIsSingleProm() || saleprice == 0) {
                            continue;
                        }
                    } else if ("1".equals(isBrand0)) {
                        //品牌
                        if (CashierFunc.newInstance()
                                .getPromotionBrandR(goods.getBrandID(), promotionCode) == null
                                || "0".equals(item.getGoods().getIsPromotion())
                                || item.getIsSingleProm() || saleprice == 0) {
                            continue;
                        }
                    } else if ("1".equals(isGoods0)) {
                        //单品
                        if (CashierFunc.newInstance()
                                .getPromotionGoods("" + goods.getId(), promotionCode) == null
                                || "0".equals(item.getGoods().getIsPromotion())
                                || item.getIsSingleProm() || saleprice == 0) {
                            continue;
                        }
                    } else {
                        // A plan with no scope flag set takes no lines.
                        continue;
                    }
                    // orderGoodsKinds counts lines, so two lines of the same goods count as two.
                    ze = MathUtils.add(ze, amount, 2);
                    mzFull = MathUtils.add(mzFull, item.getOrgPayAmt(), 2);
                    orderGoodsKinds++;
                }
            }

            if ("0".equals(conditionType)) {
                //金额
                if (mzFull >= conditionValue) {
                    String promotionCodeF = promotionBP.getPromotionCode();
                    promotionPresentRList = CashierFunc.newInstance().selectPromotionPresentR(promotionCodeF, goodsId);
                }
            } else if ("1".equals(conditionType)) {
                //数量
                if (ze >= conditionValue) {
                    String promotionCodeF = promotionBP.getPromotionCode();
                    promotionPresentRList = CashierFunc.newInstance().selectPromotionPresentR(promotionCodeF, goodsId);
                }
            } else if ("2".equals(conditionType)) {
                //品种
                if (orderGoodsKinds >= conditionValue) {
                    String promotionCodeF = promotionBP.getPromotionCode();
                    promotionPresentRList = CashierFunc.newInstance().selectPromotionPresentR(promotionCodeF, goodsId);
                }
            }
        }

        return promotionPresentRList;
    }

    /**
     * 把赠品加入购物车，插在主商品后面
     * @param list 赠品列表
     * @param goodsCar 购物车
     */
    private synchronized void hsjBPGoods(List<PromotionPresentR> list, List<HaveChooseItem> goodsCar) {
        // Turns each earned gift into a cart line placed right after the first line of its main
        // goods, or after the first cart line when that goods is absent, so the cart must not be
        // empty. Several gifts of one main line are each inserted directly after it, so they end
        // up in reverse order.
        for (PromotionPresentR presentR : list) {
            String goodsId = presentR.getGoodsId();
            String quantity = presentR.getQuantity();
            String mainGoodsCode = presentR.getMainGoodsCode();
            Goods goods = CashierFunc.newInstance().selectGoodsByIdWitoutGoodsStatus(goodsId);
            if (goods == null) {
                goods = BaseUtil.package2Goods(CashierFunc.newInstance().getPackageById(Integer.parseInt(goodsId)));
                goods.setIsPackage("1");
            }
            //找不到主商品时插到第一个商品后面
            int index = 0;
            for (; index < goodsCar.size(); index++) {
                if (mainGoodsCode.equals(goodsCar.get(index).getGoods().getGoods_code())) {
                    break;
                }
            }
            if (index >= goodsCar.size()) {
                index = 0;
            }
            if (goods != null) {
                HaveChooseItem giveItem = new HaveChooseItem();
                if ("1".equals(goods.getIsPackage())) {
                    giveItem.setIsPackage(1);
                    giveItem.setPackageId(Integer.parseInt(goodsId));
                    giveItem.setPackageCode(goods.getGoods_code());
                }
                // isBuyGiveGoods lets syncExecutePromotion remove this line before recalculating,
                // so gifts are rebuilt rather than added again.
                giveItem.setBuyGiveGoods(true);
                giveItem.setAmount(StringUtils.string2Double(quantity));
                giveItem.setGoods(goods);
                giveItem.setRealPrice(goods.getSale_price());
                giveItem.setPromotionCode(presentR.getPromotionCode());
                giveItem.setOrgPayAmt(0);
                giveItem.setgood_id(StringUtils.string2Int(goodsId));
                // bpGoodsCode ties the gift line to its main goods code.
                giveItem.setBpGoodsCode(mainGoodsCode);
                goodsCar.add(index + 1, giveItem);
            }
        }
    }
}
