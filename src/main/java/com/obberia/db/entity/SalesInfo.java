/*
 * Describes one sales entry whose kind, goods or choose-item, is fixed when it is built. It
 * carries a list of promotions applied to that entry and can total their values on demand by
 * walking the list.
 */
package com.obberia.db.entity;

import com.obberia.library.util.MathUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class SalesInfo {

    public static final int SI_TYPE_GOODS = 0;

    public static final int SI_TYPE_CHOOSE_ITEM = 1;

    // SI_TYPE_GOODS or SI_TYPE_CHOOSE_ITEM
    @Retention(RetentionPolicy.SOURCE)
    @Target(value = {ElementType.PARAMETER})
    public @interface SalesInfoType {
    }

    private final int mSalesInfoType;
    private double mPromotionSum;
    private final List<PromotionInfo> promtions;
    private double mMoLingSum;
    private double mMoLingSingle;
    private double mMoLingAllShared;
    private double saleCountOrWeightValue;
    private int saleItemType;

    public SalesInfo(@SalesInfoType int type) {
        this.mSalesInfoType = type;
        // The list is created once and getPromtions returns this same instance, so callers add
        // promotions by mutating it directly.
        this.promtions = new ArrayList<>();
    }

    public int getSalesInfoType() {
        return mSalesInfoType;
    }

    public List<PromotionInfo> getPromtions() {
        return promtions;
    }


    /**
     * Folds each promotion value into a running total that starts at 0, so an empty list returns
     * 0. For values 1.5 and 2.25 the helper is called with (0, 1.5) and then with that result and
     * 2.25.
     */
    public double getPromotionSumCalculate() {
        double sum = 0;
        for (final PromotionInfo promotionInfo : promtions) {
            sum = MathUtils.refinedCaculationAdd(sum, promotionInfo.getPromotionValue());
        }
        return sum;
    }

    /**
     * A plain value holder for one promotion. Being a static nested class, it can be built without
     * a SalesInfo and added to any entry's list.
     */
    public static class PromotionInfo {

        private int promotionType;
        private String promotionCode;
        private String promotionName;
        private double promotionValue;

        public int getPromotionType() {
            return promotionType;
        }

        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }

        public String getPromotionCode() {
            return promotionCode;
        }

        public void setPromotionCode(String promotionCode) {
            this.promotionCode = promotionCode;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public double getPromotionValue() {
            return promotionValue;
        }

        public void setPromotionValue(double promotionValue) {
            this.promotionValue = promotionValue;
        }
    }
}
