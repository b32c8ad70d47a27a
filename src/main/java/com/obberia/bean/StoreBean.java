/*
 * Holds one parsed response: status text, a code and a success flag wrapped around a DataBean,
 * which carries a count, a single VIP rule and a list of RowsBean rows. The classes only store
 * values and nothing here fills or checks them, so every reference field stays null and every
 * number zero or false until a setter runs. RowsBean is the one type with behavior: it compares
 * rows by payLimit so a list of them can be sorted. Several fields are typed Object, so they keep
 * whatever value the populating code supplies, and callers must inspect its type before use.
 */
package com.obberia.bean;

import java.util.List;

public class StoreBean {

    /**
     * result, message, error, code and isSuccess are set independently, and no code here keeps
     * them consistent with one another.
     */
    private String result;
    private String message;
    private String error;
    /**
     * Null until setData is called, so callers reading getData().getRows() must check both levels
     * for null.
     */
    private DataBean data;
    /**
     * Typed Object, as are url and version, so the stored value keeps whatever runtime type was
     * assigned.
     */
    private Object clazz;
    private String code;
    private Object url;
    private Object version;
    /**
     * The accessors are named isIsSuccess and setIsSuccess, so the JavaBeans property derived from
     * the getter is isSuccess, matching the field.
     */
    private boolean isSuccess;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getClazz() {
        return clazz;
    }

