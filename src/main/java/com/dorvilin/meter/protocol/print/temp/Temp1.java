/*
 * Holds one fixed print layout as a newline-separated template string and, on tempInit, passes it
 * to the PrintFactory instance together with three maps that bind the template's token lines, such
 * as S0, I0-0 and R9, to named data fields. Keys are grouped by where they sit in the template:
 * tokens before the line "z" go to the header map, those between "z" and "Z" to the item map, and
 * those after "Z" to the bottom map.
 */
package com.dorvilin.meter.protocol.print.temp;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.protocol.print.PrintFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * TEMPLATE is static and final, so every instance shares it, and tempInit is the only code here
 * that reads it. Creating a Temp1 alone therefore registers nothing with the factory.
 */
public class Temp1 implements Temp {
    /**
     * 模板 1
     */
    private static final String TEMPLATE = "033016000000000000000080011A0001000412000000010000000080011A00\n" +
            "S0\n" +
            "0412000005010000000080011A00\n" +
            "S17\n" +
            "0412000005010000000080011A00\n" +
            "S18\n" +
            "0412000005010000000080011A00\n" +
            "S19\n" +
            "0412000005010000000080011A00\n" +
            "S20\n" +
            "0412000004010000000054001A00\n" +
            "S2\n" +
            "1200000401540000001E001A00\n" +
            "S47\n" +
            "1200000501800000007D001A00\n" +
            "S31\n" +
            "1200000501030100007D001A00\n" +
            "S26\n" +
            "0412000004010000000072001A00\n" +
            "T销售时间:\n" +
            "1200000001730000008C001A00\n" +
            "S3\n" +
            "12000006010E01000070001A00\n" +
            "S4\n" +
            "120000050000001A0080011000\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "0412000004010000000068001A00\n" +
            "T商品名称\n" +
            "1200000501B5000000A0001A00\n" +
            "T商品编号\n" +
            "12000004010E001A004C001A00\n" +
            "T单价\n" +
            "120000050163001A00AC001A00\n" +
            "T净重/数量\n" +
            "120000050118011A0068001A00\n" +
            "T金额\n" +
            "12000005000000340080010F00\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "04\n" +
            "z\n" +
            "120000040100000000B4001A00\n" +
            "I0-0\n" +
            "1200000501B4000000C8001A00\n" +
            "I0-6\n" +
            "040412000004010000000080001A00\n" +
            "I0-20\n" +
            "12000005018000000080001A00\n" +
            "I0-21\n" +
            "12000006010001000080001A00\n" +
            "I0-22\n" +
            "0412000006010000000060001A00\n" +
            "I0-4\n" +
            "1200000401C000000060001A00\n" +
            "I0-1\n" +
            "12000006012001000060001A00\n" +
            "I0-26\n" +
            "04\n" +
            "Z\n" +
            "12000005000000000080011200\n" +
            "T- - - - - - - - - - - - - - - - - - - - - - - - - - -\n" +
            "04\n" +
            "#1\n" +
            "04120000050204000000C8002200\n" +
            "T实收金额:\n" +
            "1200000502DD000000A0002200\n" +
            "S27\n" +
            "04\n" +
            "#14\n" +
            "12000004018F00000076001A00\n" +
            "T收银金额:\n" +
            "12000005010501000078001A00\n" +
            "S9\n" +
            "12000004018F001A0076001A00\n" +
            "T找零金额:\n" +
            "120000050105011A0078001A00\n" +
            "S10\n" +
            "#1\n" +
            "04\n" +
            "0412000005010000000080011A00\n" +
            "S21\n" +
            "0412000005010000000080011A00\n" +
            "S22\n" +
            "0412000005010000000080011A00\n" +
            "S23\n" +
            "0412000005010000000080011A00\n" +
            "S24\n" +
            "0414000005018000FFFF810074000B00000000000000\n" +
            "R9\n" +
            "040608";

    /**
     * Builds the three maps afresh on each call, then chains the factory calls. TEMPLATE goes to
     * templateAnalysisAndSet first, and the maps are attached afterwards under indices 0, 1 and 2.
     * Any MeterException raised by those calls reaches the caller.
     */
    @Override
    public void tempInit() throws MeterException {
        // Each key is an S-token from above the item block, and its value is the field name that
        // token is bound to.
        Map<String, String> header = new HashMap<>();
        header.put("S0","storeName");
        header.put("S17","text1");
        header.put("S18","text2");
        header.put("S19","text3");
        header.put("S20","text4");
        header.put("S2","marchaNo");
        header.put("S47","terrace");
        header.put("S31","salespersionNo");
        header.put("S26","sid");
        header.put("S3","saleDate");
        header.put("S4","saleTime");
        // Item keys carry the I0- prefix. Insertion order need not follow the template, because a
        // HashMap keeps no order and lookups go by key.
        Map<String, String> item = new HashMap<>();
        item.put("I0-0","pluName");
        item.put("I0-6","pluNo");
        item.put("I0-4","price");
        item.put("I0-1","number");
        item.put("I0-26","item");
        // Bottom keys come from after "Z", including R9, the only R-prefixed token, which maps to
        // tracebility.
        Map<String, String> bottom = new HashMap<>();
        bottom.put("S27","actualAmount");
        bottom.put("S9","cashierAmount");
        bottom.put("S10","changeAmount");
        bottom.put("S21","text5");
        bottom.put("S22","text6");
        bottom.put("S23","text7");
        bottom.put("S24","text8");
        bottom.put("R9","tracebility");
        // Indices 0, 1 and 2 pair each map with its section. Temp2 uses the same three indices, so
        // the two classes differ only in template text and keys.
        PrintFactory.getInstance()
                .templateAnalysisAndSet(TEMPLATE)
                .putMappings(0,header)
                .putMappings(1,item)
                .putMappings(2,bottom);
    }

}
