/*
 * Rotation codes 0 to 3, each step adding one quarter turn of 90 degrees.
 */
package com.dorvilin.jhsdk.def.printer;

/**
 * 旋转角度
 */
public class Rotate {
    public static final int DEGREE_0 = 0;
    public static final int DEGREES_90 = 1;
    public static final int DEGREES_180 = 2;
    public static final int DEGREES_270 = 3;
}
