/*
 * Carries one sales summary keyed by takeOutIdent: a name, an order count and three money amounts.
 * All are plain stored values with no cross-checks between them.
 */
package com.obberia.bean;

public class OutSaleInfo {
    private String takeOutIdent;
    private double platIncome;
    private String takeOutName;
    /**
     * An int count that starts at 0; nothing ties it to the amounts, which are set separately.
     */
    private int platNum;
    /**
     * Amounts are doubles, so totals built from them can show binary rounding such as
     * 0.30000000000000004 and need rounding before display.
     */
    private double platTotalAmt;
    private double platReceiveAmt;

    public String getTakeOutIdent() {
        return takeOutIdent;
    }

    public void setTakeOutIdent(String takeOutIdent) {
        this.takeOutIdent = takeOutIdent;
    }

    public double getPlatIncome() {
        return platIncome;
    }

    public void setPlatIncome(double platIncome) {
        this.platIncome = platIncome;
    }

    public String getTakeOutName() {
        return takeOutName;
    }

    public void setTakeOutName(String takeOutName) {
        this.takeOutName = takeOutName;
    }

    public int getPlatNum() {
        return platNum;
    }

    public void setPlatNum(int platNum) {
        this.platNum = platNum;
    }

    public double getPlatTotalAmt() {
        return platTotalAmt;
    }

    public void setPlatTotalAmt(double platTotalAmt) {
        this.platTotalAmt = platTotalAmt;
    }

    public double getPlatReceiveAmt() {
        return platReceiveAmt;
    }

    public void setPlatReceiveAmt(double platReceiveAmt) {
        this.platReceiveAmt = platReceiveAmt;
    }
}
