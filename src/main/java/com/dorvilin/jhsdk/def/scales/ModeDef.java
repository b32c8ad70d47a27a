package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 输出模式
 */
@StringDef({Mode.MODE_CONTINUOUS,
        Mode.MODE_STABLE,
        Mode.MODE_SINGLE_ZERO,
        Mode.MODE_SINGLE_STABLE,
        Mode.MODE_RESPONSE,
        Mode.MODE_CONTINUOUS_WITH_TARE_WEIGHT,
        Mode.MODE_STABLE_WITH_TARE_WEIGHT,
        Mode.MODE_SINGLE_ZERO_WITH_TARE_WEIGHT,
        Mode.MODE_SINGLE_STABLE_WITH_TARE_WEIGHT,
        Mode.MODE_RESPONSE_WITH_TARE_WEIGHT,
        Mode.MODE_CONTINUOUS_WITH_GROSS_WEIGHT,
        Mode.MODE_STABLE_WITH_GROSS_WEIGHT,
        Mode.MODE_SINGLE_ZERO_WITH_GROSS_WEIGHT,
        Mode.MODE_SINGLE_STABLE_WITH_GROSS_WEIGHT,
        Mode.MODE_RESPONSE_WITH_GROSS_WEIGHT})
@Retention(RetentionPolicy.SOURCE)
public @interface ModeDef {
}
