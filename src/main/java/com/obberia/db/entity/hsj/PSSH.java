/*
 * Response envelope holding a result string, a message and a list of rows, each row describing one
 * order line with order numbers, category, supplier, store and branch codes, quantity, total and
 * two state strings. The envelope and most row fields have getters only, so a reflection-based
 * mapper must fill them.
 */
package com.obberia.db.entity.hsj;

import java.util.List;

public class PSSH {
    private String result;
    private String message;
    /**
     * Null when nothing has filled it, so loops over getData() need a null check first.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field is a String, including quantity and totalAmount, so numeric use needs parsing by
     * the caller and fails on empty or non-numeric text.
     */
    public static class DataBean {
        private String status;
        private String orderNo;
        private String catName;
        private String catCode;
        private String supplierCode;
        private String storeCode;
        /**
         * Held as text, for example "3" or "2.5", with no format enforced here.
         */
        private String quantity;
        private String totalAmount;
        private String yhState;
        private String orgOrderNo;
        private String childBranchCode;
        private String createAt;

        public String getStatus() {
            return status;
        }

        /**
         * Only status and yhState have setters, so these two are the fields code can change after
         * a row is loaded.
         */
        public void setStatus(String status) {
            this.status = status;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getCatName() {
            return catName;
        }

        public String getCatCode() {
            return catCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getYhState() {
            return yhState;
        }

        public void setYhState(String yhState) {
            this.yhState = yhState;
        }

        public String getOrgOrderNo() {
            return orgOrderNo;
        }

        public String getChildBranchCode() {
            return childBranchCode;
        }

        public String getCreateAt() {
            return createAt;
        }
    }
}
