/*
 * Defines a request for command ADCMD.Obtain_Boot_State. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询开机状态
 */
public class ObtainBootStateADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainBootStateADPARequest() {
        super(ADCMD.Obtain_Boot_State);
    }
}
