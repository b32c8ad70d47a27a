// Stand-in for the Posin device SDK (com.posin.device).
package com.posin.device;

import android.content.Context;

public class SDK {

    public static void init(Context context) {
    }
}
