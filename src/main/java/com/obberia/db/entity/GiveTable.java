/*
 * Records one give entry: the card holder and authorising user codes, the goods code, the give
 * reason code, whether the goods are a package, and the quantity. It can be built in one step
 * through the full constructor or built empty and filled through setters, and toString prints
 * every field.
 */
package com.obberia.db.entity;

/**
 * 赠品登记
 *
 */
public class GiveTable {
    /**
     * 标识ID
     */
    private int ID;
    /**
     * 持卡人账号
     */
    private String haveCode;
    /**
     * 权力人账号
     */
    private String powerUCode;
    /**
     * 赠品编码
     */
    private String GoodsCode;
    /**
     * 赠送理由代码
     */
    private String giveReasonCode;
    /**
     * 是否是套餐
     */
    private boolean isPackage;
    /**
     * 数量
     */
    private int num;

    /**
     * The parameter order differs from the field order: giveReasonCode comes before goodsCode and
     * powerUCode comes after isPackage, so swapping two adjacent string arguments still compiles
     * but stores the wrong codes.
     */
    public GiveTable(int ID, String haveCode, String giveReasonCode, String goodsCode, boolean isPackage, String powerUCode, int num) {
        this.ID = ID;
        this.haveCode = haveCode;
        this.giveReasonCode = giveReasonCode;
        GoodsCode = goodsCode;
        this.isPackage = isPackage;
        this.powerUCode = powerUCode;
        this.num = num;
    }

    /**
     * Leaves the strings null, isPackage false and num 0.
     */
    public GiveTable() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getHaveCode() {
        return haveCode;
    }

    public void setHaveCode(String haveCode) {
        this.haveCode = haveCode;
    }

    public String getGiveReasonCode() {
        return giveReasonCode;
    }

    public void setGiveReasonCode(String giveReasonCode) {
        this.giveReasonCode = giveReasonCode;
    }

    public String getPowerUCode() {
        return powerUCode;
    }

    public void setPowerUCode(String powerUCode) {
        this.powerUCode = powerUCode;
    }


    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    /**
     * Because the accessors are named isPackage and setPackage, bean-style tools see this flag as
     * a property called package.
     */
    public boolean isPackage() {
        return isPackage;
    }

    public void setPackage(boolean aPackage) {
        isPackage = aPackage;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Fields print in constructor order, not declaration order, each as key=value separated by
        // commas.
        return "GiveTable [ID=" + ID + "" +
                ", "
                + " haveCode=" + haveCode + ""
                + ", "
                + " giveReasonCode=" + giveReasonCode + ""
                + ", "
                + " GoodsCode=" + GoodsCode + ""
                + ", "
                + " isPackage=" + isPackage + ""
                + ", "
                + " powerUCode=" + powerUCode + ""
                + ", "
                + " num=" + num
                + "]";
    }
}
