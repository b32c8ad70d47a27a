/*
 * Defines a request for command ADCMD.Obtain_AD_Code. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询AD码
 */
public class ObtainADCodeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainADCodeADPARequest() {
        super(ADCMD.Obtain_AD_Code);
    }
}
