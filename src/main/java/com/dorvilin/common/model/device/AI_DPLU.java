/*
 * Deprecated product record that adds an AI type and central product-library name and number to
 * DPLU. Parsing a compressed string goes through DPLU's two-argument constructor.
 */
package com.dorvilin.common.model.device;

import io.swagger.annotations.ApiModelProperty;

@Deprecated
public class AI_DPLU extends DPLU{
    /**
     * 0 is an ordinary product, 1 a trained AI product, and 2 a user-created product awaiting
     * training.
     */
    @ApiModelProperty(name = "aiType", value = "商品类型：0-普通商品（默认）；1-AI商品 (训练过的商品)；2-AI待训练商品(用户创建商品)")
    private Integer aiType;
    @ApiModelProperty(name = "centralPluName", value = "中央商品库名称")
    private String centralPluName;
    @ApiModelProperty(name = "centralPluNo", value = "中央商品库No")
    private String centralPluNo;

    public AI_DPLU() {
    }

    public AI_DPLU(String split, boolean unSplitField) {
        super(split,unSplitField);
    }

    /**
     * Always passes true as unSplitField and returns the result typed as the DPLU base class.
     */
    public static DPLU unzipParse(String jsonZip){
        return new AI_DPLU(jsonZip,true);
    }

    public String getCentralPluNo() {
        return centralPluNo;
    }

    public void setCentralPluNo(String centralPluNo) {
        this.centralPluNo = centralPluNo;
    }

    public String getCentralPluName() {
        return centralPluName;
    }

    public void setCentralPluName(String centralPluName) {
        this.centralPluName = centralPluName;
    }

    public Integer getAiType() {
        return aiType;
    }

    public void setAiType(Integer aiType) {
        this.aiType = aiType;
    }

}
