package com.dorvilin.meter.protocol.print.produce;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.data.PrintDataParse;
import com.dorvilin.meter.protocol.print.data.PrintVal;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.temp.Temp;

import java.util.List;

// 打印机 打印信息模版接口
public interface IPrintTemplate {

    // 设置打印部分 文本内容
    void setPringPart(String printPart) throws MeterException;
    // 设置打印部分 对象
    void setPrintPart(List<PrintDataParse.PrintPart> printParts) throws MeterException;
    // 解析模版
    List<PrintDataParse.PrintPart> parseTemplate(String template) throws MeterException;
    // 通过打印模版，组装数据成数据对象
    String printVal(PrintVal val) throws MeterException;
    // 通过打印模版，组装数据打印
    void printVal(IPrintBack back, PrintVal val) throws MeterException;
    // 通过打印模版，组装数据打印1
    @Deprecated
    void printValTemp1(IPrintBack back, PrintVal val) throws MeterException;
    // 通过打印模版，组装数据打印 可扩展的模版设置器
    void printValTemp(IPrintBack back, PrintVal val, Temp tempType) throws MeterException;
}
