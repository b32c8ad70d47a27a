package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetPeeledADPDResponse
 * @Description: 键盘去皮
 */
public class SetPeeledADPDResponse extends ADPackDisassemblyResponse {
}
