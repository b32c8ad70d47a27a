package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetGACoefficientADPDResponse
 * @Description: 修改AD码重量补偿系数
 */
public class SetGACoefficientADPDResponse extends ADPackDisassemblyResponse {
}
