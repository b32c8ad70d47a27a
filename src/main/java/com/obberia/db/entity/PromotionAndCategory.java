/*
 * Links a promotion id to a category id with a discount rate and a deleted flag. The data sits in
 * package-visible fields with accessors and a full constructor. The class is marked deprecated, so
 * compilers flag code that uses it.
 */
package com.obberia.db.entity;

/**
 * @Description 优惠与商品的类别的关联关系
 */
@Deprecated
public class PromotionAndCategory {

    // maps to promotion_id
    int promotion_id;

    // maps to cat_id
    String cat_id;

    // maps to discount_rate
    double discount_rate;

    // maps to is_deleted
    int is_deleted;


    public PromotionAndCategory() {
    }

    public PromotionAndCategory(int promotion_id, String cat_id, double discount_rate, int is_deleted) {
        this.promotion_id = promotion_id;
        this.cat_id = cat_id;
        this.discount_rate = discount_rate;
        this.is_deleted = is_deleted;
    }

    public int getPromotion_id() {
        return promotion_id;
    }

    public void setPromotion_id(int promotion_id) {
        this.promotion_id = promotion_id;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    /**
     * Returned as stored; nothing here fixes the rate's scale or range.
     */
    public double getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(double discount_rate) {
        this.discount_rate = discount_rate;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    @Override
    public String toString() {
        // cat_id is a String but is printed without quotes, so a null id shows as cat_id=null.
        return "PromotionAndCategory{" +
                "promotion_id=" + promotion_id +
                ",  cat_id=" + cat_id +
                ",  discount_rate=" + discount_rate +
                ",  is_deleted=" + is_deleted +
                '}';
    }
}
