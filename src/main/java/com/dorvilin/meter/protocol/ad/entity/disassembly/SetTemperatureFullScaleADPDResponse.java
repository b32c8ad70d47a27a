package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetTemperatureFullScaleADPDResponse
 * @Description: 温度补偿综合满度写入
 */
public class SetTemperatureFullScaleADPDResponse extends ADPackDisassemblyResponse {
}
