/*
 * Holds a result string and a list of branch code and name pairs; only branchName can be changed
 * after filling, through its setter.
 */
package com.obberia.bean;

import java.util.List;

public class DRCBrand {
    private List<DataBean> data;
    private String result;

    public List<DataBean> getData() {
        return data;
    }

    public String getResult() {
        return result;
    }

    public static class DataBean {
        /**
         * Null until filled, since nothing here writes it.
         */
        private String branchCode;
        private String branchName;

        public String getBranchCode() {
            return branchCode;
        }

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }
    }
}
