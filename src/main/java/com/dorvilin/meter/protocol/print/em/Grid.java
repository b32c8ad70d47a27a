/*
 * Lists the ten alignment positions in a cell: the default and the nine upper/middle/lower and
 * left/middle/right combinations, each with an index, a two-digit code and a description.
 */
package com.dorvilin.meter.protocol.print.em;

/**
 * @Description: 纸张格子
 */
public enum Grid {
    /**
     * Index 0 is the default alignment; 1 to 9 run row by row from upper left.
     */
    Defaul_Grid(0,"00","默认对齐"),
    Upper_Left_Grid(1,"01","左上对齐"),
    Upper_Middle_Grid(2,"02","中上对齐"),
    Upper_Right_Grid(3,"03","右上对齐"),
    Middle_Left_Grid(4,"04","左中对齐"),
    Middle_Middle_Grid(5,"05","正中对齐"),
    Middle_Right_Grid(6,"06","右中对齐"),
    Lower_Left_Grid(7,"07","左下对齐"),
    Lower_Middle_Grid(8,"08","中下对齐"),
    Lower_Right_Grid(9,"09","右下对齐"),
    ;
    private Integer val;
    private String hexVal;
    private String description;

    Grid(Integer val, String hexVal, String description) {
        this.val = val;
        this.hexVal = hexVal;
        this.description = description;
    }

    public Integer getVal() {
        return val;
    }

    public String getHexVal() {
        return hexVal;
    }

    public String getDescription() {
        return description;
    }
}
