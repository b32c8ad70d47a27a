// Stand-in for the Rongta scale PLU SDK (com.rt.plu).
package com.rt.plu.bean;

import com.rt.plu.enumrate.WeightUnitEnum;

import java.util.Date;

public class PluSaleBean {
    private String userID_IP;
    private long llfCode;
    private double pluUnitPrice;
    private double sumPrice;
    private int clerk;
    private WeightUnitEnum weightUnitEnum;
    private double weight;
    private Date saleDate;
    private int discount;
    private Date addedDate;
    private int quantity;
    private char markD;
    private String pluName;

    public void setUserID_IP(String userID_IP) {
        this.userID_IP = userID_IP;
    }

    public long getLlfCode() {
        return llfCode;
    }

    public void setLlfCode(long llfCode) {
        this.llfCode = llfCode;
    }

    public double getPluUnitPrice() {
        return pluUnitPrice;
    }

    public void setPluUnitPrice(double pluUnitPrice) {
        this.pluUnitPrice = pluUnitPrice;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public int getClerk() {
        return clerk;
    }

    public void setClerk(int clerk) {
        this.clerk = clerk;
    }

    public void setWeightUnitEnum(WeightUnitEnum weightUnitEnum) {
        this.weightUnitEnum = weightUnitEnum;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setSaleDate(Date saleDate) {
        this.saleDate = saleDate;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setAddedDate(Date addedDate) {
        this.addedDate = addedDate;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setMarkD(char markD) {
        this.markD = markD;
    }

    public String getPluName() {
        return pluName;
    }

    public void setPluName(String pluName) {
        this.pluName = pluName;
    }

    @Override
    public String toString() {
        return "PluSaleBean{userID_IP=" + userID_IP + ", llfCode=" + llfCode + ", pluName=" + pluName
                + ", pluUnitPrice=" + pluUnitPrice + ", sumPrice=" + sumPrice + ", weight=" + weight
                + ", weightUnit=" + weightUnitEnum + ", clerk=" + clerk + ", quantity=" + quantity
                + ", discount=" + discount + ", markD=" + markD + ", saleDate=" + saleDate
                + ", addedDate=" + addedDate + "}";
    }
}
