/*
 * Stores one role as a numeric id, a name, a code string and a boolean state, filled either all at
 * once by the four-argument constructor or field by field through the setters.
 */
package com.obberia.db.entity;

public class Role {
    private int roleId;
    private String roleName;
    private String RCode;
    private boolean RState;


    public Role(int roleId, String roleName, String RCode, boolean RState) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.RCode = RCode;
        this.RState = RState;
    }

    /**
     * Leaves roleName and RCode null, roleId 0 and RState false until the setters run.
     */
    public Role() {
    }

    public boolean isRState() {
        return RState;
    }

    public void setRState(boolean RState) {
        this.RState = RState;
    }

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
