// Stand-in for a missing part of the com.dorvilin scale SDK: the Request side of test command 9999.
package com.dorvilin.test.mqtt;

import com.dorvilin.meter.mqtt.ICMD;

public class TestCommand1Request extends ICMD {
}
