/*
 * Describes one row of a shift-change layout: a type code from the constants below, an array of
 * cell text, a color, and whether to draw a line above the row. The type comes from the
 * constructor or setCurrentType and is never checked against the constants.
 */
package com.obberia.db.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ShiftChangeWrapperItemData {
    /**
     * This annotation has no members and SOURCE retention, so the compiler drops it and no value
     * is checked at run time.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShiftChangeWrapperItemTypeLimit {

    }
    public static final int TYPE_HEARD = 1;//标题
    public static final int TYPE_TITLE = 2;//标题
    public static final int TYPE_TITLE_SECOND_LEVEL = 3;//标题
    public static final int TYPE_TWO_COLUMN = 4;//二级表格
    public static final int TYPE_TWO_COLUMN_SECOND_LEVEL = 5;//三级表格(有标题))
    public static final int TYPE_THREE_COLUMN = 6;//三级表格
    public static final int TYPE_THREE_COLUMN_SECOND_LEVEL = 7;//三级表格(有标题))
    public static final int TYPE_ONE_COLUMN = 8;//没有任何表格的标题

    private int currentType;

    private boolean printLineAbove;//是否打印上分隔线


    public boolean isPrintLineAbove() {
        return printLineAbove;
    }

    public void setPrintLineAbove(boolean printLineAbove) {
        this.printLineAbove = printLineAbove;
    }

    public ShiftChangeWrapperItemData(int currentType) {
        this.currentType = currentType;
    }

    private String[] data;

    public String[] getData() {
        return data;
    }

    /**
     * Keeps the varargs array exactly as given. setData("a","b") stores a new two-item array, but
     * passing an existing String[] stores that same array, so later writes to it show up here.
     * data stays null until this is first called.
     */
    public void setData(String... data) {
        this.data = data;
    }

    public int getCurrentType() {
        return currentType;
    }

    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
