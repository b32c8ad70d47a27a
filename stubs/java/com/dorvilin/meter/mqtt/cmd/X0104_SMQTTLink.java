// Stand-in for a missing part of the com.dorvilin scale SDK: the reply of MQTT command 0104; it carries the command code only.
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0104_SMQTTLink extends ICMD {
}
