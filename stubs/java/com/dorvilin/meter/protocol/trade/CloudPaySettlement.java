// Stand-in for a missing part of the com.dorvilin scale SDK: a payment through the aggregated cloud pay service, as reported back.
package com.dorvilin.meter.protocol.trade;

import com.dorvilin.meter.em.PayCode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("聚合云支付结算")
public class CloudPaySettlement extends DeviceSettlement<CloudPaySettlement> {
    @ApiModelProperty(name = "payType", value = "支付类型")
    private PayType payType;
    @ApiModelProperty(name = "billId", value = "支付单号")
    private String billId;

    public CloudPaySettlement() {
        super(DeviceSettlementType.聚合支付);
    }

    /**
     * 1 the customer shows a code, 2 the customer scans one.
     */
    public int payWay() {
        return payType == null ? 0 : payType.getWay();
    }

    public PayCode payType() {
        return payType == null ? PayCode.UNKNOWN : payType.getPayCode();
    }

    public PayType getPayType() {
        return payType;
    }

    public CloudPaySettlement setPayType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public String getBillId() {
        return billId;
    }

    public CloudPaySettlement setBillId(String billId) {
        this.billId = billId;
        return this;
    }

    public enum PayType {
        支付宝付款码(1, PayCode.ALI_PAY, "支付宝"),
        微信付款码(1, PayCode.WECHAT_PAY, "微信"),
        云闪付付款码(1, PayCode.UNION_PAY, "云闪付"),
        聚合二维码(2, PayCode.JH_PAY, "聚合二维码");

        private int way;
        private PayCode payCode;
        private String description;

        PayType(int way, PayCode payCode, String description) {
            this.way = way;
            this.payCode = payCode;
            this.description = description;
        }

        public int getWay() {
            return way;
        }

        public PayCode getPayCode() {
            return payCode;
        }

        public String getDescription() {
            return description;
        }
    }
}
