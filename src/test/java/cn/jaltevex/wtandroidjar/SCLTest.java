/*
 * Checks that ASCII2HexString of "WT,GS" with length 2 returns only "WT".
 */
package cn.jaltevex.wtandroidjar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SCLTest {

    @Test
    public void asciiStringTakesTheGivenLength() {
        assertEquals("WT", new SCL("/dev/ttyS1").ASCII2HexString("WT,GS".getBytes(), 2));
    }
}
