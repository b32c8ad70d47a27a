/*
 * Settlement record for 吉卡云 payments: the constructor fixes the type to 吉卡云, and fluent setters
 * fill in the account, the balances before and after the trade, and the points.
 */
package com.dorvilin.meter.protocol.trade;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * @description: 吉卡云结算
 **/
@ApiModel("吉卡云结算")
public class JKYSettlement extends DeviceSettlement<JKYSettlement>{

    @ApiModelProperty(name = "account", value = "账户（手机号存在手机号，手机号不存在卡号，卡号不存在套餐号）")
    private String account;
    @ApiModelProperty(name = "balanceNew", value = "新余额（储值+赠送）")
    private BigDecimal balanceNew;
    @ApiModelProperty(name = "balanceOld", value = "原余额（储值+赠送）")
    private BigDecimal balanceOld;
    /**
     * Current points balance as the annotation states, kept as BigDecimal like the money fields.
     */
    @ApiModelProperty(name = "point", value = "积分(当前积分)")
    private BigDecimal point;

    public JKYSettlement() {
        super(DeviceSettlementType.吉卡云);
    }

    public BigDecimal getPoint() {
        return point;
    }
    /**
     * Each setter returns this, so a record can be built in one chain, such as new
     * JKYSettlement().setAccount(a).setPoint(p).
     */
    public JKYSettlement setPoint(BigDecimal point) {
        this.point = point;
        return this;
    }
    public BigDecimal getBalanceOld() {
        return balanceOld;
    }
    public JKYSettlement setBalanceOld(BigDecimal balanceOld) {
        this.balanceOld = balanceOld;
        return this;
    }
    public BigDecimal getBalanceNew() {
        return balanceNew;
    }
    public JKYSettlement setBalanceNew(BigDecimal balanceNew) {
        this.balanceNew = balanceNew;
        return this;
    }
    public String getAccount() {
        return account;
    }
    public JKYSettlement setAccount(String account) {
        this.account = account;
        return this;
    }
}
