/*
 * Holds one brand row of a gather-rate rule, tied to its rule header through BaseId, and builds it
 * from a JSON object. Each key is read in its own try block, so a bad or missing key resets only
 * that field.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 商品品牌设置代码
 * */
public class GatherRateBrand {
    /**
     * id
     * */
    private int id;
    /**
     * 父表 GROUts_TBasRatSet.id
     * */
    private int BaseId;
    /**
     * 品牌代码
     * */
    private String BrandCode;
    /**
     * 评分类别
     * 0无，1比率，2金额，3按等级
     * */
    private String GatherType;
    /**
     * 分房比率
     * */
    private double GatherRate;

    public int getBaseId() {
        return BaseId;
    }

    public void setBaseId(int baseId) {
        BaseId = baseId;
    }

    public String getBrandCode() {
        return BrandCode;
    }

    public void setBrandCode(String brandCode) {
        BrandCode = brandCode;
    }

    public String getGatherType() {
        return GatherType;
    }

    public void setGatherType(String gatherType) {
        GatherType = gatherType;
    }

    public double getGatherRate() {
        return GatherRate;
    }

    public void setGatherRate(double gatherRate) {
        GatherRate = gatherRate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Fallbacks on a failed read are id and BaseId 0, BrandCode null, GatherType "0" (the none
     * category in the field comment) and rate 0.0.
     */
    public static GatherRateBrand json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateBrand brand = new GatherRateBrand();
        try {
            brand.setId(Integer.parseInt(jsonObject.getString("id")));
        } catch (Exception e) {
            brand.setId(0);
        }
        try {
            // The "ruleId" key supplies BaseId, which links this row to GatherRateBase.id; an
            // unreadable value also gives 0.
            brand.setBaseId(Integer.parseInt(jsonObject.getString("ruleId")));
        } catch (Exception e) {
            brand.setBaseId(0);
        }
        try {
            brand.setBrandCode(jsonObject.getString("brandCode"));
        } catch (Exception e) {
            brand.setBrandCode(null);
        }
        try {
            brand.setGatherType(jsonObject.getString("scoreType"));
        } catch (Exception e) {
            brand.setGatherType("0");
        }
        try {
            // The rate is parsed from its string form, so "0.15" gives 0.15 and anything
            // unparsable gives 0.0.
            brand.setGatherRate(Double.parseDouble(jsonObject.getString("rate")));
        } catch (Exception e) {
            brand.setGatherRate(0.0);
        }
        return brand;
    }
}
