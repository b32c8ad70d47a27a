/*
 * Holds one reading built by WeightCal.GetResult: stable and zero flags, the unit code, and net,
 * tare and gross as decimals in that unit.
 */
package com.dorvilin.meter.protocol.model;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * <p>Title:WeightResult</p>
 *
 * <p>Description:称重结果</p>
 */
@ApiModel("秤重结果")
public class WeightResult extends JSONModel {

    // 稳定
    @ApiModelProperty(name = "isStable",value = "稳定")
    private boolean stable = true;
    // 零点
    @ApiModelProperty(name = "isZero",value = "零点")
    private boolean zero = true;

    /**
     * Unit code copied from WeightCal's weightUNIT: 6, 3 or 4.
     */
    @ApiModelProperty(name = "unit",value = "单位")
    private int unit = 3;
    /** 以下重量在unit单位下所体现的单位 **/
    @ApiModelProperty(name = "net",value = "净重")
    private BigDecimal netWeight = BigDecimal.ZERO;
    @ApiModelProperty(name = "tare",value = "皮重")
    private BigDecimal tare = BigDecimal.ZERO;
    @ApiModelProperty(name = "gross",value = "总重")
    private BigDecimal gross = BigDecimal.ZERO;
    /**
     * Defaults describe a stable zero reading in unit 3 with every weight 0.
     */
    public WeightResult() {

    }

    public boolean isStable() {
        return stable;
    }

    /**
     * True when gross, or with net checking on the net, fell inside the zero band.
     */
    public boolean isZero() {
        return zero;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /**
     * Can be negative; GetResult sets it to minus the tare when gross is zero.
     */
    public BigDecimal getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(BigDecimal netWeight) {
        this.netWeight = netWeight;
    }

    public BigDecimal getTare() {
        return tare;
    }

    public void setTare(BigDecimal tare) {
        this.tare = tare;
    }

    public BigDecimal getGross() {
        return gross;
    }

    /**
     * GetResult may overwrite gross with tare when the net lands in the zero band.
     */
    public void setGross(BigDecimal gross) {
        this.gross = gross;
    }

    public void setStable(boolean stable) {
        this.stable = stable;
    }

    public void setZero(boolean zero) {
        this.zero = zero;
    }
}
