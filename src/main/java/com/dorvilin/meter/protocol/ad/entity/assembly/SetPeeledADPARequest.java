/*
 * Builds the payload for setting a tare weight. It checks the range first. The payload is the
 * scaled integer weight as six hex digits, followed by two hex digits of the scale code m from
 * MeterUtils.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.MeterUtils;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * @Description 设置皮重
 */
public class SetPeeledADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    private BigDecimal weight;

    public SetPeeledADPARequest() {
        super(ADCMD.Set_Peeled);
    }

    public SetPeeledADPARequest(BigDecimal weight) {
        this();
        this.weight = weight;
    }

    @Override
    public void assembly() throws MeterException {
        // A null weight is rejected. So is a weight below 0 or above 16777215, which is 0xFFFFFF,
        // the largest value that fits in six hex digits.
        if(Objects.isNull(weight) || weight.compareTo(new BigDecimal(0)) == -1 || weight.compareTo(new BigDecimal(16777215)) == 1){
            throw new MeterException(MeterStateEnum.AD_皮重无效);
        }
        int m = MeterUtils.checkIsDoublePointTwo(weight);
        int d = MeterUtils.floatVal(m);
        // The weight is multiplied by the factor d, and intValue then drops any fraction.
        // Integer.toHexString gives lowercase digits with no padding. appendFill brings the result
        // to six characters.
        String hex1 = Integer.toHexString(weight.multiply(new BigDecimal(d)).intValue());
        hex1 = ByteUtils.appendFill(hex1, 6);
        String hex2 = ByteUtils.appendFill(Integer.toHexString(m), 2);
        inner.append(hex1).append(hex2);
    }

    public BigDecimal getWeight() {
        return weight;
    }

    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }
}
