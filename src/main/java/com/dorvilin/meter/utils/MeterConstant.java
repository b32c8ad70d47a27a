/*
 * Shared protocol constants. As interface fields they are implicitly public, static and final.
 */
package com.dorvilin.meter.utils;

public interface MeterConstant {

	String SWITCH_PROTOCOL_TOP = "5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a";
	String SWITCH_PROTOCOL_TEMP_TOP = "a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5a5";
	short DEFAULT_PID = 0x11;
	short DEFAULT_VID = 12492;
	int DEFAULT_READ_STREAM_LENGTH = 128;
	
}
