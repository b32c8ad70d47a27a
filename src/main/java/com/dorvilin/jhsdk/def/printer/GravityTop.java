package com.dorvilin.jhsdk.def.printer;

/**
 * 对齐方式  上  中  下
 *           左  中  右
 */
public class GravityTop {

    /**
     * Starts at 1; unlike Gravity, there is no 0 default.
     */
    public static final int GRAVITY_START = 1;//靠上部

    public static final int GRAVITY_MIDDLE = 2;//中间

    public static final int GRAVITY_END = 3;//靠下部

}
