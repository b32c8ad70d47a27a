// Stand-in for a missing part of the com.dorvilin scale SDK: fills a parsed print template with values and gives the print data as hex.
package com.dorvilin.meter.protocol.print.data;

import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;
import com.dorvilin.meter.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PrintDataAssemble {
    private Charset charset;
    private List<PrintDataParse.PrintPart> printParts;
    private PrintVal val;

    public PrintDataAssemble(Charset charset, List<PrintDataParse.PrintPart> printParts, PrintVal val) {
        this.charset = charset;
        this.printParts = printParts;
        this.val = val;
    }

    /**
     * Each part once, or once per row when the values hold rows for it. A token's text is looked
     * up row first, then among the named fields; text ends with 00, and a token without value
     * gives the empty text.
     */
    public String assemble() throws MeterException {
        if (printParts == null || printParts.isEmpty()) {
            throw new MeterException(MeterStateEnum.打印模板数据未设置);
        }
        PrintVal values = val == null ? new PrintVal() : val;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < printParts.size(); i++) {
            PrintDataParse.PrintPart part = printParts.get(i);
            List<Map<String, String>> rows = values.cycle(i);
            if (rows == null) {
                rows = Collections.singletonList(Collections.emptyMap());
            }
            for (Map<String, String> row : rows) {
                for (PrintDataParse.PrintLine line : part.getLines()) {
                    sb.append(line.getHex().toUpperCase());
                    if (line.getToken() != null) {
                        sb.append(text(text(line.getToken(), part.getMappings(), row, values.getSimple())));
                    }
                }
            }
        }
        return sb.toString();
    }

    private static String text(String token, Map<String, String> mappings, Map<String, String> row, Map<String, String> simple) {
        if (token.startsWith("T")) {
            return token.substring(1);
        }
        String name = mappings.get(token);
        if (name == null) {
            return "";
        }
        String value = row.containsKey(name) ? row.get(name) : simple.get(name);
        return value == null ? "" : value;
    }

    private String text(String value) {
        return ByteUtils.toHexString(value.getBytes(charset)).toUpperCase() + "00";
    }
}
