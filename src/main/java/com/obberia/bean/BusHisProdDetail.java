/*
 * Holds a response made of a top-level result and message, and data containing a list of goods
 * detail rows. There are no setters or constructors, so the fields are filled only by writing them
 * directly, as reflection does; otherwise they read as null or 0.
 */
package com.obberia.bean;

import java.util.List;

public class BusHisProdDetail {
    /**
     * result is kept as a string, and this class does not interpret it.
     */
    private String result;
    private String message;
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

    public static class DataBean {
        /**
         * getDetail returns null when the list was never filled, and getData returns null when
         * data was never filled, so a caller reaching the rows passes two possible nulls.
         */
        private List<DataBean.DetailBean> detail;

        public List<DataBean.DetailBean> getDetail() {
            return detail;
        }

        public static class DetailBean {
            private String goodsName;
            private String goodsCode;
            private double salePrice;
            private String barCode;
            private String supplierCode;
            /**
             * quantity, detailQuantity, packQuantity and unitRelation are separate doubles; none
             * is derived from another here.
             */
            private double quantity;
            private String memo;
            private double totalAmount;
            private String catCode;
            private double detailQuantity;
            private int goodsId;
            private String goodsUnitName;
            private double packQuantity;
            private double unitRelation;

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public double getSalePrice() {
                return salePrice;
            }

            public String getBarCode() {
                return barCode;
            }

            public String getSupplierCode() {
                return supplierCode;
            }

            public double getQuantity() {
                return quantity;
            }

            public String getMemo() {
                return memo;
            }

            public double getTotalAmount() {
                return totalAmount;
            }

            public String getCatCode() {
                return catCode;
            }

            public double getDetailQuantity() {
                return detailQuantity;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsUnitName() {
                return goodsUnitName;
            }

            public double getPackQuantity() {
                return packQuantity;
            }

            public double getUnitRelation() {
                return unitRelation;
            }
        }
    }
}
