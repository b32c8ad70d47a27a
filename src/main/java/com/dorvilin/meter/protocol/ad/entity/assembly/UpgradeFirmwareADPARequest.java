/*
 * Defines a request for command ADCMD.Upgrade_Firmware. It adds no fields and does not override
 * assembly, so the superclass builds everything.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

/**
 * @Description 升级芯片AD固件
 */
public class UpgradeFirmwareADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    public UpgradeFirmwareADPARequest() {
        super(ADCMD.Upgrade_Firmware);
    }
}
