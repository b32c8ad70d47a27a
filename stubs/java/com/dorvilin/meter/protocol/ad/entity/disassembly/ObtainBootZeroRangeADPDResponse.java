// Stand-in for a missing part of the com.dorvilin scale SDK: reads the boot zero range reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainBootZeroRangeADPDResponse extends ADPackDisassemblyResponse {
    private Integer range;

    /**
     * The whole content is one hex number.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            range = intVal();
        } catch (Exception e) {
            JLog.error("ObtainBootZeroRangeADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_开机零点范围读取解析失败);
        }
    }

    public Integer getRange() {
        return range;
    }
}
