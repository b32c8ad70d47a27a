package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetWeighingSendSpeedADPDResponse
 * @Description: 称重发送速率
 */
public class SetWeighingSendSpeedADPDResponse extends ADPackDisassemblyResponse {
}
