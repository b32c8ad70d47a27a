// Stands in for the AI scale SDK's stopwatch: it times named steps and prints them as a table.
package com.minevo.wmpos.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StopWatch {
    private final String id;
    private final List<String> taskNames = new ArrayList<>();
    private final List<Long> taskMillis = new ArrayList<>();
    private String currentTaskName;
    private long startMillis;

    public StopWatch(String id) {
        this.id = id;
    }

    public void start(String taskName) {
        currentTaskName = taskName;
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        if (currentTaskName == null) {
            throw new IllegalStateException("StopWatch is not running");
        }
        taskNames.add(currentTaskName);
        taskMillis.add(System.currentTimeMillis() - startMillis);
        currentTaskName = null;
    }

    public String prettyPrint() {
        long total = 0;
        for (long millis : taskMillis) {
            total += millis;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(Locale.getDefault(), "StopWatch '%s': running time = %d ms%n", id, total));
        sb.append("---------------------------------------------\n");
        sb.append("ms         %     Task name\n");
        sb.append("---------------------------------------------\n");
        for (int i = 0; i < taskNames.size(); i++) {
            long millis = taskMillis.get(i);
            int percent = total == 0 ? 0 : (int) (millis * 100 / total);
            sb.append(String.format(Locale.getDefault(), "%-10d %-5d %s%n", millis, percent, taskNames.get(i)));
        }
        return sb.toString();
    }
}
