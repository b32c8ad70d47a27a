/*
 * Holds one shelf label template. It stores three free-form string fields, a name, a printer code,
 * width and height as doubles, a line count, and int settings for type, default layout, print
 * direction and id. Every member is a plain getter or setter with no checks. Fields default to 0
 * or null, and no relation between fields is enforced.
 */
package com.obberia.db.entity;

public class ShelvesTemplate {
    /**
     * Opaque strings stored as given; nothing here reads or sets them except their own accessors.
     */
    private String bz3;
    private String bz2;
    private String bz1;
    private String templateName;
    private String lablePrinterCode;
    /**
     * Sizes are doubles with no unit or lower bound set here, so a zero or negative value is
     * stored unchanged.
     */
    private double templateWidth;
    private double templateHeight;
    private int labelLines;
    private int print_type;//标签类别
    /**
     * Stored as an int rather than a boolean, and any value is accepted.
     */
    private int default_layout;//是否是默认标签设置
    private int printDirection;//打印方向
    private int id;

    public String getBz3() {
        return bz3;
    }

    public void setBz3(String bz3) {
        this.bz3 = bz3;
    }

    public String getBz2() {
        return bz2;
    }

    public void setBz2(String bz2) {
        this.bz2 = bz2;
    }

    public String getBz1() {
        return bz1;
    }

    public void setBz1(String bz1) {
        this.bz1 = bz1;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getLablePrinterCode() {
        return lablePrinterCode;
    }

    public void setLablePrinterCode(String lablePrinterCode) {
        this.lablePrinterCode = lablePrinterCode;
    }

    public double getTemplateWidth() {
        return templateWidth;
    }

    public void setTemplateWidth(double templateWidth) {
        this.templateWidth = templateWidth;
    }

    public double getTemplateHeight() {
        return templateHeight;
    }

    public void setTemplateHeight(double templateHeight) {
        this.templateHeight = templateHeight;
    }

    public int getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(int printDirection) {
        this.printDirection = printDirection;
    }

    public int getLabelLines() {
        return labelLines;
    }

    public void setLabelLines(int labelLines) {
        this.labelLines = labelLines;
    }

    public int getDefault_layout() {
        return default_layout;
    }

    public void setDefault_layout(int default_layout) {
        this.default_layout = default_layout;
    }

    public int getPrint_type() {
        return print_type;
    }

    public void setPrint_type(int print_type) {
        this.print_type = print_type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
