/*
 * Pairs an employee id with a key/value authority entry and its own id, using plain getters and
 * setters. The int fields default to 0 and the strings to null until set.
 */
package com.obberia.db.entity;

public class AuthAndUserR {
    private int employeeId;
    private String posAuthorityKey;
    private int id;
    private String posAuthorityValue;

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public String getPosAuthorityKey() {
        return posAuthorityKey;
    }

    public void setPosAuthorityKey(String posAuthorityKey) {
        this.posAuthorityKey = posAuthorityKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPosAuthorityValue() {
        return posAuthorityValue;
    }

    public void setPosAuthorityValue(String posAuthorityValue) {
        this.posAuthorityValue = posAuthorityValue;
    }
}
