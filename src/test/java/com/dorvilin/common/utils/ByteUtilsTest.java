/*
 * Checks that intToBytes writes a value in base 256, most significant byte first, padded to a
 * requested width, and that bytesToInt reads it back. For example, 300 = 1×256 + 44 becomes 0x01
 * 0x2C.
 */
package com.dorvilin.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void intToBytesWorksInBase256AndBytesToIntReadsItBack() {
        assertArrayEquals(new byte[]{(byte) 0xFF}, ByteUtils.intToBytes(255));
        assertArrayEquals(new byte[]{0x01, 0x2C}, ByteUtils.intToBytes(300, 2));
        assertEquals(300, ByteUtils.bytesToInt(new byte[]{0x01, 0x2C}));
        assertEquals(200, ByteUtils.bytesToInt(ByteUtils.intToBytes(200)));
    }
}
