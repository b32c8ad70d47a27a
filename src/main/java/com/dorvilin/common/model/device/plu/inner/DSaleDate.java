/*
 * Subtype of DBTimeSetting with itself as type argument; it has no members of its own.
 */
package com.dorvilin.common.model.device.plu.inner;

public class DSaleDate extends DBTimeSetting<DSaleDate> {
}
