// Stands in for the Alipay IoT BPaaS SDK's SharedMemory buffer (API 27 and up).
package com.alipay.iot.bpaas.api.abcp;

import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import java.nio.ByteBuffer;

public class ModernMemoryBuffer implements MemoryBuffer {
    private final SharedMemory sharedMemory;

    public ModernMemoryBuffer(String name, int length) throws Throwable {
        sharedMemory = SharedMemory.create(name, length);
    }

    public ModernMemoryBuffer(ParcelFileDescriptor pfd, int size) throws Throwable {
        sharedMemory = SharedMemoryHelper.toSharedMemory(pfd);
    }

    @Override
    public void write(byte[] buffer, int srcOffset, int destOffset, int count) throws Throwable {
        ByteBuffer mapped = sharedMemory.mapReadWrite();
        try {
            mapped.position(destOffset);
            mapped.put(buffer, srcOffset, count);
        } finally {
            SharedMemory.unmap(mapped);
        }
    }

    @Override
    public ParcelFileDescriptor getParcelFileDescriptor() throws Throwable {
        return ParcelFileDescriptor.dup(SharedMemoryHelper.getSharedMemoryDescriptor(sharedMemory));
    }

    @Override
    public void close() {
        sharedMemory.close();
    }
}
