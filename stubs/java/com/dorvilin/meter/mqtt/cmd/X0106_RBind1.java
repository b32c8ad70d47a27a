// Stand-in for a missing part of the com.dorvilin scale SDK: the request of MQTT command 0106; it carries the command code only.
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0106_RBind1 extends ICMD {
}
