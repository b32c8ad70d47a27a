/*
 * Round-trips a six-field CSV row through B1Reader's data form for type 24 and checks that the CSV
 * and cell views agree.
 */
package com.pelviza.internal.sm110;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class B1ReaderTest {

    @Test
    public void datMadeFromCsvReadsBackAsThatCsv() {
        B1Reader reader = new B1Reader();
        String csv = "1,2,10,255,0,4096";
        Object dat = reader.csvToDat(csv, 24, "");

        assertEquals(csv, reader.datToCsv(dat, 24, ""));
        assertEquals(reader.csvToCell(csv, 24, ""), reader.datToCell(dat, 24, ""));
    }
}
