package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetBootZeroRangeADPDResponse
 * @Description: 置零范围开机
 */
public class SetBootZeroRangeADPDResponse extends ADPackDisassemblyResponse {
}
