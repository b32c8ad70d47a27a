/*
 * Holds a list of template records, each a code and name pair.
 */
package com.obberia.bean;

import java.util.List;

public class MbBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String templateCode;
        private String templateName;

        public DataBean() {
        }

        /**
         * Builds a record with only templateName set, leaving templateCode null.
         */
        public DataBean(String templateName) {
            this.templateName = templateName;
        }

        public String getTemplateCode() {
            return templateCode;
        }

        public String getTemplateName() {
            return templateName;
        }
    }
}
