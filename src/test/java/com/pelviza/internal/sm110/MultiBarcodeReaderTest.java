/*
 * Checks that MultiBarcodeReader keeps a two-digit code, 12, as the integer 12 in the cell map for
 * type 102.
 */
package com.pelviza.internal.sm110;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

public class MultiBarcodeReaderTest {

    @Test
    public void codeOfTenOrMoreReadsBackUnchanged() {
        MultiBarcodeReader reader = new MultiBarcodeReader();
        Object dat = reader.csvToDat("1,\"ABC\",12", 102, "");

        assertEquals(12, ((Map<?, ?>) reader.datToCell(dat, 102, "")).get("code"));
    }
}
