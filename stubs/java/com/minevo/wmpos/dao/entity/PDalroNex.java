// Stands in for the AI scale SDK's self-learn row (a product's feature vector), table PDalroNex of the Room database.
package com.minevo.wmpos.dao.entity;

public class PDalroNex {
    private long id;
    private String productId;
    private String selfLearn;
    private boolean deleteState;
    private long startTime;

    public PDalroNex() {
    }

    public PDalroNex(String productId, String selfLearn) {
        this.productId = productId;
        this.selfLearn = selfLearn;
    }

    public PDalroNex(String productId, String selfLearn, long startTime) {
        this.productId = productId;
        this.selfLearn = selfLearn;
        this.startTime = startTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSelfLearn() {
        return selfLearn;
    }

    public void setSelfLearn(String selfLearn) {
        this.selfLearn = selfLearn;
    }

    public boolean isDeleteState() {
        return deleteState;
    }

    public void setDeleteState(boolean deleteState) {
        this.deleteState = deleteState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
