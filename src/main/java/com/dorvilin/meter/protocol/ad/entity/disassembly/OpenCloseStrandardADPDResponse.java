package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: OpenCloseStrandardADPDResponse
 * @Description: 喂料模式开启、关闭
 */
public class OpenCloseStrandardADPDResponse extends ADPackDisassemblyResponse {
}
