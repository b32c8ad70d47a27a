// Stand-in for a missing part of the com.dorvilin scale SDK: enters or leaves calibration.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.Strandard;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class OpenCloseStrandardADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Strandard strandard;

    public OpenCloseStrandardADPARequest() {
        super(ADCMD.Open_Close_Standard);
    }

    public OpenCloseStrandardADPARequest(Strandard strandard) {
        this();
        this.strandard = strandard;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(strandard)) {
            throw new MeterException(MeterStateEnum.AD_进入退出标定无效);
        }
        inner.append(strandard.getHex());
    }

    public Strandard getStrandard() {
        return strandard;
    }

    public void setStrandard(Strandard strandard) {
        this.strandard = strandard;
    }
}
