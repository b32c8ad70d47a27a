package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: SetZeroTrackRangeADPDResponse
 * @Description: 零点跟踪范围设定
 */
public class SetZeroTrackRangeADPDResponse extends ADPackDisassemblyResponse {
}
