// Stands in for the AI scale SDK's self-learn index hit (row index, product id, distance, similarity).
package com.minevo.wmpos.bean;

public class SelfLearnIndexBean {
    private int index;
    private String productId;
    private float distance;
    private float score2;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getScore2() {
        return score2;
    }

    public void setScore2(float score2) {
        this.score2 = score2;
    }
}
