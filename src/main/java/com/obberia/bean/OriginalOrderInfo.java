/*
 * Holds a list of order records, each a DataBean of string fields for an order number, category,
 * supplier, store, form maker, form number and two date strings. The outer class only wraps the
 * list. Callers read or replace the list whole through getData and setData, and the list is stored
 * as given, so later changes to it show through.
 */
package com.obberia.bean;

import java.util.List;

public class OriginalOrderInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is a String, so dates and codes get no format check here.
     */
    public static class DataBean {
        private String orderNo;
        private String catName;
        private String catCode;
        private String supplierCode;
        private String storeCode;
        private String formMaker;
        private String formno;
        private String bDate;
        private String eDate;

        public DataBean() {
        }

        /**
         * Sets only the order number; every other field stays null until its setter runs.
         */
        public DataBean(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getCatName() {
            return catName;
        }

        public void setCatName(String catName) {
            this.catName = catName;
        }

        public String getCatCode() {
            return catCode;
        }

        public void setCatCode(String catCode) {
            this.catCode = catCode;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

        public String getStoreCode() {
            return storeCode;
        }

        public void setStoreCode(String storeCode) {
            this.storeCode = storeCode;
        }

        public String getFormMaker() {
            return formMaker;
        }

        public void setFormMaker(String formMaker) {
            this.formMaker = formMaker;
        }

        public String getFormno() {
            return formno;
        }

        public void setFormno(String formno) {
            this.formno = formno;
        }

        /**
         * bDate and eDate have getters but no setters, so code outside this class can fill them
         * only by writing the private fields directly.
         */
        public String getBDate() {
            return bDate;
        }

        public String getEDate() {
            return eDate;
        }
    }
}
