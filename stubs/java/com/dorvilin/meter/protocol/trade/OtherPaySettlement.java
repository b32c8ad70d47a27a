// Stand-in for a missing part of the com.dorvilin scale SDK: up to three other payments.
package com.dorvilin.meter.protocol.trade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel("其他支付结算")
public class OtherPaySettlement extends DeviceSettlement<OtherPaySettlement> {
    @ApiModelProperty(name = "other1", value = "其他支付1")
    private BigDecimal other1;
    @ApiModelProperty(name = "other2", value = "其他支付2")
    private BigDecimal other2;
    @ApiModelProperty(name = "other3", value = "其他支付3")
    private BigDecimal other3;

    public OtherPaySettlement() {
        super(DeviceSettlementType.其他支付);
    }

    public BigDecimal getOther1() {
        return other1;
    }

    public OtherPaySettlement setOther1(BigDecimal other1) {
        this.other1 = other1;
        return this;
    }

    public BigDecimal getOther2() {
        return other2;
    }

    public OtherPaySettlement setOther2(BigDecimal other2) {
        this.other2 = other2;
        return this;
    }

    public BigDecimal getOther3() {
        return other3;
    }

    public OtherPaySettlement setOther3(BigDecimal other3) {
        this.other3 = other3;
        return this;
    }
}
