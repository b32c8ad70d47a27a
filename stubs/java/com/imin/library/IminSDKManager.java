// Stand-in for the iMin device SDK (com.imin).
package com.imin.library;

/**
 * No cash drawer is attached; opening does nothing.
 */
public class IminSDKManager {

    public static void opencashBox() {
    }
}
