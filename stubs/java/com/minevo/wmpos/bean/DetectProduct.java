// Stands in for the AI scale SDK's recommended product of a detection (model and self-learn scores), stored as JSON.
package com.minevo.wmpos.bean;

public class DetectProduct {
    private String productId;
    private String modelCode;
    private String modelName;
    private Float score1;
    private Float score2;

    @Override
    public String toString() {
        return "DetectProduct{productId=" + productId + ", modelCode=" + modelCode + ", modelName=" + modelName
                + ", score1=" + score1 + ", score2=" + score2 + "}";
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

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public Float getScore1() {
        return score1;
    }

    public void setScore1(Float score1) {
        this.score1 = score1;
    }

    public Float getScore2() {
        return score2;
    }

    public void setScore2(Float score2) {
        this.score2 = score2;
    }
}
