/*
 * Public holder pairing a raw data string with its DataModel.
 */
package com.obberia.cpos.device.sunmi.data;

public class Data {

    public String data;
    public DataModel dataModel;
}
