package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对齐方式  上  中  下
 *           左  中  右
 */
@IntDef({GravityTop.GRAVITY_START,
        GravityTop.GRAVITY_MIDDLE,
        GravityTop.GRAVITY_END})
@Retention(RetentionPolicy.SOURCE)
public @interface GravityTopDef {
}
