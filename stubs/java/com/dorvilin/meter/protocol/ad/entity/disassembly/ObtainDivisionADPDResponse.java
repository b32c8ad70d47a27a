// Stand-in for a missing part of the com.dorvilin scale SDK: reads the division value reply.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.em.Division;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

public class ObtainDivisionADPDResponse extends ADPackDisassemblyResponse {
    private Division division;

    /**
     * The content is the one-byte division code, as SetDivisionADPARequest sends it.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            division = Division.division(content.substring(0, 2).toUpperCase());
        } catch (Exception e) {
            JLog.error("ObtainDivisionADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_分度值读取解析失败);
        }
    }

    public Division getDivision() {
        return division;
    }
}
