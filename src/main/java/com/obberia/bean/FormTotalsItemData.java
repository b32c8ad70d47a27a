/*
 * Holds a form number and a form type name as strings. The fields start with capitals, so tools
 * that read fields directly see Formno and FuncName, while bean accessors expose formno and
 * funcName.
 */
package com.obberia.bean;

public class FormTotalsItemData {

    /**
     * 单号
     */
    private String Formno;
    /**
     * 单据类型
     */
    private String FuncName;

    public String getFormno() {
        return Formno;
    }

    public void setFormno(String formno) {
        Formno = formno;
    }

    public String getFuncName() {
        return FuncName;
    }

    public void setFuncName(String funcName) {
        FuncName = funcName;
    }
}
