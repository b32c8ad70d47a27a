/*
 * Holds one category row of a gather-rate rule, linked to its rule header through BaseId, and
 * builds it from a JSON object with a fallback for each field. toString prints every field.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 归集分成 类别
 * */
public class GatherRateDep {
    private int id;
    /**
     * 0无，1比率，2金额，3按等级
     * */
    private String GatherType;
    /**
     * 父表 GROUTs_TBasRatSet.id
     * */
    private int BaseId;
    /**
     * 类别代码
     * */
    private String DepCode;
    /**
     * 分房比率
     * */
    private double GatherRate;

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

    public int getBaseId() {
        return BaseId;
    }

    public void setBaseId(int baseId) {
        BaseId = baseId;
    }

    public String getDepCode() {
        return DepCode;
    }

    public void setDepCode(String depCode) {
        DepCode = depCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Works like the brand and supplier parsers: a failing read sets id and BaseId to 0, DepCode
     * to null, GatherType to "0" and rate to 0.0, and the other fields are still read.
     */
    public static GatherRateDep json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateDep dep = new GatherRateDep();
        try {
            dep.setId(Integer.parseInt(jsonObject.getString("id")));
        } catch (Exception e) {
            dep.setId(0);
        }
        try {
            dep.setBaseId(Integer.parseInt(jsonObject.getString("ruleId")));
        } catch (Exception e) {
            dep.setBaseId(0);
        }
        try {
            // The category code comes from the "categoryCode" key; GatherRateWrapper reads this
            // row when the rule's SetType is "0".
            dep.setDepCode(jsonObject.getString("categoryCode"));
        } catch (Exception e) {
            dep.setDepCode(null);
        }
        try {
            dep.setGatherType(jsonObject.getString("scoreType"));
        } catch (Exception e) {
            dep.setGatherType("0");
        }
        try {
            dep.setGatherRate(Double.parseDouble(jsonObject.getString("rate")));
        } catch (Exception e) {
            dep.setGatherRate(0.0);
        }
        return dep;
    }

    /**
     * The string fields print inside single quotes, so a null code shows as 'null' while an empty
     * one shows as ''.
     */
    @Override
    public String toString() {
        return "GatherRateDep{" +
                "id=" + id +
                ", BaseId=" + BaseId +
                ", DepCode='" + DepCode + '\'' +
                ", GatherType='" + GatherType + '\'' +
                ", GatherRate=" + GatherRate +
                '}';
    }
}
