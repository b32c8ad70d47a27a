/*
 * Implements the device-control contract for NFC devices with empty bodies: no listener is stored,
 * discovery and cancelDiscovery return false, openPort, close and initDevice have no effect, and
 * both stream getters return null. Because checkLink never throws, callers receive no error before
 * using these null streams.
 */
package com.dorvilin.meter.io.control.win;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.control.DeviceControl;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.model.device.InitDeviceEntity;
import com.dorvilin.meter.model.device.NFCDevice;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

public class WNFCControl implements DeviceControl<NFCDevice> {
	
	@Override
	public void addListener(DeviceClientEventListener deviceClientEventListener, PortManager portManager)
			throws MeterException {

	}

	@Override
	public void addListener(DeviceDiscoverEventListener deviceDiscoverEventListener, Set<NFCDevice> devicesDiscovered) {

	}

	@Override
	public boolean discovery() throws MeterException {
		// False reports that no search began, so the discovery listener is never called.
		return false;
	}

	@Override
	public boolean cancelDiscovery() throws MeterException {
		return false;
	}

	@Override
	public void openPort(NFCDevice nfcDevice) throws MeterException {

	}

	@Override
	public InputStream getInputStream() throws MeterException {
		// Returns null instead of throwing, so callers must check the result.
		return null;
	}

	@Override
	public OutputStream getOutputStream() throws MeterException {
		return null;
	}

	@Override
	public void close() throws MeterException {

	}

	@Override
	public void checkLink() throws MeterException {

	}

	@Override
	public void initDevice() throws MeterException {

	}

	@Override
	public void initParam(InitDeviceEntity initDeviceEntity) {
	}
}
