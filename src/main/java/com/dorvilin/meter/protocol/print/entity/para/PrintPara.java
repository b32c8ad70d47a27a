/*
 * A parameter carrying only the Print type code.
 */
package com.dorvilin.meter.protocol.print.entity.para;

import com.dorvilin.meter.protocol.print.em.ParaType;

/**
 * 打印数据
 */
public class PrintPara extends Para{

    public PrintPara() {
        super(ParaType.Print);
    }
}
