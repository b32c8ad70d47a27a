// Stands in for the AI scale SDK's worker thread: one background thread that runs tasks in order.
package com.minevo.wmpos.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WmAceKgThread {
    private static volatile WmAceKgThread instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "WmAceKgThread"));

    public static WmAceKgThread getInstance() {
        if (instance == null) {
            synchronized (WmAceKgThread.class) {
                if (instance == null) {
                    instance = new WmAceKgThread();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
