/*
 * Picture entry holding a file url, a thumbnail and a type code, all as strings, with setters that
 * return this for chaining. As a FieldModel inside a DPLU list field, it is written through
 * assembleFieldVal and read back through parseFieldVal, after parse creates it with its implicit
 * no-arg constructor.
 */
package com.dorvilin.common.model.device.plu.inner;

import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DPricture extends FieldModel {

    @ApiModelProperty(name ="url", value = "文件地址" )
    private String url;
    @ApiModelProperty(name ="thumbnail", value = "缩略图" )
    private String thumbnail;
    @ApiModelProperty(name ="type", value = "图片类型" , example = "0-主图,1-副图" )
    private String type;

    public String getUrl() {
        return url;
    }

    public DPricture setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public DPricture setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getType() {
        return type;
    }

    public DPricture setType(String type) {
        this.type = type;
        return this;
    }
}
