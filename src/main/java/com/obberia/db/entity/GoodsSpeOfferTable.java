/*
 * Holds one special-offer row for a goods code: an id, an offer code, the price kept as text, an
 * int isUse, start and end dates as strings and a boolean State. Nothing here parses the price or
 * dates, so their format is whatever the caller stores. toString prints all eight values in
 * constructor order for quick inspection.
 */
package com.obberia.db.entity;

public class GoodsSpeOfferTable {
    private int ID;

    private String Code;

    private String GoodsCode;

    private String GSOPrice;

    private int isUse;

    private String GSOStartDate;

    private String GSOEndDate;

    private boolean State;

    /**
     * ID, Code, GoodsCode and State differ in case from their parameters (id, code, goodsCode,
     * state), so bare assignment reaches the field. GSOPrice, isUse and the dates share the
     * parameter's exact name and need "this".
     */
    public GoodsSpeOfferTable(int id, String code, String goodsCode, String GSOPrice, int isUse, String GSOStartDate, String GSOEndDate, boolean state) {
        ID = id;
        Code = code;
        GoodsCode = goodsCode;
        this.GSOPrice = GSOPrice;
        this.isUse = isUse;
        this.GSOStartDate = GSOStartDate;
        this.GSOEndDate = GSOEndDate;
        State = state;
    }

    public GoodsSpeOfferTable() {
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getGSOPrice() {
        return GSOPrice;
    }

    public void setGSOPrice(String GSOPrice) {
        this.GSOPrice = GSOPrice;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public String getGSOStartDate() {
        return GSOStartDate;
    }

    public void setGSOStartDate(String GSOStartDate) {
        this.GSOStartDate = GSOStartDate;
    }

    public String getGSOEndDate() {
        return GSOEndDate;
    }

    public void setGSOEndDate(String GSOEndDate) {
        this.GSOEndDate = GSOEndDate;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    @Override
    public String toString() {
        // Values are separated by commas with no labels, in constructor order. For example 1, A1,
        // G7, 9.90, 1, s, e, true; a null field prints as "null" through %s.
        return String.format("%s, %s, %s, %s, %s, %s, %s, %s"
                , ID, Code, GoodsCode, GSOPrice, isUse, GSOStartDate, GSOEndDate, State);
    }
}
