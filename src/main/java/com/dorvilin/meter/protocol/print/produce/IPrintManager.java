package com.dorvilin.meter.protocol.print.produce;

import com.dorvilin.common.model.license.RSAEncryptDecrypt;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.em.PrintType;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.cmd.PrintCmdRequest;
import com.dorvilin.meter.protocol.print.image.ImageProcess;
import com.dorvilin.meter.protocol.print.link.Messenger;
import com.dorvilin.meter.protocol.print.produce.impl.PrintProduce;

// 打印机处理客户接口
public interface IPrintManager {
    // 通讯器
    PrintProduce setMessenger(Messenger messenger);
    // 字符集
    void setCharset(String charset);
     // 图片处理器
    void setImageProcess(ImageProcess imageProcess);

    // 自定义命令
    void send(PrintCmdRequest cmdRequest) throws MeterException;
    // 打印操作
    void send(PrintType printType, PrintRequest request) throws MeterException;
    // 日志监控
    void logSwitch(boolean log,Integer portId);
    // 添加加解密
    PrintProduce addEncryptDecrypt(RSAEncryptDecrypt encryptDecrypt);
    // 关闭
    void close();
}
