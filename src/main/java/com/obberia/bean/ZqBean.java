/*
 * Response model whose data block lists schemes of three string identifiers, exposed through
 * getters and a typed clone.
 */
package com.obberia.bean;

import java.util.List;

public class ZqBean implements Cloneable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public ZqBean clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the copy shares the same DataBean and scheme
        // list with the original.
        return (ZqBean) super.clone();
    }

    public static class DataBean {
        private List<DataBean.SchemeBean> scheme;

        public List<DataBean.SchemeBean> getScheme() {
            return scheme;
        }

        public static class SchemeBean {
            private String schemeCode;
            private String planId;
            private String disRuleId;

            public String getSchemeCode() {
                return schemeCode;
            }

            public String getPlanId() {
                return planId;
            }

            public String getDisRuleId() {
                return disRuleId;
            }
        }
    }
}
