package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetBackDisplayADPDResponse
 * @Description: 设定亮灯时间
 */
public class SetBackDisplayADPDResponse extends ADPackDisassemblyResponse {
}
