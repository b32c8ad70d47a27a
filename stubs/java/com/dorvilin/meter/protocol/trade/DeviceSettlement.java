// Stand-in for a missing part of the com.dorvilin scale SDK: one payment handed to a device trade; its type says which subclass it is.
package com.dorvilin.meter.protocol.trade;

import com.dorvilin.common.model.simple.JSONModel;

import io.swagger.annotations.ApiModelProperty;

public class DeviceSettlement<T extends DeviceSettlement> extends JSONModel {
    @ApiModelProperty(name = "type", value = "结算类型")
    private DeviceSettlementType type;

    public DeviceSettlement() {
    }

    public DeviceSettlement(DeviceSettlementType type) {
        this.type = type;
    }

    public DeviceSettlementType getType() {
        return type;
    }
}
