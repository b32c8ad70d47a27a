/*
 * Defines the contract each transport control follows: register discovery and client-read
 * listeners, search for devices, open a connection to one, hand out its byte streams, check and
 * close it. Errors surface as MeterException.
 */
package com.dorvilin.meter.io.control;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.io.listener.DeviceDiscoverEventListener;
import com.dorvilin.meter.model.device.Device;
import com.dorvilin.meter.model.device.InitDeviceEntity;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;

/**
 * T fixes which Device subtype discovery collects into the caller's set and openPort accepts, so
 * one control works with one kind of device.
 */
public interface DeviceControl<T extends Device>{
	
	//add Client Event Listener
	void addListener(DeviceClientEventListener deviceClientEventListener, PortManager portManager) throws MeterException;
	//add Discover Event Listener
	void addListener(DeviceDiscoverEventListener deviceDiscoverEventListener, Set<T> devicesDiscovered);

	//discovery
	boolean discovery() throws MeterException;
	//cancel
	boolean cancelDiscovery() throws MeterException;
	//open port
	void openPort(T deviceInfo) throws MeterException;
	//get InputStream
	InputStream getInputStream() throws MeterException;
	//get OutputStream
	OutputStream getOutputStream() throws MeterException;
	//close
	void close() throws MeterException;
	//check link
	void checkLink() throws MeterException;
	//init device
	void initDevice() throws MeterException;
	//init param
	void initParam(InitDeviceEntity initDeviceEntity);
	
}
