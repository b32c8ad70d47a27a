/*
 * Defines a request for command ADCMD.Set_Zero. It adds no fields and does not override assembly,
 * so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @description 修正零点
 */
public class SetZeroADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public SetZeroADPARequest() {
        super(ADCMD.Set_Zero);
    }
}
