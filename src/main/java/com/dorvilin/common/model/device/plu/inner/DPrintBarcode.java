/*
 * Subtype of DBParamSetting with itself as type argument; it declares nothing else.
 */
package com.dorvilin.common.model.device.plu.inner;

public class DPrintBarcode extends DBParamSetting<DPrintBarcode> {

}
