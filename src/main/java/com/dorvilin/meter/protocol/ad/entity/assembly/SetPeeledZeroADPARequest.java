/*
 * Defines a request for command ADCMD.Set_Peeled_Zero. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 修正皮零点
 */
public class SetPeeledZeroADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public SetPeeledZeroADPARequest() {
        super(ADCMD.Set_Peeled_Zero);
    }
}
