// Stand-in for the Synerel scale/printer SDK (com.synerel).
package com.synerel;

import android.content.Context;

/**
 * The board's power control is not present; nothing is switched.
 */
public class PowerManagement {

    public PowerManagement(Context context) {
    }
}
