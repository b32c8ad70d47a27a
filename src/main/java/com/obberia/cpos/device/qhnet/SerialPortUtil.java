/*
 * startWeight opens the scale's serial port and starts a reader thread that hands each chunk read
 * to the QihuaProtocal singleton, whose parser is chosen by type; tare and zero write key commands
 * to the same port. stop ends the thread before closing the port and clears both fields, so later
 * sends only log.
 */
package com.obberia.cpos.device.qhnet;

import com.obberia.cpos.util.SerialPort;
import com.obberia.interface_hardware.IWeighter;
import com.obberia.library.helper.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 启华网口/串口秤：读取秤数据交给 QihuaProtocal 解析（type 1 为标准帧，其他为带皮重的 A 版帧），
 * 去皮、置零、清皮发送对应按键命令。
 */
public class SerialPortUtil implements IWeighter {
    private final int type;
    private final String path;
    private final int baudrate;
    private SerialPort serialPort;
    private ReadThread readThread;

    public SerialPortUtil(int type, String path, int baudrate) {
        this.type = type;
        this.path = path;
        this.baudrate = baudrate;
    }

    @Override
    public void startWeight() {
        try {
            serialPort = new SerialPort(new File(path), baudrate);
        } catch (Exception e) {
            LogUtil.E("启华秤打开串口失败：" + path + " " + e.getMessage());
            // No thread is started when the port fails to open, and tare and zero then only log.
            return;
        }
        readThread = new ReadThread();
        readThread.start();
    }

    @Override
    public void tare() {
        send(QihuaProtocal.getInstance().getKeyTare());
    }

    /**
     * 秤只支持按键去皮，不能预置皮重
     */
    @Override
    public void tare(double tareNum) {
    }

    @Override
    public void zero() {
        send(QihuaProtocal.getInstance().getKeyZero());
    }

    @Override
    public void stop() {
        if (readThread != null) {
            readThread.stopRun();
            readThread = null;
        }
        if (serialPort != null) {
            serialPort.close();
            serialPort = null;
        }
    }

    private void send(byte[] cmd) {
        if (serialPort == null) {
            LogUtil.E("启华秤串口未打开");
            return;
        }
        try {
            serialPort.getOutputStream().write(cmd);
        } catch (IOException e) {
            LogUtil.w("启华秤发送命令失败", e);
        }
    }

    private class ReadThread extends Thread {
        /**
         * volatile so the loop sees the write from stopRun, which runs on another thread.
         */
        private volatile boolean isRun = true;

        void stopRun() {
            isRun = false;
            // The interrupt is sent as well as clearing the flag; the loop checks the flag before
            // every read.
            interrupt();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[256];
            while (isRun) {
                try {
                    // Local copy, since stop may null the field from another thread between the
                    // check and the read.
                    SerialPort port = serialPort;
                    if (port == null) {
                        return;
                    }
                    // The same 256-byte buffer is reused on every read, so the parser is given
                    // only the first size bytes as new data.
                    int size = port.getInputStream().read(buffer);
                    if (size <= 0) {
                        continue;
                    }
                    if (type == 1) {
                        QihuaProtocal.getInstance().parseWeight(buffer, size);
                    } else {
                        QihuaProtocal.getInstance().parseVerAWeight(buffer, size);
                    }
                } catch (Exception e) {
                    LogUtil.w("启华秤读取失败", e);
                    return;
                }
            }
        }
    }
}
