/*
 * Pairs how many portions were bought with the index printing has reached, plus a long tag; the
 * setters accept any value, so keeping oddIndex within buyNum is left to callers.
 */
package com.obberia.db.entity;

/**
 * Description: 打印厨打 标签打在第几份值。
 */
public class KitOddInfo{
    //打在第几份了
    private int oddIndex;
    //买了几份
    private int buyNum;

    private long tag;

    public int getOddIndex() {
        return oddIndex;
    }

    public void setOddIndex(int oddIndex) {
        this.oddIndex = oddIndex;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }
}
