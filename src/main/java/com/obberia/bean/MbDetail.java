/*
 * Holds a reply of result and message strings and a list of goods id and sale price pairs, all
 * read-only.
 */
package com.obberia.bean;

import java.util.List;

public class MbDetail {
    private String result;
    private List<DataBean> data;
    private String message;

    public String getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private int goodsId;
        /**
         * A double, so prices compared or summed from here may carry rounding error.
         */
        private double salePrice;

        public int getGoodsId() {
            return goodsId;
        }

        public double getSalePrice() {
            return salePrice;
        }
    }
}
