/*
 * Integer style codes for printed text: strike-through, reverse colour and automatic word wrap.
 * The values 32, 64 and 128 are each a distinct single bit.
 */
package com.dorvilin.jhsdk.def.printer;

public class Decoration {


    /*******************************Decoration 基础装饰样式****************************************/
    /**
     * 字体加删除线
     */
    public static final int DECORATION_STRIKE_THROUGH = 64;

    /**
     * 字体反色效果
     */
    public static final int DECORATION_REVERSE_COLOR = 128;


    /******************************** 进阶功能*****************************************/
    /**
     * 自动换行
     */
    public static final int DECORATION_WORD_WRAP = 32;


}
