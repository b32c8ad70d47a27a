/*
 * Serializable callback that receives one log line as a string.
 */
package com.dorvilin.meter.log;

import java.io.Serializable;

/**
 * 日志记录
 */
public interface PortLogBack extends Serializable {
    public void logBack(String format);
}
