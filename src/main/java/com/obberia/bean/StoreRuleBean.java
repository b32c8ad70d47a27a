/*
 * Holds a second form of the rule response: a boolean isSuccess, a string success and msg wrap a
 * JsonMapBean with a count, one VIP rule and a list of RowsBean rows. Besides plain storage, the
 * outer bean and each row can be cloned, and rows compare by payLimit and print as their limit.
 * clone on the outer bean builds a fresh object that keeps only the row list, so sorting or
 * editing the copy's rows leaves the source list and the source rows' primitive fields unchanged.
 * Some timestamps here are typed String where StoreBean uses Object.
 */
package com.obberia.bean;

import java.util.ArrayList;
import java.util.List;

public class StoreRuleBean implements Cloneable {

    /**
     * The boolean isSuccess and the String success are separate fields, and nothing here keeps
     * them in step.
     */
    private boolean isSuccess;
    private JsonMapBean jsonMap;
    private String msg;
    /**
     * Typed Object, so it keeps whatever runtime type was assigned; clone does not carry it over.
     */
    private Object object;
    private String success;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public JsonMapBean getJsonMap() {
        return jsonMap;
    }

    public void setJsonMap(JsonMapBean jsonMap) {
        this.jsonMap = jsonMap;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Builds a new instance instead of calling super.clone(). In the copy, isSuccess falls back to
     * false and msg, object and success to null. The copied JsonMapBean has total 0 and a null
     * vipStoreRule.
     */
    @Override
    public StoreRuleBean clone() throws CloneNotSupportedException {
        // Copies only the rows, each one cloned
        StoreRuleBean bean = new StoreRuleBean();
        // A null jsonMap gives a copy with a null jsonMap. A non-null jsonMap must hold a non-null
        // rows list, because the loop iterates it directly and a null list throws
        // NullPointerException.
        if (this.jsonMap != null) {
            List<JsonMapBean.RowsBean> list = this.jsonMap.getRows();
            // A fresh ArrayList, so adding, removing or sorting the copy's rows leaves the source
            // list unchanged. With source rows at payLimit 200.0 and 100.0, sorting the copy gives
            // 100.0, 200.0 while the source still reads 200.0, 100.0.
            List<JsonMapBean.RowsBean> rows = new ArrayList<JsonMapBean.RowsBean>();
            for (JsonMapBean.RowsBean row : list) {
                // Each row clone is shallow: primitives such as payLimit are independent, but
                // Object fields like startTime or cardId still point at the same objects as in the
                // source row. A null element in the source list throws NullPointerException here.
                rows.add(row.clone());
            }
            JsonMapBean rowsBean = new JsonMapBean();
            rowsBean.setRows(rows);
            bean.setJsonMap(rowsBean);
        }
        return bean;
    }

    /**
     * Payload of the response; total is a stored count set independently of rows.
     */
    public static class JsonMapBean {

        private int total;
        private VipStoreRuleBean vipStoreRule;
        /**
         * Stored and returned by reference, so in-place sorts through getRows() reorder this
         * bean's own list.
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
         * Rule record with audit fields; createAt and lastUpdateAt are Strings here, while
         * createBy and localId are Object.
         */
        public static class VipStoreRuleBean {

            private boolean fixedStore;
            private String deadType;
            /**
             * deadNum goes with the deadType and deadUnit strings; no code here checks its range
             * or that all three are set.
             */
            private int deadNum;
            private String deadUnit;
            private int id;
            private int tenantId;
            private Object version;
            private int branchId;
            private boolean off;
            private Object createBy;
            private String createAt;
            private String lastUpdateBy;
            private String lastUpdateAt;
            private boolean deleted;
            private Object localId;

            public boolean isFixedStore() {
                return fixedStore;
            }

            public void setFixedStore(boolean fixedStore) {
                this.fixedStore = fixedStore;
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

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }

            public String getLastUpdateBy() {
                return lastUpdateBy;
            }

            public void setLastUpdateBy(String lastUpdateBy) {
                this.lastUpdateBy = lastUpdateBy;
            }

            public String getLastUpdateAt() {
                return lastUpdateAt;
            }

            public void setLastUpdateAt(String lastUpdateAt) {
                this.lastUpdateAt = lastUpdateAt;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public void setDeleted(boolean deleted) {
                this.deleted = deleted;
            }

            public Object getLocalId() {
                return localId;
            }

            public void setLocalId(Object localId) {
                this.localId = localId;
            }
        }

        /**
         * Row type with a payLimit natural ordering, a compact toString and a shallow clone that
         * StoreRuleBean.clone relies on.
         */
        public static class RowsBean implements Comparable<RowsBean>, Cloneable {

            /**
             * The only field that compareTo and toString read.
             */
            private double payLimit;
            private int effectTimes;
            private int tenantId;
            /**
             * isIsForWechat() reads this field and isForWechat() reads forWechat, and the two are
             * set independently. In the same way, the isDeleted field is read through
             * isIsDeleted().
             */
            private boolean isForWechat;
            private Object startTime;
            private Object endTime;
            private int id;
            private int ruleId;
            /**
             * A double like payLimit, but it takes no part in ordering or toString.
             */
            private double presentLimit;
            private Object afterStoreData;
            private Object cardId;
            private Object afterStoreDataName;
            private int branchId;
            private boolean forWechat;
            private Object version;
            private int afterStoreType;
            private int pointedVipType;
            private String pointedVipTypeName;
            private String typeName;
            private boolean isDeleted;
            private String lastUpdateAt;
            private Object lastUpdateBy;
            private Object createBy;
            private String createAt;
            private Object localId;

            public int getTenantId() {
                return tenantId;
            }

            public void setTenantId(int tenantId) {
                this.tenantId = tenantId;
            }

            public Object getLastUpdateBy() {
                return lastUpdateBy;
            }

            public void setLastUpdateBy(Object lastUpdateBy) {
                this.lastUpdateBy = lastUpdateBy;
            }

            public Object getLocalId() {
                return localId;
            }

            public void setLocalId(Object localId) {
                this.localId = localId;
            }

            public Object getEndTime() {
                return endTime;
            }

            public void setEndTime(Object endTime) {
                this.endTime = endTime;
            }

            // Orders rows by payLimit, ascending
            @Override
            public int compareTo(RowsBean another) {
                // Maps the sign of the difference to -1, 0 or 1, so 99.9 against 100.0 gives about
                // -0.1 and so -1, where an int cast would give 0. Equal limits, or a NaN limit,
                // give 0, and a stable sort keeps such rows in their current order.
                double i = this.payLimit - another.payLimit;
                return i > 0 ? 1 : (i < 0 ? -1 : 0);
            }

            @Override
            public String toString() {
                // Prints only payLimit, so a row with payLimit 50 prints payLimit:50.0 because the
                // double is appended with its decimal. Two rows with the same limit print alike.
                return "payLimit" + ":" + payLimit;
            }

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            public Object getVersion() {
                return version;
            }

            public void setVersion(Object version) {
                this.version = version;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getStartTime() {
                return startTime;
            }

            public void setStartTime(Object startTime) {
                this.startTime = startTime;
            }

            public boolean isForWechat() {
                return forWechat;
            }

            public void setForWechat(boolean forWechat) {
                this.forWechat = forWechat;
            }

            public String getPointedVipTypeName() {
                return pointedVipTypeName;
            }

            public void setPointedVipTypeName(String pointedVipTypeName) {
                this.pointedVipTypeName = pointedVipTypeName;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public double getPayLimit() {
                return payLimit;
            }

            /**
             * Changing payLimit after sorting leaves a list out of order until it is sorted again.
             */
            public void setPayLimit(double payLimit) {
                this.payLimit = payLimit;
            }

            public double getPresentLimit() {
                return presentLimit;
            }

            public void setPresentLimit(double presentLimit) {
                this.presentLimit = presentLimit;
            }

            public Object getCardId() {
                return cardId;
            }

            public void setCardId(Object cardId) {
                this.cardId = cardId;
            }

            public int getAfterStoreType() {
                return afterStoreType;
            }

            public void setAfterStoreType(int afterStoreType) {
                this.afterStoreType = afterStoreType;
            }

            public boolean isIsDeleted() {
                return isDeleted;
            }

            public void setIsDeleted(boolean isDeleted) {
                this.isDeleted = isDeleted;
            }

            public boolean isIsForWechat() {
                return isForWechat;
            }

            public void setIsForWechat(boolean isForWechat) {
                this.isForWechat = isForWechat;
            }

            public Object getAfterStoreDataName() {
                return afterStoreDataName;
            }

            public void setAfterStoreDataName(Object afterStoreDataName) {
                this.afterStoreDataName = afterStoreDataName;
            }

            public String getLastUpdateAt() {
                return lastUpdateAt;
            }

            public void setLastUpdateAt(String lastUpdateAt) {
                this.lastUpdateAt = lastUpdateAt;
            }

            public Object getAfterStoreData() {
                return afterStoreData;
            }

            public void setAfterStoreData(Object afterStoreData) {
                this.afterStoreData = afterStoreData;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public String getCreateAt() {
                return createAt;
            }

            public void setCreateAt(String createAt) {
                this.createAt = createAt;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }

            public int getEffectTimes() {
                return effectTimes;
            }

            public void setEffectTimes(int effectTimes) {
                this.effectTimes = effectTimes;
            }

            public int getPointedVipType() {
                return pointedVipType;
            }

            public void setPointedVipType(int pointedVipType) {
                this.pointedVipType = pointedVipType;
            }

            @Override
            public RowsBean clone() throws CloneNotSupportedException {
                // Object.clone copies every field value into a new row. It does not throw here
                // because the class implements Cloneable, but callers must still handle the
                // declared checked exception.
                return (RowsBean) super.clone();
            }
        }
    }
}
