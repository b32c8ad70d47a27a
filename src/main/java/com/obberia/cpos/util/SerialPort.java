/*
 * Opens a serial device file for reading and writing after setting its line speed with the stty
 * command. The constructor checks that the file exists, then checks permissions, runs stty, and
 * only then opens the input and output streams. The getters hand out those same two streams, and
 * close shuts both.
 */
package com.obberia.cpos.util;

import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 串口：以读写方式打开串口设备文件，并用 stty 设置波特率（原始模式、无回显）。
 * 设备不存在或无读写权限时抛出异常。
 */
public class SerialPort {
    private final FileInputStream inputStream;
    private final FileOutputStream outputStream;

    public SerialPort(File device, int baudrate) throws SecurityException, IOException {
        this(device, baudrate, 0);
    }

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        if (!device.exists()) {
            throw new IOException("No serial port " + device.getAbsolutePath());
        }
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("No read/write permission on " + device.getAbsolutePath());
        }
        // Configuring before opening lets the streams start with the baud rate and raw, no-echo
        // mode in place. A failed stty is only logged, and the port still opens with whatever
        // settings the device had.
        configure(device, baudrate);
        inputStream = new FileInputStream(device);
        outputStream = new FileOutputStream(device);
    }

    private static void configure(File device, int baudrate) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"stty", "-F", device.getAbsolutePath(),
                    String.valueOf(baudrate), "raw", "-echo"});
            // Blocks until stty exits; a non-zero exit code is logged, not thrown.
            int code = process.waitFor();
            if (code != 0) {
                LogUtil.w("stty " + device.getAbsolutePath() + " exit " + code);
            }
        } catch (IOException e) {
            LogUtil.w("stty " + device.getAbsolutePath() + " failed", e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public void close() {
        // Each stream is closed in its own try, so a failure on one still lets the other close.
        try {
            inputStream.close();
        } catch (IOException e) {
            LogUtil.w("close serial input", e);
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            LogUtil.w("close serial output", e);
        }
    }
}
