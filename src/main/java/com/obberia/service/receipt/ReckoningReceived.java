/*
 * Prints lines supplied from outside as they are; each call returns a fresh copy of the stored
 * list, or null when none was given.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部传来的打印内容，按原样打印
 */
class ReckoningReceived extends BaseBill {

    private final List<PrintData> printDatas;

    ReckoningReceived(List<PrintData> printDatas) {
        this.printDatas = printDatas;
    }

    @Override
    List<PrintData> generatePrintData() {
        return printDatas == null ? null : new ArrayList<>(printDatas);
    }
}
