/*
 * Subtype of DBStrParamSetting with itself as type argument; it adds no members.
 */
package com.dorvilin.common.model.device.plu.inner;

public class DBitmap extends DBStrParamSetting<DBitmap> {


}
