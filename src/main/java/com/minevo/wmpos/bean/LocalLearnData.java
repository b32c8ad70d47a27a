/*
 * Plain holder pairing a product id with its feature vector kept as a string; both start null and
 * are set only through setters.
 */
package com.minevo.wmpos.bean;

/**
 * 商品的特征数据值
 */

public class LocalLearnData {
    //商品uuid
    private String prodectId;
    //特征向量字符串
    private String vector;

    public String getVector() {
        return vector;
    }

    public void setVector(String vector) {
        this.vector = vector;
    }

    public String getProdectId() {
        return prodectId;
    }

    public void setProdectId(String prodectId) {
        this.prodectId = prodectId;
    }
}
