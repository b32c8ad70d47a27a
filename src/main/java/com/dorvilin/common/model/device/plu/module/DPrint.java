/*
 * Groups a scale item's print settings: two print formats and a bitmap, each kept as a separate
 * object with a setter that returns this for chaining. It does no conversion or checking, and
 * DSpecificationV2 keeps one as its main print plus others per id.
 */
package com.dorvilin.common.model.device.plu.module;

import com.dorvilin.common.model.device.plu.inner.DBitmap;
import com.dorvilin.common.model.device.plu.inner.DPrintInfo;
import com.dorvilin.common.model.simple.FieldModel;

import io.swagger.annotations.ApiModelProperty;

/**
 * 打印信息
 */
public class DPrint extends FieldModel {
    /**
     * The two formats are independent slots; either may be null, and neither falls back to the
     * other.
     */
    @ApiModelProperty(name = "printInfo1",value = "打印格式1")
    private DPrintInfo printInfo1;
    @ApiModelProperty(name = "printInfo2",value = "打印格式2")
    private DPrintInfo printInfo2;


    @ApiModelProperty(name = "bitmap",value = "位图信息")
    private DBitmap bitmap;

    public DPrintInfo getPrintInfo1() {
        return printInfo1;
    }

    public DPrint setPrintInfo1(DPrintInfo printInfo1) {
        this.printInfo1 = printInfo1;
        return this;
    }

    public DPrintInfo getPrintInfo2() {
        return printInfo2;
    }

    public DPrint setPrintInfo2(DPrintInfo printInfo2) {
        this.printInfo2 = printInfo2;
        return this;
    }

    public DBitmap getBitmap() {
        return bitmap;
    }

    public DPrint setBitmap(DBitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }
}
