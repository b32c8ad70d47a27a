// Stands in for the AI scale SDK's product to model-code mapping row, table PProductModel of the Room database.
package com.minevo.wmpos.dao.entity;

public class PProductModel {
    private long id;
    private String productId;
    private String modelCode;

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
}
