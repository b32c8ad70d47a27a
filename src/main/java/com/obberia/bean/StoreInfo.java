/*
 * Holds a list of entries that each carry only a read-only store code.
 */
package com.obberia.bean;

import java.util.List;

public class StoreInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String storeCode;

        public String getStoreCode() {
            return storeCode;
        }
    }
}
