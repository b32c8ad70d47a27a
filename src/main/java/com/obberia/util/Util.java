/*
 * Detects a burst of taps using one synchronized window of the last five tap times, shared by
 * every caller.
 */
package com.obberia.util;

import android.os.SystemClock;

public class Util {

    private static final int CLICK_COUNT = 5;
    private static final long CLICK_DURATION = 2000;
    private static long[] hits = new long[CLICK_COUNT];

    /**
     * 2 秒内连续点击 5 次时返回 true
     */
    public static synchronized boolean continuousClick() {
        // The oldest time drops out and the newest goes last. Taps at 1000, 1400, 1800, 2200 and
        // 2600 ms give 1000 ≥ 600, so the method returns true and the window resets.
        System.arraycopy(hits, 1, hits, 0, hits.length - 1);
        hits[hits.length - 1] = SystemClock.uptimeMillis();
        if (hits[0] > 0 && hits[0] >= SystemClock.uptimeMillis() - CLICK_DURATION) {
            hits = new long[CLICK_COUNT];
            return true;
        }
        return false;
    }
}
