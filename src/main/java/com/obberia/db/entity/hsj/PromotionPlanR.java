/*
 * Holds one promotion plan record as plain fields, each with a getter and a setter: an integer id
 * and a code, a start and end date, a start and end time, a day-type value, one value per weekday
 * plus a month value, and a deleted flag. No accessor validates, converts or relates fields to
 * each other. Each setter stores its argument as given, including null, and each getter returns it
 * unchanged. Callers fill the object field by field, so every field keeps its Java default (0,
 * null or false) until it is set.
 */
package com.obberia.db.entity.hsj;

public class PromotionPlanR {

    private int promotionId;
    private String promotionCode;
    /**
     * Dates and times are kept as strings, so nothing here parses them or checks that the start
     * comes before the end; any comparison needs parsing by the caller.
     */
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private String discountDayType;
    /**
     * The seven weekday values and the month value are strings with no format enforced here, so
     * whatever a caller stores is read back unchanged.
     */
    private String applyToSunday;
    private String applyToMonday;
    private String applyToTuesday;
    private String applyToWednesday;
    private String applyToThursday;
    private String applyToFriday;
    private String applyToSaturday;
    private String applyToMonth;
    /**
     * By JavaBeans naming, isDeleted() and setDeleted() expose this field as a property called
     * deleted, which matters to any code that maps fields by accessor names.
     */
    private boolean isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getApplyToWednesday() {
        return applyToWednesday;
    }

    public void setApplyToWednesday(String applyToWednesday) {
        this.applyToWednesday = applyToWednesday;
    }

    public String getApplyToSunday() {
        return applyToSunday;
    }

    public void setApplyToSunday(String applyToSunday) {
        this.applyToSunday = applyToSunday;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getApplyToSaturday() {
        return applyToSaturday;
    }

    public void setApplyToSaturday(String applyToSaturday) {
        this.applyToSaturday = applyToSaturday;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getApplyToFriday() {
        return applyToFriday;
    }

    public void setApplyToFriday(String applyToFriday) {
        this.applyToFriday = applyToFriday;
    }

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public String getApplyToTuesday() {
        return applyToTuesday;
    }

    public void setApplyToTuesday(String applyToTuesday) {
        this.applyToTuesday = applyToTuesday;
    }

    public String getApplyToMonday() {
        return applyToMonday;
    }

    public void setApplyToMonday(String applyToMonday) {
        this.applyToMonday = applyToMonday;
    }

    public String getApplyToThursday() {
        return applyToThursday;
    }

    public void setApplyToThursday(String applyToThursday) {
        this.applyToThursday = applyToThursday;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getApplyToMonth() {
        return applyToMonth;
    }

    public void setApplyToMonth(String applyToMonth) {
        this.applyToMonth = applyToMonth;
    }

    public String getDiscountDayType() {
        return discountDayType;
    }

    public void setDiscountDayType(String discountDayType) {
        this.discountDayType = discountDayType;
    }
}
