/*
 * Base reply callback that also takes target data as raw bytes.
 */
package com.dorvilin.meter.protocol;

public interface IOProtocolResponse extends IBProtocolResponse {
    void target(byte[] data);
}
