/*
 * Subtype of DBTimeSetting with itself as type argument; it adds no fields or methods.
 */
package com.dorvilin.common.model.device.plu.inner;

public class DUseDate extends DBTimeSetting<DUseDate> {

}
