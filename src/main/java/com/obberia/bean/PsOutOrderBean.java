/*
 * Holds a result with a string code and result, an isSuccess flag, untyped error, message, url,
 * version and clazz slots, and a DataBean payload. DataBean carries a double total and two lists:
 * FooterBean entries, each holding one totalAmount, and RowsBean entries, each describing one
 * order through ids, codes, branch and employee names, timestamps kept as strings, amounts and
 * status values. Each level is reached only through its getter: the outer bean leads to DataBean,
 * which leads to the two lists. Nothing computes or checks across levels. For example, total is
 * not derived from rows, and no footer value is summed from row amounts.
 */
package com.obberia.bean;

import java.util.List;

public class PsOutOrderBean {

    /**
     * clazz, error, message, url and version are typed Object, so they accept any value; readers
     * must check the runtime type before casting. Each is null until set.
     */
    private Object clazz;
    private String code;
    /**
     * Null until setData runs, so a chained call such as getData().getRows() throws
     * NullPointerException on a bean whose data was never set.
     */
    private DataBean data;
    private Object error;
    /**
     * With the getter named isIsSuccess, JavaBeans introspection exposes this property as
     * isSuccess, which matches the field name.
     */
    private boolean isSuccess;
    private Object message;
    /**
     * code and result are independent strings. Nothing here requires them to agree with isSuccess,
     * so a bean can hold isSuccess false alongside any code.
     */
    private String result;
    private Object url;
    private Object version;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    /**
     * As a static nested class, DataBean can be created without an outer PsOutOrderBean instance
     * and holds no reference to one.
     */
    public static class DataBean {

        /**
         * Stored as given and not computed from rows or footer here, so a total of 3 can sit
         * beside an empty rows list.
         */
        private double total;
        /**
         * Both lists are null until set. Each getter returns the stored reference, so adding to
         * getFooter() or getRows() changes this DataBean directly.
         */
        private List<FooterBean> footer;
        private List<RowsBean> rows;

        public double getTotal() {
            return total;
        }

        public void setTotal(double total) {
            this.total = total;
        }

        public List<FooterBean> getFooter() {
            return footer;
        }

        public void setFooter(List<FooterBean> footer) {
            this.footer = footer;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * Holds a single double. FooterBean instances are independent of RowsBean and carry no
         * link to any particular row.
         */
        public static class FooterBean {

            private double totalAmount;

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }
        }

        /**
         * One entry in rows. Its primitive fields default to 0 or false, while its Object and
         * String fields default to null.
         */
        public static class RowsBean {

            /**
             * psiCode, psiId, amountPaid, psoStatus, psiStatus, psoId, psoCode and paidType are
             * typed Object, so they accept any value type. A consumer must test the runtime type
             * before treating any of them as a number or a string.
             */
            private Object psiCode;
            /**
             * This per-row amount is separate from FooterBean.totalAmount; nothing in this class
             * adds row amounts into the footer.
             */
            private double totalAmount;
            private String yhBranchName;
            private String phBranchAreaName;
            private Object psiId;
            private Object amountPaid;
            /**
             * This version is an int, while the outer bean's version is an Object; the two are
             * separate fields with no link between them.
             */
            private int version;
            private Object psoStatus;
            private String makeEmpCode;
            /**
             * makeEmpId, unitType, yhBranchId, psBranchId, orderId, auditEmpId and status are
             * primitive ints. An id that was never set reads as 0 and cannot be told apart from an
             * explicit 0.
             */
            private int makeEmpId;
            private int unitType;
            private Object psiStatus;
            private String yhBranchAreaName;
            private int status;
            private boolean isPrint;
            private String makeEmpName;
            /**
             * makeAt and auditAt are plain strings; no parsing or format check happens here, so
             * any text is kept exactly as given.
             */
            private String makeAt;
            private String auditEmpCode;
            private Object psoId;
            private int psBranchId;
            private String auditAt;
            private String psBranchName;
            /**
             * unitRelation and psNum are doubles taken as given; nothing here multiplies, divides
             * or rounds them, so any arithmetic on them happens outside this class.
             */
            private double unitRelation;
            private int yhBranchId;
            private double psNum;
            private Object psoCode;
            private String orderCode;
            private Object paidType;
            private int orderId;
            private int auditEmpId;
            private String auditEmpName;

            public Object getPsoStatus() {
                return psoStatus;
            }

            /**
             * Setters across RowsBean only assign. None rejects null, a negative id or an
             * unexpected status, so every value passes straight through.
             */
            public void setPsoStatus(Object psoStatus) {
                this.psoStatus = psoStatus;
            }

