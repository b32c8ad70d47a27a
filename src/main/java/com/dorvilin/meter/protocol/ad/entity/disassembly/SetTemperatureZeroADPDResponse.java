package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetTemperatureZeroADPDResponse
 * @Description: 温度补偿综合零点写入
 */
public class SetTemperatureZeroADPDResponse extends ADPackDisassemblyResponse {
}
