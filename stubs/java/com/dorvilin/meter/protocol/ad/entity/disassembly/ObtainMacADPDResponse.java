// Stand-in for a missing part of the com.dorvilin scale SDK: reads the Bluetooth MAC address reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainMacADPDResponse extends ADPackDisassemblyResponse {
    private String mac;

    /**
     * Six content bytes become "AA:BB:CC:DD:EE:FF".
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i += 2) {
                if (i > 0) {
                    sb.append(":");
                }
                sb.append(content.substring(i, i + 2).toUpperCase());
            }
            mac = sb.toString();
        } catch (Exception e) {
            JLog.error("ObtainMacADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_读取Mac解析失败);
        }
    }

    public String getMac() {
        return mac;
    }
}
