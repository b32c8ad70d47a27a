/*
 * Plain data holder for one sync command. The type field selects among the three SYNC_* codes, and
 * the other fields carry the payload: a single model code, a product code, a list of ModelCode
 * entries or a feature string. Access is through getters and setters with no checks.
 */
package com.minevo.wmpos.socket.data;

import java.util.List;

public class SocketBean {

    /**
     * The three codes are distinct small ints. An unset type stays at 0, which matches none of
     * them.
     */
    public static final int SYNC_FEATURE = 1;
    public static final int SYNC_MODEL= 2;
    public static final int SYNC_MODEL_LIST = 3;

    /**
     * 命令类型，取值见 SYNC_* 常量
     */
    private int type;
    /**
     * 模型id
     */
    private Integer modelCode;

    /**
     * 商品档案id
     */
    private String productCode;

    /**
     * 模型id列表
     */
    private List<ModelCode> modelCodes;

    /**
     * 特征值
     */
    private String feature;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * Boxed Integer, so an unset model code reads as null rather than 0, and unboxing it into an
     * int throws NullPointerException.
     */
    public Integer getModelCode() {
        return modelCode;
    }

    public void setModelCode(Integer modelCode) {
        this.modelCode = modelCode;
    }

    public List<ModelCode> getModelCodes() {
        return modelCodes;
    }

    public void setModelCodes(List<ModelCode> modelCodes) {
        this.modelCodes = modelCodes;
    }

}
