// Stand-in for a missing part of the com.dorvilin scale SDK: reads full scale, decimal places and division.
package com.dorvilin.meter.protocol.ad.entity.disassembly;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.em.Division;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;

import java.math.BigDecimal;

public class ObtainFullScaleADPDResponse extends ADPackDisassemblyResponse {
    // 满量程（内码）
    private Integer fullScale;
    // 小数位
    private Integer point;
    private Division division;
    // 满量程 = fullScale / 10^point
    private BigDecimal scale;

    /**
     * Content: full scale (3 bytes), decimal places (1), division code (1); e.g. "0075300300"
     * is 30000 with 3 places, so scale 30.000, division ZERO.
     */
    @Override
    public void disassembly() throws MeterException {
        try {
            fullScale = Integer.parseInt(content.substring(0, 6), 16);
            point = Integer.parseInt(content.substring(6, 8), 16);
            division = Division.division(content.substring(8, 10).toUpperCase());
            scale = new BigDecimal(fullScale).movePointLeft(point);
        } catch (Exception e) {
            JLog.error("ObtainFullScaleADPDResponse EXP:{}", e.getMessage(), e);
            throw new MeterException(MeterStateEnum.AD_满量程读取解析失败);
        }
    }

    public Integer getFullScale() {
        return fullScale;
    }

    public Integer getPoint() {
        return point;
    }

    public Division getDivision() {
        return division;
    }

    public BigDecimal getScale() {
        return scale;
    }
}
