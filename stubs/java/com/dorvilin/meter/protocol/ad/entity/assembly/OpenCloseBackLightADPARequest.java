// Stand-in for a missing part of the com.dorvilin scale SDK: switches the back light of the AD board.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.BackLight;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class OpenCloseBackLightADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private BackLight backLight;

    public OpenCloseBackLightADPARequest() {
        super(ADCMD.Open_Close_Back_Light);
    }

    public OpenCloseBackLightADPARequest(BackLight backLight) {
        this();
        this.backLight = backLight;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(backLight)) {
            throw new MeterException(MeterStateEnum.AD_背光开关无效);
        }
        inner.append(backLight.getHex());
    }

    public BackLight getBackLight() {
        return backLight;
    }

    public void setBackLight(BackLight backLight) {
        this.backLight = backLight;
    }
}
