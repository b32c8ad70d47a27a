/*
 * Contract for JSON objects that fill themselves from a packed form, possibly failing with
 * MeterException.
 */
package com.dorvilin.meter.protocol.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.model.base.JSONMeter;

public interface InnerPackDisassembly extends JSONMeter {

    void disassembly() throws MeterException;

}
