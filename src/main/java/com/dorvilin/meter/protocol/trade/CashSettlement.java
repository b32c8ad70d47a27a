/*
 * Settlement record for cash payment: the constructor fixes the settlement type to 现金, and the
 * only payload is the cash amount.
 */
package com.dorvilin.meter.protocol.trade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * @description: 现金结算
 **/
@ApiModel("现金结算")
public class CashSettlement extends DeviceSettlement<CashSettlement>{
    @ApiModelProperty(name = "cash", value = "现金结算金额")
    private BigDecimal cash;
    public CashSettlement() {
        super(DeviceSettlementType.现金);
    }
    public BigDecimal getCash() {
        return cash;
    }
    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public CashSettlement setCash(BigDecimal cash) {
        this.cash = cash;
        return this;
    }
}
