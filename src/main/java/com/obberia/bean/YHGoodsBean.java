/*
 * Read-only model of a goods query response: a result string plus a data block of goods rows,
 * where each row may carry its own list of detail goods. Every field is private and only exposed
 * through getters. Nothing in these classes assigns a value, so instances are filled from outside
 * by code that sets the private fields directly, and an unfilled field stays null, 0 or 0.0.
 */
package com.obberia.bean;

import java.util.List;

public class YHGoodsBean {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when nothing filled it; the getter returns this list itself, so callers must check
         * for null before iterating.
         */
        private List<DataBean.RowsBean> rows;

        public List<DataBean.RowsBean> getRows() {
            return rows;
        }

        /**
         * One goods line. Ids and quantities are numeric here, while DetailsBean keeps categoryId
         * and yhQuantity as strings, so the same value arrives with different types at the two
         * levels.
         */
        public static class RowsBean {
            private int categoryId;
            private int goodsId;
            private String goodsCode;
            private String barCode;
            private String goodsName;
            private int goodsType;
            private double unitRelation;
            private String packingUnitName;
            private String goodsUnitName;
            private double gPrice;
            private double yhQuantity;
            private int combinationType;
            /**
             * Sub-items of this row; null or empty when the row has none.
             */
            private List<DataBean.RowsBean.DetailsBean> details;

            public int getCategoryId() {
                return categoryId;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public String getBarCode() {
                return barCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public double getUnitRelation() {
                return unitRelation;
            }

            public String getPackingUnitName() {
                return packingUnitName;
            }

            public String getGoodsUnitName() {
                return goodsUnitName;
            }

            /**
             * Spelled getgPrice here but getGPrice in DetailsBean, so code that reads prices from
             * both levels must call the matching name.
             */
            public double getgPrice() {
                return gPrice;
            }

            public double getYhQuantity() {
                return yhQuantity;
            }

            public int getCombinationType() {
                return combinationType;
            }

            public List<DataBean.RowsBean.DetailsBean> getDetails() {
                return details;
            }

            /**
             * Nested item of a row with its own id, codes and unit data; it has no details list,
             * so nesting stops at this level.
             */
            public static class DetailsBean {
                private int goodsId;
                private String goodsName;
                private String goodsCode;
                private String barCode;
                private String categoryId;
                private double unitRelation;
                private String packingUnitName;
                private String goodsUnitName;
                private double gPrice;
                private String yhQuantity;

                public int getGoodsId() {
                    return goodsId;
                }

                public String getGoodsName() {
                    return goodsName;
                }

                public String getGoodsCode() {
                    return goodsCode;
                }

                public String getBarCode() {
                    return barCode;
                }

                public String getCategoryId() {
                    return categoryId;
                }

                public double getUnitRelation() {
                    return unitRelation;
                }

                public String getPackingUnitName() {
                    return packingUnitName;
                }

                public String getGoodsUnitName() {
                    return goodsUnitName;
                }

                public double getGPrice() {
                    return gPrice;
                }

                public String getYhQuantity() {
                    return yhQuantity;
                }
            }
        }
    }
}
