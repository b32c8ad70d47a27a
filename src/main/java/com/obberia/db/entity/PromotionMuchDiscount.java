/*
 * Holds one quantity-discount promotion line and has no pricing logic of its own. Instances come
 * from the eleven-argument constructor, from the setters, or from json2Obj. json2Obj copies
 * camelCase JSON keys into the snake_case fields and turns the boolean isDeleted into the 1/0
 * flag. Fields that are never set keep 0, 0.0 or null.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数量 打折  促销
 */

public class PromotionMuchDiscount {
    private int id;//数据ID
    private int diet_promotion_id;//外键促销主单ID
    private int goods_id;//商品ID
    private int package_id;//包装ID
    /**
     * quantity and discount are stored as given; nothing here checks their range or applies
     * discount to any price.
     */
    private double quantity;//购买数量（数量多少可以打折）
    private double discount;//折扣量
    private String create_by;//创建人
    private String create_at;//创建时间
    private String last_update_by;//更新人
    private String last_update_at;//更新时间
    private int is_deleted;//软删除标识（0是未删除  1是已经删除）

    /**
     * Unlike the buy-and-give entity, this constructor also takes is_deleted, so callers pass the
     * 0/1 flag themselves.
     */
    public PromotionMuchDiscount(int id, int diet_promotion_id, int goods_id, int package_id,
                                 double quantity, double discount, String create_by, String create_at,
                                 String last_update_by, String last_update_at, int is_deleted) {
        this.id = id;
        this.diet_promotion_id = diet_promotion_id;
        this.goods_id = goods_id;
        this.package_id = package_id;
        this.quantity = quantity;
        this.discount = discount;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
        this.is_deleted = is_deleted;
    }

    /**
     * Used by json2Obj as the empty starting point.
     */
    public PromotionMuchDiscount() {
    }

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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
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
     * Copies each key only when it is present and not JSON null. For example,
     * {"goodsId":8,"quantity":3,"discount":0.9} yields goods_id 8, quantity 3.0 and discount 0.9,
     * with id, package_id and the audit strings left at 0 or null. A value that is present but
     * cannot be read as int or double makes getInt or getDouble throw JSONException out of this
     * method.
     */
    public static PromotionMuchDiscount json2Obj(JSONObject object) throws JSONException {
        PromotionMuchDiscount bu = new PromotionMuchDiscount();

        // Each check is independent of the others, so the JSON may list fields in any order or
        // omit any of them.
        if (object.has("id") && !object.isNull("id")) {
            bu.setId(object.getInt("id"));
        }
        if (object.has("goodsId") && !object.isNull("goodsId")) {
            bu.setGoods_id(object.getInt("goodsId"));
        }
        if (object.has("dietPromotionId") && !object.isNull("dietPromotionId")) {
            bu.setDiet_promotion_id(object.getInt("dietPromotionId"));
        }
        if (object.has("packageId") && !object.isNull("packageId")) {
            bu.setPackage_id(object.getInt("packageId"));
        }
        if (object.has("discount") && !object.isNull("discount")) {
            bu.setDiscount(object.getDouble("discount"));
        }
        if (object.has("quantity") && !object.isNull("quantity")) {
            bu.setQuantity(object.getDouble("quantity"));
        }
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
        // isDeleted is read with getBoolean, so it must be a JSON boolean or true/false text. A
        // numeric flag throws JSONException, and an absent or null key leaves is_deleted at 0.
        if (object.has("isDeleted") && !object.isNull("isDeleted")) {
            boolean isdeletd = object.getBoolean("isDeleted");
            if (isdeletd) {
                bu.setIs_deleted(1);
            } else {
                bu.setIs_deleted(0);
            }
        }


        return bu;
    }
}
