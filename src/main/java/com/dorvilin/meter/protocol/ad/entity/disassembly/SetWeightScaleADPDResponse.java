package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetWeightScaleADPDResponse
 * @Description: 修改真正的重量拟合
 */
public class SetWeightScaleADPDResponse extends ADPackDisassemblyResponse {
}
