/*
 * Bean class with no fields or methods.
 */
package com.obberia.cpos.device.sunmi.bean;

public class SunmiT1BigData {
}
