// Stands in for the AI scale SDK's count of confirmed (product, model code) pairs, table PProductVectorRecord of the Room database.
package com.minevo.wmpos.dao.entity;

public class PProductVectorRecord {
    private long id;
    private String productId;
    private String modelCode;
    private int num;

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

    public String getModelCode() {
        return modelCode;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
