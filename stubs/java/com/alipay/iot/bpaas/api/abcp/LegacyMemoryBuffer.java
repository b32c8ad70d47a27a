// Stands in for the Alipay IoT BPaaS SDK's MemoryFile buffer (below API 27).
package com.alipay.iot.bpaas.api.abcp;

import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.system.OsConstants;

public class LegacyMemoryBuffer implements MemoryBuffer {
    private final MemoryFile memoryFile;

    public LegacyMemoryBuffer(String name, int length) throws Throwable {
        memoryFile = new MemoryFile(name, length);
    }

    public LegacyMemoryBuffer(ParcelFileDescriptor pfd, int memoryType, int size) throws Throwable {
        memoryFile = SharedMemoryHelper.mapMemory(pfd.getFileDescriptor(), size, OsConstants.PROT_READ | OsConstants.PROT_WRITE);
    }

    @Override
    public void write(byte[] buffer, int srcOffset, int destOffset, int count) throws Throwable {
        memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
    }

    @Override
    public ParcelFileDescriptor getParcelFileDescriptor() throws Throwable {
        return SharedMemoryHelper.toParcelFileDescriptor(memoryFile);
    }

    @Override
    public void close() {
        memoryFile.close();
    }
}
