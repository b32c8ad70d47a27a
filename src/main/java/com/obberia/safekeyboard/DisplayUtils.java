/*
 * Returns the current screen width in pixels.
 */
package com.obberia.safekeyboard;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
