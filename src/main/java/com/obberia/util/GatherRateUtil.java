/*
 * Finds which rate plans apply to one item in the ordering cart. getGatherRateWrapper first takes
 * the plans whose date range contains the current time and which have a shop row for the current
 * branch. It then matches the item against each plan by category, supplier or brand, as the plan's
 * set type says. Plans that list the item's goods code as an exception are dropped, and one
 * wrapper is returned per remaining plan. Every lookup goes through CashierFunc queries, and the
 * current time comes from SntpTimeManager.getSystemTime().
 */
package com.obberia.util;

import com.obberia.db.CashierFunc;
import com.obberia.db.entity.GatherRateBase;
import com.obberia.db.entity.GatherRateBrand;
import com.obberia.db.entity.GatherRateDep;
import com.obberia.db.entity.GatherRateShop;
import com.obberia.db.entity.GatherRateSupp;
import com.obberia.db.entity.GatherRateWrapper;
import com.obberia.db.entity.HaveChooseItem;
import com.obberia.global.AppBaseData;
import com.obberia.sntp.SntpTimeManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 点餐界面计算购物车中点单的费率
 */
public class GatherRateUtil {

    /**
     * Each returned wrapper carries the plan plus the one match record for its set type. An
     * unknown set type, a missing match or an exception entry skips that plan. If nothing applies,
     * the result is an empty list, never null, and the order follows getRunningGatherRateBase.
     */
    public List<GatherRateWrapper> getGatherRateWrapper(HaveChooseItem haveChooseItem) {
        List<GatherRateWrapper> gatherRateWrappers = new ArrayList<>();
        for (GatherRateBase gatherRateBase : getRunningGatherRateBase()) {
            GatherRateWrapper wrapper = new GatherRateWrapper();
            boolean isInPlan = true;
            // A switch on a String throws NullPointerException when the value is null, so each
            // plan must carry a set type.
            switch (gatherRateBase.getSetType()) {
                case "0": // 按类别
                    GatherRateDep gatherRateDep = getGatherRateDep(haveChooseItem, gatherRateBase);
                    if (null != gatherRateDep) {
                        wrapper.setGatherRateDep(gatherRateDep);
                    } else {
                        isInPlan = false;
                    }
                    break;
                case "1": // 按供应商
                    GatherRateSupp gatherRateSupp = getGatherRateSupp(haveChooseItem, gatherRateBase);
                    if (null != gatherRateSupp) {
                        wrapper.setGatherRateSupp(gatherRateSupp);
                    } else {
                        isInPlan = false;
                    }
                    break;
                case "2": // 按品牌
                    GatherRateBrand gatherRateBrand = getGatherRateBrand(haveChooseItem, gatherRateBase);
                    if (null != gatherRateBrand) {
                        wrapper.setGatherRateBrand(gatherRateBrand);
                    } else {
                        isInPlan = false;
                    }
                    break;
                default:
                    isInPlan = false;
                    break;
            }
            // The exception lookup runs only after a category, supplier or brand match, so plans
            // already ruled out cost no extra query.
            if (isInPlan && inThePlan(haveChooseItem, gatherRateBase)) {
                wrapper.setGatherRateBase(gatherRateBase);
                gatherRateWrappers.add(wrapper);
            }
        }
        return gatherRateWrappers;
    }

    /**
     * 查询正在进行的方案
     */
    private List<GatherRateBase> getRunningGatherRateBase() {
        // Keeps a dated plan once for every shop row whose baseId equals its id. If the branch
        // query returns two rows for one plan, that plan is listed twice and getGatherRateWrapper
        // builds two wrappers for it.
        List<GatherRateBase> runningGatherRateBases = new ArrayList<>();
        List<GatherRateBase> gatherRateBases = getGatherRateBases();
        List<GatherRateShop> gatherRateShops = getGatherRateShops();
        for (GatherRateBase base : gatherRateBases) {
            for (GatherRateShop shop : gatherRateShops) {
                if (base.getId() == shop.getBaseId()) {
                    runningGatherRateBases.add(base);
                }
            }
        }
        return runningGatherRateBases;
    }

