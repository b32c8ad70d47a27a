/*
 * Checked exception that carries a MeterStateEnum and reports that state, serialized to JSON by
 * fastjson, as its message.
 */
package com.dorvilin.meter.exp;

import com.alibaba.fastjson.JSON;

/**
 * 自定义异常类
 */
public class MeterException extends Exception {

	private MeterStateEnum meterState;

	public MeterException(MeterStateEnum meterState) {
		this.meterState = meterState;
	}

	/**
	 * The cause is kept for the stack trace, but getMessage still reports only the state, not the
	 * cause's message.
	 */
	public MeterException(Throwable cause, MeterStateEnum meterState) {
		super(cause);
		this.meterState = meterState;
	}

	@Override
	public String getMessage() {
		return JSON.toJSONString(meterState);
	}

	public MeterStateEnum getMeterState() {
		return meterState;
	}
}
