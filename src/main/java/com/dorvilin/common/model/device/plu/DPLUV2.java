/*
 * Product model that adds an AI type code and a central product library name and number on top of
 * DPLUV1; a static factory builds an instance from compressed data.
 */
package com.dorvilin.common.model.device.plu;

import io.swagger.annotations.ApiModelProperty;

/**
 * @Description: 商品V2
 */
public class DPLUV2 extends DPLUV1<DPLUV2>{

    @ApiModelProperty(name = "aiType", value = "商品类型：0-普通商品（默认）；1-AI商品 (训练过的商品)；2-AI待训练商品(用户创建商品)")
    private Integer aiType;

    @ApiModelProperty(name = "centralPluName", value = "中央商品库名称")
    private String centralPluName;

    @ApiModelProperty(name = "centralPluNo", value = "中央商品库No")
    private String centralPluNo;


    public DPLUV2() {
    }

    /**
     * Passes data and isZip straight to the DPLUV1 constructor, with no extra handling of the
     * fields declared here.
     */
    public DPLUV2(String data, boolean isZip) {
        super(data, isZip);
    }

    /**
     * Shorthand for the two-argument constructor with isZip set to true.
     */
    public static DPLUV2 unzipParse(String data){
        return new DPLUV2(data,true);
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
