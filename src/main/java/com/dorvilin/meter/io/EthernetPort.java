/*
 * Makes every overridden port operation fail. Discovery, cancel, open, write and read each throw
 * MeterException with the same MeterStateEnum constant. The inherited write overloads, readData()
 * and read(int) dispatch to these overrides, so they throw too.
 */
package com.dorvilin.meter.io;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;

public class EthernetPort extends PortManager{

	public static final String TAG = "Ethernet";


	@Override
	public boolean discovery() throws MeterException {
		throw new MeterException(MeterStateEnum.WIFI不支持);
	}

	@Override
	public boolean cancelDiscovery(boolean intern) throws MeterException {
		throw new MeterException(MeterStateEnum.WIFI不支持);
	}

	@Override
	public boolean openPort() throws MeterException {
		throw new MeterException(MeterStateEnum.WIFI不支持);
	}

	@Override
	public void writeDataImmediately(byte[] bs, int timeout, int startRead) throws MeterException {
		throw new MeterException(MeterStateEnum.WIFI不支持);
	}

	@Override
	public int readData(byte[] bs) throws MeterException {
		throw new MeterException(MeterStateEnum.WIFI不支持);
	}

}
