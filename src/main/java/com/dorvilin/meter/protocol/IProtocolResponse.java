/*
 * Typed reply callback: target receives the parsed pack response and may itself throw
 * MeterException.
 */
package com.dorvilin.meter.protocol;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.entity.IPackResponse;

public interface IProtocolResponse<T extends IPackResponse> extends IBProtocolResponse {
    void target(T iPackResponse) throws MeterException;

}
