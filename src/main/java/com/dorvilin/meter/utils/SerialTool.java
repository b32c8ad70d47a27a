/*
 * Wraps the RXTX gnu.io serial API for the meter code: lists port names, opens a port at a given
 * baud rate with 8 data bits, 1 stop bit and no parity, writes bytes, drains waiting bytes,
 * registers an event listener and closes the port. Every operation is a static method and none
 * keeps state between calls. The caller owns the SerialPort that openPort returns and passes it to
 * the other methods, ending with closePort. Library exceptions are turned into MeterException
 * carrying a MeterStateEnum state.
 */
package com.dorvilin.meter.utils;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.TooManyListenersException;

public class SerialTool {
	
	private static SerialTool serialTool = new SerialTool();

	/**
	 * Returns the shared instance; it has no fields, so it carries no state for the static
	 * methods.
	 */
	public static SerialTool getSerialTool() {
		if (serialTool == null) {
			serialTool = new SerialTool();
		}
		return serialTool;
	}

	//查找所有可用端口
    public static final List<String> findPort() {
        //获得当前所有可用串口
        Enumeration<CommPortIdentifier> portList = CommPortIdentifier.getPortIdentifiers();
        // Collects the name of every port identifier the library reports, in its order; the list
        // is empty when none are found.
        List<String> nameList = new ArrayList<>();
        while(portList.hasMoreElements()) {
            nameList.add(portList.nextElement().getName());
        }
        return nameList;
    }

    //打开串口
    public static final SerialPort openPort(String portName, int baudrate) throws MeterException {
        try {
            //获取指定端口名的端口
            CommPortIdentifier cpt = CommPortIdentifier.getPortIdentifier(portName);
            //打开端口，并给端口名字和一个timeout（打开操作的超时时间）
            CommPort commPort = cpt.open(portName, 2000);
            //判断是不是串口
            if (commPort instanceof SerialPort) {
                SerialPort serialPort = (SerialPort) commPort;
                //设置一下串口的波特率等参数
                try {
                    serialPort.setSerialPortParams(baudrate,SerialPort.DATABITS_8,SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
                } catch (UnsupportedCommOperationException e) {
                    // Closes the port that is already open before rethrowing, so it is not left
                    // held; the outer catch turns the rethrow into the parameter-failure state.
                    serialPort.close();
                    throw e;
                }
                return serialPort;
            } else {
            	// This MeterException is not one of the caught types below, so it reaches the
            	// caller unchanged.
            	throw new MeterException(MeterStateEnum.端口指向设备不是串口类型);
            }
        } catch (NoSuchPortException e1) {
            e1.printStackTrace();
            throw new MeterException(MeterStateEnum.没有该端口对应的串口设备);
        } catch (PortInUseException e2) {
        	e2.printStackTrace();
            throw new MeterException(MeterStateEnum.端口已被占用);
        } catch (UnsupportedCommOperationException e3) {
        	throw new MeterException(MeterStateEnum.设置串口参数失败);
        }
    }

    //关闭串口
    public static void closePort(SerialPort serialPort) {
        if (serialPort != null) {
            serialPort.close();
        }
    }
    
    //往串口发送数据
    public static void sendToPort(SerialPort serialPort, byte[] order) throws MeterException {
        OutputStream out = null;
        // Writes the whole array and flushes, then closes the port's output stream in finally; if
        // both the write and the close fail, the caller sees the close error's exception.
        try {
            out = serialPort.getOutputStream();
            out.write(order);
            out.flush();
        } catch (IOException e) {
        	throw new MeterException(MeterStateEnum.向串口发送数据失败);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            	throw new MeterException(MeterStateEnum.关闭串口对象的输出流出错);
            }
        }
    }

    //从串口读取数据
    public static byte[] readFromPort(SerialPort serialPort) throws MeterException {
        InputStream in = null;
        // Stays null when no byte is waiting at the first check, so callers get null rather than
        // an empty array.
        byte[] bytes = null;
        try {
            in = serialPort.getInputStream();
            // available() counts the bytes readable without blocking, so the loop ends as soon as
            // the buffer is momentarily empty and never waits for more.
            int bufflenth = in.available();
            while (bufflenth != 0) {
                byte[] chunk = new byte[bufflenth];
                in.read(chunk);
                if (bytes == null) {
                    bytes = chunk;
                } else {
                    // Grows the result by copying the old bytes and appending the chunk: reading 3
                    // bytes and then 2 gives a 5-byte array in arrival order.
                    byte[] merged = Arrays.copyOf(bytes, bytes.length + chunk.length);
                    System.arraycopy(chunk, 0, merged, bytes.length, chunk.length);
                    bytes = merged;
                }
                bufflenth = in.available();
            }
        } catch (IOException e) {
        	throw new MeterException(MeterStateEnum.从串口读取数据时出错);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                throw new MeterException(MeterStateEnum.关闭串口对象输入流出错);
            }
        }
        return bytes;
    }
    
    //添加事件监听器
    public static void addListener(SerialPort port, SerialPortEventListener listener) throws MeterException {
        // Adds the listener first and then enables data-available and break events; a second
        // listener on the same port raises TooManyListenersException, reported as a
        // MeterException.
        try {
            //给串口添加监听器
            port.addEventListener(listener);
            //设置当有数据到达时唤醒监听接收线程
            port.notifyOnDataAvailable(true);
            //设置当通信中断时唤醒中断线程
            port.notifyOnBreakInterrupt(true);
        } catch (TooManyListenersException e) {
        	e.printStackTrace();
        	throw new MeterException(MeterStateEnum.监听类对象过多);
        }
    } 


}
