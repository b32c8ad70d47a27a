/*
 * Holds three values that are passed together through one constructor: a flag for showing a
 * number, an int mode code and the number itself. Each setter returns the same instance, so calls
 * can be chained.
 */
package com.obberia.bean;

public class AddOrSubBean {

    private boolean showNumber;
    /**
     * Plain int code. The class gives no meaning to its values and checks no range.
     */
    private int addSubOrDelete;
    private double number;

    public AddOrSubBean(boolean showNumber, int addSubOrDelete, double number) {
        this.showNumber = showNumber;
        this.addSubOrDelete = addSubOrDelete;
        this.number = number;
    }

    public int isAddSubOrDelete() {
        return addSubOrDelete;
    }

    /**
     * Returns this, so a call such as setAddSubOrDelete(1).setNumber(2.5) changes both fields on
     * one object.
     */
    public AddOrSubBean setAddSubOrDelete(int addSubOrDelete) {
        this.addSubOrDelete = addSubOrDelete;
        return this;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public AddOrSubBean setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
        return this;
    }

    public double getNumber() {
        return number;
    }

    public AddOrSubBean setNumber(double number) {
        this.number = number;
        return this;
    }

}
