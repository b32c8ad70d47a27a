/*
 * Parses an AD code response by reading the inherited content as an integer through intVal and
 * exposing it via getAdcode.
 */
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

/**
 * @ClassName: ObtainADCodeADPDResponse
 * @Description: 读取AD码
 */
public class ObtainADCodeADPDResponse extends ADPackDisassemblyResponse {

    private Integer adcode;

    @Override
    public void disassembly() throws MeterException {
        // Any parsing failure is logged and rethrown as a MeterException, and adcode is not
        // assigned.
        try{
            adcode = intVal();
        }catch (Exception e){
            JLog.error("ObtainADCodeADPDResponse EXP:{}",e.getMessage(),e);
            throw new MeterException(MeterStateEnum.AD_AD码解析失败);
        }
    }

    public Integer getAdcode() {
        return adcode;
    }
}
