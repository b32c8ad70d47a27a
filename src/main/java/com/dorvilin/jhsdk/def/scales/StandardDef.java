package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 进入标定模式
 */
@StringDef({Standard.STANDARD_ENTER,
        Standard.STANDARD_EXIT})
@Retention(RetentionPolicy.SOURCE)
public @interface StandardDef {
}
