// Stands in for the AI scale SDK's exported product to model-code mapping row of the export database.
package com.minevo.wmpos.dao.entity;

public class EExportProductModel {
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
