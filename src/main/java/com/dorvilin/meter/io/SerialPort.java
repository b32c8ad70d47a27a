/*
 * Binds PortManager to SerialDevice and wraps each core operation. Any MeterException from
 * discovery, cancel, write or read is logged under the SerialPort tag with the device name and
 * replaced by a new MeterException with one fixed MeterStateEnum code per operation. Because the
 * inherited write overloads, readData() and read(int) dispatch to the overrides here, every I/O
 * path gets this remapping. The original exception is kept only in the log.
 */
package com.dorvilin.meter.io;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.SerialDevice;

public class SerialPort extends PortManager<SerialDevice>  {
	public static final String TAG = "SerialPort";
	public SerialPort(DeviceControl control, DeviceDiscoverEventListener discoverEventListener) throws MeterException {
		super(control,discoverEventListener);
	}

	/**
	 * Skips control.initDevice(), which the other two constructors call, so initialisation is left
	 * to initPort.
	 */
	public SerialPort(DeviceControl control, SerialDevice device) {
		super(control, device);
	}

	public SerialPort(DeviceControl control, SerialDevice device, DeviceClientEventListener clientEventListener) throws MeterException {
		super(control, device, clientEventListener);
	}

	@Override
	public boolean discovery() throws MeterException {
		try {
			boolean ret = super.discovery();
			return ret;
		} catch (MeterException e) {
			JLog.error("{} discovery [ {} ] error：{}",TAG,this.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.串口开启查找异常);
		}
	}
	
	@Override
	public boolean cancelDiscovery(boolean intern) throws MeterException {
		try {
			boolean ret = super.cancelDiscovery(intern);
			return ret;
		} catch (MeterException e) {
			JLog.error("{} cancelDiscovery [ {} ] error：{}",TAG,this.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.串口关闭查找异常);
		}
	}

	/**
	 * Catches any Exception, not just MeterException, so runtime failures while opening also
	 * become the open-failure code.
	 */
	@Override
	public boolean openPort() throws MeterException {
		try {
			boolean ret = super.openPort();
			return ret;
		} catch (Exception e) {
			JLog.error("{} open [ {} ] error：{}",TAG,super.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.串口打开失败);
		}
	}

	/**
	 * Write and read failures log only the message, without the stack trace that the discovery and
	 * open handlers include.
	 */
	@Override
	public void writeDataImmediately(byte[] bs, int timeout, int startRead) throws MeterException {
		try {
			super.writeDataImmediately(bs,timeout,startRead);
		} catch (MeterException e) {
			JLog.error("{} write [ {} ] error：{}",TAG,super.portname(),e.getMessage());
			throw new MeterException(MeterStateEnum.串口写入错误);
		}
	}


	@Override
	public int readData(byte[] bs) throws MeterException {
		try {
			return super.readData(bs);
		} catch (MeterException e) {
			JLog.error("{} read [ {} ] error：{}",TAG,super.portname(),e.getMessage());
			throw new MeterException(MeterStateEnum.串口读取错误);
		}
	}
}
