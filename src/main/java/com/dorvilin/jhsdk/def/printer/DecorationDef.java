/*
 * Source-only annotation that lets lint restrict an int to the three Decoration codes; it leaves
 * nothing behind at runtime.
 */
package com.dorvilin.jhsdk.def.printer;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({Decoration.DECORATION_STRIKE_THROUGH,
        Decoration.DECORATION_REVERSE_COLOR,

        Decoration.DECORATION_WORD_WRAP
})
@Retention(RetentionPolicy.SOURCE)
public @interface DecorationDef {
}
