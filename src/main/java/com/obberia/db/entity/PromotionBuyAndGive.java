/*
 * Holds one buy-and-give promotion line and builds it from a JSON object through json2Obj.
 * json2Obj maps camelCase keys such as goodsId and giveNum onto the snake_case fields through the
 * setters. Fields can also be filled through the twelve-argument constructor or the setters, and
 * any field never set keeps 0, 0.0 or null. The JSON boolean isDeleted becomes the int flag
 * is_deleted, 1 for true and 0 for false.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捆绑赠送促销
 */
public class PromotionBuyAndGive {
    private int id;//数据ID
    private int diet_promotion_id;//外键促销主单Id
    private int goods_id;//商品Id
    private int package_id;//包装Id
    /**
     * Quantities are doubles, so fractional amounts such as 1.5 are kept as given.
     */
    private double buy_num;//购买数量
    private int give_goods_id;//赠送商品id
    private int give_package_id;//赠送包装id
    private double give_num;//赠送数量
    private String create_by;//创建人
    private String create_at;//创建时间
    private String last_update_by;//更新人
    private String last_update_at;//更新时间
    private int is_deleted;//软删除标识:1标识已删除;0标识未删除

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    /**
     * Takes every field except is_deleted, so objects built here keep is_deleted at 0, which the
     * flag's own comment reads as not deleted.
     */
    public PromotionBuyAndGive(int id, int diet_promotion_id, int goods_id, int package_id,
                               double buy_num, int give_goods_id, int give_package_id,
                               double give_num, String create_by, String create_at,
                               String last_update_by, String last_update_at) {
        this.id = id;
        this.diet_promotion_id = diet_promotion_id;
        this.goods_id = goods_id;
        this.package_id = package_id;
        this.buy_num = buy_num;
        this.give_goods_id = give_goods_id;
        this.give_package_id = give_package_id;
        this.give_num = give_num;
        this.create_by = create_by;
        this.create_at = create_at;
        this.last_update_by = last_update_by;
        this.last_update_at = last_update_at;
    }

    /**
     * json2Obj starts from this empty instance and fills only the keys it finds.
     */
    public PromotionBuyAndGive() {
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

    public double getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(double buy_num) {
        this.buy_num = buy_num;
    }

    public int getGive_goods_id() {
        return give_goods_id;
    }

    public void setGive_goods_id(int give_goods_id) {
        this.give_goods_id = give_goods_id;
    }

    public int getGive_package_id() {
        return give_package_id;
    }

    public void setGive_package_id(int give_package_id) {
        this.give_package_id = give_package_id;
    }

    public double getGive_num() {
        return give_num;
    }

    public void setGive_num(double give_num) {
        this.give_num = give_num;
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

    /**
     * Each key is copied only when it is present and not JSON null. For example,
     * {"goodsId":5,"buyNum":2,"giveNum":null} yields goods_id 5, buy_num 2.0 and give_num 0.0,
     * with the rest at their defaults. A value that is present but cannot be read as the requested
     * number type makes getInt or getDouble throw JSONException, and the method then returns no
     * object.
     */
    public static PromotionBuyAndGive json2Obj(JSONObject object) throws JSONException {
        PromotionBuyAndGive bu = new PromotionBuyAndGive();
        // Keys are camelCase while fields are snake_case. Renaming either side silently drops the
        // value, because a missing key is skipped rather than reported.
        if (object.has("id") && !object.isNull("id")) {
            bu.setId(object.getInt("id"));
        }
        if (object.has("dietPromotionId") && !object.isNull("dietPromotionId")) {
            bu.setDiet_promotion_id(object.getInt("dietPromotionId"));
        }
        if (object.has("goodsId") && !object.isNull("goodsId")) {
            bu.setGoods_id(object.getInt("goodsId"));
        }
        if (object.has("packageId") && !object.isNull("packageId")) {
            bu.setPackage_id(object.getInt("packageId"));
        }
        if (object.has("buyNum") && !object.isNull("buyNum")) {
            bu.setBuy_num(object.getDouble("buyNum"));
        }
        if (object.has("giveGoodsId") && !object.isNull("giveGoodsId")) {
            bu.setGive_goods_id(object.getInt("giveGoodsId"));
        }
        if (object.has("givePackageId") && !object.isNull("givePackageId")) {
            bu.setGive_package_id(object.getInt("givePackageId"));
        }
        if (object.has("giveNum") && !object.isNull("giveNum")) {
            bu.setGive_num(object.getDouble("giveNum"));
        }
        // The audit fields are kept as strings with no date parsing, so createAt keeps whatever
        // text the JSON carries.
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
        // isDeleted must be a JSON boolean or the text true/false; getBoolean rejects a numeric 0
        // or 1 with JSONException. When the key is absent or null, is_deleted stays 0.
        if (object.has("isDeleted") && !object.isNull("isDeleted")) {
            boolean isDeleted = object.getBoolean("isDeleted");
            if (isDeleted) {
                bu.setIs_deleted(1);
            } else {
                bu.setIs_deleted(0);
            }
        }
        return bu;
    }
}
