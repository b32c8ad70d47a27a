// Stand-in for a missing part of the com.dorvilin scale SDK: the reply of MQTT command 0106; it carries the command code only.
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0106_SBind1 extends ICMD {
}
