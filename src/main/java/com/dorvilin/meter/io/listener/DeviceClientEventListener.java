package com.dorvilin.meter.io.listener;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.em.CommunicationState;

/**
 * Callback for one device client: raw bytes arrive through onClientEvent, which may throw
 * MeterException, and errors are reported through onClientEventExp.
 */
public interface DeviceClientEventListener {
	
	public void setCommunication(CommunicationState communication);
	
	public CommunicationState getCommunication();
	
	/**
	 * 客户端事件监听
	 * @param bts
	 * @throws MeterException
	 */
	public void onClientEvent(byte[] bts) throws MeterException;

	/**
	 * 客户端事件异常监听
	 * @param mex
	 */
	public void onClientEventExp(MeterException mex);
	
	/**
	 * 每个设备客户端 携带响应数据
	 * @param id
	 * @param response
	 */
	public void addProtocolResponse(String id, IProtocolResponse response);
	
	public void stop();
}
