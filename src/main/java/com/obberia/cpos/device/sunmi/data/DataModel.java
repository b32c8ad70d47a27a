/*
 * Kind of content a Data payload carries; TEXT is the only one.
 */
package com.obberia.cpos.device.sunmi.data;

public enum DataModel {
    TEXT
}
