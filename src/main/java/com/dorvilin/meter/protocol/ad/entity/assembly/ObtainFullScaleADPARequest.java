/*
 * Defines a request for command ADCMD.Obtain_Full_Scale. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询满度值
 */
public class ObtainFullScaleADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainFullScaleADPARequest() {
        super(ADCMD.Obtain_Full_Scale);
    }
}
