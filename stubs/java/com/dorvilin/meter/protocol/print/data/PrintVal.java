// Stand-in for a missing part of the com.dorvilin scale SDK: the values a print template is filled with (named fields, plus rows for repeated parts).
package com.dorvilin.meter.protocol.print.data;

import com.dorvilin.common.model.inter.JSONModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintVal implements JSONModel {
    // 字段名 -> 值, 用于所有片段
    private Map<String, String> simple = new HashMap<>();
    // 片段序号 -> 每行的 字段名 -> 值
    private Map<Integer, List<Map<String, String>>> cycles = new HashMap<>();

    public PrintVal addSimple(Map<String, String> values) {
        if (values != null) {
            simple.putAll(values);
        }
        return this;
    }

    /**
     * Adds one row to the part with this index; the part is printed once per row.
     */
    public PrintVal addCycle(int part, Map<String, String> row) {
        cycles.computeIfAbsent(part, key -> new ArrayList<>()).add(row == null ? new HashMap<>() : row);
        return this;
    }

    public List<Map<String, String>> cycle(int part) {
        return cycles.get(part);
    }

    public Map<String, String> getSimple() {
        return simple;
    }

    public Map<Integer, List<Map<String, String>>> getCycles() {
        return cycles;
    }
}
