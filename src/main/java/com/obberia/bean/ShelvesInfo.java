/*
 * Lists named entries. A DataBean can be built empty, leaving its name null, or built with a name.
 */
package com.obberia.bean;

import java.util.List;

public class ShelvesInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public DataBean() {
        }

        public DataBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
