/*
 * Wraps a success flag and a DataBean holding rows. Each row carries a code, branch id, integer
 * order id and tenant id. Only getters exist, and isIsSuccess is the accessor for the isSuccess
 * field. Callers should check data and rows for null, since nothing here initializes them.
 */
package com.obberia.bean;

import java.util.List;

public class PsInputOrderBean {
    private boolean isSuccess;
    private DataBean data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBean.RowsBean> rows;

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String code;
            private String branchId;
            private int orderId;
            private String tenantId;

            public String getCode() {
                return code;
            }

            public String getBranchId() {
                return branchId;
            }

            public int getOrderId() {
                return orderId;
            }

            public String getTenantId() {
                return tenantId;
            }
        }
    }
}
