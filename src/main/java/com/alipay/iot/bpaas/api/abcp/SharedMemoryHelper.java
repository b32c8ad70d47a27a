/*
 * Converts between MemoryFile, SharedMemory, ParcelFileDescriptor and raw FileDescriptor so that a
 * block of memory can cross processes, mostly by reflection on members the platform does not
 * expose. createMemoryFile makes a buffer to fill and send, and createBuffer rebuilds one from a
 * received descriptor. Both choose ModernMemoryBuffer from API 27 (O_MR1) and LegacyMemoryBuffer
 * below it. Any reflection failure, such as a missing hidden member, reaches the caller as the
 * declared Throwable.
 */
package com.alipay.iot.bpaas.api.abcp;

import android.os.Build;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.SharedMemory;

import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SharedMemoryHelper {

    /**
     * Passed as memoryType to createBuffer; only the legacy path uses it.
     */
    public static final int TYPE_MEMORY_FILE = 1;
    public static final int TYPE_PARCEL = 2;

    // Builds a MemoryFile around an existing descriptor by mapping it and setting its hidden fields
    public static MemoryFile mapMemory(FileDescriptor fd, int length, int mode) throws Throwable {
        // A one-byte file is made and closed at once, only to get an instance whose fields are
        // then overwritten.
        MemoryFile memoryFile = new MemoryFile("tem", 1);
        memoryFile.close();
        Method method = MemoryFile.class.getDeclaredMethod("native_mmap", FileDescriptor.class, int.class, int.class);
        method.setAccessible(true);
        ReflectionUtils.setField(MemoryFile.class, memoryFile, "mFD", fd);
        ReflectionUtils.setField(MemoryFile.class, memoryFile, "mLength", length);
        // native_mmap is static, so it is invoked with a null receiver; the long address it
        // returns goes into mAddress.
        ReflectionUtils.setField(MemoryFile.class, memoryFile, "mAddress", ((Long) method.invoke(null, fd, length, mode)).longValue());
        return memoryFile;
    }

    /**
     * A null argument is rejected before any reflection; the result wraps the descriptor returned
     * by getMemoryFileDescriptor.
     */
    public static ParcelFileDescriptor toParcelFileDescriptor(MemoryFile memoryFile) throws Throwable {
        if (memoryFile == null) {
            throw new IllegalArgumentException("memoryFile null");
        }
        FileDescriptor fileDescriptor = getMemoryFileDescriptor(memoryFile);
        return wrapFileDescriptor(fileDescriptor);
    }

    // Wraps an existing descriptor through the hidden SharedMemory constructor
    public static SharedMemory createSharedMemory(FileDescriptor fd) throws Throwable {
        Constructor<SharedMemory> constructor = SharedMemory.class.getDeclaredConstructor(FileDescriptor.class);
        constructor.setAccessible(true);
        return constructor.newInstance(fd);
    }

    public static FileDescriptor getMemoryFileDescriptor(MemoryFile memoryFile) throws Throwable {
        if (memoryFile == null) {
            throw new IllegalArgumentException("memoryFile null");
        }
        Method method = MemoryFile.class.getDeclaredMethod("getFileDescriptor");
        method.setAccessible(true);
        FileDescriptor fileDescriptor = (FileDescriptor) method.invoke(memoryFile);
        return fileDescriptor;
    }

    public static FileDescriptor getSharedMemoryDescriptor(SharedMemory sharedMemory) throws Throwable {
        if (sharedMemory == null) {
            throw new IllegalArgumentException("SharedMemory null");
        }
        Method method = SharedMemory.class.getDeclaredMethod("getFileDescriptor");
        method.setAccessible(true);
        FileDescriptor fileDescriptor = (FileDescriptor) method.invoke(sharedMemory);
        return fileDescriptor;
    }

    public static ParcelFileDescriptor wrapFileDescriptor(FileDescriptor fd) throws Throwable {
        Constructor<ParcelFileDescriptor> constructor = ParcelFileDescriptor.class.getDeclaredConstructor(FileDescriptor.class);
        constructor.setAccessible(true);
        return constructor.newInstance(fd);
    }

    public static SharedMemory toSharedMemory(ParcelFileDescriptor parcelFileDescriptor) throws Throwable {
        // From API 33 (TIRAMISU) the public fromFileDescriptor is used; below that, the int is
        // moved into a new FileDescriptor through its hidden setInt$ method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return SharedMemory.fromFileDescriptor(parcelFileDescriptor);
        } else {
            FileDescriptor fileDescriptor = new FileDescriptor();
            Method method = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
            method.setAccessible(true);
            // detachFd leaves the ParcelFileDescriptor without the descriptor, so closing it later
            // does not close the one now held by the SharedMemory.
            method.invoke(fileDescriptor, parcelFileDescriptor.detachFd());
            return SharedMemoryHelper.createSharedMemory(fileDescriptor);
        }
    }

    public static MemoryBuffer createMemoryFile(String name, int length) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return new ModernMemoryBuffer(name, length);
        } else {
            return new LegacyMemoryBuffer(name, length);
        }
    }

    /**
     * size is the byte count of the data behind pfd; memoryType is ignored on API 27 and above.
     */
    public static MemoryBuffer createBuffer(ParcelFileDescriptor pfd, int memoryType, int size) throws Throwable {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            return new ModernMemoryBuffer(pfd, size);
        } else {
            return new LegacyMemoryBuffer(pfd, memoryType, size);
        }
    }


}
