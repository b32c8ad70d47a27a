/*
 * Response envelope for a list of orders: a result string, a message and a data block whose rows
 * each describe one order. The outer class and DataBean have getters only, so their fields can be
 * filled only by reflection, for example a JSON mapper; otherwise they stay null. RowsBean adds
 * setters for most of its fields so rows can also be built or edited in code.
 */
package com.obberia.db.entity;

import java.util.List;

public class YHOrderBean {
    private String result;
    private String message;
    /**
     * Null until filled; code reading rows must check both this and the rows list for null.
     */
    private DataBean data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Wraps only the rows list; having no setter, it is filled by reflection or left with rows
     * null.
     */
    public static class DataBean {
        private List<DataBean.RowsBean> rows;

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        /**
         * One order row carrying codes, branch and supplier names and ids, people and times for
         * making and auditing, status flags and a version number.
         */
        public static class RowsBean {
            private String orderCode;
            private String code;
            private String yhBranchName;
            private String psBranchName;
            private String supplierName;
            /**
             * isLocal and status are plain ints; an absent value reads as 0.
             */
            private int isLocal;
            private int status;
            private String makeEmpName;
            private String empName;
            /**
             * makeAt and auditAt are text and are not parsed here.
             */
            private String makeAt;
            private String auditEmpName;
            private String auditAt;
            /**
             * orderId, yhBranchName and version have getters only, so they keep their mapped or
             * default values unless set by reflection.
             */
            private int orderId;
            private int yhBranchId;
            private int psBranchId;
            private int version;
            private String kcOrderType;
            private int supplierId;

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getYhBranchName() {
                return yhBranchName;
            }

            public String getPsBranchName() {
                return psBranchName;
            }

            public void setPsBranchName(String psBranchName) {
                this.psBranchName = psBranchName;
            }

            public String getSupplierName() {
                return supplierName;
            }

            public void setSupplierName(String supplierName) {
                this.supplierName = supplierName;
            }

            public int getIsLocal() {
                return isLocal;
            }

            public void setIsLocal(int isLocal) {
                this.isLocal = isLocal;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getMakeEmpName() {
                return makeEmpName;
            }

            public void setMakeEmpName(String makeEmpName) {
                this.makeEmpName = makeEmpName;
            }

            public String getEmpName() {
                return empName;
            }

            public void setEmpName(String empName) {
                this.empName = empName;
            }

            public String getMakeAt() {
                return makeAt;
            }

            public void setMakeAt(String makeAt) {
                this.makeAt = makeAt;
            }

            public String getAuditEmpName() {
                return auditEmpName;
            }

            public void setAuditEmpName(String auditEmpName) {
                this.auditEmpName = auditEmpName;
            }

            public String getAuditAt() {
                return auditAt;
            }

            public void setAuditAt(String auditAt) {
                this.auditAt = auditAt;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getYhBranchId() {
                return yhBranchId;
            }

            public void setYhBranchId(int yhBranchId) {
                this.yhBranchId = yhBranchId;
            }

            public int getPsBranchId() {
                return psBranchId;
            }

            public void setPsBranchId(int psBranchId) {
                this.psBranchId = psBranchId;
            }

            public int getVersion() {
                return version;
            }

            public void setKcOrderType(String kcOrderType) {
                this.kcOrderType = kcOrderType;
            }

            public void setSupplierId(int supplierId) {
                this.supplierId = supplierId;
            }
        }
    }
}
