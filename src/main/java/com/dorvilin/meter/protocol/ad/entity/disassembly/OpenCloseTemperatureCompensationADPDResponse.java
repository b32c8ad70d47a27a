package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: OpenCloseTemperatureCompensationADPDResponse
 * @Description: 温度补偿开启、关闭
 */
public class OpenCloseTemperatureCompensationADPDResponse extends ADPackDisassemblyResponse {
}
