package com.dorvilin.jhsdk.def.printer;

/**
 * 询问类别
 */
public class Item {

    /**
     * 打印图片灰度
     */
    public static final int ITEM_GRAYSCALE = 0;

    /**
     * 打印机忽略纸盖开放错误标志
     */
    public static final int ITEM_IGNORE_ERROR = 1;

    /**
     * 检字模式
     */
    public static final int ITEM_INQUIRY_MODE = 10;
}
