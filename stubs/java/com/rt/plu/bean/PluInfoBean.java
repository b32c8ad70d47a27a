// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.bean;

import com.rt.plu.enumrate.LabelIndexEnum;
import com.rt.plu.enumrate.PkgTypeEnum;
import com.rt.plu.enumrate.WeightUnitEnum;

public class PluInfoBean {
    public boolean isError;
    private String pluName = "";
    private String pluName2 = "";
    private long pluLfcode;
    private int hotKey;
    private String pluItemNum;
    private String manufacturedate = "";
    private byte pricemode;
    private byte salemode;
    private int pluBarcodeType;
    private double pluUnitPrice;
    private byte qtyUnit;
    private WeightUnitEnum pluWeightUnit = WeightUnitEnum.UNIT_KG;
    private int pluDepartment;
    private double pluTareWeight;
    private int pluShelfDays;
    private PkgTypeEnum pluPkgType = PkgTypeEnum.PkgType_Normal;
    private byte tolerance;
    private double plupackageWeight;
    private int pluMsg1;
    private int pluMsg2;
    private LabelIndexEnum pluLabelIndexEnum = LabelIndexEnum.LABEL_1;
    private int pluDiscount;
    private long disCountPrice;

    public String getPluName() {
        return pluName;
    }

    public void setPluName(String pluName) {
        this.pluName = pluName;
    }

    public String getPluName2() {
        return pluName2;
    }

    public void setPluName2(String pluName2) {
        this.pluName2 = pluName2;
    }

    public long getpluLfcode() {
        return pluLfcode;
    }

    public void setpluLfcode(long pluLfcode) {
        this.pluLfcode = pluLfcode;
    }

    public void setHotKey(int hotKey) {
        this.hotKey = hotKey;
    }

    public String getPluItemNum() {
        return pluItemNum;
    }

    public void setPluItemNum(String pluItemNum) {
        this.pluItemNum = pluItemNum;
    }

    public String getManufacturedate() {
        return manufacturedate;
    }

    public void setManufacturedate(String manufacturedate) {
        this.manufacturedate = manufacturedate;
    }

    public byte getPricemode() {
        return pricemode;
    }

    public void setPricemode(byte pricemode) {
        this.pricemode = pricemode;
    }

    public byte getSalemode() {
        return salemode;
    }

    public void setSalemode(byte salemode) {
        this.salemode = salemode;
    }

    public int getPluBarcodeType() {
        return pluBarcodeType;
    }

    public void setPluBarcodeType(int pluBarcodeType) {
        this.pluBarcodeType = pluBarcodeType;
    }

    public double getPluUnitPrice() {
        return pluUnitPrice;
    }

    public void setPluUnitPrice(double pluUnitPrice) {
        this.pluUnitPrice = pluUnitPrice;
    }

    public byte getQtyUnit() {
        return qtyUnit;
    }

    public void setQtyUnit(byte qtyUnit) {
        this.qtyUnit = qtyUnit;
    }

    public WeightUnitEnum getPluWeightUnit() {
        return pluWeightUnit;
    }

    public void setPluWeightUnit(WeightUnitEnum pluWeightUnit) {
        this.pluWeightUnit = pluWeightUnit;
    }

    public int getPluDepartment() {
        return pluDepartment;
    }

    public void setPluDepartment(int pluDepartment) {
        this.pluDepartment = pluDepartment;
    }

    public double getPluTareWeight() {
        return pluTareWeight;
    }

    public void setPluTareWeight(double pluTareWeight) {
        this.pluTareWeight = pluTareWeight;
    }

    public int getPluShelfDays() {
        return pluShelfDays;
    }

    public void setPluShelfDays(int pluShelfDays) {
        this.pluShelfDays = pluShelfDays;
    }

    public PkgTypeEnum getPluPkgType() {
        return pluPkgType;
    }

    public void setPluPkgType(PkgTypeEnum pluPkgType) {
        this.pluPkgType = pluPkgType;
    }

    public byte getTolerance() {
        return tolerance;
    }

    public void setTolerance(byte tolerance) {
        this.tolerance = tolerance;
    }

    public double getplupackageWeight() {
        return plupackageWeight;
    }

    public void setPlupackageWeight(double plupackageWeight) {
        this.plupackageWeight = plupackageWeight;
    }

    public int getPluMsg1() {
        return pluMsg1;
    }

    public void setPluMsg1(int pluMsg1) {
        this.pluMsg1 = pluMsg1;
    }

    public int getPluMsg2() {
        return pluMsg2;
    }

    public void setPluMsg2(int pluMsg2) {
        this.pluMsg2 = pluMsg2;
    }

    public LabelIndexEnum getPluLabelIndexEnum() {
        return pluLabelIndexEnum;
    }

    public void setPluLabelIndexEnum(LabelIndexEnum pluLabelIndexEnum) {
        this.pluLabelIndexEnum = pluLabelIndexEnum;
    }

    public int getpluDiscount() {
        return pluDiscount;
    }

    public void setpluDiscount(int pluDiscount) {
        this.pluDiscount = pluDiscount;
    }

    public long getDisCountPrice() {
        return disCountPrice;
    }

    public void setDisCountPrice(long disCountPrice) {
        this.disCountPrice = disCountPrice;
    }
}
