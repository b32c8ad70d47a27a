/*
 * Defines a request for ADCMD.Obtain_Boot_Zero_Range. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询开机置零范围
 */
public class ObtainBootZeroRangeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainBootZeroRangeADPARequest() {
        super(ADCMD.Obtain_Boot_Zero_Range);
    }
}
