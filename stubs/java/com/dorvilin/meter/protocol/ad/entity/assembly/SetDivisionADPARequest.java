// Stand-in for a missing part of the com.dorvilin scale SDK: sets the division value.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.Division;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class SetDivisionADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Division division;

    public SetDivisionADPARequest() {
        super(ADCMD.Set_Division);
    }

    public SetDivisionADPARequest(Division division) {
        this();
        this.division = division;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(division)) {
            throw new MeterException(MeterStateEnum.AD_分度值无效);
        }
        inner.append(division.getHex());
    }

    public Division getDivision() {
        return division;
    }

    public void setDivision(Division division) {
        this.division = division;
    }
}
