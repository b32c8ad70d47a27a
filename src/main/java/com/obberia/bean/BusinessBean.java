/*
 * Holds a two-level read-only tree: data lists groups that each have a name and value, and each
 * group holds children with a name, code and value. All values are strings, and nothing is
 * null-checked.
 */
package com.obberia.bean;

import java.util.List;

public class BusinessBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private List<DataBean.ChildrenBean> children;
        private String value;

        public String getName() {
            return name;
        }

        public List<DataBean.ChildrenBean> getChildren() {
            return children;
        }

        public String getValue() {
            return value;
        }

        public static class ChildrenBean {
            private String name;
            private String code;
            private String value;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
