/*
 * Holds one row made of an int ID, three strings and a boolean state. Identity is by ID alone:
 * equals and hashCode ignore every other field, so two objects with the same ID count as one entry
 * in a set or as one map key.
 */
package com.obberia.db.entity;

public class SellOffTable {
    private int ID;
    private String Code;
    private String GoodsCode;
    private String Release;
    private boolean State;

    /**
     * Leaves ID at 0, the three strings null and State false; fill them in through the setters.
     */
    public SellOffTable (){

    }
    public SellOffTable (int i,String code,String goodsCode,String release,boolean state){
        ID=i;
        Code=code;
        GoodsCode=goodsCode;
        Release=release;
        State=state;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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

    public String getRelease() {
        return Release;
    }

    public void setRelease(String release) {
        Release = release;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }

    /**
     * Equal only to another SellOffTable with the same ID. For example, new
     * SellOffTable(3,"A",...) and new SellOffTable(3,"B",...) are equal, while null or any other
     * type gives false.
     */
    @Override
    public boolean equals(Object obj){
        return (obj instanceof SellOffTable) && (((SellOffTable)obj).getID() == this.getID());
    }

    @Override
    public int hashCode(){
        return this.getID();
    }

    /**
     * Joins the five fields with ", " in field order, and null strings print as null, for example
     * "3, A, G1, null, true".
     */
    @Override
    public String toString(){
        return String.format("%s, %s, %s, %s, %s",ID,Code,GoodsCode,Release,State);
    }

}
