/*
 * Defines a request for ADCMD.Obtain_Zero_Track_Range. It adds no fields and does not override
 * assembly, so the superclass builds the whole request.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询零点跟踪范围
 */
public class ObtainZeroTrackRangeADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainZeroTrackRangeADPARequest() {
        super(ADCMD.Obtain_Zero_Track_Range);
    }
}
