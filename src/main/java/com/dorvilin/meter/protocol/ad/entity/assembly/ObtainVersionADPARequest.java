/*
 * Defines a request for command ADCMD.Obtain_Version. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 查询AD程序版本号
 */
public class ObtainVersionADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public ObtainVersionADPARequest() {
        super(ADCMD.Obtain_Version);
    }
}
