package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 询问类别
 */
@IntDef({Item.ITEM_GRAYSCALE,
        Item.ITEM_IGNORE_ERROR})
@Retention(RetentionPolicy.SOURCE)
public @interface ItemDef {
}
