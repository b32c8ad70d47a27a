/*
 * Holds a read-only response: a string result, a message, and a list of rows, each with prodName,
 * PCFlag and amount as strings.
 */
package com.obberia.bean;

import java.util.List;

public class CheckGoodsDetails {
    private String result;
    private String message;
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

    public static class DataBean {
        private String prodName;
        /**
         * The field is spelled PCFlag, with capitals, and is read through getPCFlag.
         */
        private String PCFlag;
        private String amount;

        public String getProdName() {
            return prodName;
        }

        public String getPCFlag() {
            return PCFlag;
        }

        public String getAmount() {
            return amount;
        }
    }
}
