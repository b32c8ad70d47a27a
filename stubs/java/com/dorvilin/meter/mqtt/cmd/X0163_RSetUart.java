// Stand-in for a missing part of the com.dorvilin scale SDK: the request of MQTT command 0163; it carries the command code only.
package com.dorvilin.meter.mqtt.cmd;

import com.dorvilin.meter.mqtt.ICMD;

public class X0163_RSetUart extends ICMD {
}
