/*
 * Names a scale model by a model name and a model type, both plain strings with no checking.
 */
package com.obberia.bean;

public class ScaleModel {
    private String modelName;
    private String modelType;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }
}
