/*
 * Specialises PortManager for BlueDevice. It keeps the inherited discovery, open, read and write
 * behaviour, but each failure is logged under the BTPort tag and the device name, then rethrown as
 * a new MeterException with one fixed MeterStateEnum code per operation. The Vector and byte[]
 * write overloads, readData() and read(int) in PortManager all dispatch to the overrides here, so
 * every write and read path gets this remapping. The original exception survives only in the log.
 */
package com.dorvilin.meter.io;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.BlueDevice;

public class BluetoothPort extends PortManager<BlueDevice> {

	public static final String TAG = "BTPort";

	public BluetoothPort(DeviceControl control, DeviceDiscoverEventListener discoverEventListener) throws MeterException {
		super(control,discoverEventListener);
	}

	/**
	 * Unlike the other two constructors, this one does not call control.initDevice(), so device
	 * initialisation is left to a later initPort call.
	 */
	public BluetoothPort(DeviceControl control, BlueDevice device) {
		super(control, device);
	}

	public BluetoothPort(DeviceControl control, BlueDevice device, DeviceClientEventListener clientEventListener) throws MeterException {
		super(control, device, clientEventListener);
	}


	@Override
	public boolean discovery() throws MeterException {
		try {
			return super.discovery();
		} catch (MeterException e) {
			JLog.error("{} discovery [ {} ] error：{}",TAG,this.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.蓝牙开启查找异常);
		}
	}
	
	@Override
	public boolean cancelDiscovery(boolean intern) throws MeterException {
		try {
			return super.cancelDiscovery(intern);
		} catch (MeterException e) {
			JLog.error("{} cancelDiscovery [ {} ] error：{}",TAG,this.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.蓝牙关闭查找异常);
		}
	}

	/**
	 * Catches any Exception rather than only MeterException, so runtime failures from the control
	 * while opening are also turned into the open-failure code.
	 */
	@Override
	public boolean openPort() throws MeterException {
		try {
			return super.openPort();
		} catch (Exception e) {
			JLog.error("{} open [ {} ] error：{}",TAG,this.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.蓝牙打开失败);
		}
	}

	/**
	 * Write and read failures are logged with their message only, without the stack trace that the
	 * discovery and open handlers pass on.
	 */
	@Override
	public void writeDataImmediately(byte[] bs, int timeout, int startRead) throws MeterException {
		try {
			super.writeDataImmediately(bs,timeout,startRead);
		} catch (MeterException e) {
			JLog.error("{} write [ {} ] error：{}",TAG,this.portname(),e.getMessage());
			throw new MeterException(MeterStateEnum.蓝牙写入错误);
		}
	}


	@Override
	public int readData(byte[] bs) throws MeterException {
		try {
			return super.readData(bs);
		} catch (MeterException e) {
			JLog.error("{} read [ {} ] error：{}",TAG,this.portname(),e.getMessage());
			throw new MeterException(MeterStateEnum.蓝牙读取错误);
		}
	}
}
