/*
 * Turns an exception message into a short Chinese user-facing text by substring matching. Timeout
 * wording is checked first, then the exception names in a static table. An empty string is
 * returned for input BaseUtil.isNull rejects or when nothing matches.
 */
package com.obberia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 错误信息转换
 */
public class ErrorMsgConvertUtils {
	/**
	 * Filled once in the static block below; keys are exception simple names matched as
	 * substrings, values are the texts returned.
	 */
	static Map<String,String> keywordMap;

	static {
		keywordMap = new HashMap<>();
		keywordMap.put("NullPointerException","发生空指针异常");
		keywordMap.put("IllegalArgumentException","发生非法参数异常");
		keywordMap.put("IndexOutOfBoundsException","发生索引越界异常");
		keywordMap.put("ArrayIndexOutOfBoundsException","发生数组索引越界异常");
		keywordMap.put("ClassNotFoundException","发生类未找到异常");
		keywordMap.put("FileNotFoundException","发生文件未找到异常");
		keywordMap.put("IOException","发生输入/输出异常");
		keywordMap.put("SocketTimeoutException","发生网络连接超时异常");
		keywordMap.put("InterruptedException","发生线程中断异常");
		keywordMap.put("NoSuchElementException","发生没有更多元素异常");
		keywordMap.put("NumberFormatException","发生数字格式化异常");
		keywordMap.put("SQLException","发生SQL异常");
		keywordMap.put("UnknownHostException","发生未知主机异常");
		keywordMap.put("SecurityException","发生安全异常");
		keywordMap.put("IllegalAccessException","发生非法访问异常");
		keywordMap.put("InstantiationException","发生实例化异常");
		keywordMap.put("NoSuchFieldException","发生找不到字段异常");
		keywordMap.put("NoSuchMethodException","发生找不到方法异常");
		keywordMap.put("HttpHostConnectException","网络拒绝接入");
	}

	public static String getErrMsgFromExceptionMsg(String exceptionMsg) {
		if (BaseUtil.isNull(exceptionMsg)) {
			return "";
		}
		return getResultStr(exceptionMsg);
	}

	private static String getResultStr(String errMsg) {
		//特殊处理超时
        if(errMsg.contains("Timeout") || errMsg.contains("timeout") || errMsg.contains("timed out")){
            return "连接超时";
        }
		// HashMap order is unspecified, so for "ArrayIndexOutOfBoundsException", which also
		// contains "IndexOutOfBoundsException", the text returned depends on which key comes
		// first.
		for(String key : keywordMap.keySet()){
			if(errMsg.contains(key)){
				return keywordMap.get(key);
			}
		}
		// No match returns "", the same as empty input.
		return "";
	}

}
