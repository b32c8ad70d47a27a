/*
 * Sends printer commands over a serial port and passes each reply back asynchronously. sendCmd
 * opens the port if needed, stores the caller's request and response in fields, then writes the
 * bytes. Replies arrive through the listener registered in serialPortInit. That listener turns the
 * bytes read into a hex string and calls callBack on whichever response is stored at that moment.
 */
package com.dorvilin.meter.protocol.print.link;

import com.alibaba.fastjson.JSON;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.entity.PrintRequest;
import com.dorvilin.meter.protocol.print.entity.PrintResponse;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.SerialTool;

import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;

import java.util.Objects;

// 打印机_串口 连接方式
public class DefaultPrintSerialMessenger implements Messenger {

    private String portName;
    private int baudrate;
    /**
     * Overwritten by every sendCmd and read by the port listener, so a reply is paired with the
     * most recently sent request.
     */
    private PrintRequest request;
    private PrintResponse response;
    /**
     * Stays null after the no-argument constructor, so the port is opened by the first sendCmd.
     */
    private SerialPort serialPort;

    public DefaultPrintSerialMessenger(){
        this.portName = "COM3";
        this.baudrate = 115200;
    }

    /**
     * Opens the port at once, so a bad port name or baud rate fails here with MeterException.
     */
    public DefaultPrintSerialMessenger(String portName, int baudrate) throws MeterException {
        this.portName = portName;
        this.baudrate = baudrate;
        serialPortInit();
    }

    @Override
    public void sendCmd(String cmd, PrintRequest printRequest, PrintResponse printResponse) throws Exception {
        System.out.println(String.format("通讯器发送命令：%s", cmd));
        if (Objects.isNull(serialPort)){
            serialPortInit();
        }
        this.request = printRequest;
        this.response = printResponse;

        // cTime to sTime measures the hex-to-byte conversion; sTime to now measures the port
        // write.
        long cTime = System.currentTimeMillis();
        byte[] bytes = ByteUtils.fromHexString(cmd);
        long sTime = System.currentTimeMillis();
        SerialTool.sendToPort(serialPort, bytes);
        System.out.println("打印串口发送数据 转换耗时："+ (sTime - cTime)+ " 发送耗时： " + (System.currentTimeMillis() - sTime )+"；" + " 数据内容："+ cmd);
    }

    @Override
    public void sendCmd(byte[] cmd, PrintRequest printRequest, PrintResponse printResponse) throws Exception {
        if (Objects.isNull(serialPort)){
            serialPortInit();
        }
        this.request = printRequest;
        this.response = printResponse;

        long cTime = System.currentTimeMillis();
        SerialTool.sendToPort(serialPort, cmd);
        System.out.println("打印串口发送数据 耗时： " + (System.currentTimeMillis() - cTime) +"；" + " 数据内容："+ JSON.toJSONString(cmd));
    }

    @Override
    public void close() {
        SerialTool.closePort(serialPort);
    }

    private void serialPortInit() throws MeterException {
        serialPort = SerialTool.openPort(portName, baudrate);
        SerialTool.addListener(serialPort, new SerialPortEventListener() {
            @Override
            public void serialEvent(SerialPortEvent serialPortEvent) {
                switch (serialPortEvent.getEventType()) {
                    case SerialPortEvent.DATA_AVAILABLE://1 串口存在可用数据
                        // A MeterException from reading or from the callback, or an interrupted
                        // sleep, is printed and swallowed; the listener stays registered.
                        try {
                            // The read runs 50 ms after the event fires.
                            Thread.sleep(50);
                            String sb = ByteUtils.toHexAscii(SerialTool.readFromPort(serialPort));
                            System.out.println(String.format("打印串口接受数据：%s",sb));
                            response.callBack(sb, request);
                        } catch (MeterException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Returns false, overriding the interface default of true.
     */
    @Override
    public boolean effectiveCommunicationTime(String currentLogo) {
        return false;
    }

    @Override
    public ReadReuslt read(String cmd) {
        return null;
    }

    @Override
    public SendResult send(String cmd) {
        return null;
    }
}
