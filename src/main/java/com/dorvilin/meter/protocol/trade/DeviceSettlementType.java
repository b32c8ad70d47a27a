/*
 * Lists the device settlement types, each pairing a numeric code with a description; type(int)
 * maps a code back to its constant.
 */
package com.dorvilin.meter.protocol.trade;

/**
 * @description: 设备(秤，POS)通讯结算替代类型
 **/
public enum DeviceSettlementType {
    现金(0, "现金"),
    吉卡云(1, "吉卡云会员"),
    卡付(2, "第三方卡付"),
    其他支付(3, "其他支付"),
    聚合支付(4, "聚合云支付"),
    ;
    private int type;
    private String description;

    DeviceSettlementType(int type, String description) {
        this.type = type;
        this.description = description;
    }
    public static DeviceSettlementType type(int type) {
        for (DeviceSettlementType value : values()) {
            if (value.getType() == type) {
                return value;
            }
        }
        // Any code with no matching constant, such as 9, falls back to 现金 rather than null.
        return DeviceSettlementType.现金;
    }
    public int getType() {
        return type;
    }
    public String getDescription() {
        return description;
    }

}
