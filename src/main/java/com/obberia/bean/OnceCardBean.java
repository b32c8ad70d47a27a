/*
 * Holds a card list reply nested as jsonMap, then rows. Each row carries validity times, a price,
 * a goods name, a total count, an id and a type name, all read-only, plus a selected flag that a
 * caller can toggle.
 */
package com.obberia.bean;

import java.util.List;

public class OnceCardBean {
    private JsonMapBean jsonMap;

    public JsonMapBean getJsonMap() {
        return jsonMap;
    }

    public static class JsonMapBean {
        private List<JsonMapBean.RowsBean> rows;

        public List<JsonMapBean.RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String startTime;
            private String endTime;
            private double tmPrice;
            private String tmGoodsName;
            /**
             * A string here, though tmPrice is a double, so count comparisons need parsing first.
             */
            private String tmTotalTimes;
            private int id;
            /**
             * Starts false for each row unless the filled data sets it, and only setSelected
             * changes it afterwards.
             */
            private boolean selected;
            private String typeName;

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public double getTmPrice() {
                return tmPrice;
            }

            public String getTmGoodsName() {
                return tmGoodsName;
            }

            public String getTmTotalTimes() {
                return tmTotalTimes;
            }

            public int getId() {
                return id;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getTypeName() {
                return typeName;
            }
        }
    }
}
