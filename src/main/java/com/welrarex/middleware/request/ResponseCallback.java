package com.welrarex.middleware.request;

import java.util.Map;

/**
 * Http响应回调抽象类
 * 
 * @param <T>
 *            返回的结果类型
 */
public abstract class ResponseCallback<T> {
	/**
	 * 请求开始
	 */
	public void onStart() {
	}

	/**
	 * 是否续命
	 */
	public boolean shouldRetry() {
		// Defaults to no retry; subclasses override this to ask for one.
		return false;
	}

	/**
	 * 请求完成
	 */
	public void onFinish() {
	}

	/**
	 * 请求成功
	 * @param result 返回数据
	 * @param responseHeaders 返回的header
	 */
	public abstract void onSuccess(T result, Map responseHeaders);

	/**
	 * 请求失败
	 * 
	 * @param errorMsg
	 *            错误详细信息
	 * @param errorInfo
	 *            错误信息类型
	 */
	public abstract void onFailure(String errorMsg, RequestFailure errorInfo);
}
