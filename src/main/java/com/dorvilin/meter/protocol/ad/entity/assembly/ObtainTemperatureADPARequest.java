/*
 * Defines a request for command ADCMD.Obtain_Temperature. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询当前温度
 */
public class ObtainTemperatureADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainTemperatureADPARequest() {
        super(ADCMD.Obtain_Temperature);
    }
}