    /**
     * 查询当前时间处于活动时间内的方案
     */
    private List<GatherRateBase> getGatherRateBases() {
        List<GatherRateBase> runningGatherRateBases = new ArrayList<>();
        List<GatherRateBase> gatherRateBaseList = CashierFunc.newInstance().queryGatherRateBaseDESC();
        for (GatherRateBase gatherRateBase : gatherRateBaseList) {
            String basebdate = gatherRateBase.getBaseBDate();
            String baseedate = gatherRateBase.getBaseEDate();
            // The begin date is moved to 00:00:00.000 and the end date to 23:59:59.999 in the
            // default time zone, so both whole days are included. A plan whose begin and end fall
            // on the same day runs for that entire day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            try {
                Date bDate = simpleDateFormat.parse(basebdate);
                Date eDate = simpleDateFormat.parse(baseedate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(bDate);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                bDate = calendar.getTime();

                calendar.setTime(eDate);
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
                eDate = calendar.getTime();

                Date now = new Date(SntpTimeManager.getInstance().getSystemTime());
                // before and after are strict comparisons, so instants exactly on either bound
                // still count as running.
                if (now.before(bDate) || now.after(eDate)) {
                    continue;
                }
                runningGatherRateBases.add(gatherRateBase);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return runningGatherRateBases;
    }

    /**
     * 获取当前门店适用的方案门店信息
     */
    private List<GatherRateShop> getGatherRateShops() {
        List<GatherRateShop> runningGatherRateShops;
        // Shop rows are queried by the branch code from AppBaseData, so plans without a row for
        // this branch are treated as not running here.
        runningGatherRateShops =
                CashierFunc.newInstance().queryGatherRateShops(AppBaseData.getInstance().getBranchCode());
        return runningGatherRateShops;
    }

    private GatherRateDep getGatherRateDep(HaveChooseItem haveChooseItem, GatherRateBase gatherRateBase) {
        GatherRateDep gatherRateDep;
        String catId = haveChooseItem.getGoods().getCat_id();
        // The item's category id becomes an array of codes, and the whole array is queried
        // together with the plan id passed as a String. The supplier and brand lookups pass the id
        // unchanged instead.
        String[] depCodes = CashierFunc.newInstance().selectParentCodesWithCode0ById(catId);
        gatherRateDep = CashierFunc.newInstance()
                .queryGatherRateDep(depCodes, gatherRateBase.getId() + "");
        return gatherRateDep;
    }

    private GatherRateSupp getGatherRateSupp(HaveChooseItem haveChooseItem, GatherRateBase gatherRateBase) {
        GatherRateSupp gatherRateSupp;
        String suppId = haveChooseItem.getGoods().getSupplierId();
        gatherRateSupp = CashierFunc.newInstance().queryGatherRateSupp(suppId, gatherRateBase.getId());
        return gatherRateSupp;
    }

    private GatherRateBrand getGatherRateBrand(HaveChooseItem haveChooseItem, GatherRateBase gatherRateBase) {
        GatherRateBrand gatherRateBrand;
        String brandId = haveChooseItem.getGoods().getBrandID();
        gatherRateBrand = CashierFunc.newInstance().queryGatherRateBrand(brandId, gatherRateBase.getId());
        return gatherRateBrand;
    }

    /**
     * 判断这件商品是否是在这个例外商品中
     *
     * @param haveChooseItem 点单的商品
     * @param gatherRateBase 正在活动的方案
     * @return true 如果不在这个例外方案中, 可以适用这个方案
     */
    private boolean inThePlan(HaveChooseItem haveChooseItem, GatherRateBase gatherRateBase) {
        // A non-null exception record for this goods code and plan excludes the item, which yields
        // false; null means the plan applies.
        return CashierFunc.newInstance()
                .getGatherRateExcept(haveChooseItem.getGoods().getGoods_code() + "", gatherRateBase.getId()) == null;
    }
}
