/*
 * Holds an order-level promotion defined by a threshold amt, a favor amount, a discount rate, a
 * type code and a rule. It sorts by amt alone, so a list of these orders from the lowest threshold
 * to the highest. Equality still comes from the inherited id check.
 */
package com.obberia.service.promotion;

/**
 * Description: promotion main table set
 */

public class MainProm extends BasePromotion implements Comparable<MainProm>
{
    private static final long serialVersionUID = -6748592377066215122L;

    private double amt;
    private double favorAmt;
    private double dscNum;  // member discount rate; promotion discount rate;
    private int type;
    /**
     * New instances start with rule 1 until setRule changes it.
     */
    private int rule = 1;   // default rule value is 1

    public int getRule() {
        return rule;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }

    public double getDscNum() {
        return dscNum;
    }

    public void setDscNum(double dscNum) {
        this.dscNum = dscNum;
    }

    public double getAmt() {
        return amt;
    }

    public void setAmt(double amt) {
        this.amt = amt;
    }

    public double getFavorAmt() {
        return favorAmt;
    }

    public void setFavorAmt(double favorAmt) {
        this.favorAmt = favorAmt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(MainProm mainProm) {
        if (mainProm.getAmt() > this.getAmt()) {
            return -1;
        }
        if (mainProm.getAmt() < this.getAmt()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        return "MainProm{" +
                "amt=" + amt +
                ", favorAmt=" + favorAmt +
                ", dscNum=" + dscNum +
                ", type=" + type +
                ", rule=" + rule +
                ", includeScope=" + includeScope +
                ", excludeScope=" + excludeScope +
                ", includeScopeList=" + includeScopeList +
                ", excludeScopeList=" + excludeScopeList +
                '}';
    }
}
