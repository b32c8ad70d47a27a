package com.dorvilin.meter.protocol.print.produce;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.em.PrintParamSave;
import com.dorvilin.meter.protocol.print.entity.cmd.PrintCmdRequest;
import com.dorvilin.meter.protocol.print.link.IPrintBack;
import com.dorvilin.meter.protocol.print.produce.entity.EntityCard;
import com.dorvilin.meter.protocol.print.produce.entity.PrintSetRequest;

// 打印机 命令接口
public interface IPrintCmd {

    // 打开钱箱
    void openBox(IPrintBack printBack) throws MeterException;
    // 读卡号
    void readCardNo(int cardRange, IPrintBack printBack) throws MeterException;
    // 读卡数据
    void readCard(int dataRange, IPrintBack printBack) throws MeterException;
    // 上传卡数据
    void writeCard(EntityCard cardData, IPrintBack printBack) throws MeterException;
    // 提升量
    void countup(EntityCard cardData, IPrintBack printBack) throws MeterException;
    // 获取打印机信息
    void getPrintInfo(IPrintBack printBack) throws MeterException;
    // 命令传递管道
    void cmdSend(PrintCmdRequest cmdRequest) throws MeterException;
    // 设置打印机参数
    void setPrintParam(IPrintBack printBack, PrintSetRequest setRequest) throws MeterException;
    // 设置灰度
    void setPrintGrayscale(IPrintBack printBack, PrintParamSave saveType , Integer grayscale)throws MeterException;
}
