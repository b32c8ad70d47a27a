/*
 * Holds one discount definition, with a name, amount, kind code, time window and use and state
 * flags. Its identity rests on id plus code, which suits hash-based collections, and toString
 * gives a one-line form for logging.
 */
package com.obberia.db.entity;

public class DiscountTable {

    private int id;
    private String code;
    private String disName;
    private int DisCount;
    private String GSKindCode;
    private int DisCusturm;
    private String StartTime;
    private String EndTime;
    /**
     * Stored as an int, unlike State, which is a boolean; nothing here limits its values.
     */
    private int isUse;
    private boolean State;

    public DiscountTable() {
    }

    /**
     * Sets all ten fields in declared order; the no-argument constructor instead leaves ints at 0,
     * State false and strings null.
     */
    public DiscountTable(int id, String code, String disName, int disCount, String GSKindCode, int disCusturm, String startTime, String endTime, int isUse, boolean state) {
        this.id = id;
        this.code = code;
        this.disName = disName;
        DisCount = disCount;
        this.GSKindCode = GSKindCode;
        DisCusturm = disCusturm;
        StartTime = startTime;
        EndTime = endTime;
        this.isUse = isUse;
        State = state;
    }

    /**
     * Two tables are equal only when both id and code match; null or any other type gives false.
     * The code comparison calls equals on the argument's code, so that code must not be null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DiscountTable) {
            DiscountTable d = (DiscountTable) o;
            return d.getId() == this.getId() && d.getCode().equals(this.getCode());
        } else {
            return false;
        }
    }

    /**
     * Uses id alone, which stays consistent with equals because equal tables always share an id.
     * Two tables with id 4 but different codes land in the same bucket yet stay unequal.
     */
    @Override
    public int hashCode() {
        return this.getId();
    }

    /**
     * Prints the ten fields comma-separated in declaration order, with null strings shown as null.
     */
    @Override
    public String toString() {
        return String.format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s", id, code, disName, DisCount, GSKindCode, DisCusturm, StartTime, EndTime, isUse, State);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }

    public int getDisCount() {
        return DisCount;
    }

    public void setDisCount(int disCount) {
        DisCount = disCount;
    }

    public String getGSKindCode() {
        return GSKindCode;
    }

    public void setGSKindCode(String GSKindCode) {
        this.GSKindCode = GSKindCode;
    }

    public int getDisCusturm() {
        return DisCusturm;
    }

    public void setDisCusturm(int disCusturm) {
        DisCusturm = disCusturm;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public boolean isState() {
        return State;
    }

    public void setState(boolean state) {
        State = state;
    }
}
