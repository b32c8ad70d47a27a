/*
 * Holds one special-price or percentage promotion line with optional quantity limits, and builds
 * it from JSON through json2Obj. json2Obj reads the three id fields, the price and the percent
 * with a fallback to 0 on any read failure, and it requires isDeleted. It reads promotionType and
 * the three limit fields only when present and not null, with promotionType defaulting to 1. It
 * always sets the two time fields to 0.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特价 折扣
 */
public class PromotionSpecial {
    private int id;//数据ID
    private int diet_promotion_id;//外键促销主单ID
    private int goods_id;//商品ID
    private double promotion_price;//促销价格
    private double promotion_percent;//促销折扣
    /**
     * create_at and last_update_at are ints here, unlike the string audit fields of the sibling
     * entities.
     */
    private int create_at;//创建时间
    private int last_update_at;//更新时间
    private int is_deleted;//软删除标识
    private int promotionType;//促销类型
    /**
     * The three limit fields stay 0.0 unless the JSON supplies them; this class does not check any
     * quantity against them.
     */
    private double orderLimitQuantity;//限量数量
    private double memberDayLimitQuantity;//会员每天限量
    private double memberLimitQuantity;//会员限量

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDiet_promotion_id() {
        return diet_promotion_id;
    }

    public void setDiet_promotion_id(int diet_promotion_id) {
        this.diet_promotion_id = diet_promotion_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public double getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(double promotion_price) {
        this.promotion_price = promotion_price;
    }

    public double getPromotion_percent() {
        return promotion_percent;
    }

    public void setPromotion_percent(double promotion_percent) {
        this.promotion_percent = promotion_percent;
    }

    public int getCreate_at() {
        return create_at;
    }

    public void setCreate_at(int create_at) {
        this.create_at = create_at;
    }

    public int getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(int last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public static PromotionSpecial json2Obj(JSONObject object) throws JSONException {
        PromotionSpecial special = new PromotionSpecial();
        // Each try block catches any Exception, so a missing key, a JSON null or a non-numeric
        // value all give 0 instead of failing. As a result, a real id of 0 and an unreadable id
        // look the same.
        try {
            special.setId(object.getInt("id"));
        } catch (Exception e) {
            special.setId(0);
        }
        try {
            special.setGoods_id(object.getInt("goodsId"));
        } catch (Exception e) {
            special.setGoods_id(0);
        }
        try {
            special.setDiet_promotion_id(object.getInt("dietPromotionId"));
        } catch (Exception e) {
            special.setDiet_promotion_id(0);
        }
        try {
            special.setPromotion_percent(object.getDouble("promotionPercent"));
        } catch (Exception e) {
            special.setPromotion_percent(0);
        }
        try {
            special.setPromotion_price(object.getDouble("promotionPrice"));
        } catch (Exception e) {
            special.setPromotion_price(0);
        }
        // Any createAt or lastUpdateAt keys in the input are ignored.
        special.setCreate_at(0);
        special.setLast_update_at(0);
        // isDeleted has no presence check and no catch, so the input must carry it as a JSON
        // boolean or true/false text. If it is missing, null or numeric, getBoolean throws
        // JSONException and json2Obj returns nothing.
        boolean isDeleted = object.getBoolean("isDeleted");
        if (isDeleted) {
            special.setIs_deleted(1);
        } else {
            special.setIs_deleted(0);
        }
        // For {"isDeleted":false,"promotionPrice":9.9} the result gets promotionType 1,
        // promotion_price 9.9, is_deleted 0, and 0 or 0.0 everywhere else. A promotionType that is
        // present but not an int throws JSONException, since this block has no catch.
        if (object.has("promotionType") && !object.isNull("promotionType")) {
            int type = object.getInt("promotionType");
            special.setPromotionType(type);
        } else {
            special.setPromotionType(1);//默认类型
        }


        if (object.has("orderLimitQuantity") && !object.isNull("orderLimitQuantity")) {
            double orderLimitQuantity = object.getDouble("orderLimitQuantity");
            special.setOrderLimitQuantity(orderLimitQuantity);
        }
        if (object.has("memberDayLimitQuantity") && !object.isNull("memberDayLimitQuantity")) {
            double memberDayLimitQuantity = object.getDouble("memberDayLimitQuantity");
            special.setMemberDayLimitQuantity(memberDayLimitQuantity);
        }
        if (object.has("memberLimitQuantity") && !object.isNull("memberLimitQuantity")) {
            double memberLimitQuantity = object.getDouble("memberLimitQuantity");
            special.setMemberLimitQuantity(memberLimitQuantity);
        }
        return special;
    }

    public double getOrderLimitQuantity() {
        return orderLimitQuantity;
    }

    public void setOrderLimitQuantity(double orderLimitQuantity) {
        this.orderLimitQuantity = orderLimitQuantity;
    }

    public double getMemberDayLimitQuantity() {
        return memberDayLimitQuantity;
    }

    public void setMemberDayLimitQuantity(double memberDayLimitQuantity) {
        this.memberDayLimitQuantity = memberDayLimitQuantity;
    }

    public double getMemberLimitQuantity() {
        return memberLimitQuantity;
    }

    public void setMemberLimitQuantity(double memberLimitQuantity) {
        this.memberLimitQuantity = memberLimitQuantity;
    }
}
