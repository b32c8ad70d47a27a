/*
 * Log record model holding a version, fid, compressed log text, log type and trade time,
 * serialisable through JSONModel. Its setters return the instance, so a record can be built in one
 * chained expression.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "日志内容")
public class DLOGContent extends JSONModel {

    @ApiModelProperty(name = "edition",value = "版本")
    private Integer edition;

    @ApiModelProperty(name = "fid",value = "FID")
    private Integer fid;

    @ApiModelProperty(name = "log",value = "压缩日志")
    private String log;

    @ApiModelProperty(name = "logType",value = "日志类型")
    private Integer logType;

    @ApiModelProperty(name = "tradeDate",value = "交易时间")
    private Long tradeDate;

    public Integer getEdition() {
        return edition;
    }

    /**
     * Each setter returns this, so calls chain: new DLOGContent().setFid(1).setLogType(2) yields
     * one populated record.
     */
    public DLOGContent setEdition(Integer edition) {
        this.edition = edition;
        return this;
    }

    public Integer getFid() {
        return fid;
    }

    public DLOGContent setFid(Integer fid) {
        this.fid = fid;
        return this;
    }

    public Integer getLogType() {
        return logType;
    }

    public DLOGContent setLogType(Integer logType) {
        this.logType = logType;
        return this;
    }

    public String getLog() {
        return log;
    }

    public DLOGContent setLog(String log) {
        this.log = log;
        return this;
    }

    public Long getTradeDate() {
        return tradeDate;
    }

    public DLOGContent setTradeDate(Long tradeDate) {
        this.tradeDate = tradeDate;
        return this;
    }
}