            public String getAuditEmpCode() {
                return auditEmpCode;
            }

            public void setAuditEmpCode(String auditEmpCode) {
                this.auditEmpCode = auditEmpCode;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public String getYhBranchAreaName() {
                return yhBranchAreaName;
            }

            public void setYhBranchAreaName(String yhBranchAreaName) {
                this.yhBranchAreaName = yhBranchAreaName;
            }

            public double getUnitRelation() {
                return unitRelation;
            }

            public void setUnitRelation(double unitRelation) {
                this.unitRelation = unitRelation;
            }

            public String getMakeAt() {
                return makeAt;
            }

            public void setMakeAt(String makeAt) {
                this.makeAt = makeAt;
            }

            public Object getPsiCode() {
                return psiCode;
            }

            public void setPsiCode(Object psiCode) {
                this.psiCode = psiCode;
            }

            public int getUnitType() {
                return unitType;
            }

            public void setUnitType(int unitType) {
                this.unitType = unitType;
            }

            public Object getAmountPaid() {
                return amountPaid;
            }

            public void setAmountPaid(Object amountPaid) {
                this.amountPaid = amountPaid;
            }

            public int getYhBranchId() {
                return yhBranchId;
            }

            public void setYhBranchId(int yhBranchId) {
                this.yhBranchId = yhBranchId;
            }

            public int getAuditEmpId() {
                return auditEmpId;
            }

            public void setAuditEmpId(int auditEmpId) {
                this.auditEmpId = auditEmpId;
            }

            public String getPhBranchAreaName() {
                return phBranchAreaName;
            }

            public void setPhBranchAreaName(String phBranchAreaName) {
                this.phBranchAreaName = phBranchAreaName;
            }

            public String getPsBranchName() {
                return psBranchName;
            }

            public void setPsBranchName(String psBranchName) {
                this.psBranchName = psBranchName;
            }

            public double getPsNum() {
                return psNum;
            }

            public void setPsNum(double psNum) {
                this.psNum = psNum;
            }

            public Object getPsiStatus() {
                return psiStatus;
            }

            public void setPsiStatus(Object psiStatus) {
                this.psiStatus = psiStatus;
            }

            public Object getPsiId() {
                return psiId;
            }

            public void setPsiId(Object psiId) {
                this.psiId = psiId;
            }

            public String getAuditEmpName() {
                return auditEmpName;
            }

            public void setAuditEmpName(String auditEmpName) {
                this.auditEmpName = auditEmpName;
            }

            public String getMakeEmpName() {
                return makeEmpName;
            }

            public void setMakeEmpName(String makeEmpName) {
                this.makeEmpName = makeEmpName;
            }

            public Object getPsoId() {
                return psoId;
            }

            public void setPsoId(Object psoId) {
                this.psoId = psoId;
            }

            public Object getPsoCode() {
                return psoCode;
            }

            public void setPsoCode(Object psoCode) {
                this.psoCode = psoCode;
            }

            public String getYhBranchName() {
                return yhBranchName;
            }

            public void setYhBranchName(String yhBranchName) {
                this.yhBranchName = yhBranchName;
            }

            /**
             * Exposed through isIsPrint and setIsPrint, which JavaBeans introspection maps to a
             * property named isPrint. The field defaults to false on a row where it was never set.
             */
            public boolean isIsPrint() {
                return isPrint;
            }

            public void setIsPrint(boolean isPrint) {
                this.isPrint = isPrint;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public Object getPaidType() {
                return paidType;
            }

            public void setPaidType(Object paidType) {
                this.paidType = paidType;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(double totalAmount) {
                this.totalAmount = totalAmount;
            }

            public int getPsBranchId() {
                return psBranchId;
            }

            public void setPsBranchId(int psBranchId) {
                this.psBranchId = psBranchId;
            }

            public String getAuditAt() {
                return auditAt;
            }

            public void setAuditAt(String auditAt) {
                this.auditAt = auditAt;
            }

            /**
             * orderCode is a String and orderId is an int; the bean keeps both and does not derive
             * either one from the other.
             */
            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public String getMakeEmpCode() {
                return makeEmpCode;
            }

            public void setMakeEmpCode(String makeEmpCode) {
                this.makeEmpCode = makeEmpCode;
            }

            public int getMakeEmpId() {
                return makeEmpId;
            }

            public void setMakeEmpId(int makeEmpId) {
                this.makeEmpId = makeEmpId;
            }

            public int getStatus() {
                return status;
            }

            /**
             * Accepts any int; no set of allowed status codes is defined in this class.
             */
            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
