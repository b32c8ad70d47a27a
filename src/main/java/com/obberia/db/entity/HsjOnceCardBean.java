/*
 * Wraps a list of DataBean entries, each with a goods code, a remaining quantity held as text, and
 * a check flag.
 */
package com.obberia.db.entity;

import java.util.List;

public class HsjOnceCardBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The only DataBean field with a setter, so it is the one value callers can change on an
         * entry.
         */
        private boolean check;
        private String goodsCode;
        private String restQuantity;

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public String getRestQuantity() {
            return restQuantity;
        }
    }
}
