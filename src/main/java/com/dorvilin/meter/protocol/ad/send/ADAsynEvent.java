package com.dorvilin.meter.protocol.ad.send;

/**
 * 分包逻辑
 **/
public interface ADAsynEvent {


	/**
	 * 执行协议分包
	 */
	public byte[] execute(byte[] bytes);


}
