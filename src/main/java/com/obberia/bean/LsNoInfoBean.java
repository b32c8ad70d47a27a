/*
 * Holds a sale lookup reply: result and message strings and one data block with a sale list and a
 * sale detail list. Each sale carries a checkout time; each detail line carries goods identifiers,
 * a card code and price, quantity, discount and received amounts. saleDetail is the only field
 * with a setter, so it can be replaced after filling while everything else stays read-only.
 */
package com.obberia.bean;

import java.util.List;

public class LsNoInfoBean {
    private String result;
    private DataBean data;
    private String message;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public static class DataBean {
        private List<DataBean.SaleBean> sale;
        private List<DataBean.SaleDetailBean> saleDetail;

        public List<DataBean.SaleBean> getSale() {
            return sale;
        }

        public List<DataBean.SaleDetailBean> getSaleDetail() {
            return saleDetail;
        }

        /**
         * Stores the list reference as given, so later changes to that list show through
         * getSaleDetail.
         */
        public void setSaleDetail(List<DataBean.SaleDetailBean> saleDetail) {
            this.saleDetail = saleDetail;
        }

        public static class SaleBean {
            private String checkOutAt;

            public String getCheckOutAt() {
                return checkOutAt;
            }
        }

        public static class SaleDetailBean {
            /**
             * Numeric values such as price, quantity and the amounts are strings here, so a caller
             * must parse them and handle null or blank values before arithmetic.
             */
            private String barCode;
            private String discountAmount;
            private String goodsCode;
            private String goodsName;
            private String price;
            private String quantity;
            private String receivedAmount;
            private String goodsId;
            private String cardCode;
            private String curr3;

            public String getBarCode() {
                return barCode;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public String getGoodsCode() {
                return goodsCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getReceivedAmount() {
                return receivedAmount;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public String getCardCode() {
                return cardCode;
            }

            public String getCurr3() {
                return curr3;
            }
        }
    }
}
