package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetWeighingModelADPDResponse
 * @Description: 称重模型实现
 */
public class SetWeighingModelADPDResponse extends ADPackDisassemblyResponse {
}
