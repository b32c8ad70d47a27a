/*
 * Contract for print templates: tempInit sets the template up and may throw MeterException.
 */
package com.dorvilin.meter.protocol.print.temp;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;

public interface Temp extends JSONModel {

    void tempInit() throws MeterException;

}
