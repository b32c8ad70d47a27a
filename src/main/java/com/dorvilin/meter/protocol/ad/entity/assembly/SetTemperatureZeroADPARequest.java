/*
 * Defines a request for ADCMD.Set_Temperature_Zero. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 设置温度零点
 */
public class SetTemperatureZeroADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public SetTemperatureZeroADPARequest() {
        super(ADCMD.Set_Temperature_Zero);
    }
}
