// Stand-in for a missing part of the com.dorvilin scale SDK: sets full scale, decimal places, division and dual-division switch point.
package com.dorvilin.meter.protocol.ad.entity.assembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.protocol.ad.em.ADCMD;
import com.dorvilin.meter.protocol.ad.em.Division;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackAssemblyResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.Objects;

public class SetFullScaleADPARequest extends ADPackAssemblyRequest<ADPackAssemblyResponse> {
    private Integer fullScale;
    private Integer doubleDivision;
    private Integer pointOut;
    private Division division;

    public SetFullScaleADPARequest() {
        super(ADCMD.Set_Full_Scale);
    }

    public SetFullScaleADPARequest(Integer fullScale, Integer doubleDivision, Integer pointOut, Division division) {
        this();
        this.fullScale = fullScale;
        this.doubleDivision = doubleDivision;
        this.pointOut = pointOut;
        this.division = division;
    }

    /**
     * Payload: full scale (6 hex), decimal places (2), division code (2), then the dual-division
     * switch point (6). The first three fields are laid out as the full scale read reply.
     */
    @Override
    public void assembly() throws MeterException {
        if (Objects.isNull(fullScale) || fullScale < 0 || fullScale > 16777215) {
            throw new MeterException(MeterStateEnum.AD_满量程无效);
        }
        if (Objects.isNull(pointOut) || pointOut < 0 || pointOut > 3) {
            throw new MeterException(MeterStateEnum.AD_满量程精度无效);
        }
        if (Objects.isNull(division)) {
            throw new MeterException(MeterStateEnum.AD_分度值无效);
        }
        if (Objects.isNull(doubleDivision) || doubleDivision < 0 || doubleDivision > 16777215) {
            throw new MeterException(MeterStateEnum.AD_双分度切换点无效);
        }
        inner.append(ByteUtils.appendFill(Integer.toHexString(fullScale), 6))
                .append(ByteUtils.appendFill(Integer.toHexString(pointOut), 2))
                .append(division.getHex())
                .append(ByteUtils.appendFill(Integer.toHexString(doubleDivision), 6));
    }

    public Integer getFullScale() {
        return fullScale;
    }

    public void setFullScale(Integer fullScale) {
        this.fullScale = fullScale;
    }

    public Integer getDoubleDivision() {
        return doubleDivision;
    }

    public void setDoubleDivision(Integer doubleDivision) {
        this.doubleDivision = doubleDivision;
    }

    public Integer getPointOut() {
        return pointOut;
    }

    public void setPointOut(Integer pointOut) {
        this.pointOut = pointOut;
    }

    public Division getDivision() {
        return division;
    }

    public void setDivision(Division division) {
        this.division = division;
    }
}
