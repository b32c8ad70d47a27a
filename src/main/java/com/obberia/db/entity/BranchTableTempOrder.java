package com.obberia.db.entity;

/**
 * Holds a table's temporary order summary. The people count and order amount are kept as strings,
 * so callers must parse them; the table and order ids are ints.
 */
public class BranchTableTempOrder {
    private String people;
    private String orderAmt;
    private int tableId;
    private int orderId;

    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public String getOrderAmt() {
        return orderAmt;
    }

    public void setOrderAmt(String orderAmt) {
        this.orderAmt = orderAmt;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}
