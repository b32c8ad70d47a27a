/*
 * Holds a list of order records carrying shop, department and store codes, a form number and a
 * department name.
 */
package com.obberia.bean;

import java.util.List;

public class DRCOrgOrder {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String childshopcode;
        private String depcode;
        private String storecode;
        private String formno;
        private String depname;

        public DataBean() {
        }

        /**
         * Builds a record with only formno set and every other field null, so reading the codes
         * from such a record gives null.
         */
        public DataBean(String formno) {
            this.formno = formno;
        }

        public String getChildshopcode() {
            return childshopcode;
        }

        public String getDepcode() {
            return depcode;
        }

        public String getStorecode() {
            return storecode;
        }

        public String getFormno() {
            return formno;
        }

        public String getDepname() {
            return depname;
        }
    }
}
