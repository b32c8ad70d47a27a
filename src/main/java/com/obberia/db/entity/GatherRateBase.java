/*
 * Holds the header of one gather-rate rule (code, name, start and end dates, range type, time
 * type, valid weeks and months) and builds it from a JSON object. json2Obj reads each field from
 * its own key inside its own try block, so a missing or unparsable key resets only that field, to
 * 0 for the id and null for the strings, and the remaining fields are still read.
 * GatherRateWrapper switches on the stored SetType to decide which detail row supplies the gather
 * type and rate.
 */
package com.obberia.db.entity;

import org.json.JSONObject;

/**
 * @Description: 归集分成规则 设置表
 * */
public class GatherRateBase {
    /**
     * id
     * */
    private int id;
    /**
     * 规则编码
     * */
    private String BaseCode;
    /**
     * 规则名称
     * */
    private String BaseName;
    /**
     * 启用日期
     * */
    private String BaseBDate;
    /**
     * 停用日期
     * */
    private String BaseEDate;
    /**
     * 归集门店范围的类型
     * */
    private String SetType;
    /**
     * 时间段类型
     * */
    private String TimeType;
    /**
     * 启用星期
     * */
    private String VldWeek;
    /***
     * 启用月
     * */
    private String VldMonth;

    public String getBaseCode() {
        return BaseCode;
    }

    public void setBaseCode(String baseCode) {
        BaseCode = baseCode;
    }

    public String getBaseName() {
        return BaseName;
    }

    public void setBaseName(String baseName) {
        BaseName = baseName;
    }

    public String getBaseBDate() {
        return BaseBDate;
    }

    public void setBaseBDate(String baseBDate) {
        BaseBDate = baseBDate;
    }

    public String getBaseEDate() {
        return BaseEDate;
    }

    public void setBaseEDate(String baseEDate) {
        BaseEDate = baseEDate;
    }

    public String getSetType() {
        return SetType;
    }

    public void setSetType(String setType) {
        SetType = setType;
    }

    public String getTimeType() {
        return TimeType;
    }

    public void setTimeType(String timeType) {
        TimeType = timeType;
    }

    public String getVldWeek() {
        return VldWeek;
    }

    public void setVldWeek(String vldWeek) {
        VldWeek = vldWeek;
    }

    public String getVldMonth() {
        return VldMonth;
    }

    public void setVldMonth(String vldMonth) {
        VldMonth = vldMonth;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Each read below catches its own exception, so a partly filled JSON object still yields an
     * instance, with defaults in place of the unreadable fields.
     */
    public static GatherRateBase json2Obj(JSONObject jsonObject) throws Exception{
        GatherRateBase base = new GatherRateBase();
        try {
            // The id is fetched as a string and then parsed, so "12" gives 12, while a missing key
            // or text such as "abc" lands in the catch and sets 0.
            int s = Integer.parseInt(jsonObject.getString("id"));
            base.setId(s);
        } catch (Exception e) {
            base.setId(0);
        }
        try {
            base.setBaseCode(jsonObject.getString("code"));
        } catch (Exception e) {
            base.setBaseCode(null);
        }

        try {
            base.setBaseName(jsonObject.getString("name"));
        } catch (Exception e) {
            base.setBaseName(null);
        }
        try {
            base.setBaseBDate(jsonObject.getString("beginDate"));
        } catch (Exception e) {
            base.setBaseBDate(null);
        }
        try {
            base.setBaseEDate(jsonObject.getString("endDate"));
        } catch (Exception e) {
            base.setBaseEDate(null);
        }
        try {
            // The "rangeType" key fills SetType; GatherRateWrapper maps "0" to the category row,
            // "1" to the supplier row and "2" to the brand row.
            base.setSetType(jsonObject.getString("rangeType"));
        } catch (Exception e) {
            base.setSetType(null);
        }
        try {
            base.setTimeType(jsonObject.getString("timeType"));
        } catch (Exception e) {
            base.setTimeType(null);
        }
        try {
            // Week and month are kept as raw strings, with no parsing or range check.
            base.setVldWeek(jsonObject.getString("week"));
        } catch (Exception e) {
            base.setVldWeek(null);
        }
        try {
            base.setVldMonth(jsonObject.getString("month"));
        } catch (Exception e) {
            base.setVldMonth(null);
        }
        return base;
    }
}
