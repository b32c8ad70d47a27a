package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 旋转角度
 */
@IntDef({Rotate.DEGREE_0,
        Rotate.DEGREES_90,
        Rotate.DEGREES_180,
        Rotate.DEGREES_270})
@Retention(RetentionPolicy.SOURCE)
public @interface RotateDef {
}
