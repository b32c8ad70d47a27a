// Stands in for the AI scale SDK's pre-learning row (product name and feature vector).
package com.minevo.wmpos.dao.entity;

public class PPreLearning {
    private String name;
    private String feature;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }
}
