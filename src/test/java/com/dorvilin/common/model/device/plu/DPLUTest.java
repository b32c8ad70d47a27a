/*
 * Round-trips a DPLU whose only field is a String-to-String map through assemble(false) and
 * parse(..., false), and checks that the map comes back equal.
 */
package com.dorvilin.common.model.device.plu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class DPLUTest {

    /**
     * NamedPlu declares no methods, so assemble and parse come from DPLU's default methods, which
     * must reach the private map themselves.
     */
    public static class NamedPlu implements DPLU<NamedPlu> {
        private Map<String, String> names;
    }

    @Test
    public void stringMapValuesComeBackAsWritten() {
        NamedPlu plu = new NamedPlu();
        plu.names = Collections.singletonMap("en", "Apple");

        NamedPlu read = new NamedPlu().parse(plu.assemble(false), false);

        assertEquals(Collections.singletonMap("en", "Apple"), read.names);
    }
}
