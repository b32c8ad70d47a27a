// Stand-in for a missing part of the com.dorvilin scale SDK: reads a print template into parts of lines.
package com.dorvilin.meter.protocol.print.data;

import com.dorvilin.common.model.inter.JSONModel;
import com.dorvilin.meter.exp.MeterException;
import com.dorvilin.meter.exp.MeterStateEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * A template is lines. A line "z" or "Z" closes one part and opens the next. A line is either
 * "[#n|]TOKEN|HEX" (print frame HEX, then the token's text), a bare hex line, a bare token line
 * (its text follows the frame before it) or a "#n" line that marks the condition of the lines
 * after it. Tokens: "T..." is literal text, anything else ("S0", "I0-6", "R9") is filled through
 * the part's mapping.
 */
public class PrintDataParse implements JSONModel {
    private List<PrintPart> printParts = new ArrayList<>();

    public PrintDataParse() {
    }

    public PrintDataParse(String template) throws MeterException {
        if (StringUtils.isBlank(template)) {
            throw new MeterException(MeterStateEnum.解析模板无效);
        }
        PrintPart part = new PrintPart();
        String condition = null;
        for (String raw : template.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            if ("z".equalsIgnoreCase(line)) {
                printParts.add(part);
                part = new PrintPart();
                condition = null;
                continue;
            }
            if (line.contains("|")) {
                String[] pieces = line.split("\\|");
                String hex = pieces[pieces.length - 1];
                String lineCondition = null;
                String token = null;
                if (pieces.length >= 2) {
                    int first = 0;
                    if (pieces[0].startsWith("#")) {
                        lineCondition = pieces[0].substring(1);
                        first = 1;
                    }
                    if (first < pieces.length - 1) {
                        token = pieces[first];
                    }
                }
                part.getLines().add(new PrintLine(lineCondition, token, isHex(hex) ? hex : ""));
            } else if (line.startsWith("#")) {
                condition = line.substring(1);
            } else if (isHex(line)) {
                part.getLines().add(new PrintLine(condition, null, line));
            } else {
                part.getLines().add(new PrintLine(condition, line, ""));
            }
        }
        printParts.add(part);
    }

    private static boolean isHex(String text) {
        return text.length() % 2 == 0 && text.matches("[0-9A-Fa-f]*");
    }

    public List<PrintPart> getPrintParts() {
        return printParts;
    }

    /**
     * One part of a template with the mapping from its tokens to field names.
     */
    public static class PrintPart implements JSONModel {
        private List<PrintLine> lines = new ArrayList<>();
        private Map<String, String> mappings = new HashMap<>();

        public void putMapping(String name, String value) {
            mappings.put(name, value);
        }

        public List<PrintLine> getLines() {
            return lines;
        }

        public Map<String, String> getMappings() {
            return mappings;
        }

        public void setMappings(Map<String, String> mappings) {
            this.mappings = mappings == null ? new HashMap<>() : new HashMap<>(mappings);
        }
    }

    /**
     * A frame (hex) and the token whose text follows it; condition is the "#n" it belongs to.
     */
    public static class PrintLine implements JSONModel {
        private String condition;
        private String token;
        private String hex;

        public PrintLine() {
        }

        public PrintLine(String condition, String token, String hex) {
            this.condition = condition;
            this.token = token;
            this.hex = hex;
        }

        public String getCondition() {
            return condition;
        }

        public String getToken() {
            return token;
        }

        public String getHex() {
            return hex;
        }
    }
}
