/*
 * Turns raw device bytes into protocol frames and routes each frame to a reply handler. Unless the
 * default response is an IO response, onClientEvent decodes incoming chunks into the shared
 * ADCache. The ADReadAsynThread started in the constructor drains that cache and calls execute.
 * execute cuts frames bounded by 0x02 and 0x03 and returns the unconsumed tail, which the thread
 * prepends to the next chunk. Each frame goes through the protocol manager, and its response goes
 * to the handler registered under its key, or else to the default response.
 */
package com.dorvilin.meter.protocol.ad.listener;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.io.listener.DeviceClientEventListener;
import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.IBProtocolResponse;
import com.dorvilin.meter.protocol.IDebugProtocolResponse;
import com.dorvilin.meter.protocol.IOProtocolResponse;
import com.dorvilin.meter.protocol.IProtocolManager;
import com.dorvilin.meter.protocol.IProtocolResponse;
import com.dorvilin.meter.protocol.ad.cache.ADCache;
import com.dorvilin.meter.protocol.ad.em.CommunicationState;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyRequest;
import com.dorvilin.meter.protocol.ad.entity.ADPackDisassemblyResponse;
import com.dorvilin.meter.protocol.ad.send.ADAsynEvent;
import com.dorvilin.meter.protocol.ad.send.ADReadAsynThread;
import com.dorvilin.meter.utils.ByteUtils;
import com.dorvilin.meter.utils.CodeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AD 数据 监听 结果
 **/
public class ADScaleClientEventListener implements DeviceClientEventListener, ADAsynEvent {

	CommunicationState communication = CommunicationState.NORMAL;

	IBProtocolResponse defaultResponse;
	IProtocolManager manager;
	/**
	 * One-shot handlers keyed by response key; execute removes an entry when a matching frame
	 * arrives, so each registration serves one reply.
	 */
	Map<String, IBProtocolResponse> responseMap;
	private ADReadAsynThread readAsynThread;

	public ADScaleClientEventListener(IBProtocolResponse defaultResponse, IProtocolManager manager) {
		this.defaultResponse = defaultResponse;
		this.manager = manager;
		this.responseMap = new HashMap<>();
		this.readAsynThread = new ADReadAsynThread(this);
		// switchOn flips pause from its initial false to true, so the thread starts draining the
		// cache as soon as it runs.
		readAsynThread.switchOn();
		readAsynThread.start();
	}

	@Override
	public void onClientEvent(byte[] bytes) throws MeterException {
		boolean isOR = defaultResponse != null && defaultResponse instanceof IOProtocolResponse;
		boolean isDebug = defaultResponse != null && defaultResponse instanceof IDebugProtocolResponse;
		if (isOR) { // channel IO 接收响应
			((IOProtocolResponse) defaultResponse).target(bytes);
		} else { // 数据交互
			if (bytes != null && bytes.length > 0) {
				if (isDebug) { // 是否是debug模式 需要获取 接收原始数据
					((IDebugProtocolResponse) defaultResponse).source(bytes);
				}
				// 解码 数据
				byte[] code_bytes = CodeUtils.decode(bytes);
				if (isDebug) {
					((IDebugProtocolResponse) defaultResponse).target(code_bytes);
				}
				// decode 数据加入到  缓存中
				ADCache.getInstance().addBuffer(code_bytes);
			}
		}
	}

	@Override
	public byte[] execute(byte[] bytes) {
		// 0x02 帧头, 0x03 帧尾
		if (bytes[0] != 2) {
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] == 2) {
					return Arrays.copyOfRange(bytes, i, bytes.length);
				}
			}
			return new byte[0];
		}

		List<byte[]> lists = new ArrayList<>();
		int bi = 0;
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == 3) {
				// A 0x03 ends a frame only when a 0x02 follows it; any other 0x03 counts as
				// payload.
				if ((i + 1 != bytes.length) && (bytes[i + 1] == 2)) {
					byte[] copy = Arrays.copyOfRange(bytes, bi, i + 1);
					lists.add(copy);
					bi = i + 1;
				} else if ((i + 1) == bytes.length) {
					byte[] copy = Arrays.copyOfRange(bytes, bi, i + 1);
					// The second byte is read as an unsigned length, and a trailing frame is
					// accepted only if its size is that value plus 5, e.g. a length byte of 4
					// needs a 9-byte frame; otherwise it stays in the tail.
					int ld = Integer.parseInt(ByteUtils.toHexString(Arrays.copyOfRange(copy, 1, 2)), 16);
					if ((ld + 5) == copy.length) {
						lists.add(copy);
						bi = i + 1;
					}
				}
			}
		}

		try {
			if (!lists.isEmpty()) {
				for (byte[] b : lists) {
					ADPackDisassemblyRequest adPackDisassemblyRequest = new ADPackDisassemblyRequest(b);
					ADPackDisassemblyResponse adPackDisassemblyResponse = (ADPackDisassemblyResponse) manager.execute(adPackDisassemblyRequest);
					IBProtocolResponse remove = responseMap.remove(adPackDisassemblyResponse.KEY());
					if (remove != null && remove instanceof IProtocolResponse) {
						((IProtocolResponse) remove).target(adPackDisassemblyResponse);
					} else if (defaultResponse != null && defaultResponse instanceof IProtocolResponse) {
						((IProtocolResponse) defaultResponse).target(adPackDisassemblyResponse);
					} else {
						throw new MeterException(MeterStateEnum.AD_响应通道对象异常);
					}
				}
			}
		} catch (MeterException e) {
			JLog.error("AD Parse error：{}", e.getMessage(), e);
			if (defaultResponse != null) {
				defaultResponse.exp(e);
			}
		} catch (Exception e) {
			JLog.error("AD Parse Exception：{}", e.getMessage(), e);
			if (defaultResponse != null) {
				defaultResponse.exp(new MeterException(e, MeterStateEnum.其他未知异常));
			}
		}
		// Bytes after the last accepted frame go back to the reader thread to be merged with the
		// next chunk.
		return Arrays.copyOfRange(bytes, bi, bytes.length);
	}

	@Override
	public void onClientEventExp(MeterException e) {
		if (defaultResponse != null) {
			defaultResponse.exp(e);
		}
	}

	@Override
	public synchronized void addProtocolResponse(String key, IProtocolResponse response) {
		responseMap.put(key, response);
	}

	@Override
	public void stop() {
		readAsynThread.giveOver();
	}

	@Override
	public synchronized void setCommunication(CommunicationState communication) {
		this.communication = communication;
		// Each switchOn flips pause and clears the cache, so the two calls 500 ms apart leave
		// pause as it was. In between, the reader leaves its inner loop and drops its leftover
		// bytes when the outer loop restarts.
		this.readAsynThread.switchOn();
		try {
			Thread.sleep(500);
		} catch (InterruptedException ignored) {

		}
		this.readAsynThread.switchOn();
	}

	@Override
	public CommunicationState getCommunication() {
		return communication;
	}
}
