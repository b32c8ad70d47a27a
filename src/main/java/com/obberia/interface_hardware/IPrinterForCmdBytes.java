package com.obberia.interface_hardware;

import android.util.Pair;

import com.obberia.bean.PrintData;

/**
 * 继承IPrinter，用于处理默认打印方式（Esc&Pos + 原生打印字节数组），同时提供检查打印数据
 * 的接口方法，返回结果值为指令标号+字节码数组
 */
public interface IPrinterForCmdBytes extends IPrinter {
    /**
     * 用于检查打印数据，若打印数据为指令则返回指令标号，若为字节数组则返回打印数据本身
     * @param printData 打印数据对象
     * @return 返回指令标号+字节码数组
     */
    Pair<Integer,byte [] > checkPrintData(PrintData printData);
}
