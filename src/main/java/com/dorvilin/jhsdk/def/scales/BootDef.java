package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 开机返回结果
 */
@StringDef({Boot.BOOT_SUCCESS,
        Boot.BOOT_UPPER_LIMIT,
        Boot.BOOT_LOWER_LIMIT})
@Retention(RetentionPolicy.SOURCE)
public @interface BootDef {
}
