/*
 * Defines a request for ADCMD.Obtain_Weighing_Send_Speed. It adds no fields and does not override
 * assembly, so the superclass builds the whole request.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询发送速度
 */
public class ObtainWeighingSendSpeedADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    public ObtainWeighingSendSpeedADPARequest() {
        super(ADCMD.Obtain_Weighing_Send_Speed);
    }
}
