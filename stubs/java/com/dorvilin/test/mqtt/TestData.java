// Stand-in for a missing part of the com.dorvilin scale SDK: the DATA item of the test sorts.
package com.dorvilin.test.mqtt;

import com.dorvilin.meter.mqtt.IDATA;
import com.dorvilin.meter.mqtt.em.DCmd;

public class TestData extends IDATA {

    public TestData() {
    }

    public TestData(DCmd cmd, Integer dId) {
        super(cmd, dId);
    }
}
