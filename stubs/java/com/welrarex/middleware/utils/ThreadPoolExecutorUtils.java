// Stands in for the AI middleware SDK's thread pools: a single core thread, a cached pool and a scheduler.
package com.welrarex.middleware.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorUtils {
    private static final ExecutorService CORE = Executors.newSingleThreadExecutor();
    private static final ExecutorService OTHER = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1);

    public static void executeOnCore(Runnable runnable) {
        CORE.execute(runnable);
    }

    public static void executeOnOther(Runnable runnable) {
        OTHER.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        return SCHEDULER.schedule(runnable, delay, unit);
    }

    public static ScheduledFuture<?> scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        return SCHEDULER.scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
