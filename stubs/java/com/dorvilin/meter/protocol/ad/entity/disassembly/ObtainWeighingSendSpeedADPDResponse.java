// Stand-in for a missing part of the com.dorvilin scale SDK: reads the weight sending speed reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainWeighingSendSpeedADPDResponse extends ADPackDisassemblyResponse {
    private Integer speed;

    /**
     * The whole content is one hex number.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            speed = intVal();
        } catch (Exception e) {
            JLog.error("ObtainWeighingSendSpeedADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_重量发送速率读取解析失败);
        }
    }

    public Integer getSpeed() {
        return speed;
    }
}
