/*
 * Defines a request for command ADCMD.Obtain_GA_Coefficient. It adds no fields and does not
 * override assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询内部码与重量转换系数GA
 */
public class ObtainGACoefficientADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainGACoefficientADPARequest() {
        super(ADCMD.Obtain_GA_Coefficient);
    }
}
