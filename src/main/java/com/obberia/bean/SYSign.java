/*
 * Carries an integer code and a DataBean holding one sign string. Both are read-only and stay zero
 * or null until filled.
 */
package com.obberia.bean;

public class SYSign {
    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String sign;

        public String getSign() {
            return sign;
        }
    }
}
