/*
 * Contract for JSON objects that build their own packed form, possibly failing with
 * MeterException.
 */
package com.dorvilin.meter.protocol.entity;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.model.base.JSONMeter;

public interface InnerPackAssembly extends JSONMeter {

    void assembly() throws MeterException ;

}