    public void setClazz(Object clazz) {
        this.clazz = clazz;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    public Object getVersion() {
        return version;
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Payload of the response; total is a stored count set separately from rows, so it is not
     * derived from rows.size() and the two can differ.
     */
    public static class DataBean {

        private int total;
        private VipStoreRuleBean vipStoreRule;
        /**
         * The list is stored and returned by reference, so sorting it in place through getRows()
         * reorders this bean's own rows.
         */
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public VipStoreRuleBean getVipStoreRule() {
            return vipStoreRule;
        }

        public void setVipStoreRule(VipStoreRuleBean vipStoreRule) {
            this.vipStoreRule = vipStoreRule;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One rule record with audit fields; createBy, createAt, lastUpdateAt and localId are
         * Object here, while lastUpdateBy is a String.
         */
        public static class VipStoreRuleBean {

            private boolean deleted;
            private String deadType;
            /**
             * deadNum is an int that goes with the deadType and deadUnit strings; no code here
             * checks its range or that all three are set together.
             */
            private int deadNum;
            private String deadUnit;
            private boolean fixedStore;
            private int id;
            private int tenantId;
            private Object version;
            private int branchId;
            private boolean off;
            private Object createBy;
            private Object createAt;
            private String lastUpdateBy;
            private Object lastUpdateAt;
            private Object localId;

            public boolean isDeleted() {
                return deleted;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public String getDeadType() {
                return deadType;
            }

            public void setDeadType(String deadType) {
                this.deadType = deadType;
            }

            public int getDeadNum() {
                return deadNum;
            }

            public void setDeadNum(int deadNum) {
                this.deadNum = deadNum;
            }

            public String getDeadUnit() {
                return deadUnit;
            }

            public void setDeadUnit(String deadUnit) {
                this.deadUnit = deadUnit;
            }

            public boolean isFixedStore() {
                return fixedStore;
            }

            public void setFixedStore(boolean fixedStore) {
                this.fixedStore = fixedStore;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTenantId() {
                return tenantId;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public boolean isOff() {
                return off;
            }

            public void setOff(boolean off) {
                this.off = off;
            }

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            public Object getCreateAt() {
                return createAt;
            }

            public void setCreateAt(Object createAt) {
                this.createAt = createAt;
            }

            public String getLastUpdateBy() {
                return lastUpdateBy;
            }

            public void setLastUpdateBy(String lastUpdateBy) {
                this.lastUpdateBy = lastUpdateBy;
            }

            public Object getLastUpdateAt() {
                return lastUpdateAt;
            }

            public void setLastUpdateAt(Object lastUpdateAt) {
                this.lastUpdateAt = lastUpdateAt;
            }

            public Object getLocalId() {
                return localId;
            }

            public void setLocalId(Object localId) {
                this.localId = localId;
            }
        }

        /**
         * Row type whose natural ordering is by payLimit, so Collections.sort or List.sort on a
         * List<RowsBean> needs no comparator.
         */
        public static class RowsBean implements Comparable<RowsBean> {

            /**
             * Only this field drives compareTo; presentLimit and the other numbers play no part in
             * ordering.
             */
            private double payLimit;
            private int effectTimes;
            private int tenantId;
            /**
             * Two booleans have nearly the same name: isIsForWechat() reads this field and
             * isForWechat() reads forWechat. The two are set independently.
             */
            private boolean isForWechat;
            private int useTime;
            /**
             * startTime and endTime are Object, so the row keeps them in whatever form they were
             * assigned, and nothing here compares or validates them.
             */
            private Object startTime;
            private Object endTime;
            private int id;
            private int ruleId;
            private double presentLimit;
            private Object afterStoreData;
            private int branchId;
            private boolean forWechat;
            private double giftScore;
            /**
             * giftCouponsIds is Object while giftCouponsNames is a String; nothing links the two
             * or checks that they line up.
             */
            private Object giftCouponsIds;
            private String giftCouponsNames;
            private Object version;
            /**
             * afterStoreType is an int while afterStoreData and afterStoreDataName are Object;
             * nothing here selects one by the other.
             */
            private int afterStoreType;
            private Object afterStoreDataName;
            private int pointedVipType;
            private String pointedVipTypeName;
            private String typeName;

            // Orders rows by payLimit, ascending
            @Override
            public int compareTo(RowsBean another) {
                // The sign of the difference is mapped to -1, 0 or 1 rather than cast to int, so a
                // gap under 1.0 still orders correctly: 10.5 against 10.0 gives 0.5 and so 1,
                // where (int) 0.5 would give 0. Equal limits give 0, and a NaN payLimit also
                // yields 0 because both tests fail. The list sort is stable, so rows that compare
                // as 0 keep their current relative order.
                double i = this.payLimit - another.payLimit;
                return i > 0 ? 1 : (i < 0 ? -1 : 0);
            }

            public Object getAfterStoreData() {
                return afterStoreData;
            }

            public void setAfterStoreData(Object afterStoreData) {
                this.afterStoreData = afterStoreData;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public Object getGiftCouponsIds() {
                return giftCouponsIds;
            }

            public void setGiftCouponsIds(Object giftCouponsIds) {
                this.giftCouponsIds = giftCouponsIds;
            }

            public String getPointedVipTypeName() {
                return pointedVipTypeName;
            }

            public void setPointedVipTypeName(String pointedVipTypeName) {
                this.pointedVipTypeName = pointedVipTypeName;
            }

            public int getPointedVipType() {
                return pointedVipType;
            }

            public void setPointedVipType(int pointedVipType) {
                this.pointedVipType = pointedVipType;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getAfterStoreType() {
                return afterStoreType;
            }

            public void setAfterStoreType(int afterStoreType) {
                this.afterStoreType = afterStoreType;
            }

            public double getPayLimit() {
                return payLimit;
            }

            /**
             * Changing payLimit after a list is sorted leaves that list out of order until it is
             * sorted again.
             */
            public void setPayLimit(double payLimit) {
                this.payLimit = payLimit;
            }

            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            public Object getAfterStoreDataName() {
                return afterStoreDataName;
            }

            public void setAfterStoreDataName(Object afterStoreDataName) {
                this.afterStoreDataName = afterStoreDataName;
            }

            public boolean isForWechat() {
                return forWechat;
            }

            public void setForWechat(boolean forWechat) {
                this.forWechat = forWechat;
            }

            public double getGiftScore() {
                return giftScore;
            }

            public void setGiftScore(double giftScore) {
                this.giftScore = giftScore;
            }

            public String getGiftCouponsNames() {
                return giftCouponsNames;
            }

            public void setGiftCouponsNames(String giftCouponsNames) {
                this.giftCouponsNames = giftCouponsNames;
            }

            public int getEffectTimes() {
                return effectTimes;
            }

            public void setEffectTimes(int effectTimes) {
                this.effectTimes = effectTimes;
            }

            public int getTenantId() {
                return tenantId;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            public boolean isIsForWechat() {
                return isForWechat;
            }

            public void setIsForWechat(boolean isForWechat) {
                this.isForWechat = isForWechat;
            }

            public int getUseTime() {
                return useTime;
            }

            public void setUseTime(int useTime) {
                this.useTime = useTime;
            }

            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public double getPresentLimit() {
                return presentLimit;
            }

            public void setPresentLimit(double presentLimit) {
                this.presentLimit = presentLimit;
            }

        }
    }
}
