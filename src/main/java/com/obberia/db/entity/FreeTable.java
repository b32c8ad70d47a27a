/*
 * Holds one exemption record: an id, a code, a ratio, a member card, a reason and the codes of the
 * approving and handling staff. Identity rests on ID alone, so two records with the same ID but
 * different other fields count as the same in sets and maps.
 */
package com.obberia.db.entity;

public class FreeTable {
    /**
     * id	ID	是	String
     */
    private int ID;
    /**
     * 优免代码表	code	是	String
     */
    private String code;
    /**
     * 优免比例	free	是	Double
     */
    private double free;
    /**
     * 会员卡	memcard	是	String
     */
    private String memcard;
    /**
     * 优免原因	freereason	是	String
     */
    private String freereason;
    /**
     * 批准人工号	powercode	是	String
     */
    private String powercode;
    /**
     * 经手人工号	usercode	是	String
     */
    private String usercode;

    /**
     * Assigns the seven fields in parameter order; the no-argument constructor instead leaves ID
     * 0, free 0.0 and the strings null.
     */
    public FreeTable(int ID, String code, double free, String memcard, String freereason, String powercode, String usercode) {
        this.ID = ID;
        this.code = code;
        this.free = free;
        this.memcard = memcard;
        this.freereason = freereason;
        this.powercode = powercode;
        this.usercode = usercode;
    }

    public FreeTable() {

    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getFree() {
        return free;
    }

    public void setFree(double free) {
        this.free = free;
    }

    public String getMemcard() {
        return memcard;
    }

    public void setMemcard(String memcard) {
        this.memcard = memcard;
    }

    public String getFreereason() {
        return freereason;
    }

    public void setFreereason(String freereason) {
        this.freereason = freereason;
    }

    public String getPowercode() {
        return powercode;
    }

    public void setPowercode(String powercode) {
        this.powercode = powercode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    /**
     * Compares ID only; null or any argument that is not a FreeTable gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof FreeTable) {
            FreeTable d = (FreeTable) o;
            return d.getID() == this.getID();
        } else {
            return false;
        }
    }

    /**
     * Returns ID itself, which agrees with equals: a record with ID 12 always hashes to 12.
     */
    @Override
    public int hashCode() {
        return this.getID();
    }

    /**
     * Prints the seven fields comma-separated in declaration order, with null strings shown as
     * null.
     */
    @Override
    public String toString() {
        return String.format("%s, %s, %s, %s, %s, %s, %s", ID, code, free, memcard, freereason, powercode, usercode);
    }
}
