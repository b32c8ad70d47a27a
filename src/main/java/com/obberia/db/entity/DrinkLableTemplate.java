/*
 * Mutable record for a label template: its name, width, height, print direction, a
 * lablePrinterCode, an int id and the four strings bz1 to bz4. Every field has a plain getter and
 * setter with no checks. Width, height and direction are stored exactly as given, including zero
 * or negative values.
 */
package com.obberia.db.entity;

public class DrinkLableTemplate {
    private String bz3;
    private String bz1;
    private String bz2;
    private int id;
    /**
     * Stored as a plain string; nothing in this class checks it against any printer record.
     */
    private String lablePrinterCode;
    private int templateWidth;
    private int templateHeight;
    /**
     * An int with no range check; this class gives no meaning to particular values.
     */
    private int printDirection;
    private String templateName;
    private String bz4;

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLablePrinterCode() {
        return lablePrinterCode;
    }

    public void setLablePrinterCode(String lablePrinterCode) {
        this.lablePrinterCode = lablePrinterCode;
    }

    public int getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(int templateWidth) {
        this.templateWidth = templateWidth;
    }

    public int getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(int templateHeight) {
        this.templateHeight = templateHeight;
    }

    public int getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(int printDirection) {
        this.printDirection = printDirection;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getBz4() {
        return bz4;
    }

    public void setBz4(String bz4) {
        this.bz4 = bz4;
    }
}
