/*
 * Mutable record pairing an order id and order code with a creation time, all held as strings,
 * plus an integer id. Every field starts at its Java default (null or 0) until a setter runs.
 */
package com.obberia.db.entity;

public class PosOrderWaitPeiSong {
    private String orderId;
    private String orderCode;
    /**
     * Kept as text, so no date parsing or format check happens here.
     */
    private String createAt;
    private int id;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setId(int id) {
        this.id = id;
    }
}
