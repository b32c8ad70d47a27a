// Stand-in for a missing part of the com.dorvilin scale SDK: sets the weighing (sending) mode.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.em.WeighingMode;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class SetWeighingModelADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private WeighingMode weighingMode;

    public SetWeighingModelADPARequest() {
        super(ADCMD.Set_Weighing_Model);
    }

    public SetWeighingModelADPARequest(WeighingMode weighingMode) {
        this();
        this.weighingMode = weighingMode;
    }

    /**
     * The payload is the one-byte code of the choice.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(weighingMode)) {
            throw new MeterException(MeterStateEnum.AD_发送模式无效);
        }
        inner.append(weighingMode.getVal());
    }

    public WeighingMode getWeighingMode() {
        return weighingMode;
    }

    public void setWeighingMode(WeighingMode weighingMode) {
        this.weighingMode = weighingMode;
    }
}
