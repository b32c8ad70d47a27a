package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对齐方式 靠左上 右下 等方式
 * 重定义方式图 Gravity
 * 0  默认
 *
 * 1  靠左上  start top
 * 2  中上     middle top
 * 3  靠右上  end top
 *
 * 4  靠左中
 * 5  正中
 * 6  靠右中
 *
 * 7  左下
 * 8  中下
 * 9  右下
 */
@IntDef({Gravity.GRAVITY_DEFAULT,
        Gravity.GRAVITY_START_TOP,
        Gravity.GRAVITY_MIDDLE_TOP,
        Gravity.GRAVITY_END_TOP,

        Gravity.GRAVITY_START_MIDDLE,
        Gravity.GRAVITY_CENTER,
        Gravity.GRAVITY_END_MIDDLE,

        Gravity.GRAVITY_START_BOTTOM,
        Gravity.GRAVITY_MIDDLE_BOTTOM,
        Gravity.GRAVITY_END_BOTTOM
})
@Retention(RetentionPolicy.SOURCE)
public @interface GravityDef {
}
