/*
 * Controls a serial port through the RXTX gnu.io API. Discovery runs on a background thread that
 * walks the system's port identifiers, adding each as a SerialDevice to the caller's set and
 * notifying the caller, then reporting completion. openPort opens and configures one port, which
 * checkLink, the stream getters and the client listener all require. Client reads are driven by
 * RXTX data events rather than polling, and close releases the port.
 */
package com.dorvilin.meter.io.control.win;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.model.device.InitDeviceEntity;
import com.dorvilin.meter.model.device.SerialDevice;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.TooManyListenersException;

public class WSerialPortControl implements DeviceControl<SerialDevice> {

	/**
	 * Null until openPort configures a port and again after close.
	 */
	private SerialPort serialPort;
	/**
	 * Also the discovery thread itself; a Thread can only be started once, which is why discovery
	 * may replace it.
	 */
	private WSerialDiscoverEventListener discoverEventListener; //serial port event listener
	
	@Override
	public void addListener(DeviceDiscoverEventListener deviceDiscoverEventListener, Set<SerialDevice> devicesDiscovered) {
		this.discoverEventListener = new WSerialDiscoverEventListener(deviceDiscoverEventListener,devicesDiscovered);//save Listener
	}

	@Override
	public boolean discovery() {
		//discover
		if(discoverEventListener != null){
			// A started thread cannot be restarted, so a fresh one with the same callbacks and set
			// is built: the first discovery starts the NEW thread, a second finds it RUNNABLE or
			// TERMINATED and starts a copy.
			if(discoverEventListener.getState() != Thread.State.NEW)discoverEventListener = new WSerialDiscoverEventListener(discoverEventListener.deviceDiscoverEventListener,discoverEventListener.devicesDiscovered);
			discoverEventListener.start();
		}
		// Returns true even when no listener was registered and nothing started.
		return true;
	}

	@Override
	public boolean cancelDiscovery() {
		//close discover listener
		if(discoverEventListener != null)discoverEventListener.discoverEventState = false;
		// After this the next discovery does nothing until addListener runs again; the old thread
		// ends at its next flag check.
		discoverEventListener = null;
		return true;
	}

