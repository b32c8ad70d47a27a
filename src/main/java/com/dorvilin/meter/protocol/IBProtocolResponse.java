/*
 * Base reply callback; exp is how failures reach the caller.
 */
package com.dorvilin.meter.protocol;

import com.dorvilin.meter.exp.MeterException;

import java.io.Serializable;

public interface IBProtocolResponse extends Serializable {
    void exp(MeterException e);
}
