// Stand-in for a missing part of the com.dorvilin scale SDK: the reply of MQTT command 0108; it carries the command code only.
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0108_SBaseInit extends ICMD {
}
