package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetDivisionADPDResponse
 * @Description: 设定分度
 */
public class SetDivisionADPDResponse extends ADPackDisassemblyResponse {
}
