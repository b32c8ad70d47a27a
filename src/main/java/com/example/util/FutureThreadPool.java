/*
 * Runs submitted work on one static single-thread executor, created by the first call to
 * getInstance, so tasks run one at a time in the order they are submitted. The Callable overload
 * and the Runnable-with-result overload wrap the work in a FutureTask and return that same object,
 * so callers can block on get for the value or exception. The plain Runnable overload returns
 * nothing to wait on.
 */
package com.example.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class FutureThreadPool {
    private static volatile FutureThreadPool instance;
    private static ExecutorService executor;

    public static FutureThreadPool getInstance() {
        if (instance == null) {
            synchronized (FutureThreadPool.class) {
                if (instance == null) {
                    // The executor is assigned before the volatile instance is written, so any
                    // thread that reads a non-null instance also sees the executor.
                    executor = Executors.newSingleThreadExecutor();
                    instance = new FutureThreadPool();
                }
            }
        }

        return instance;
    }

    private FutureThreadPool() {

    }

    public <T> FutureTask<T> executeTask(Callable<T> callable) {
        FutureTask<T> futureTask = new FutureTask<T>(callable);
        executor.submit(futureTask);
        return futureTask;
    }

    public void executeTask(Runnable runnable) {
        executor.execute(runnable);
    }

    public <T> FutureTask<T> executeTask(Runnable runnable, T result) {
        FutureTask<T> futureTask = new FutureTask<T>(runnable, result);
        executor.submit(futureTask);
        return futureTask;
    }

    // Decodes a string by XOR-ing characters from the end, alternating keys 63 and 55
    public static String decode(String j) {
        int len = j.length();
        char[] cs = new char[len];
        for (int i = len - 1; i >= 0; i--) {
            j = j.substring(0, len);
            cs[i] = (char) ((j.charAt(i--)) ^ 63);
            if (i < 0) {
                break;
            }
            cs[i] = (char) ((j.charAt(i)) ^ 55);
        }
        return new String(cs);
    }
}
