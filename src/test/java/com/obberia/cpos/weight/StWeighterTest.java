package com.obberia.cpos.weight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A Shangtong scale whose serial port cannot be opened, as none can here. */
@RunWith(RobolectricTestRunner.class)
public class StWeighterTest {

    @Test
    public void zeroAndTareDoNothingWhenThePortDidNotOpen() {
        StWeighter weighter = new StWeighter("/dev/ttyS1", 9600);

        weighter.zero();
        weighter.tare();
    }
}
