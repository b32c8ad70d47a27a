// Stands in for the Alipay IoT BPaaS SDK's shared memory buffer.
package com.alipay.iot.bpaas.api.abcp;

import android.os.ParcelFileDescriptor;

public interface MemoryBuffer {
    void write(byte[] buffer, int srcOffset, int destOffset, int count) throws Throwable;

    ParcelFileDescriptor getParcelFileDescriptor() throws Throwable;

    void close();
}
