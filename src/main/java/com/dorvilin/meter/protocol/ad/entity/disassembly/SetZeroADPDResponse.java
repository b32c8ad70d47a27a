package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetZeroADPDResponse
 * @Description: 置零
 */
public class SetZeroADPDResponse extends ADPackDisassemblyResponse {
}
