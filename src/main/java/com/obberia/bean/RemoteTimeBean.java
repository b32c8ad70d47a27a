/*
 * Wraps one DataBean with two read-only integers, showTimeState and showTime, which read as zero
 * when unset.
 */
package com.obberia.bean;

public class RemoteTimeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int showTimeState;
        private int showTime;

        public int getShowTimeState() {
            return showTimeState;
        }

        public int getShowTime() {
            return showTime;
        }
    }
}
