/*
 * A command with no fields of its own; its packing and parsing all come from ICMD.
 */
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0161_RSimInfo extends ICMD {
}
