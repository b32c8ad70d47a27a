package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetFullScaleADPDResponse
 * @Description: 设定满度
 */
public class SetFullScaleADPDResponse extends ADPackDisassemblyResponse {
}
