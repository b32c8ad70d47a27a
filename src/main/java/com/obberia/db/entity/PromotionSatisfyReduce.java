/*
 * Holds one full-amount reduction promotion line, which json2Obj builds from a JSON object.
 * json2Obj copies each camelCase key that is present and not null into its snake_case field and
 * maps the boolean isDeleted to 1 or 0. Every other field keeps 0, 0.0 or null.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No constructor is declared, so the implicit no-arg one is the only way to create an instance,
 * and values arrive through the setters or json2Obj.
 */
public class PromotionSatisfyReduce {
    private int id;//数据ID
    private int diet_promotion_id;//外键促销主单ID
    private int goods_id;//商品ID
    private int package_id;//包装ID
    /**
     * satisfy and reduction are independent doubles; nothing here checks that reduction stays
     * below satisfy or that either is positive.
     */
    private double satisfy;//满（满多少钱减，如满100）
    private double reduction;//减（如满100减50，这里填50）
    private String create_by;//创建人
    private String create_at;//创建时间
    private String last_update_by;//更新人
    private String last_update_at;//更新时间
    private int is_deleted;//软删除标识（0是未删除  1是已经删除）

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

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public double getSatisfy() {
        return satisfy;
    }

    public void setSatisfy(double satisfy) {
        this.satisfy = satisfy;
    }

    public double getReduction() {
        return reduction;
    }

    public void setReduction(double reduction) {
        this.reduction = reduction;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * For {"satisfy":100,"reduction":50,"goodsId":4} the result has satisfy 100.0, reduction 50.0
     * and goods_id 4, while id, package_id, diet_promotion_id and the audit strings stay 0 or
     * null. A value that is present but cannot be read as int or double makes getInt or getDouble
     * throw JSONException out of the method.
     */
    public static PromotionSatisfyReduce json2Obj(JSONObject object) throws JSONException {
        PromotionSatisfyReduce bu = new PromotionSatisfyReduce();
        if (object.has("id") && !object.isNull("id")) {
            bu.setId(object.getInt("id"));
        }
        if (object.has("goodsId") && !object.isNull("goodsId")) {
            bu.setGoods_id(object.getInt("goodsId"));
        }
        if (object.has("packageId") && !object.isNull("packageId")) {
            bu.setPackage_id(object.getInt("packageId"));
        }
        if (object.has("dietPromotionId") && !object.isNull("dietPromotionId")) {
            bu.setDiet_promotion_id(object.getInt("dietPromotionId"));
        }
        if (object.has("reduction") && !object.isNull("reduction")) {
            bu.setReduction(object.getDouble("reduction"));
        }
        if (object.has("satisfy") && !object.isNull("satisfy")) {
            bu.setSatisfy(object.getDouble("satisfy"));
        }
        // Audit values are stored as the strings found in the JSON, with no date parsing.
        if (object.has("createBy") && !object.isNull("createBy")) {
            bu.setCreate_by(object.getString("createBy"));
        }
        if (object.has("createAt") && !object.isNull("createAt")) {
            bu.setCreate_at(object.getString("createAt"));
        }
        if (object.has("lastUpdateBy") && !object.isNull("lastUpdateBy")) {
            bu.setLast_update_by(object.getString("lastUpdateBy"));
        }
        if (object.has("lastUpdateAt") && !object.isNull("lastUpdateAt")) {
            bu.setLast_update_at(object.getString("lastUpdateAt"));
        }

        // getBoolean accepts only a JSON boolean or true/false text, so a numeric 0 or 1 here
        // throws JSONException. An absent or null isDeleted leaves the flag at 0.
        if (object.has("isDeleted") && !object.isNull("isDeleted")) {
            boolean isdeleted = object.getBoolean("isDeleted");
            if (isdeleted) {
                bu.setIs_deleted(1);
            } else {
                bu.setIs_deleted(0);
            }
        }

        return bu;
    }



}
