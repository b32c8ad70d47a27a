/*
 * Holds a read-only response carrying a success flag, an error, a message, and data holding
 * salePrice and unitRelation as strings.
 */
package com.obberia.bean;

public class BussGoodsInfo {
    private boolean isSuccess;
    /**
     * error is typed Object, so its runtime type depends on what filled it, and a reader casts it
     * after checking.
     */
    private Object error;
    private DataBean data;
    private String message;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public Object getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private String salePrice;
        private String unitRelation;

        public String getSalePrice() {
            return salePrice;
        }

        public String getUnitRelation() {
            return unitRelation;
        }
    }
}
