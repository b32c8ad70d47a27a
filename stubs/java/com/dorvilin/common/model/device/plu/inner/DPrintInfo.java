// Stand-in for a missing part of the com.dorvilin scale SDK: a PLU print format (print type and barcode).
package com.dorvilin.common.model.device.plu.inner;

import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

public class DPrintInfo extends FieldModel {
    @ApiModelProperty(name = "printType", value = "打印格式")
    private DPrintType printType;
    @ApiModelProperty(name = "printBarcode", value = "打印条码")
    private DPrintBarcode printBarcode;

    public DPrintType getPrintType() {
        return printType;
    }

    public DPrintInfo setPrintType(DPrintType printType) {
        this.printType = printType;
        return this;
    }

    public DPrintBarcode getPrintBarcode() {
        return printBarcode;
    }

    public DPrintInfo setPrintBarcode(DPrintBarcode printBarcode) {
        this.printBarcode = printBarcode;
        return this;
    }
}
