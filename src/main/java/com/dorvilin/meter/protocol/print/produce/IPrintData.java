/*
 * Builds up and sends print content. Paras can be collected with addParas, then read back with
 * getParas or discarded with clearParas. Content is printed through the printSend overloads,
 * printReport or realBitmapSend.
 */
package com.dorvilin.meter.protocol.print.produce;

import com.dorvilin.meter.entity.DeviceReport;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.data.PrintDataRequest;
import com.dorvilin.meter.protocol.print.entity.para.Para;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.produce.entity.RealBitmapPrintRequest;
import com.dorvilin.meter.protocol.print.produce.impl.PrintProduce;

import java.util.List;

// 打印机 数据接口
public interface IPrintData {

    //  指定打印数据打印
    PrintProduce addParas(Para ... paras) throws MeterException;
    /**
     * Returns a PrintProduce, so calls can be chained.
     */
    PrintProduce addParas(List<Para> paras) throws MeterException;
    List<Para> getParas();
    void clearParas();
    /**
     * Takes the paras directly, alongside the callback that receives results.
     */
    void printSend(IPrintBack printBack, Para ... paras) throws MeterException;
    void printSend(PrintDataRequest dataRequest) throws MeterException;
    /**
     * Takes only a callback and no content of its own.
     */
    void printSend(IPrintBack printBack) throws MeterException;

    void printReport(IPrintBack printBack,DeviceReport report) throws MeterException ;

    // 打印实时内容点阵数据
    void realBitmapSend(RealBitmapPrintRequest pointData) throws MeterException;
}
