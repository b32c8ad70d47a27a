/*
 * A parameter with only the Cutting_Position type code and no extra fields.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

/**
 * 切纸参数
 */
public class CuttingPosition extends Para {
    public CuttingPosition() {
        super(ParaType.Cutting_Position);
    }
}
