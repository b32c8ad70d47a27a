/*
 * Describes one print job. It may carry label data, a raw list of print data, a bill to render, a
 * Pair and a target printer, plus a test flag with raw bytes. Only printType is fixed at
 * construction; everything else is optional and set afterwards.
 */
package com.obberia.service.receipt.beans;

import android.util.Pair;
import com.obberia.bean.Printer;
import com.obberia.service.receipt.BaseBill;
import java.util.List;

public class PrintSchemeData {
    private LabelPrintData labelPrintData;
    /**
     * Raw List: the compiler does not check element types, so readers must cast each element.
     */
    private List printDataList;
    private BaseBill bill;
    /**
     * Raw Pair, so both members come back as Object and need casts.
     */
    private Pair iPrinterBytePair;
    private Printer printer;
    private int printType;
    private boolean labelTest;
    /**
     * The setter keeps the caller's array itself, so later writes to that array change what this
     * holder returns.
     */
    private byte[] labelTestData;

    public PrintSchemeData(int printType) {
        this.printType = printType;
    }

    public LabelPrintData getLabelPrintData() {
        return labelPrintData;
    }

    public void setLabelPrintData(LabelPrintData labelPrintData) {
        this.labelPrintData = labelPrintData;
    }

    public List getPrintDataList() {
        return printDataList;
    }

    public void setPrintDataList(List printDataList) {
        this.printDataList = printDataList;
    }

    public BaseBill getBill() {
        return bill;
    }

    public void setBill(BaseBill bill) {
        this.bill = bill;
    }

    public Pair getIPrinterBytePair() {
        return iPrinterBytePair;
    }

    public void setIPrinterBytePair(Pair iPrinterBytePair) {
        this.iPrinterBytePair = iPrinterBytePair;
    }

    public Printer getPrinter() {
        return printer;
    }

    public void setPrinter(Printer printer) {
        this.printer = printer;
    }

    public int getPrintType() {
        return printType;
    }

    public boolean isLabelTest() {
        return labelTest;
    }

    public void setLabelTest(boolean labelTest) {
        this.labelTest = labelTest;
    }

    public byte[] getLabelTestData() {
        return labelTestData;
    }

    public void setLabelTestData(byte[] labelTestData) {
        this.labelTestData = labelTestData;
    }
}
