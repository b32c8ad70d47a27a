/*
 * Carries the outcome of one asynchronous task: a status code, a message, an optional typed
 * payload, plus a task key and encrypted bytes that are set afterwards. Instances come only from
 * the static factories, which all end in createResult. The is... predicates each compare respCode
 * to a single constant. CtrlTask builds ERR_CODE results from thrown exceptions or a null return,
 * and a CANCELED result when a task is cancelled.
 */
package com.obberia.library.task;

 /********************************
 * 异步任务结果返回类，所有的任务返回结果均必须使用此类进行包装
 *
 * @see CtrlTask        异步任务标准之回调类
 * @see NetTaskWithLoading
 */
public class CtrlResult<T> {
	/**
	 * Only OK_CODE counts as success in isOk; every other code, including the negative ones, is a
	 * failure, and ERR_CODE_DATA has no predicate of its own.
	 */
	public static final int ERR_CODE = 0; // 自定义错误码
	public static final int OK_CODE = 1; // 自定义成功码
	public static final int LOGIN_ERROR_CODE = -1; // 重新登录
	public static final int NETWORK_ERROR = -2;// 网络连接错误码
	public static final int CANCELED = -3;// 取消请求
	public static final int EXCEPTION = -4;// 代码异常
	public static final int ERR_CODE_DATA = -5;

	private Object taskKey; // 任务Id
	private int respCode; // 任务返回状态
	private String respMsg; // 任务返回描述
	private byte[] encryptData = null;  // 加密的byte
	private T data; // 返回data,其返回类型由任务类型生成

	/**
	 * Private, so callers must use the factories; taskKey and encryptData stay null until their
	 * setters are called.
	 */
	private CtrlResult(int respCode, String respMsg,
			T data) {
		this.respCode = respCode;
		this.respMsg = respMsg;
		this.data = data;
	}

	public Object getTaskKey() {
		return taskKey;
	}

	public void setTaskKey(Object taskKey) {
		this.taskKey = taskKey;
	}

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}


	public String getRespMsg() {
		return respMsg;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}


	public byte[] getEncryptData() {
		return encryptData;
	}

	public void setEncryptData(byte[] encryptData) {
		this.encryptData = encryptData;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}


	public boolean isOk() {
		return this.respCode == OK_CODE;
	}

	public boolean isCannceled() {
		return this.respCode == CANCELED;
	}

	/**
	 * Matches ERR_CODE only, so it is false for network, login, cancel and exception codes; use
	 * !isOk() to test for any failure.
	 */
	public boolean isError() {
		return this.respCode == ERR_CODE;
	}

	public boolean isNetWorkError() {
		return this.respCode == NETWORK_ERROR;
	}

	public boolean isNeedLogin() {
		return this.respCode == LOGIN_ERROR_CODE;
	}

	public boolean isException() {
		return this.respCode == EXCEPTION;
	}
	public static <T> CtrlResult<T> createErrorResult(String respMsg) {
		return createErrorResult(ERR_CODE, respMsg);
	}

	public static <T> CtrlResult<T> createErrorResult(int respCode,String respMsg) {
		return createResult(respCode, respMsg, null);
	}

	public static <T> CtrlResult<T> createErrorResult(int respCode, String respMsg,
			T data) {
		return createResult(respCode, respMsg, data);
	}

	/**
	 * Uses the fixed message "opeare ok" and null data.
	 */
	public static <T> CtrlResult<T> createSuccessResult() {
		return createSuccessResult("opeare ok", null);
	}

	/**
	 * 成功返回  
	 * 
	 * 状态: OK_CODE
	 * 
	 * data为null
	 * @param respMsg 任务返回描述
	 */
	public static <T> CtrlResult<T> createSuccessResult(String respMsg) {
		return createSuccessResult(respMsg, null);

	}
	/**
	 * Success with an empty message rather than null, so respMsg is non-null here.
	 */
	public static <T> CtrlResult<T> createSuccessResult(T data) {
		return createResult(OK_CODE, "", data);

	}
	
	public static <T> CtrlResult<T> createSuccessResult(String respMsg, T data) {
		return createResult(OK_CODE, respMsg, data);

	}
	
	/**
	 * All factories funnel here; respCode is not checked, so any int is stored as given.
	 */
	public static <T> CtrlResult<T> createResult(int respCode, String respMsg,
			T data) {
		return new CtrlResult<T>(respCode,respMsg, data);
	}
	
	@Override
	public String toString() {
		// encryptData is left out of the text.
		return "ModelBean [ taskKey=" + taskKey + ", respCode=" + respCode
				+ ", respMsg=" + respMsg + ", data=" + data
				+ "]";
	}
}
