/*
 * Emits one message at each of info, debug and error through JLog.
 */
package com.dorvilin.test;

import com.dorvilin.meter.log.JLog;

/**
 * 日志输出测试
 */
public class LogTest {


    public static void main(String[] args) {

        JLog.info("logback 成功了1");
        JLog.debug("logback 成功了2");
        JLog.error("logback 成功了3");
    }
}
