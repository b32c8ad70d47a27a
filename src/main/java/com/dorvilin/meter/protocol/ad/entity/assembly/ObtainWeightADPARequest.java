/*
 * Defines a request for command ADCMD.Obtain_Weight. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 读取实时重量
 */
public class ObtainWeightADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainWeightADPARequest() {
        super(ADCMD.Obtain_Weight);
    }
}
