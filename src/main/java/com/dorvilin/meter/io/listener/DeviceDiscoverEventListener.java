/*
 * Callback contract for device discovery, typed by a Device subtype, with hooks for each device, a
 * MeterException, and a device set.
 */
package com.dorvilin.meter.io.listener;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.model.device.Device;

import java.util.Set;

public interface DeviceDiscoverEventListener<T extends Device>{
	
	public void onDiscoverEvent(T t);
	
	public void onDiscoverEventExp(MeterException mex);
	
	public void onDiscoverSuccesEvent(Set<T> sets);
}
