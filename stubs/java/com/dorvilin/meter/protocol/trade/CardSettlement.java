// Stand-in for a missing part of the com.dorvilin scale SDK: a payment by a third-party card.
package com.dorvilin.meter.protocol.trade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel("第三方卡付结算")
public class CardSettlement extends DeviceSettlement<CardSettlement> {
    @ApiModelProperty(name = "id", value = "卡号")
    private String id;
    @ApiModelProperty(name = "id_p1", value = "卡号附加1")
    private String id_p1;
    @ApiModelProperty(name = "id_p2", value = "卡号附加2")
    private String id_p2;
    @ApiModelProperty(name = "balanceOld", value = "原余额")
    private BigDecimal balanceOld;
    @ApiModelProperty(name = "balanceNew", value = "新余额")
    private BigDecimal balanceNew;
    @ApiModelProperty(name = "point", value = "积分(当前积分)")
    private BigDecimal point;

    public CardSettlement() {
        super(DeviceSettlementType.卡付);
    }

    public String getId() {
        return id;
    }

    public CardSettlement setId(String id) {
        this.id = id;
        return this;
    }

    public String getId_p1() {
        return id_p1;
    }

    public CardSettlement setId_p1(String id_p1) {
        this.id_p1 = id_p1;
        return this;
    }

    public String getId_p2() {
        return id_p2;
    }

    public CardSettlement setId_p2(String id_p2) {
        this.id_p2 = id_p2;
        return this;
    }

    public BigDecimal getBalanceOld() {
        return balanceOld;
    }

    public CardSettlement setBalanceOld(BigDecimal balanceOld) {
        this.balanceOld = balanceOld;
        return this;
    }

    public BigDecimal getBalanceNew() {
        return balanceNew;
    }

    public CardSettlement setBalanceNew(BigDecimal balanceNew) {
        this.balanceNew = balanceNew;
        return this;
    }

    public BigDecimal getPoint() {
        return point;
    }

    public CardSettlement setPoint(BigDecimal point) {
        this.point = point;
        return this;
    }
}
