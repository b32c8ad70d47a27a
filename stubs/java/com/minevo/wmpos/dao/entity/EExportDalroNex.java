// Stands in for the AI scale SDK's exported self-learn row of the export database.
package com.minevo.wmpos.dao.entity;

public class EExportDalroNex {
    private long id;
    private String productId;
    private String selfLearn;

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
}
