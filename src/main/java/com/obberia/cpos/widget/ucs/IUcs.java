/*
 * Holds one package-visible pixel constant, computed at class load from ConvertUtils.dp2px(40).
 */
package com.obberia.cpos.widget.ucs;

import com.obberia.library.util.ConvertUtils;

public class IUcs {
    static final int DEGREE = ConvertUtils.dp2px(40.0F);
}
