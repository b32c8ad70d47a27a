/*
 * Holds one shop row of a gather-rate rule, a shop code linked to its rule header through BaseId,
 * and builds it from a JSON object.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 门店设置表
 * */
public class GatherRateShop {
    /**
     * id
     * */
    private int id;
    /**
     * 父表 GROUts_TBasRatSet.id
     * */
    private int BaseId;
    /**
     * 门店代码
     * */
    private String ShopCode;

    public int getBaseId() {
        return BaseId;
    }

    public void setBaseId(int baseId) {
        BaseId = baseId;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * A failing read sets id and BaseId to 0 and ShopCode to null, without stopping the other
     * reads.
     */
    public static GatherRateShop json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateShop shop = new GatherRateShop();
        try {
            shop.setId(Integer.parseInt(jsonObject.getString("id")));
        } catch (Exception e) {
            shop.setId(0);
        }
        try {
            shop.setBaseId(Integer.parseInt(jsonObject.getString("ruleId")));
        } catch (Exception e) {
            shop.setBaseId(0);
        }
        try {
            // The shop code is taken from the "branchCode" key; GatherRateWrapper stores this row
            // but does not consult it when picking a type or rate.
            shop.setShopCode(jsonObject.getString("branchCode"));
        } catch (Exception e) {
            shop.setShopCode(null);
        }
        return shop;
    }
}
