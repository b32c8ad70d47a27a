/*
 * Builds the payload for setting the calibration weight. It clamps scale into the range 0 to
 * fullScale and writes it as six hex digits. The clamping writes back to the scale field, so
 * getScale afterwards returns the adjusted value.
 */
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.math.BigDecimal;

/**
 * @Description 设置标定重量
 */
public class SetWeightScaleADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {

    /**
     * The calibration weight to send. Only its integer part is encoded.
     */
    private BigDecimal scale;
    // 满度保护, 标定重量不可超过满度值
    private BigDecimal fullScale;

    public SetWeightScaleADPARequest() {
        super(ADCMD.Set_Weight_Scale);
    }

    public SetWeightScaleADPARequest(BigDecimal scale) {
        this();
        this.scale = scale;
    }

    @Override
    public void assembly() throws MeterException {
        // A null scale is the only input that is rejected. Out-of-range values are clamped
        // instead.
        if(scale == null){
            throw new MeterException(MeterStateEnum.AD_标定重量无效);
        }

        // Negative weights become 0 rather than raising an error.
        if(scale.compareTo(new BigDecimal(0)) == -1){
            scale = new BigDecimal(0);
        }

        // The upper clamp applies only when fullScale has been set. Otherwise any non-negative
        // value passes.
        if(fullScale != null && scale.compareTo(fullScale) == 1){
            scale = fullScale;
        }

        // intValue truncates the fraction. For example, 1500.7 becomes 1500, which is "5dc" in
        // hex, and appendFill then makes it six characters.
        String hex1 = Integer.toHexString(scale.intValue());
        hex1 = ByteUtils.appendFill(hex1, 6);
        inner.append(hex1);
    }

    public BigDecimal getScale() {
        return scale;
    }

    public void setScale(BigDecimal scale) {
        this.scale = scale;
    }

    public BigDecimal getFullScale() {
        return fullScale;
    }

    public void setFullScale(BigDecimal fullScale) {
        this.fullScale = fullScale;
    }
}
