/*
 * Contract for printers that take a list of PrintData items; implementations may throw on failure.
 */
package com.obberia.interface_hardware;

import com.obberia.bean.PrintData;

import java.util.List;

public interface IPrinter {
    /**
     * 打印数据
     * @param printDatas 打印数据对象list
     */
    void startPrint(List<PrintData> printDatas) throws Exception;
}
