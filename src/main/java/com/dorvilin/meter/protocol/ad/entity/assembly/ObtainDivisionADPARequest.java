/*
 * Defines a request for command ADCMD.Obtain_Division. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询分度
 */
public class ObtainDivisionADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainDivisionADPARequest() {
        super(ADCMD.Obtain_Division);
    }
}
