/*
 * Defines a request for command ADCMD.Set_Boot_Zero. It adds no fields and does not override
 * assembly, so the request holds only what the superclass builds.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 校验是否开机置零
 */
public class CheckBootZeroADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public CheckBootZeroADPARequest() {
        super(ADCMD.Set_Boot_Zero);
    }
}
