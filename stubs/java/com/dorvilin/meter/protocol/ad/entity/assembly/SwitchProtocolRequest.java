// Stand-in for a missing part of the com.dorvilin scale SDK: switches the AD board to another output protocol.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADProtocol;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;

import java.util.Objects;

public class SwitchProtocolRequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private ADProtocol protocol;

    public SwitchProtocolRequest() {
    }

    public SwitchProtocolRequest(ADProtocol protocol) {
        this.protocol = protocol;
    }

    /**
     * The switch is no framed command: the board takes the protocol byte four times, as
     * ADProtocol.getProtocol gives it, so the response carries no command or NID.
     */
    @Override
    public ADPackAssemblyResponse execute() throws MeterException {
        if (Objects.isNull(protocol)) {
            throw new MeterException(MeterStateEnum.AD_协议版本不存在);
        }
        return new ADPackAssemblyResponse(protocol.getProtocol());
    }

    public ADProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(ADProtocol protocol) {
        this.protocol = protocol;
    }
}
