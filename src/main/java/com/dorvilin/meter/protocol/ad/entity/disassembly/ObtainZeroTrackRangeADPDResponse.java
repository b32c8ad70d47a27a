/*
 * Parses a zero-tracking-range response: disassembly reads the inherited content through intVal
 * into trackRange, which getTrackRange returns, and any failure is logged and rethrown as a
 * MeterException.
 */
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: ObtainZeroTrackRangeADPDResponse
 * @Description: 读取零点跟踪范围
 */
public class ObtainZeroTrackRangeADPDResponse extends ADPackDisassemblyResponse {

    private Integer trackRange;

    @Override
    public void disassembly() throws MeterException {
        try{
            trackRange = intVal();
        }catch (Exception e){
            JLog.error("ObtainZeroTrackRangeADPDResponse EXP:{}",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.AD_零点跟踪范围读取解析失败);
        }
    }

    /**
     * Returns null until disassembly has succeeded.
     */
    public Integer getTrackRange() {
        return trackRange;
    }
}
