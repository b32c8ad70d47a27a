package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: OpenCloseBackLightADPDResponse
 * @Description: 背光
 */
public class OpenCloseBackLightADPDResponse extends ADPackDisassemblyResponse {
}
