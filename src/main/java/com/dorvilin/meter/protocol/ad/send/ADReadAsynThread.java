/*
 * Runs a background loop that drains the shared ADCache. Each chunk, prefixed by the previous
 * leftover, goes to an ADAsynEvent, and the bytes it returns become the new leftover.
 */
package com.dorvilin.meter.protocol.ad.send;

import com.dorvilin.meter.log.JLog;
import com.dorvilin.meter.protocol.ad.cache.ADCache;
import com.dorvilin.meter.utils.ByteUtils;

/**
 * AD 异步数据处理
 **/
public class ADReadAsynThread extends Thread {
	private ADAsynEvent asynEvent;
	private volatile boolean start = false;
	private volatile boolean pause = false;

	public ADReadAsynThread(ADAsynEvent asynEvent) {
		this.asynEvent = asynEvent;
	}

	@Override
	public void run() {
		while (start) {
			// The leftover resets whenever the pause loop exits, so toggling pause discards
			// partial data.
			byte[] surplus = new byte[0];
			while (pause) {
				while (ADCache.getInstance().hasNext()) {
					byte[] next = ADCache.getInstance().next();
					try {
						byte[] sur = ByteUtils.byteMerger(surplus, next);
						surplus = asynEvent.execute(sur);
					} catch (Exception e) {
						JLog.debug("执行 AD异步线程 异常：{}", e.getMessage(), e);
						// On failure the earlier leftover is dropped and only the latest chunk is
						// kept.
						surplus = next;
					}
				}
			}
		}
	}

	public synchronized void giveOver() {
		try {
			this.stop();
		}catch (Exception ignore){

		}finally {
			start = false;
			pause = false;
			try {
				Thread.sleep(500);
			} catch (InterruptedException ignored) {
			}
		}
		ADCache.getInstance().clear();
	}

	public synchronized void switchOn() {
		this.start=true;
		// Each call flips pause, so two calls restore its earlier value.
		this.pause = !this.pause;
		ADCache.getInstance().clear();
	}

}
