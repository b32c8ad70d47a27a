/*
 * Weight-tracking levels as two-character zero-padded strings from "00" to "05", six in all, the
 * same set TrackDef accepts.
 */
package com.dorvilin.jhsdk.def.scales;

/**
 * 称重跟踪
 * 称重跟踪是为了快速得到稳定的重量值采取的技术
 */
public class Track {
    public static final String TRACK_ZERO = "00";

    public static final String TRACK_ONE = "01";

    public static final String TRACK_TWO = "02";

    public static final String TRACK_THREE = "03";

    public static final String TRACK_FOUR = "04";

    public static final String TRACK_FIVE = "05";

}
