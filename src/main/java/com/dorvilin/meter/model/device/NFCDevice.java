/*
 * Subclass of Device that adds no fields or behaviour of its own.
 */
package com.dorvilin.meter.model.device;

public class NFCDevice<T> extends Device {
}
