/*
 * Defines a request for ADCMD.Obtain_Temperature_Compensation. It adds no fields and does not
 * override assembly, so the superclass builds the whole request.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询温漂补偿
 */
public class ObtainTemperatureCompensationADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainTemperatureCompensationADPARequest() {
        super(ADCMD.Obtain_Temperature_Compensation);
    }
}
