/*
 * Pairs a role code with a function code under a numeric ID and a boolean state; the accessors
 * only read and write these four fields, with no checks and no defaults beyond Java's null, 0 and
 * false.
 */
package com.obberia.db.entity;

/**
 * 角色权限
 */
public class RoleFunction {
    private int ID;
    private String RCode;
    private String FNCode;
    private boolean RState;

    public boolean isRState() {
        return RState;
    }

    public void setRState(boolean RState) {
        this.RState = RState;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getFNCode() {
        return FNCode;
    }

    public void setFNCode(String FNCode) {
        this.FNCode = FNCode;
    }
}
