/*
 * Defines a request for command ADCMD.Obtain_MAC. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询MAC地址
 */
public class ObtainMacADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainMacADPARequest() {
        super(ADCMD.Obtain_MAC);
    }
}
