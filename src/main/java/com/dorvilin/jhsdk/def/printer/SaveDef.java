package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 是否永久保存
 */
@IntDef({Save.SAVE_TEMP,
        Save.SAVE_FOREVER})
@Retention(RetentionPolicy.SOURCE)
public @interface SaveDef {
}
