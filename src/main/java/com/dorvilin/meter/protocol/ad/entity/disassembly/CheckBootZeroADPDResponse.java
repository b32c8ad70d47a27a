package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: CheckBootZeroADPDResponse
 * @Description: 开机置零实现
 */
public class CheckBootZeroADPDResponse extends ADPackDisassemblyResponse {
}
