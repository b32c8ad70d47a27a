/*
 * Defines a request for ADCMD.Set_Temperature_Full_Scale. It adds no fields and does not override
 * assembly, so the superclass builds the whole request.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 设置温度满度
 */
public class SetTemperatureFullScaleADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public SetTemperatureFullScaleADPARequest() {
        super(ADCMD.Set_Temperature_Full_Scale);
    }
}
