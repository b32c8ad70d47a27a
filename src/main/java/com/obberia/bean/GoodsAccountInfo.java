/*
 * Holds a goods account reply: error and result strings plus a list of per-order lines. Each line
 * pairs an order number, type, unit and audit date with prices, quantities and amounts, several
 * split into with-tax and without-tax figures, and a matching set of end values. Every field has
 * only a getter, so values are set only by reflection.
 */
package com.obberia.bean;

import java.util.List;

public class GoodsAccountInfo {
    private String error;
    private String result;
    /**
     * Stays null if never filled, so check it before iterating.
     */
    private List<DataBean> data;

    public String getError() {
        return error;
    }

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;
        private String auditDate;
        /**
         * Money and quantity fields are doubles, so sums of them can carry binary rounding error;
         * round before display or comparison.
         */
        private double salePrice;
        private double otherPrice;
        private double otherAmount;
        private String orderType;
        private String unitName;
        private double amount;
        private double amountNoTax;
        private double amountTax;
        private double quantity;
        private double purchasePriceTax;
        private double purchasePriceNoTax;
        /**
         * The end fields mirror quantity, amountTax, amountNoTax and amount, and each reads as
         * zero when never filled.
         */
        private double endQuantity;
        private double endAmountTax;
        private double endAmountNoTax;
        private double endAmount;

        public String getOrderNo() {
            return orderNo;
        }

        public String getAuditDate() {
            return auditDate;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public double getOtherPrice() {
            return otherPrice;
        }

        public double getOtherAmount() {
            return otherAmount;
        }

        public String getOrderType() {
            return orderType;
        }

        public String getUnitName() {
            return unitName;
        }

        public double getAmount() {
            return amount;
        }

        public double getAmountNoTax() {
            return amountNoTax;
        }

        public double getAmountTax() {
            return amountTax;
        }

        public double getQuantity() {
            return quantity;
        }

        public double getPurchasePriceTax() {
            return purchasePriceTax;
        }

        public double getPurchasePriceNoTax() {
            return purchasePriceNoTax;
        }

        public double getEndQuantity() {
            return endQuantity;
        }

        public double getEndAmountTax() {
            return endAmountTax;
        }

        public double getEndAmountNoTax() {
            return endAmountNoTax;
        }

        public double getEndAmount() {
            return endAmount;
        }
    }
}
