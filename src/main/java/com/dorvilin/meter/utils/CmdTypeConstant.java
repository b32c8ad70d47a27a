/*
 * Holds two-digit command type codes and two label strings as interface constants.
 */
package com.dorvilin.meter.utils;

public interface CmdTypeConstant {
    String CMD_CD = "01";/*api 内部命令*/
    String DATA_CD = "10";/*表具应用库获得数据*/
    String API_CD = "11";/*api通讯日志处理*/
    String DATA = "DATA";
    String API = "API";
}
