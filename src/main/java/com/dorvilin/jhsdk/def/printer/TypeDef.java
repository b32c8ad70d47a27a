/*
 * Source-only IntDef that lets lint reject ints outside the fourteen Type codes. It lists every
 * constant in Type, so a new symbology must be added in both places.
 */
package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({Type.TYPE_EAN13,
        Type.TYPE_EAN8,
        Type.TYPE_UPC_A,
        Type.TYPE_UPC_E,
        Type.TYPE_EAN128_C,
        Type.TYPE_CODE128_C,
        Type.TYPE_ITF25,
        Type.TYPE_PDF417,
        Type.TYPE_EAN128_AUTO,
        Type.TYPE_CODE128_AUTO,
        Type.TYPE_QR,
        Type.TYPE_CODE39_STD,
        Type.TYPE_CODE39_EXT,
        Type.TYPE_CODE93})
@Retention(RetentionPolicy.SOURCE)
public @interface TypeDef {
}
