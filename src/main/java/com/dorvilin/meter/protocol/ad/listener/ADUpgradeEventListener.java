/*
 * Extends the frame listener with a firmware-upgrade flow driven by the inherited communication
 * state. NORMAL input is decoded and framed as in the parent. SHAKE input is cached raw and split
 * into CRLF lines, and any line starting with U is reported as a version. UPGRATE input is
 * discarded. upgrade writes the firmware in small timed chunks, then returns the listener to
 * NORMAL.
 */
package com.dorvilin.meter.protocol.ad.listener;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.PortManager;
import com.dorvilin.meter.protocol.IProtocolManager;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.cache.ADCache;
import com.dorvilin.meter.protocol.ad.em.CommunicationState;
import com.dorvilin.meter.protocol.ad.entity.disassembly.UpgradeFirmwareADPDResponse;
import com.dorvilin.meter.utils.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * AD 固件升级 监听回调
 **/
public class ADUpgradeEventListener extends ADScaleClientEventListener {

	public static final byte[] shake = ByteUtils.fromHexString("55555555555555555555555555555555");

	private Integer size = 4;
	private Integer sleep = 12;
	private boolean shake_state = true;

	public ADUpgradeEventListener(IProtocolResponse defaultResponse, IProtocolManager manager) {
		super(defaultResponse, manager);
	}

	@Override
	public void onClientEvent(byte[] bytes) throws MeterException {
		switch (communication) {
			case NORMAL: {
				super.onClientEvent(bytes);
				if (shake_state) {
					manager.execute(shake);
				}
				break;
			}
			case SHAKE: {
				// Bytes are cached undecoded; the SHAKE branch of execute parses them as text
				// lines.
				ADCache.getInstance().addBuffer(bytes);
				if (shake_state) {
					manager.execute(shake);
				}
				break;
			}
			case UPGRATE: {
				ADCache.getInstance().clear();
				break;
			}
		}
	}


	@Override
	public byte[] execute(byte[] bytes) {
		switch (communication) {
			case NORMAL: {
				return super.execute(bytes);
			}
			case SHAKE: {
				int bi = -1;
				for (int i = 0; i < bytes.length; i++) {
					if (bytes[i] == 'U') {
						bi = i;
						break;
					}
				}
				// With no U yet, the whole buffer is returned and kept as leftover.
				if (bi == -1) {
					return bytes;
				}
				bytes = Arrays.copyOfRange(bytes, bi, bytes.length);
				int _begin = 0;
				List<byte[]> lists = new ArrayList<>();
				for (int i = 0; i < bytes.length; i++) {
					if (bytes[i] == '\r') {
						if ((i + 1 != bytes.length) && (bytes[i + 1] == '\n')) {
							// The copy ends at the CR, so the LF starts the next piece and trim
							// removes both, e.g. U,v,1,CR,LF,x gives the line Uv1 and a leftover
							// of LF,x.
							byte[] copy = Arrays.copyOfRange(bytes, _begin, i + 1);
							lists.add(copy);
							_begin = i + 1;
						}
					}
				}
				try {
					if (!lists.isEmpty()) {
						for (byte[] b : lists) {
							String _v = new String(b).trim();
							if (_v.startsWith("U")) {
								UpgradeFirmwareADPDResponse adApiResponse = new UpgradeFirmwareADPDResponse();
								adApiResponse.setVersion(_v);
								if (defaultResponse != null && defaultResponse instanceof IProtocolResponse) {
									((IProtocolResponse) defaultResponse).target(adApiResponse);
								}
							}
						}
					}
				} catch (Exception e) {
					if (defaultResponse != null) {
						defaultResponse.exp(new MeterException(e, MeterStateEnum.其他未知异常));
					}
				}
				return Arrays.copyOfRange(bytes, _begin, bytes.length);
			}
		}
		// In UPGRATE state the leftover is dropped.
		return new byte[0];
	}


	public void setShake_state(boolean shake_state) {
		this.shake_state = shake_state;
	}


	public void upgrade(byte[] source, PortManager portManager) {
		int l;
		// The chunk count is the ceiling of length over size, e.g. 10 bytes in 4-byte chunks give
		// 3 writes of 4, 4 and 2 bytes.
		if (source.length % size == 0) {
			l = source.length / size;
		} else {
			l = source.length / size + 1;
		}
		// The handler is read with get rather than removed, so it stays registered for every
		// progress report.
		IProtocolResponse protocolResponse = (IProtocolResponse) responseMap.get(CommunicationState.UPGRATE.getKey());
		try {
			for (int i = 0; i < l; i++) {
				int bs = i * size;
				int es = (i + 1) * size;
				byte[] hexs = Arrays.copyOfRange(source, bs, es > source.length ? source.length : es);
				portManager.writeDataImmediately(hexs);
				UpgradeFirmwareADPDResponse adApiResponse = new UpgradeFirmwareADPDResponse();
				adApiResponse.setSchedule(((i + 1) + "/" + l));
				// Progress is reported only on chunks 1, 257, 513 and so on, with a final l/l
				// after the loop.
				if (protocolResponse != null && (i % 256) == 0) {
					protocolResponse.target(adApiResponse); // 发送升级响应
				}
				try {
					Thread.sleep(sleep);
				} catch (InterruptedException ignored) {

				}
			}
			UpgradeFirmwareADPDResponse adApiResponse = new UpgradeFirmwareADPDResponse();
			adApiResponse.setSchedule((l + "/" + l));
			if (protocolResponse != null) {
				protocolResponse.target(adApiResponse); // 发送升级结束响应
			}
			// Returning to NORMAL goes through setCommunication, which resets the reader thread
			// and the cache.
			setCommunication(CommunicationState.NORMAL);
		} catch (MeterException e) {
			if (protocolResponse != null) {
				protocolResponse.exp(e);
			}
		} catch (Exception e) {
			if (protocolResponse != null) {
				protocolResponse.exp(new MeterException(e, MeterStateEnum.其他未知异常));
			}
		}
	}

}
