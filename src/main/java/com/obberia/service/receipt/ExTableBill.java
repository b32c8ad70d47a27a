/*
 * Builds the print job for a table-transfer slip as a list of PrintData entries. Command entries
 * carry ESC/POS-style control mnemonics, and plain entries carry text. generatePrintData, the
 * BaseBill hook, emits a fixed sequence: an enlarged, emphasized, centered title and the original
 * table, then the bill number and print time in normal style, then the new table enlarged again,
 * then two blank lines. A style stays in effect until its matching reset entry, so the order of
 * entries decides how each line looks.
 */
package com.obberia.service.receipt;

import com.obberia.bean.PrintData;

import java.util.ArrayList;
import java.util.List;

public class ExTableBill extends BaseBill {
    // 转单前的桌台名
    private String oldTableName;
    // 转单后的桌台名
    private String nowTableName;
    // 销售单号
    private String saleCode;

    /**
     * Values are stored as given with no checks; the null check on the table names happens later
     * in generatePrintData.
     */
    public ExTableBill(String oldTableName, String nowTableName, String saleCode) {
        this.oldTableName = oldTableName;
        this.nowTableName = nowTableName;
        this.saleCode = saleCode;
    }


    @Override
    List<PrintData> generatePrintData() {
        // Without both table names the method returns null rather than an empty list, so callers
        // must handle null.
        if(oldTableName ==null || nowTableName ==null) return null;
        List<PrintData> printDataList=new ArrayList<>();
        //title
        PrintData printData9=new PrintData();
        // The size and emphasis switched on here also cover the original-table line, until GS ! 0
        // and ESC E 0 further down.
        printData9.setPrintData("GS ! 17");
        printData9.setCommand(true);
        printDataList.add(printData9);

        PrintData printData8=new PrintData();
        printData8.setPrintData("ESC E 1");
        printData8.setCommand(true);
        printDataList.add(printData8);

        PrintData printData7=new PrintData();
        printData7.setPrintData("ESC a 1");
        printData7.setCommand(true);
        printDataList.add(printData7);

        PrintData printData6=new PrintData();
        printData6.setPrintData("转台单" + "\n");  //转台单
        printData6.setCommand(false);
        printDataList.add(printData6);

        PrintData printData5=new PrintData();
        // Alignment goes back to left right after the title, so only the title line is centered.
        printData5.setPrintData("ESC a 0");
        printData5.setCommand(true);
        printDataList.add(printData5);

        PrintData printData4=new PrintData();
        printData4.setPrintData("原桌台"+ oldTableName + "\n");
        printData4.setCommand(false);
        printDataList.add(printData4);

        PrintData printData3=new PrintData();
        printData3.setPrintData("GS ! 0");
        printData3.setCommand(true);
        printDataList.add(printData3);

        PrintData printData2=new PrintData();
        printData2.setPrintData("ESC E 0");
        printData2.setCommand(true);
        printDataList.add(printData2);

        PrintData printData11=new PrintData();
        printData11.setPrintData("账单号："+ saleCode + "\n");  //单号
        printData11.setCommand(false);
        printDataList.add(printData11);

        PrintData printData10=new PrintData();
        // createTime is inherited from BaseBill, not set by this class.
        printData10.setPrintData("打印时间:" + createTime +"\n");  //打印时间
        printData10.setCommand(false);
        printDataList.add(printData10);

        PrintData printData21=new PrintData();
        // The enlarged, emphasized style is switched on again only for the destination table line
        // and reset right after it, which leaves the printer in normal style.
        printData21.setPrintData("GS ! 17");
        printData21.setCommand(true);
        printDataList.add(printData21);

        PrintData printData20=new PrintData();
        printData20.setPrintData("ESC E 1");
        printData20.setCommand(true);
        printDataList.add(printData20);

        PrintData printData19=new PrintData();
        printData19.setPrintData("转到"+ nowTableName + "\n");
        printData19.setCommand(false);
        printDataList.add(printData19);

        PrintData printData18=new PrintData();
        printData18.setPrintData("GS ! 0");
        printData18.setCommand(true);
        printDataList.add(printData18);

        PrintData printData17=new PrintData();
        printData17.setPrintData("ESC E 0");
        printData17.setCommand(true);
        printDataList.add(printData17);

        // Two empty text lines end the slip and feed paper past the last printed line.
        for(int i=0;i<2;i++){
            PrintData printData=new PrintData();
            printData.setPrintData("\n");
            printData.setCommand(false);
            printDataList.add(printData);
        }
        return printDataList;
    }
}
