/*
 * Alignment codes for printed content laid out as a 3x3 grid. The top row is 1 to 3, the middle
 * row 4 to 6 and the bottom row 7 to 9, each running start, middle, end. 0 is the default.
 */
package com.dorvilin.jhsdk.def.printer;

/**
 * 对齐方式 靠左上 右下 等方式
 */
public class Gravity {
    public static final int GRAVITY_DEFAULT = 0;
    public static final int GRAVITY_START_TOP = GRAVITY_DEFAULT + 1;
    public static final int GRAVITY_MIDDLE_TOP = GRAVITY_DEFAULT + 2;
    public static final int GRAVITY_END_TOP = GRAVITY_DEFAULT + 3;
    public static final int GRAVITY_START_MIDDLE = GRAVITY_DEFAULT + 4;
    public static final int GRAVITY_CENTER = GRAVITY_DEFAULT + 5;
    public static final int GRAVITY_END_MIDDLE = GRAVITY_DEFAULT + 6;
    public static final int GRAVITY_START_BOTTOM = GRAVITY_DEFAULT + 7;
    public static final int GRAVITY_MIDDLE_BOTTOM = GRAVITY_DEFAULT + 8;
    public static final int GRAVITY_END_BOTTOM = GRAVITY_DEFAULT + 9;
}
