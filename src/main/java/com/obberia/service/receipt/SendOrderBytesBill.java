/*
 * Wraps a prebuilt raw command byte array in a single print entry that has no text.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;

import java.util.ArrayList;
import java.util.List;

public class SendOrderBytesBill extends BaseBill {
    private final byte[] cmd;
    private final boolean isOpenCash;

    public SendOrderBytesBill(byte[] commands, boolean isOpenCash){
        cmd = commands;
        this.isOpenCash = isOpenCash;
    }
    @Override
    List<PrintData> generatePrintData() {
        List<PrintData> printDataList = new ArrayList<>();
        PrintData printData = new PrintData();
        printData.setPrintData(null);
        printData.setCommand(true);
        printData.setCmdBytes(cmd);
        // Marks the entry as raw bytes with the value 2 when isOpenCash is set and 1 otherwise.
        printData.setIsCmdBytesData(isOpenCash ? 2 : 1);
        printDataList.add(printData);
        return printDataList;
    }
}
