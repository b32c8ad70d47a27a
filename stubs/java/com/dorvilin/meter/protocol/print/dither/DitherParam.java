// Stand-in for a missing part of the com.dorvilin scale SDK: how dark a grey has to be to print as a dot.
package com.dorvilin.meter.protocol.print.dither;

public class DitherParam {
    public static final int DEFAULT_THRESHOLD = 128;

    // 灰度临界值 0-255
    private int threshold = DEFAULT_THRESHOLD;

    public DitherParam() {
    }

    /**
     * A level up to 1 is a share of full white (0.5 gives 127); a larger level is the grey value
     * itself.
     */
    public DitherParam(float level) {
        int value = level <= 1 ? Math.round(level * 255) : Math.round(level);
        this.threshold = Math.max(0, Math.min(255, value));
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }
}
