/*
 * Holds the settings shared by every promotion kind: identity, name, date and time windows,
 * customer and member-type limits, include/exclude scopes and a progress status. Subclasses add
 * the fields for their own deal and inherit the identity rules here. Two promotions are equal when
 * they have the same concrete class and the same id, and the hash is the id alone. Copies made
 * with clone share the arrays and lists of the original.
 */
package com.obberia.service.promotion;

import java.io.Serializable;
import java.util.List;

/**
 * Description: promotion base class
 */

public class BasePromotion implements Serializable, Cloneable
{
    private static final long serialVersionUID = -6748592377066215128L;
    /**
     * Progress codes for status, from not started (0), through in progress (1), to finished (2); a
     * new instance starts at 0.
     */
    public static final int STATUS_UNDONE = 0;
    public static final int STATUS_DONEING = 1;
    public static final int STATUS_DONED = 2;
    protected int id;
    protected String uniqueStr;
    public int pType;
    public String pName;
    /**
     * Each array is created with two slots, so it has room for a start and an end value.
     * setDateRange and setTimeRange replace the array without checking its length.
     */
    public String[] dateRange = new String[2];
    public String[] timeRange = new String[2];
    public int customerRange;
    public int scorp;
    public boolean enable;
    public int status = STATUS_UNDONE;
    public String weekStr;      //effect week
    protected int goodsScorp;
    protected int timeOrReduce;
    protected int includeScope;
    protected int excludeScope;
    /**
     * Stored apart from memTypeRangeStr; setting one does not update the other.
     */
    public List<Integer> memberTypeRange;   //effect member type
    protected List<Integer> includeScopeList;
    protected List<Integer> excludeScopeList;
    protected boolean isOrderLimit;
    protected boolean isMemberLimit;
    protected boolean isMemberDayLimit;
    private String memTypeRangeStr;


    public boolean isMemberDayLimit() {
        return isMemberDayLimit;
    }

    public void setMemberDayLimit(boolean memberDayLimit) {
        isMemberDayLimit = memberDayLimit;
    }

    public boolean isMemberLimit() {
        return isMemberLimit;
    }

    public void setMemberLimit(boolean memberLimit) {
        isMemberLimit = memberLimit;
    }

    public boolean isOrderLimit() {
        return isOrderLimit;
    }

    public void setOrderLimit(boolean orderLimit) {
        isOrderLimit = orderLimit;
    }

    public List<Integer> getIncludeScopeList() {
        return includeScopeList;
    }

    public void setIncludeScopeList(List<Integer> includeScopeList) {
        this.includeScopeList = includeScopeList;
    }

    public List<Integer> getExcludeScopeList() {
        return excludeScopeList;
    }

    public void setExcludeScopeList(List<Integer> excludeScopeList) {
        this.excludeScopeList = excludeScopeList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getpType() {
        return pType;
    }

    public void setpType(int pType) {
        this.pType = pType;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String[] getDateRange() {
        return dateRange;
    }

    /**
     * Stores the caller's array reference rather than a copy, so later edits to that array show
     * through this object.
     */
    public void setDateRange(String[] dateRange) {
        this.dateRange = dateRange;
    }

    public String[] getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String[] timeRange) {
        this.timeRange = timeRange;
    }

    public int getCustomerRange() {
        return customerRange;
    }

    public void setCustomerRange(int customerRange) {
        this.customerRange = customerRange;
    }

    public int getScorp() {
        return scorp;
    }

    public void setScorp(int scorp) {
        this.scorp = scorp;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    @Deprecated
    public int getGoodsScorp() {
        return goodsScorp;
    }

    public void setGoodsScorp(int goodsScorp) {
        this.goodsScorp = goodsScorp;
    }

    public int getTimeOrReduce() {
        return timeOrReduce;
    }

    public void setTimeOrReduce(int timeOrReduce) {
        this.timeOrReduce = timeOrReduce;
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

    public List<Integer> getMemberTypeRange() {
        return memberTypeRange;
    }

    public void setMemberTypeRange(List<Integer> memberTypeRange) {
        this.memberTypeRange = memberTypeRange;
    }

    public String getMemTypeRangeStr() {
        return memTypeRangeStr;
    }

    public void setMemTypeRangeStr(String memTypeRangeStr) {
        this.memTypeRangeStr = memTypeRangeStr;
    }

    public String getUniqueStr() {
        return uniqueStr;
    }

    public void setUniqueStr(String uniqueStr) {
        this.uniqueStr = uniqueStr;
    }

    @Override
    public boolean equals(Object o) {
        // getClass() rather than instanceof means a subclass object never equals a BasePromotion,
        // even when both have the same id.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasePromotion that = (BasePromotion) o;

        return id == that.id;
    }

    /**
     * Returning id keeps hashCode in line with equals: objects with the same id and class get the
     * same hash.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "BasePromotion{" +
                "id=" + id +
                ", pName='" + pName + '\'' +
                '}';
    }

    /**
     * Object.clone makes a shallow copy. The clone shares dateRange, timeRange and every list with
     * the original, so writing dateRange[0] on one object also changes the other.
     */
    @Override
    public BasePromotion clone() {
        try {
            return (BasePromotion) super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice: the class implements Cloneable, so super.clone does not
            // throw this exception.
            throw new AssertionError();
        }
    }
}
