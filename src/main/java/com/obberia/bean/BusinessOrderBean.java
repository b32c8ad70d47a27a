/*
 * Holds a response with a success flag, a message, and data made of row and footer lists. Values
 * arrive only by direct field writes, except four row fields that have setters.
 */
package com.obberia.bean;

import java.util.List;

public class BusinessOrderBean {
    /**
     * The getter for isSuccess is named isIsSuccess, and it returns false when the field was never
     * filled.
     */
    private boolean isSuccess;
    private String message;
    private DataBean data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBean.RowsBean> rows;
        /**
         * The footer shares the avgAmount, quantity and storeAmount names with each row, but
         * nothing here sums the rows into it.
         */
        private List<DataBean.FooterBean> footer;

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        public List<DataBean.FooterBean> getFooter() {
            return footer;
        }

        public static class FooterBean {
            private String avgAmount;
            private String quantity;
            private String storeAmount;

            public String getAvgAmount() {
                return avgAmount;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getStoreAmount() {
                return storeAmount;
            }
        }

        /**
         * avgAmount, barCode, quantity and storeAmount have setters, so a caller can overwrite
         * them on a row after reading it. goodsName, categoryName and unitName can only be read.
         */
        public static class RowsBean {
            /**
             * Every row value is a string, so numeric ones have to be parsed by whoever uses them.
             */
            private String avgAmount;
            private String barCode;
            private String quantity;
            private String storeAmount;
            private String goodsName;
            private String categoryName;
            private String unitName;

            public String getAvgAmount() {
                return avgAmount;
            }

            public void setAvgAmount(String avgAmount) {
                this.avgAmount = avgAmount;
            }

            public String getBarCode() {
                return barCode;
            }

            public void setBarCode(String barCode) {
                this.barCode = barCode;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getStoreAmount() {
                return storeAmount;
            }

            public void setStoreAmount(String storeAmount) {
                this.storeAmount = storeAmount;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public String getUnitName() {
                return unitName;
            }
        }
    }
}
