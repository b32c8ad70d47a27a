/*
 * Abstract serial port interface with two builders: Builder returns a DefaultSerialPortManager,
 * described as synchronous, and AsyncBuilder an AsyncSerialPortManager, described as asynchronous.
 * Callers open a port, send string or byte commands, and get incoming data as strings through
 * SerialPortObserver.onReceive.
 */
package com.dorvilin.jhsdk;

public abstract class SerialPortManager {

    private static final String TAG = "SerialPortManager";

    public static final class Builder {

        /**
         * 创建同步的串口数据处理管理器
         */
        public SerialPortManager build() {
            return new DefaultSerialPortManager();
        }
    }

    public static final class AsyncBuilder {

        /**
         * 创建异步的串口数据处理管理器
         */
        public SerialPortManager build() {
            return new AsyncSerialPortManager();
        }
    }

    /**
     * 打开串口
     *
     * @param portName 串口路径
     * @param baudRate 串口波特率
     */
    public abstract void openSerialPort(String portName, int baudRate) throws Exception;

    /**
     * 发送字符串指令
     *
     * @param data 字符串指令
     */
    public abstract boolean send(String data);

    /**
     * 发送字节数组指令
     *
     * @param bytes 字节数组指令
     */
    public abstract boolean send(byte[] bytes);

    /**
     * 关闭串口
     */
    public abstract void close();

    /**
     * Registers a receiver of incoming messages; ScalesFactory calls this once per open.
     */
    public abstract void addObserver(SerialPortObserver observer);

    /**
     * Empty default onReceive, so subclasses override only what they need.
     */
    public abstract static class SerialPortObserver {

        public void onReceive(String message) {
        }
    }
}
