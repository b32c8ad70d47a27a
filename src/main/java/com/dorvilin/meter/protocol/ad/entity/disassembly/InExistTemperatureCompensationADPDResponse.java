package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: InExistTemperatureCompensationADPDResponse
 * @Description: 带温度补偿退出称重实现
 */
public class InExistTemperatureCompensationADPDResponse extends ADPackDisassemblyResponse {
}
