package com.dorvilin.jhsdk.def.scales;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 称重跟踪
 * 称重跟踪是为了快速得到稳定的重量值采取的技术
 */
@StringDef({Track.TRACK_ZERO,
        Track.TRACK_ONE,
        Track.TRACK_TWO,
        Track.TRACK_THREE,
        Track.TRACK_FOUR,
        Track.TRACK_FIVE})
@Retention(RetentionPolicy.SOURCE)
public @interface TrackDef {
}
