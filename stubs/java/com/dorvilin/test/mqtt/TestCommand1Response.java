// Stand-in for a missing part of the com.dorvilin scale SDK: the Response side of test command 9999.
package com.dorvilin.test.mqtt;

import com.dorvilin.meter.mqtt.ICMD;

public class TestCommand1Response extends ICMD {
}
