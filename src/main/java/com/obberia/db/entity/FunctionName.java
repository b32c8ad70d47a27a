/*
 * Holds one permission entry: its numeric id, name, group and code, each set and read through
 * plain accessors with no checks.
 */
package com.obberia.db.entity;

public class FunctionName {
    /**
     * FNID	权限值ID	是	Integer
     */
    private int FNID;
    /**
     * FunctionName	权限名称	是	String
     */
    private String FunctionName;
    /**
     * FNGroup	权限组	是	String
     */
    private String FNGroup;

    public int getFNID() {
        return FNID;
    }

    public void setFNID(int FNID) {
        this.FNID = FNID;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }

    public String getFNGroup() {
        return FNGroup;
    }

    public void setFNGroup(String FNGroup) {
        this.FNGroup = FNGroup;
    }

    /**
     * Reads FNCode, whose field is declared after the accessors; Java lets methods use a field
     * declared later in the class.
     */
    public String getFNCode() {
        return FNCode;
    }

    public void setFNCode(String FNCode) {
        this.FNCode = FNCode;
    }

    /**
     * FNCode	权限值代码	是	String
     */
    private String FNCode;
}
