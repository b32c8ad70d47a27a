// Stands in for the Elo device SDK's platform list.
package com.elo.device.enums;

public enum EloPlatform {
    PAYPOINT_2,
    PAYPOINT_REFRESH
}
