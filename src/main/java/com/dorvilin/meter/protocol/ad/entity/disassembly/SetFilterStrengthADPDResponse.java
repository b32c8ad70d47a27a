package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetFilterStrengthADPDResponse
 * @Description: 设定滤波规格
 */
public class SetFilterStrengthADPDResponse extends ADPackDisassemblyResponse {
}