	@Override
	public void openPort(SerialDevice serialDeviceInfo) throws MeterException {
		try {
			JLog.info("{} open [ {} ] start...","SerialPort",serialDeviceInfo.getDevice());
			// Open waits up to 2000 ms for the port and records the device name as owner; the same
			// name selects the identifier.
			CommPort commPort = CommPortIdentifier.getPortIdentifier(serialDeviceInfo.getDevice()).open(serialDeviceInfo.getDevice(), 2000);
			if(commPort instanceof SerialPort) {
				//set serial param
	            serialPort = (SerialPort)commPort;
	            // Line settings are fixed at 8 data bits, 1 stop bit and no parity; only the baud
	            // rate comes from the device.
	            serialPort.setSerialPortParams(serialDeviceInfo.getBaudrate(), SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
	            JLog.info("{} open [ {} ] success","SerialPort",serialDeviceInfo.getDevice());
	        } else {
	            throw new MeterException(MeterStateEnum.端口指向设备不是串口类型);
	        }
		}catch (NoSuchPortException e2) {
			throw new MeterException(MeterStateEnum.没有该端口对应的串口设备);
		}catch (PortInUseException e3) {
			throw new MeterException(MeterStateEnum.端口已被占用);
		} catch (UnsupportedCommOperationException e) {
			// The port was already opened and assigned when its parameters were rejected, so it is
			// closed and cleared before reporting.
			serialPort.close();
			serialPort = null;
			throw new MeterException(MeterStateEnum.设置串口参数失败);
		}
	}

	@Override
	public void addListener(final DeviceClientEventListener clientEventListener, final PortManager portManager) throws MeterException {
		// A port must be open, because the listener is attached to it.
		checkLink();
		try {
			//add Client event
			serialPort.addEventListener(new SerialPortEventListener() {
	            @Override
	            public void serialEvent(SerialPortEvent event) {
	            	try {
	            		// Only DATA_AVAILABLE triggers a read; other events, such as the break
	            		// interrupt enabled below, pass an empty array.
	            		if(null != clientEventListener)clientEventListener.onClientEvent(SerialPortEvent.DATA_AVAILABLE == event.getEventType() ? portManager.readData() : new byte[0]);
					} catch (MeterException e) {
						JLog.error("{} Listener Read [ {} ] error:{}","SerialPort",portManager.portname(),e.getMessage(),e);
						// The failure is reported, not thrown, so the port keeps delivering later
						// events.
						clientEventListener.onClientEventExp(e);
					}
	            }
	        });
			//Notify data Available
	        serialPort.notifyOnDataAvailable(true);
	        //Notify BreakInterrupt
	        serialPort.notifyOnBreakInterrupt(true);
		} catch (TooManyListenersException e) {
			JLog.error("{} addListener [ {} ] error：{}","SerialPort",portManager.portname(),e.getMessage(),e);
			throw new MeterException(MeterStateEnum.监听类对象过多);
		}
	}

	@Override
	public InputStream getInputStream() throws MeterException {
		checkLink();
		try {
			return serialPort.getInputStream();
		} catch (Exception e) {
			// Any exception from the port becomes the same MeterException state.
			throw new MeterException(MeterStateEnum.获取串口输入流失败);
		}
	}

	@Override
	public OutputStream getOutputStream() throws MeterException {
		checkLink();
		try {
			return serialPort.getOutputStream();
		} catch (Exception e) {
			throw new MeterException(MeterStateEnum.获取串口输出流失败);
		}
	}

	@Override
	public void close() throws MeterException {
		if(serialPort != null){
    		serialPort.close();
    		serialPort = null;
    	}
	}

	@Override
	public void checkLink() throws MeterException {
		// Guard run before the stream getters and addListener touch serialPort.
		if(serialPort == null)throw new MeterException(MeterStateEnum.串口未打开);
	}

	@Override
	public void initDevice() {
	}

	@Override
	public void initParam(InitDeviceEntity initDeviceEntity) {
		
	}
	
	private static class WSerialDiscoverEventListener extends Thread{
		
		private DeviceDiscoverEventListener deviceDiscoverEventListener;
		private Set<SerialDevice> devicesDiscovered;
		/**
		 * Volatile so the write from cancelDiscovery on another thread is seen by the loop.
		 */
		private volatile boolean discoverEventState = true;
		
		public WSerialDiscoverEventListener(DeviceDiscoverEventListener deviceDiscoverEventListener,Set<SerialDevice> devicesDiscovered) {
			this.deviceDiscoverEventListener = deviceDiscoverEventListener;
			this.devicesDiscovered = devicesDiscovered;
		}
		
		@Override
		public void run() {
			try {
				//discover event
				Enumeration<?> portList = CommPortIdentifier.getPortIdentifiers();
				CommPortIdentifier portId;
				// The flag is tested before each port, so cancelling stops at the next identifier,
				// yet the completion event below is still sent.
				while (discoverEventState && portList.hasMoreElements()) {
					portId = (CommPortIdentifier) portList.nextElement();
					// Each identifier becomes a SerialDevice named after its port, whatever its
					// port type.
					SerialDevice serialDeviceInfo = new SerialDevice(portId.getName(), portId);
					//find device
					if (devicesDiscovered != null)devicesDiscovered.add(serialDeviceInfo);
					//notify device found
					if (deviceDiscoverEventListener != null)deviceDiscoverEventListener.onDiscoverEvent(serialDeviceInfo);
				}
				//discover finish event
				if (deviceDiscoverEventListener != null) deviceDiscoverEventListener.onDiscoverSuccesEvent(devicesDiscovered);
			}catch (Exception e) {
				// Errors during enumeration or in callbacks are only logged, and the completion
				// event is then skipped.
				JLog.error("{} discovery error：{}","SerialPort",e.getMessage(),e);
			}
		}
	}
}
