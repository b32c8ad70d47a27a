/*
 * Drives a Bluetooth serial link through the javax.bluetooth and javax.microedition APIs. A
 * discovery listener is registered first, then discovery starts an inquiry whose callbacks add
 * each found device to the caller's set and pass it to the caller's listener; cancelDiscovery
 * stops the inquiry and drops the listener. openPort opens an RFCOMM stream connection that the
 * stream getters and checkLink depend on. The client listener thread polls the PortManager until
 * close clears its flag and closes the connection.
 */
package com.dorvilin.meter.io.control.win;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.BlueDevice;
import com.dorvilin.meter.model.device.InitDeviceEntity;
import com.dorvilin.meter.utils.BluecoveUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class WBluetoothControl implements DeviceControl<BlueDevice> {
	
	/**
	 * Null until openPort succeeds and again after a successful close; checkLink and both stream
	 * getters rely on that.
	 */
	private StreamConnection streamConnection; //Bluetooth Connection
	private WBluetoothDiscoverEventListener discoverEventListener; //Bluetooth discover event
	private WBluetoothClientListener clientListener; //Bluetooth client event
	
	@Override
	public void initDevice() throws MeterException {
		BluecoveUtils.doctorDevice();
	}

	@Override
	public void addListener(DeviceDiscoverEventListener discoverEventListener, Set<BlueDevice> devicesDiscovered) {
		// The same wrapper is later passed to startInquiry and cancelInquiry, so this must run
		// before discovery.
		this.discoverEventListener = new WBluetoothDiscoverEventListener(discoverEventListener,devicesDiscovered);//save Listener
	}

	@Override
	public boolean discovery() throws MeterException {
		try {
			// The inquiry runs asynchronously: the returned boolean tells whether it started, and
			// results arrive later through the wrapper's callbacks. GIAC is the general inquiry
			// access code, so any discoverable device may answer.
			JLog.debug("{} discovery 本机蓝牙名称: [ {} ] 开启设备查找...","BTPort",LocalDevice.getLocalDevice().getFriendlyName());
			//start discover Bluetooth
			return LocalDevice.getLocalDevice().getDiscoveryAgent().startInquiry(DiscoveryAgent.GIAC, discoverEventListener);
		} catch (BluetoothStateException e) {
			JLog.error("{} discovery 搜索蓝牙设备查找开启异常：{}","BTPort",e.getMessage(),e);
			// The BluetoothStateException is logged and replaced, so callers only see the
			// MeterException state.
			throw new MeterException(MeterStateEnum.蓝牙开启查找设备异常);
		}
	}

	@Override
	public boolean cancelDiscovery() throws MeterException {
		try {
			JLog.debug("{} cancelDiscovery 本机蓝牙名称: [ {} ] 关闭设备查找...","BTPort",LocalDevice.getLocalDevice().getFriendlyName());
			//stop discover Bluetooth
			LocalDevice.getLocalDevice().getDiscoveryAgent().cancelInquiry(discoverEventListener);
			// Dropping the wrapper means a later discovery needs addListener to be called again
			// first.
			discoverEventListener = null;
		} catch (BluetoothStateException e) {
			JLog.error("{} cancelDiscovery 搜索蓝牙设备查找关闭异常：{}","BTPort",e.getMessage(),e);
			throw new MeterException(MeterStateEnum.蓝牙关闭查找设备异常);
		}
		// True is returned only when cancelInquiry did not throw; failures throw instead of
		// returning false.
		return true;
	}

	@Override
	public void openPort(BlueDevice blueDevice) throws MeterException {
		try {
			JLog.debug("{} openport 打开蓝牙连接: [ {} ] ","BTPort",blueDevice.getDevice());
			//open
			streamConnection = (StreamConnection) Connector.open("btspp://" + blueDevice.getDevice() +":1");
		} catch (IOException e) {
			JLog.error("{} openport 打开蓝牙连接失败：{}","BTPort",e.getMessage(),e);
			throw new MeterException(MeterStateEnum.蓝牙打开失败);
		}
	}
	
	@Override
	public void addListener(DeviceClientEventListener deviceClientEventListener, PortManager portManager) throws MeterException {
		// The thread starts at once and keeps polling until close clears clientState; its reads go
		// through portManager, not through this class's connection.
		clientListener = new WBluetoothClientListener(deviceClientEventListener,portManager);
		clientListener.start();
	}

	@Override
	public InputStream getInputStream() throws MeterException {
		checkLink();
		try {
			return streamConnection.openDataInputStream();
		} catch (IOException e) {
			throw new MeterException(MeterStateEnum.获取蓝牙输入流失败);
		}
	}

	@Override
	public OutputStream getOutputStream() throws MeterException {
		checkLink();
		try {
			return streamConnection.openDataOutputStream();
		} catch (IOException e) {
			throw new MeterException(MeterStateEnum.获取蓝牙输出流失败);
		}
	}

	@Override
	public void close() throws MeterException {
		// With no open connection, close does nothing, and the polling thread's flag is then left
		// unchanged.
		if(streamConnection != null){
			// Clearing the volatile flag makes the polling loop exit after its current pass.
			if(clientListener != null)clientListener.clientState = false;
			try {
				// The 100 ms pause equals the loop's own sleep, giving the polling thread a chance
				// to finish a read before the connection goes away.
				Thread.sleep(100);
				streamConnection.close();
			} catch (InterruptedException | IOException e) {
				JLog.error("{} close 关闭蓝牙连接失败：{}","BTPort",e.getMessage(),e);
				throw new MeterException(MeterStateEnum.蓝牙关闭异常);
			}
			// Reset only after a successful close, which returns the control to the unopened state
			// checkLink tests for.
			streamConnection = null;
			clientListener = null;
		}
	}

	@Override
	public void checkLink() throws MeterException {
		if(streamConnection == null){
			throw new MeterException(MeterStateEnum.蓝牙未打开);
		}
	}

	@Override
	public void initParam(InitDeviceEntity initDeviceEntity) {
		
	}
	
	/**
	 * Adapts JSR-82 discovery callbacks to the caller's listener and set; either may be null and
	 * is then skipped.
	 */
	private static class WBluetoothDiscoverEventListener implements DiscoveryListener {

		private DeviceDiscoverEventListener discoverEventListener;
		private Set<BlueDevice> devicesDiscovered;

		public WBluetoothDiscoverEventListener(DeviceDiscoverEventListener discoverEventListener,Set<BlueDevice> devicesDiscovered) {
			this.discoverEventListener = discoverEventListener;
			this.devicesDiscovered = devicesDiscovered;
		}

		@Override
		public void inquiryCompleted(int discType) {
			JLog.debug("{} RemoteDeviceDiscovery 搜索完成","BTPort");
			// Completion is reported whatever discType says, whether the inquiry finished, was
			// cancelled or failed, with the set as collected so far.
			if(discoverEventListener != null)discoverEventListener.onDiscoverSuccesEvent(devicesDiscovered);
		}

		@Override
		public void deviceDiscovered(RemoteDevice remoteDevice, DeviceClass deviceClass) {
			BlueDevice blueDevice = BluecoveUtils.deviceInfo(remoteDevice);
            JLog.debug("{} RemoteDeviceDiscovery 发现设备: [ {} ]","BTPort",blueDevice.getBlueName());
            // The listener is notified before the device is added, so during this callback the set
            // does not yet hold the new device.
            if(discoverEventListener != null)discoverEventListener.onDiscoverEvent(blueDevice);
            if(devicesDiscovered != null)devicesDiscovered.add(blueDevice);
		}

		@Override
		public void servicesDiscovered(int i, ServiceRecord[] serviceRecords) {
			// This class never calls searchServices, so this callback and the next only log.
			JLog.debug("{} RemoteDeviceDiscovery servicesDiscovered","BTPort");
		}

		@Override
		public void serviceSearchCompleted(int i, int i1) {
			JLog.debug("{} RemoteDeviceDiscovery serviceSearchCompleted","BTPort");
		}
	}
	
	/**
	 * Polling thread that passes each readData result to the client listener, with a 100 ms sleep
	 * after each read.
	 */
	private static class WBluetoothClientListener extends Thread {

		private DeviceClientEventListener clientEventListener;
		private PortManager portManager;
		/**
		 * Volatile because close writes it from another thread while run reads it on each pass.
		 */
		private volatile boolean clientState = true;
		
		
		public WBluetoothClientListener(DeviceClientEventListener clientEventListener,PortManager portManager) {
			this.clientEventListener = clientEventListener;
			this.portManager = portManager;
		}

		@Override
		public void run() {
			while(clientState){
				try {
					// With a null listener the loop neither reads nor sleeps and just spins on the
					// flag.
					if(null != clientEventListener)clientEventListener.onClientEvent(portManager.readData());
					Thread.sleep(100);
				} catch (MeterException e1) {
					JLog.error("{} Listener Read [ {} ] error:{}","BTPort",portManager.portname(),e1.getMessage(),e1);
					// A read failure is reported and polling continues; only clientState ends the
					// loop.
					if(null != clientEventListener)clientEventListener.onClientEventExp(e1);
				} catch (InterruptedException e) {
					// An interrupt is logged and the loop goes on, so interrupting the thread does
					// not stop it.
					JLog.error("{} Listener Read Time [ {} ] error:{}","BTPort",portManager.portname(),e.getMessage(),e);
				}
			}
		}
	}
}
