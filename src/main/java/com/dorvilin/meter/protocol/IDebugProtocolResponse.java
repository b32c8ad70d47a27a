/*
 * Response callback that also receives source and target raw bytes; its supertype is bound to
 * IPackResponse rather than T.
 */
package com.dorvilin.meter.protocol;

import com.dorvilin.meter.protocol.entity.IPackResponse;

public interface IDebugProtocolResponse<T extends IPackResponse> extends IProtocolResponse<IPackResponse> {
    void source(byte[] data);
    void target(byte[] data);
}
