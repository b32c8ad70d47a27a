/*
 * Defines a request for ADCMD.Obtain_Internal_Code. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询内码
 */
public class ObtainInternalCodeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainInternalCodeADPARequest() {
        super(ADCMD.Obtain_Internal_Code);
    }
}
