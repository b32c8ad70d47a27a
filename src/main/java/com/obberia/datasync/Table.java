/*
 * Lists the table names to sync and, when the class is first loaded, copies them in array order
 * into a shared queue that is safe for concurrent access, then logs the queue.
 */
package com.obberia.datasync;

import com.obberia.library.helper.LogUtil;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 同步的表名
 * Restaurants
 */

class Table {
    /**
     * The position in this array sets the order in which the static block enqueues names, so
     * inserting or moving an entry changes the order of the queue.
     */
    static final String[] TABLENAME = {"Branch",
            "Employee",
            "Goods",
            "GoodsUnit",
            "GoodsSpecR",
            "CategoryV2",
            "Package",
            "GroupGoods",
            "PackageGroup",
            "DietPromotion",
            "DietPromotionBuyGive",
            "DietPromotionDiscount",
            "DietPromotionSatisfyReduce",
            "Res",
            "PosAuthority",
            "Payment",
            "VipType",
            "UserLog",
            "GiveBackReason",
            "Menu3",
            "MenuGoods3",
            "BranchArea",
            "BranchTable",
            "DietPromotionSpecial",
            "DietPromotionTotalReduce",
            "GoodsSpec",
            "ExternalGoodsMapping",
            "TraceStallInfo",
            "TraceGoodsInDetail",
            "BranchMenuR3",
            "TraceOutGoodsInfo",
            "GoodsBarCodeR",
            "PosOpt",
            "CustomizeBillPrint",
            "Promotion",
            "PromotionPlanR",
            "PromotionCustomerTypeR",
            "PromotionBrandR",
            "PromotionSupplierR",
            "PromotionCategoryR",
            "PromotionGoodsR",
            "PromotionExceptR",
            "PromotionPresentR",
            "PromotionGradientR",
            "PromotionGroupPriceR",
            "KgtOpt",
            "Supplier",
            "allPayment",
            "SpecGroup",
            "CupSize",
            "GoodsCupPrice",
            "Brand",
            "AdvertiseFile",
            "Vip",
            "GoodsSpecGroupR",
            "WemallCategory",
            "DietPromotionQuantity",
            "DietPromotionGoodsR",
            "VipScoreRule",
            "VipScoreRuleBranch",
            "VipScoreRuleCategory",
            "VipScoreRuleSupplier",
            "VipScoreRuleBrand",
            "VipScoreRuleExcept",
            "TenantConfig",
            "BrandV4",
            "PromotionSupplierV4",
            "PromotionBrandV4",
            "PromotionCategoryV4",
            "PromotionCustomerV4",
            "PromotionPlanV4",
            "QrFoodOrderSet",
            "ScaleInfo",
            "ScaleRangeCategory",
            "ScaleRangeGoods",
            "ScaleRangeSupplier",
            "ScaleHotkeys",
            "PosConfig",
            "OrderingGoods",
            "SelfWeighingGoods",
            "SelfWeighingRequire",
            "SelfWeighingOption"
    };
    /**
     * Package-visible and not final, so any code in the package can poll it or replace it.
     * ConcurrentLinkedQueue lets several threads poll without locking, and poll returns null once
     * the queue is empty.
     */
    static ConcurrentLinkedQueue<String> queue;

    static {
        queue = new ConcurrentLinkedQueue<>();
        // The queue is filled only once, at class load. Names polled off it are not put back, and
        // the array itself is left unchanged.
        queue.addAll(Arrays.asList(TABLENAME));
        // Logs the queue in its initial order, which matches the array.
        LogUtil.D(queue.toString());
    }

}
