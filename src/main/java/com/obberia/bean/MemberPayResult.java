/*
 * Holds a pay reply's serial number string, read-only and null until filled.
 */
package com.obberia.bean;

public class MemberPayResult {
    private String retSerinalNo;

    public String getRetSerinalNo() {
        return retSerinalNo;
    }
}
