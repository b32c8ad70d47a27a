/*
 * Defines a request for ADCMD.Obtain_Filter_Strength. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询滤波强度
 */
public class ObtainFilterStrengthADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainFilterStrengthADPARequest() {
        super(ADCMD.Obtain_Filter_Strength);
    }
}
