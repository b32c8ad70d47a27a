package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetPeeledZeroADPDResponse
 * @Description: 键盘置零
 */
public class SetPeeledZeroADPDResponse extends ADPackDisassemblyResponse {
}
