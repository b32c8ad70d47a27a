// Stand-in for a missing part of the com.dorvilin scale SDK: reads the power-on state reply (P, H or L).
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.em.BootState;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainBootStateADPDResponse extends ADPackDisassemblyResponse {
    private BootState bootState;

    @Override
    public void disassembly() throws MeterException {
        try {
            bootState = BootState.bootState(strVal());
        } catch (Exception e) {
            JLog.error("ObtainBootStateADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_开机状态读取解析失败);
        }
    }

    public BootState getBootState() {
        return bootState;
    }
}
