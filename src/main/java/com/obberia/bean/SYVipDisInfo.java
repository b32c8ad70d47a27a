/*
 * Wraps a DataBean listing entries, each with an integer id and a check flag. Only the flag can be
 * changed after filling, so callers can toggle entries while ids stay fixed.
 */
package com.obberia.bean;

import java.util.List;

public class SYVipDisInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBean.ListBean> list;

        public List<DataBean.ListBean> getList() {
            return list;
        }

        /**
         * check defaults to false until setCheck runs.
         */
        public static class ListBean {
            private boolean check;
            private int id;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public int getId() {
                return id;
            }
        }
    }
}
