/*
 * Holds one time period, with a code, a name, start and end times kept as strings and a boolean
 * state, as a mutable bean whose equality and hash rest on TPID alone.
 */
package com.obberia.db.entity;

public class TimePeriod {

    private int TPID;
    private String TPCode;
    private String TPName;
    private String TPStartTime;
    private String TPEndTime;
    private boolean TPState;

    public TimePeriod() {
        super();
    }

    /**
     * Stores the values as given, with no check that TPStartTime and TPEndTime parse as times or
     * are in order.
     */
    public TimePeriod(int TPID, String TPCode, String TPName, String TPStartTime, String TPEndTime, boolean TPState) {
        super();
        this.TPID = TPID;
        this.TPCode = TPCode;
        this.TPName = TPName;
        this.TPStartTime = TPStartTime;
        this.TPEndTime = TPEndTime;
        this.TPState = TPState;
    }

    public int getTPID() {
        return TPID;
    }

    public void setTPID(int TPID) {
        this.TPID = TPID;
    }

    public String getTPCode() {
        return TPCode;
    }

    public void setTPCode(String TPCode) {
        this.TPCode = TPCode;
    }

    public String getTPName() {
        return TPName;
    }

    public void setTPName(String TPName) {
        this.TPName = TPName;
    }

    public String getTPStartTime() {
        return TPStartTime;
    }

    public void setTPStartTime(String TPStartTime) {
        this.TPStartTime = TPStartTime;
    }

    public String getTPEndTime() {
        return TPEndTime;
    }

    public void setTPEndTime(String TPEndTime) {
        this.TPEndTime = TPEndTime;
    }

    public boolean isTPState() {
        return TPState;
    }

    public void setTPState(boolean TPState) {
        this.TPState = TPState;
    }

    @Override
    public String toString() {
        return "TimePeriod [TPID=" + TPID + ",  TPCode=" + TPCode + ",  TPName=" + TPName + ",  TPStartTime="
                + TPStartTime + ",  TPEndTime=" + TPEndTime + ",  TPState=" + TPState + "]";
    }

    /**
     * Equal when the TPIDs match, whatever the other fields hold; comparing an object with itself
     * still returns true through the TPID check. Null fails instanceof and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TimePeriod) {
            TimePeriod time = (TimePeriod) obj;
            return time.getTPID() == this.getTPID();
        }
        return false;
    }

    /**
     * Returns TPID directly, so periods that equals treats as the same always give the same hash.
     */
    @Override
    public int hashCode() {
        return TPID;
    }

}
