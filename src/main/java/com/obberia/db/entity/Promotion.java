/*
 * Holds one promotion's settings and builds them from a JSON object. json2Obj creates an empty
 * Promotion. For each key in a fixed list, it copies a value into the matching field only when the
 * key is present and not JSON null. Absent or null keys leave the Java default of 0, false or
 * null. JSON keys are camelCase while many fields are snake_case, and two mappings cross names:
 * key isDaySet fills daySet, and key daySet fills daySetting. A value that org.json cannot convert
 * to the requested type raises JSONException, which is passed to the caller.
 */
package com.obberia.db.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion {
    /**
     * Int code with no meaning attached in this class. It is filled from JSON key rule.
     */
    private int rule;
    /**
     * Dates and times are raw strings exactly as received. Nothing parses them or checks that a
     * start comes before its end.
     */
    private String start_date;
    private String end_date;
    private int promotion_type;
    private String promotion_name;
    private int promotion_status;
    /**
     * Filled from key id. It stays 0 when the key is missing or null.
     */
    private int id;
    private int for_customer_type;
    private String starting_time;
    private String end_time;
    private int scope;
    /**
     * Boolean switch filled from JSON key isDaySet. The related string is held separately in
     * daySetting.
     */
    private boolean daySet;
    /**
     * Int filled from key dayType, with no range check.
     */
    private int dayType;
    /**
     * String filled from JSON key daySet, not from isDaySet.
     */
    private String daySetting;
    /**
     * One int per weekday, filled from applyToMon through applyToSun. Each stays 0 when its key is
     * absent, so a missing day reads the same as an explicit 0.
     */
    private int apply_to_mon;
    private int apply_to_tue;
    private int apply_to_wed;
    private int apply_to_thu;
    private int apply_to_fri;
    private int apply_to_sat;
    private int apply_to_sun;
    /**
     * One string holding branch ids as received. It is not split or parsed here.
     */
    private String branchIds;
    /**
     * Int flags such as is_use, is_superposition and is_deleted are not limited to 0 or 1.
     */
    private int is_use;
    private int is_superposition;
    private int mem_grade_id;
    private String memo;
    private String create_by;
    private String create_at;
    /**
     * Audit and update fields are plain strings copied from auditeBy, auditeAt, lastUpdateAt and
     * lastUpdateBy.
     */
    private String audite_by;
    private String audite_at;
    private String last_update_at;
    private String last_update_by;
    private int is_deleted;
    private int goodsScope;
    private int timeOrReduce;
    /**
     * Filled from key tenantId. It stays 0 when the key is absent.
     */
    private int tenantId;
    /**
     * includeScope and excludeScope are independent ints. Nothing here checks that they agree with
     * scope or goodsScope.
     */
    private int includeScope;
    private int excludeScope;
    /**
     * The five booleans come from keys isScore, isCoupon, orderLimit, memberDayLimit and
     * memberLimit. Each defaults to false when its key is missing or null.
     */
    private boolean score;
    private boolean coupon;
    private boolean orderLimit;
    private boolean memberDayLimit;
    private boolean memberLimit;

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getPromotion_name() {
        return promotion_name;
    }

    public void setPromotion_name(String promotion_name) {
        this.promotion_name = promotion_name;
    }

    public int getPromotion_status() {
        return promotion_status;
    }

    public void setPromotion_status(int promotion_status) {
        this.promotion_status = promotion_status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFor_customer_type() {
        return for_customer_type;
    }

    public void setFor_customer_type(int for_customer_type) {
        this.for_customer_type = for_customer_type;
    }

    public String getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(String starting_time) {
        this.starting_time = starting_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Reads the field set from JSON key isDaySet, not from key daySet.
     */
    public boolean isDaySet() {
        return daySet;
    }

    public void setDaySet(boolean daySet) {
        this.daySet = daySet;
    }

    public int getDayType() {
        return dayType;
    }

    public void setDayType(int dayType) {
        this.dayType = dayType;
    }

    /**
     * Returns the string read from JSON key daySet. It is null when that key was absent.
     */
    public String getDaySetting() {
        return daySetting;
    }

    public void setDaySetting(String daySetting) {
        this.daySetting = daySetting;
    }

    public int getApply_to_mon() {
        return apply_to_mon;
    }

    public void setApply_to_mon(int apply_to_mon) {
        this.apply_to_mon = apply_to_mon;
    }

    public int getApply_to_tue() {
        return apply_to_tue;
    }

    public void setApply_to_tue(int apply_to_tue) {
        this.apply_to_tue = apply_to_tue;
    }

    public int getApply_to_wed() {
        return apply_to_wed;
    }

    public void setApply_to_wed(int apply_to_wed) {
        this.apply_to_wed = apply_to_wed;
    }

    public int getApply_to_thu() {
        return apply_to_thu;
    }

    public void setApply_to_thu(int apply_to_thu) {
        this.apply_to_thu = apply_to_thu;
    }

    public int getApply_to_fri() {
        return apply_to_fri;
    }

    public void setApply_to_fri(int apply_to_fri) {
        this.apply_to_fri = apply_to_fri;
    }

    public int getApply_to_sat() {
        return apply_to_sat;
    }

    public void setApply_to_sat(int apply_to_sat) {
        this.apply_to_sat = apply_to_sat;
    }

    public int getApply_to_sun() {
        return apply_to_sun;
    }

    public void setApply_to_sun(int apply_to_sun) {
        this.apply_to_sun = apply_to_sun;
    }

    public String getBranchIds() {
        return branchIds;
    }

    public void setBranchIds(String branchIds) {
        this.branchIds = branchIds;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public int getIs_superposition() {
        return is_superposition;
    }

    public void setIs_superposition(int is_superposition) {
        this.is_superposition = is_superposition;
    }

    public int getMem_grade_id() {
        return mem_grade_id;
    }

    public void setMem_grade_id(int mem_grade_id) {
        this.mem_grade_id = mem_grade_id;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public String getAudite_by() {
        return audite_by;
    }

    public void setAudite_by(String audite_by) {
        this.audite_by = audite_by;
    }

    public String getAudite_at() {
        return audite_at;
    }

    public void setAudite_at(String audite_at) {
        this.audite_at = audite_at;
    }

    public String getLast_update_at() {
        return last_update_at;
    }

    public void setLast_update_at(String last_update_at) {
        this.last_update_at = last_update_at;
    }

    public String getLast_update_by() {
        return last_update_by;
    }

    public void setLast_update_by(String last_update_by) {
        this.last_update_by = last_update_by;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getGoodsScope() {
        return goodsScope;
    }

    public void setGoodsScope(int goodsScope) {
        this.goodsScope = goodsScope;
    }

    public int getTimeOrReduce() {
        return timeOrReduce;
    }

    public void setTimeOrReduce(int timeOrReduce) {
        this.timeOrReduce = timeOrReduce;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getIncludeScope() {
        return includeScope;
    }

    public void setIncludeScope(int includeScope) {
        this.includeScope = includeScope;
    }

    public int getExcludeScope() {
        return excludeScope;
    }

    public void setExcludeScope(int excludeScope) {
        this.excludeScope = excludeScope;
    }

    public boolean isScore() {
        return score;
    }

    public void setScore(boolean score) {
        this.score = score;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public boolean isOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(boolean orderLimit) {
        this.orderLimit = orderLimit;
    }

    public boolean isMemberDayLimit() {
        return memberDayLimit;
    }

    public void setMemberDayLimit(boolean memberDayLimit) {
        this.memberDayLimit = memberDayLimit;
    }

    public boolean isMemberLimit() {
        return memberLimit;
    }

    public void setMemberLimit(boolean memberLimit) {
        this.memberLimit = memberLimit;
    }

    /**
     * Builds a fresh Promotion from one JSON object and always returns a non-null instance. Each
     * of the 43 fields is filled from exactly one key, and unknown keys are ignored. For example,
     * {"id":7,"promotionName":"A","memo":null,"isUse":3.9} gives id 7, name "A", memo null (the
     * isNull check skips it) and is_use 3, because getInt truncates a decimal through
     * Number.intValue. Every other field keeps its default.
     */
    public static Promotion json2Obj(JSONObject json) throws JSONException {
        // Starts from all defaults, so any key that is missing or null leaves 0, false or null in
        // place.
        Promotion promotion = new Promotion();
        // Both checks are needed. has alone is true for an explicit JSON null, and getInt on that
        // null throws JSONException. With both checks, a null id just keeps 0.
        if (json.has("id") && !json.isNull("id")) {
            promotion.setId(json.getInt("id"));
        }
        if (json.has("promotionName") && !json.isNull("promotionName")) {
            promotion.setPromotion_name(json.getString("promotionName"));
        }
        // Numeric keys use getInt, so a value that is not a number and not a numeric string aborts
        // the whole conversion with JSONException.
        if (json.has("promotionType") && !json.isNull("promotionType")) {
            promotion.setPromotion_type(json.getInt("promotionType"));
        }
        if (json.has("scope") && !json.isNull("scope")) {
            promotion.setScope(json.getInt("scope"));
        }
        if (json.has("isUse") && !json.isNull("isUse")) {
            promotion.setIs_use(json.getInt("isUse"));
        }
        if (json.has("isSuperposition") && !json.isNull("isSuperposition")) {
            promotion.setIs_superposition(json.getInt("isSuperposition"));
        }
        // Date and time strings are copied unchanged. A start date later than the end date is not
        // detected here.
        if (json.has("startDate") && !json.isNull("startDate")) {
            promotion.setStart_date(json.getString("startDate"));
        }
        if (json.has("endDate") && !json.isNull("endDate")) {
            promotion.setEnd_date(json.getString("endDate"));
        }
        if (json.has("endTime") && !json.isNull("endTime")) {
            promotion.setEnd_time(json.getString("endTime"));
        }
        if (json.has("startingTime") && !json.isNull("startingTime")) {
            promotion.setStarting_time(json.getString("startingTime"));
        }
        // The seven weekday keys are read independently. Sending only applyToMon=1 leaves the
        // other six days at 0.
        if (json.has("applyToMon") && !json.isNull("applyToMon")) {
            promotion.setApply_to_mon(json.getInt("applyToMon"));
        }
        if (json.has("applyToTue") && !json.isNull("applyToTue")) {
            promotion.setApply_to_tue(json.getInt("applyToTue"));
        }
        if (json.has("applyToWed") && !json.isNull("applyToWed")) {
            promotion.setApply_to_wed(json.getInt("applyToWed"));
        }
        if (json.has("applyToThu") && !json.isNull("applyToThu")) {
            promotion.setApply_to_thu(json.getInt("applyToThu"));
        }
        if (json.has("applyToFri") && !json.isNull("applyToFri")) {
            promotion.setApply_to_fri(json.getInt("applyToFri"));
        }
        if (json.has("applyToSat") && !json.isNull("applyToSat")) {
            promotion.setApply_to_sat(json.getInt("applyToSat"));
        }
        if (json.has("applyToSun") && !json.isNull("applyToSun")) {
            promotion.setApply_to_sun(json.getInt("applyToSun"));
        }
        // Customer type and member grade are separate ints. Neither is checked against the other.
        if (json.has("forCustomerType") && !json.isNull("forCustomerType")) {
            promotion.setFor_customer_type(json.getInt("forCustomerType"));
        }
        if (json.has("memGradeId") && !json.isNull("memGradeId")) {
            promotion.setMem_grade_id(json.getInt("memGradeId"));
        }
        if (json.has("memo") && !json.isNull("memo")) {
            promotion.setMemo(json.getString("memo"));
        }
        if (json.has("promotionStatus") && !json.isNull("promotionStatus")) {
            promotion.setPromotion_status(json.getInt("promotionStatus"));
        }
        // Audit strings are taken with getString exactly as sent.
        if (json.has("createBy") && !json.isNull("createBy")) {
            promotion.setCreate_by(json.getString("createBy"));
        }
        if (json.has("createAt") && !json.isNull("createAt")) {
            promotion.setCreate_at(json.getString("createAt"));
        }
        if (json.has("auditeBy") && !json.isNull("auditeBy")) {
            promotion.setAudite_by(json.getString("auditeBy"));
        }
        if (json.has("auditeAt") && !json.isNull("auditeAt")) {
            promotion.setAudite_at(json.getString("auditeAt"));
        }
        if (json.has("lastUpdateAt") && !json.isNull("lastUpdateAt")) {
            promotion.setLast_update_at(json.getString("lastUpdateAt"));
        }
        if (json.has("lastUpdateBy") && !json.isNull("lastUpdateBy")) {
            promotion.setLast_update_by(json.getString("lastUpdateBy"));
        }
        if (json.has("isDeleted") && !json.isNull("isDeleted")) {
            promotion.setIs_deleted(json.getInt("isDeleted"));
        }
        // The rule key fills the rule field directly. It is kept beside goodsScope and
        // timeOrReduce with no cross-check.
        if (json.has("rule") && !json.isNull("rule")) {
            promotion.setRule(json.getInt("rule"));
        }
        if (json.has("goodsScope") && !json.isNull("goodsScope")) {
            promotion.setGoodsScope(json.getInt("goodsScope"));
        }
        if (json.has("timeOrReduce") && !json.isNull("timeOrReduce")) {
            promotion.setTimeOrReduce(json.getInt("timeOrReduce"));
        }
        // tenantId and branchIds are copied as an int and a raw string respectively.
        if (json.has("tenantId") && !json.isNull("tenantId")) {
            promotion.setTenantId(json.getInt("tenantId"));
        }
        if (json.has("branchIds") && !json.isNull("branchIds")) {
            promotion.setBranchIds(json.getString("branchIds"));
        }
        if (json.has("includeScope") && !json.isNull("includeScope")) {
            promotion.setIncludeScope(json.getInt("includeScope"));
        }
        if (json.has("excludeScope") && !json.isNull("excludeScope")) {
            promotion.setExcludeScope(json.getInt("excludeScope"));
        }
        // Two similar keys feed different fields: boolean isDaySet sets daySet, and string daySet
        // sets daySetting. Swapping these two lines would store each value in the wrong field.
        if (json.has("isDaySet") && !json.isNull("isDaySet")) {
            promotion.setDaySet(json.getBoolean("isDaySet"));
        }
        if (json.has("dayType") && !json.isNull("dayType")) {
            promotion.setDayType(json.getInt("dayType"));
        }
        if (json.has("daySet") && !json.isNull("daySet")) {
            promotion.setDaySetting(json.getString("daySet"));
        }
        // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in any
        // case. It throws on anything else, such as 1 or 0, so the five flag keys must not be sent
        // as numbers.
        if (json.has("isScore") && !json.isNull("isScore")) {
            promotion.setScore(json.getBoolean("isScore"));
        }
        if (json.has("isCoupon") && !json.isNull("isCoupon")) {
            promotion.setCoupon(json.getBoolean("isCoupon"));
        }
        if (json.has("orderLimit") && !json.isNull("orderLimit")) {
            promotion.setOrderLimit(json.getBoolean("orderLimit"));
        }
        if (json.has("memberDayLimit") && !json.isNull("memberDayLimit")) {
            promotion.setMemberDayLimit(json.getBoolean("memberDayLimit"));
        }
        if (json.has("memberLimit") && !json.isNull("memberLimit")) {
            promotion.setMemberLimit(json.getBoolean("memberLimit"));
        }
        return promotion;
    }
}
