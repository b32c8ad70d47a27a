/*
 * One process-wide instance, built when the class loads, wraps a pool whose core and maximum sizes
 * are equal and whose queue is unbounded. execute, submit and remove skip null tasks.
 * shutdownTasks pulls the listed tasks from the queue, then shuts the pool down. The instance is
 * never rebuilt, so after that point the AbortPolicy rejects new work with
 * RejectedExecutionException.
 */
package com.obberia.library.task;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

	private static ThreadPoolManager mInstance;
	private ThreadPoolExecutor executor;
	
	private long keepAliveTime = 30;
	private TimeUnit unit = TimeUnit.SECONDS;
	private int corePoolSize;
	private int maximumPoolSize;
	
	static {
		mInstance = new ThreadPoolManager();
	}
	
	public static ThreadPoolManager getInstance() {
		return mInstance;
	}
	
	private ThreadPoolManager() {
		
		// For example, 4 cores give 9 threads; since max equals core and the queue never fills,
		// the pool never grows beyond this.
		corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
		maximumPoolSize = corePoolSize;
		executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
	}
	
	public void execute(Runnable... runnables) {
		for (Runnable runnable : runnables) {
			if (runnable != null) {
				executor.execute(runnable);
			}
		}
	}
	
	public Future<?> submit(Runnable runnable) {
		// A null task yields a null Future instead of an exception, so callers must check for it.
		if (runnable == null)
			return null;
		
		return executor.submit(runnable);
	}
	
	public void remove(Runnable runnable) {
		if (runnable == null)
			return;
		
		executor.remove(runnable);
	}
	
	public void remove(Runnable... runnables) {
		for (Runnable runnable : runnables) {
			if (runnable != null) {
				executor.remove(runnable);
			}
		}
	}
	
	/**
	 * remove only drops tasks still waiting in the queue; shutdownNow interrupts running ones and
	 * returns those still queued.
	 */
	public List<Runnable> shutdownTasks(Runnable... runnables) {
		remove(runnables);
		return executor.shutdownNow();
	}
	
}
