/*
 * Bundles one rule header with its category, supplier, brand and shop rows and resolves which row
 * supplies the rule's gather type and rate. getGatherType and getGatherRate use the same
 * selection: they read the header's SetType and pick the category row for "0", the supplier row
 * for "1" and the brand row for "2". A missing header, a null or unknown SetType, or a missing
 * selected row gives null for the type and 0.0 for the rate. The shop row is only stored and
 * handed back.
 */
package com.obberia.db.entity;

/**
 * @Description: 归集信息
 * */
public class GatherRateWrapper {
    /**
     * 归集分成规则 设置表
     * */
    private GatherRateBase mGatherRateBase;
    /**
     * 归集分成商品品牌设置表
     * */
    private GatherRateBrand mGatherRateBrand;
    /**
     * 归集分成类别设置表
     * */
    private GatherRateDep mGatherRateDep;
    /**
     * 供应商设置表
     * */
    private GatherRateSupp mGatherRateSupp;

    /**
     * For example, SetType "1" with a supplier row whose GatherType is "2" returns "2", whatever
     * the category and brand rows hold.
     */
    public String getGatherType() {
        if (mGatherRateBase==null) {
            return null;
        }
        String setType = mGatherRateBase.getSetType();
        if (setType==null) {
            return null;
        }
        switch (setType){
            case "0":
                if (getGatherRateDep()==null){
                    return null;
                }
                return getGatherRateDep().getGatherType();
            case "1":
                if (getGatherRateSupp()==null) {
                    return null;
                }
                return getGatherRateSupp().getGatherType();
            case "2":
                if (getGatherRateBrand()==null){
                    return null;
                }
                return getGatherRateBrand().getGatherType();
        }
        // Reached for any SetType other than "0", "1" or "2".
        return null;
    }

    /**
     * Mirrors getGatherType, so type and rate always come from the same row; a rule with SetType
     * "2" and a brand rate of 0.1 returns 0.1. A returned 0.0 may be a stored rate or a missing
     * row.
     */
    public double getGatherRate() {
        if (mGatherRateBase==null) {
            return 0.0;
        }
        String setType = mGatherRateBase.getSetType();
        if (setType==null) {
            return 0.0;
        }
        switch (setType){
            case "0":
                if (getGatherRateDep()==null){
                    return 0.0;
                }
                return getGatherRateDep().getGatherRate();
            case "1":
                if (getGatherRateSupp()==null) {
                    return 0.0;
                }
                return getGatherRateSupp().getGatherRate();
            case "2":
                if (getGatherRateBrand()==null){
                    return 0.0;
                }
                return getGatherRateBrand().getGatherRate();
        }
        return 0.0;
    }

    /**
     * 门店
     * in值为0表示规则作用范围为所有
     * 值为1表示规则只作用于指定柜台
     * */
    private GatherRateShop mGatherRateShop;

    public GatherRateBase getGatherRateBase() {
        return mGatherRateBase;
    }

    public void setGatherRateBase(GatherRateBase gatherRateBase) {
        mGatherRateBase = gatherRateBase;
    }

    public GatherRateShop getGatherRateShop() {
        return mGatherRateShop;
    }

    public void setGatherRateShop(GatherRateShop gatherRateShop) {
        mGatherRateShop = gatherRateShop;
    }

    public GatherRateBrand getGatherRateBrand() {
        return mGatherRateBrand;
    }

    public void setGatherRateBrand(GatherRateBrand gatherRateBrand) {
        mGatherRateBrand = gatherRateBrand;
    }

    public GatherRateDep getGatherRateDep() {
        return mGatherRateDep;
    }

    public void setGatherRateDep(GatherRateDep gatherRateDep) {
        mGatherRateDep = gatherRateDep;
    }

    public GatherRateSupp getGatherRateSupp() {
        return mGatherRateSupp;
    }

    public void setGatherRateSupp(GatherRateSupp gatherRateSupp) {
        mGatherRateSupp = gatherRateSupp;
    }
}
