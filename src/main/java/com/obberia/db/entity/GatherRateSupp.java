/*
 * Holds one supplier row of a gather-rate rule, linked to its header through BaseId and carrying a
 * gather type and rate, and builds it from a JSON object field by field.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 归集分成 供应商设置
 * */
public class GatherRateSupp {
    /**
     * id
     * */
    private int id;
    /**
     * 父表 GROUts_TBasRatSet.id
     * */
    private int BaseId;
    /**
     * 供应商代码
     * */
    private String SuppCode;
    /**
     * 评分类别
     * 0无，1比率，2金额，3按等级
     * */
    private String GatherType;
    /**
     * 分成比率
     * */
    private double GatherRate;

    public int getBaseId() {
        return BaseId;
    }

    public void setBaseId(int baseId) {
        BaseId = baseId;
    }

    public String getSuppCode() {
        return SuppCode;
    }

    public void setSuppCode(String suppCode) {
        SuppCode = suppCode;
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
     * Fallbacks on a failed read are id and BaseId 0, SuppCode null, GatherType "0" and rate 0.0;
     * the remaining keys are still read.
     */
    public static GatherRateSupp json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateSupp supp = new GatherRateSupp();
        try {
            supp.setId(Integer.parseInt(jsonObject.getString("id")));
        } catch (Exception e) {
            supp.setId(0);
        }
        try {
            supp.setBaseId(Integer.parseInt(jsonObject.getString("ruleId")));
        } catch (Exception e) {
            supp.setBaseId(0);
        }
        try {
            // The supplier code comes from the "supplierCode" key; GatherRateWrapper reads this
            // row when SetType is "1".
            supp.setSuppCode(jsonObject.getString("supplierCode"));
        } catch (Exception e) {
            supp.setSuppCode(null);
        }
        try {
            supp.setGatherType(jsonObject.getString("scoreType"));
        } catch (Exception e) {
            // Because this defaults to "0" rather than null, the wrapper's getGatherType returns
            // "0" for a supplier row whose type key was unreadable.
            supp.setGatherType("0");
        }
        try {
            // The rate is parsed from a string, so "5" gives 5.0, and a missing or non-numeric
            // value gives 0.0.
            supp.setGatherRate(Double.parseDouble(jsonObject.getString("rate")));
        } catch (Exception e) {
            supp.setGatherRate(0.0);
        }
        return supp;
    }
}
