/*
 * Reply wrapper with a success flag and a DataBean holding two lists: order detail lines and
 * refund detail entries. Each order line carries a goods code and name, plus total, receive,
 * favor, quantity and price.
 */
package com.obberia.bean;

import java.util.List;

public class WxOrderDetailBean {
    private boolean isSuccess;
    private DataBean data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DataBean.OrderDetailsBean> orderDetails;
        private List<DataBean.RefundDetailsBean> refundDetails;

        public List<DataBean.OrderDetailsBean> getOrderDetails() {
            return orderDetails;
        }

        public List<DataBean.RefundDetailsBean> getRefundDetails() {
            return refundDetails;
        }

        /**
         * total, quantity and price are read-only. favor has both accessors, while receive has
         * only a setter, so a caller can adjust both but read back only favor. No field is derived
         * from another; for example, total is not recomputed when favor changes.
         */
        public static class OrderDetailsBean {
            private String goodsCode;
            private String goodsName;
            private double total;
            private double receive;
            private double favor;
            private double quantity;
            private double price;

            public String getGoodsCode() {
                return goodsCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public double getTotal() {
                return total;
            }

            public void setReceive(double receive) {
                this.receive = receive;
            }

            public double getFavor() {
                return favor;
            }

            public void setFavor(double favor) {
                this.favor = favor;
            }

            public double getQuantity() {
                return quantity;
            }

            public double getPrice() {
                return price;
            }
        }

        /**
         * Has no fields, so a refund entry carries no data beyond its place in the list.
         */
        public static class RefundDetailsBean {
        }
    }
}
