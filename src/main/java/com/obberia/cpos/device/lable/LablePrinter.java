/*
 * Abstract base for label printers: it names the four connection types and holds the template,
 * label list and barcode weight config that subclasses print from.
 */
package com.obberia.cpos.device.lable;

import com.obberia.bean.BarCodeWeightConfig;
import com.obberia.bean.PrepackLable;
import com.obberia.db.entity.PrepackTemplate;

import java.util.List;

public abstract class LablePrinter {
    // 打印机支持的4种连接方式
    public static final int CONNECT_TYPE_NET = 0;
    public static final int CONNECT_TYPE_USB = 1;
    public static final int CONNECT_TYPE_BLUETOOTH = 2;
    public static final int CONNECT_TYPE_SERIALPORT = 3;


    protected PrepackTemplate prepackTemplate;
    protected List<PrepackLable> prepackLables;
    protected BarCodeWeightConfig barCodeWeightConfig;

    /**
     * Empty defaults; a subclass overrides whichever of these it supports.
     */
    public void connect() {

    }

    public void testPrint() {

    }

    public void print() {

    }

}
