/*
 * Holds an order's line items with a result string, and unlike most reply holders here it can be
 * rebuilt in code, since the list, the result and most line fields have setters. Each line pairs
 * goods identity, such as id, name, barcode and goods and category codes, with unit names, a unit
 * relation, quantities, a sale price and a total. catCode, goodsUnitName, totalAmount and
 * packGoodsUnitName are write-only, and orderId is read-only.
 */
package com.obberia.bean;

import java.util.List;

public class OriginalOrderDetail {
    /**
     * Null until setData or reflection fills it; setData stores the given list itself, so later
     * changes to that list show here.
     */
    private List<DataBean> data;
    private String result;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public static class DataBean {
        private int goodsId;
        private String goodsName;
        private String barCode;
        private String goodsCode;
        private String catCode;
        /**
         * detailQuantity, packQuantity and quantity are set independently, and nothing here
         * converts one to another through unitRelation.
         */
        private double detailQuantity;
        private String goodsUnitName;
        private double packQuantity;
        private double quantity;
        private double salePrice;
        /**
         * Only set here, never derived from salePrice and quantity, and it has no getter.
         */
        private double totalAmount;
        /**
         * Kept as a string with no parsing here.
         */
        private String unitRelation;
        private String packGoodsUnitName;
        /**
         * No setter, so orderId keeps whatever reflection gave it, or null.
         */
        private String orderId;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getBarCode() {
            return barCode;
        }

        public void setBarCode(String barCode) {
            this.barCode = barCode;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public void setCatCode(String catCode) {
            this.catCode = catCode;
        }

        public double getDetailQuantity() {
            return detailQuantity;
        }

        public void setDetailQuantity(double detailQuantity) {
            this.detailQuantity = detailQuantity;
        }

        public void setGoodsUnitName(String goodsUnitName) {
            this.goodsUnitName = goodsUnitName;
        }

        public double getPackQuantity() {
            return packQuantity;
        }

        public void setPackQuantity(double packQuantity) {
            this.packQuantity = packQuantity;
        }

        public double getQuantity() {
            return quantity;
        }

        public void setQuantity(double quantity) {
            this.quantity = quantity;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setTotalAmount(double totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getUnitRelation() {
            return unitRelation;
        }

        public void setUnitRelation(String unitRelation) {
            this.unitRelation = unitRelation;
        }

        public void setPackGoodsUnitName(String packGoodsUnitName) {
            this.packGoodsUnitName = packGoodsUnitName;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
